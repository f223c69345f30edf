// Stand-in for Baidu's navigation SDK (not served): the presenter that owns the guidance's
// sub-views. It is told when a point picked on the map has changed the route plan.
package com.baidu.navisdk.ui.routeguide.subview;

public interface b {
    void onRoutePlanChanged();
}
