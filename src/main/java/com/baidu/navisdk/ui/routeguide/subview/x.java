/*
 * Observes map events and forwards two specific operate/value pairs to the owner it was built
 * with.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

class x implements BNMapObserver {
    final u owner;

    x(u owner) {
        this.owner = owner;
    }

    @Override
    public void update(BNSubject subject, int operate, int value, Object extArg) {
        // 地图手势回调
        if (2 == operate) {
            switch (value) {
                case 514:
                    // Under operate 2, only value 514 is forwarded; extArg is cast straight to
                    // MotionEvent, so that event must carry one.
                    MotionEvent e = (MotionEvent) extArg;
                    owner.a(e);
                    break;
                default:
                    break;
            }
        }
        // The two checks are independent ifs, but since operate holds one value, at most one of
        // them can run.
        if (1 == operate) {
            switch (value) {
                case 263: // 确认选点
                    // The owner is called without any event data here.
                    owner.g();
                    break;
                default:
                    break;
            }
        }
    }
}
