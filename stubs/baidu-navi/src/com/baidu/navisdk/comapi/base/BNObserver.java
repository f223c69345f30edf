// Stand-in for Baidu's navigation SDK (not served): an observer of a BNSubject.
package com.baidu.navisdk.comapi.base;

public interface BNObserver {
    void update(BNSubject subject, int operate, int value, Object extArg);
}
