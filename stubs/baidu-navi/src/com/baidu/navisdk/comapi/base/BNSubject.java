// Stand-in for Baidu's navigation SDK (not served): a subject that tells its observers of events
// (an operate kind, a value and an optional argument).
package com.baidu.navisdk.comapi.base;

import java.util.ArrayList;
import java.util.List;

public class BNSubject {
    private final List<BNObserver> observers = new ArrayList<>();

    public void addObserver(BNObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(BNObserver observer) {
        observers.remove(observer);
    }

    /**
     * Observers may add or delete observers while being told: each event goes to those registered
     * when it was sent.
     */
    public void notifyObservers(int operate, int value, Object extArg) {
        for (BNObserver observer : new ArrayList<>(observers)) {
            observer.update(this, operate, value, extArg);
        }
    }
}
