package com.altetia.parking.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.altetia.parking.bean.ParkInfo;
import com.altetia.parking.services.DataService;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class MapUtils {

    /**
     * type is the code MainFragment saves: 0 2D, 1 3D (the normal map tilted), 2 satellite.
     */
    public static void setMapType(BaiduMap map, int type) {
        map.setMapType(type == 2 ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        MapStatus status = new MapStatus.Builder(map.getMapStatus()).overlook(type == 1 ? -45 : 0).build();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * A full marker: the park's icon with its free spaces drawn on it (none when unknown), or its
     * price in price mode (none when unknown).
     */
    public static void addMarker(BaiduMap map, ParkInfo info, Resources resources, boolean priceMode) {
        Bitmap icon = BitmapFactory.decodeResource(resources, ParkInfo.getMarkResourceId(info, priceMode));
        if (priceMode) {
            if (info.price >= 0) {
                icon = drawPrice(icon, "¥" + (int) info.price);
            }
        } else if (info.avlspace >= 0) {
            icon = DataService.canvasIcon(info.avlspace, icon);
        }
        addOverlay(map, info, BitmapDescriptorFactory.fromBitmap(icon));
    }

    /**
     * A light point with the park's point icon.
     */
    public static void addPoint(BaiduMap map, ParkInfo info, boolean priceMode) {
        addOverlay(map, info, BitmapDescriptorFactory.fromResource(ParkInfo.getPointResourceId(info, priceMode)));
    }

    /**
     * MainFragment's marker click finds the park by the "uid" extra.
     */
    private static void addOverlay(BaiduMap map, ParkInfo info, BitmapDescriptor icon) {
        Bundle extra = new Bundle();
        extra.putString("uid", info.uid);
        map.addOverlay(new MarkerOptions().position(new LatLng(info.lat, info.lon)).icon(icon).extraInfo(extra));
    }

    private static Bitmap drawPrice(Bitmap icon, String price) {
        Bitmap marked = icon.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        paint.setColor(Color.parseColor("#4A148C"));
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(marked).drawText(price, marked.getWidth() / 2f, 50, paint);
        return marked;
    }
}
