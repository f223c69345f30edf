// Stand-in for Baidu's navigation SDK (not served): the base of the guidance's sub-views. d()
// shows the sub-view and e() hides it; show() and hide() let other packages do so.
package com.baidu.navisdk.ui.routeguide.subview;

public abstract class h {
    protected b a;
    private boolean showing;

    protected void d() {
        showing = true;
    }

    protected void e() {
        showing = false;
    }

    public void show() {
        d();
    }

    public void hide() {
        e();
    }

    public boolean isShowing() {
        return showing;
    }
}
