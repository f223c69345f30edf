// Stand-in for Baidu's map SDK (not served): a marker's icon.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Frees the bitmap; a marker whose icon is recycled (or has no bitmap) is neither drawn nor
     * hit.
     */
    public void recycle() {
        bitmap.recycle();
    }
}
