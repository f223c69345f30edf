// Stand-in for Baidu's navigation SDK (not served): the guidance's current scene (3 guiding, 4
// picking a point on the map).
package com.baidu.navisdk.ui.routeguide.a;

public class a {
    public static final int SCENE_GUIDE = 3;
    public static final int SCENE_PICK_POINT = 4;

    private static final a sInstance = new a();
    private int scene = SCENE_GUIDE;

    public static a b() {
        return sInstance;
    }

    public void b(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
