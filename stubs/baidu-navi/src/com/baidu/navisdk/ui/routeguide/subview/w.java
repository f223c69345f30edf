// Stand-in for Baidu's navigation SDK (not served): the pick-point view's confirm button: takes the
// point picked on the map, if any.
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class w implements View.OnClickListener {
    private final u owner;

    w(u owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.h();
    }
}
