// Stand-in for Baidu's navigation SDK (not served): an observer of the guidance map's events.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNObserver;

public interface BNMapObserver extends BNObserver {
}
