// Stand-in for Baidu's navigation SDK (not served): the pick-point view's back button: leaves pick
// mode.
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class v implements View.OnClickListener {
    private final u owner;

    v(u owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.f();
    }
}
