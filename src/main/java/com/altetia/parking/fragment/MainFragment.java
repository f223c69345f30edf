/*
 * Shows a Baidu map centred on the device's position and fills it with parking lots fetched for
 * whatever area is on screen. onCreateView restores the saved map type, price mode and last
 * location, then builds the LocationClient, which onResume starts and onPause stops. When the map
 * finishes moving, the screen corners are turned into coordinates and posted to the server, and
 * the reply replaces every marker and the uid-to-ParkInfo map. Tapping a marker opens an info
 * window whose buttons, like the home controls and the map-type popup, all go through onClick.
 * EventBus events can recentre the map or redraw the markers in price mode.
 */
package com.altetia.parking.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.altetia.parking.ParkDetailActivity;
import com.altetia.parking.R;
import com.altetia.parking.bean.ParkInfo;
import com.altetia.parking.bean.event.EventLocation;
import com.altetia.parking.bean.event.EventPriceModeUpdate;
import com.altetia.parking.bean.request.ReqGetParkingDataByArea;
import com.altetia.parking.bean.response.ResParkInfos;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.MapUtils;
import com.altetia.parking.utils.NavigationUtils;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.Trace;
import com.altetia.parking.utils.UiUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MainFragment extends Fragment implements View.OnClickListener {
    private MapView mMapView;
    private BaiduMap baiduMap = null;
    public LocationClient locationClient = null;
    /**
     * True until the first fix or an EventLocation arrives; only that first fix animates the
     * camera, so the later fixes every 5 seconds do not pull the map away from where the user has
     * panned.
     */
    boolean isFirstLoc = true;
    /**
     * Last known position, seeded from preferences and replaced on each fix; it stays null until
     * one of those exists, which is why onClick checks it before recentring.
     */
    private LatLng mMyLocation;
    private ImageButton btnMapSetting;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.main_fragment, null);
        // Read before any markers exist because showMarks passes it to MapUtils for every lot.
        mIsPriceMode = SharedPreferencesUtils.getBoolean("is_price_mode", false);
        mMapView = (MapView) mainView.findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        // The stored int is the one written by the popup buttons: 0 for btn_2d, 1 for btn_3d, 2
        // for btn_satellite.
        MapUtils.setMapType(baiduMap, SharedPreferencesUtils.getInt("location_map_type"));
        mMyLocation = SharedPreferencesUtils.getLocation();
        // Jumps without animation to the saved position at zoom 18, so the map does not open on
        // the default view while waiting for the first fix.
        if (mMyLocation != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 18);
            baiduMap.setMapStatus(update);
        }
        mainView.findViewById(R.id.btn_home_location).setOnClickListener(this);
        mainView.findViewById(R.id.btn_home_map).setOnClickListener(this);
        btnTraffic = (ImageButton) mainView.findViewById(R.id.btn_home_traffic);
        btnTraffic.setOnClickListener(this);
        btnMapSetting = (ImageButton) mainView.findViewById(R.id.btn_home_map);
        btnMapSetting.setOnClickListener(this);
        shadowLayer = mainView.findViewById(R.id.shadow_layer);
        // Must run after baiduMap is assigned, since it turns on the map's my-location layer.
        location();
        return mainView;
    }

    /**
     * Creates and configures the client but does not start it; onResume does that, so this must
     * run in onCreateView before onResume.
     */
    private void location() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationClient.registerLocationListener(bdLocationListener);
        setLocationOption();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners go on once the map exists, and the EventBus registration here is undone in
        // onDestroy.
        baiduMap.setOnMapClickListener(mapClickListener);
        baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        stopLocation();
    }

    /**
     * Starts the client only if it is not already running, then asks for an immediate fix instead
     * of waiting out the 5 second scan span.
     */
    private void startLocation() {
        if (null != locationClient) {
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
            locationClient.requestLocation();
        }
    }

    /**
     * No null check: it relies on onCreateView having created the client before any onPause.
     */
    private void stopLocation() {
        locationClient.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mMapView is nulled after destruction so that a location callback arriving late returns
        // early instead of touching a destroyed map.
        locationClient.stop();
        mMapView.onDestroy();
        mMapView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each fix moves the blue dot, updates mMyLocation for the home and navigation buttons, and
     * persists the position so the next launch opens there.
     */
    public BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mMapView == null) {
                return;
            } else {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                mMyLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                SharedPreferencesUtils.saveLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                if (isFirstLoc) {
                    isFirstLoc = false;
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 18);
                    baiduMap.animateMapStatus(update);
                }
            }
        }
    };


    /**
     * GPS on in high accuracy mode, bd09ll coordinates to match the Baidu map, a fix every 5000
     * ms, plus address and device direction.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }

    /**
     * Tapping empty map or a POI closes any open info window and brings back the controls it hid.
     */
    public BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            hideInfoWindow();
            return false;
        }


    };

    public BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        // Fires after every pan or zoom, including the camera moves this class starts itself, so
        // the initial zoom and first-fix animation also trigger a fetch.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            Trace.d("map~", "onMapStatusChangeFinishzoom值：" + mapStatus.zoom);
            // After a marker tap the delayed pan to that marker ends here; the flag swallows
            // exactly that one event so the lots are not cleared and redrawn under the open info
            // window.
            if (showInfoWindowFlag) {
                showInfoWindowFlag = false;
            } else {
                getParkingDataByArea();
            }
        }
    };

    /**
     * Projects the top-left pixel (0,0) and the bottom-right pixel (width,height) of the map view
     * to coordinates, which gives the visible bounds to send; if the projection cannot supply
     * either corner, no request is made.
     */
    public void getParkingDataByArea() {
        LatLng leftLat = baiduMap.getProjection().fromScreenLocation(new Point(0, 0));
        LatLng rightLat = baiduMap.getProjection().fromScreenLocation(new Point(mMapView.getWidth(), mMapView.getHeight()));
        if (leftLat == null || rightLat == null) {
            return;
        }
        ReqGetParkingDataByArea reqGetParkingDataByArea = new ReqGetParkingDataByArea(leftLat, rightLat, 1);
        OkhttpUtils.post(HttpConstants.park_data, reqGetParkingDataByArea, new OkhttpCallback() {
            @Override
            public void onOkHttpFailure(Request request, IOException e) {

            }

            @Override
            public void onOkHttpResponse(Response response) throws IOException {
                // The body is parsed here, and only the drawing is posted to the UI thread below.
                final ResParkInfos parkInfos = JSON.parseObject(response.body().string(), ResParkInfos.class);
                // Null once the user has left the screen: nothing is left to draw on.
                Activity activity = getActivity();
                // getActivity is checked so a reply arriving after the fragment has left its
                // activity is dropped.
                if (OkhttpUtils.isSuccess(parkInfos) && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both the uid map and the map overlays are emptied first, so lots
                            // that have scrolled out of view disappear rather than pile up.
                            parkInfoHashMap.clear();
                            baiduMap.clear();
                            showMarks(parkInfos.data);
                        }
                    });

                }
            }
        });
    }

    /**
     * Walks the list from last to first: with DEFAULT_BUBBLE_COUNT 10 and 25 lots, indices 24 down
     * to 10 become plain points and 9 down to 0 become full markers added after them. Every lot
     * goes into parkInfoHashMap by uid; if a uid repeats, the lower index is put last and wins.
     */
    private void showMarks(ArrayList<ParkInfo> parkInfos) {
        int len = 0;
        if (parkInfos == null || (len = parkInfos.size()) <= 0) {
            return;
        }
        for (int i = len - 1; i >= 0; i--) {
            ParkInfo info = parkInfos.get(i);
            parkInfoHashMap.put(info.uid, info);
            if (i < HttpConstants.DEFAULT_BUBBLE_COUNT) {
                MapUtils.addMarker(baiduMap, info, getResources(), mIsPriceMode);
            } else {
                MapUtils.addPoint(baiduMap, info, mIsPriceMode);
            }
        }
    }

    /**
     * Lot of the most recently tapped marker, read later by the navigation and detail buttons in
     * onClick.
     */
    private ParkInfo selectedParkInfo;
    public BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle bundle = marker.getExtraInfo();
            // A marker without a "uid" extra is consumed with no info window shown.
            if (bundle == null || !bundle.containsKey("uid")) {
                return true;
            }
            String uid = marker.getExtraInfo().getString("uid");
            selectedParkInfo = parkInfoHashMap.get(uid);
            // Inflated against mMapView without attaching, so the layout's own params are
            // resolved.
            View infowindowView = LayoutInflater.from(getActivity()).inflate(R.layout.infowindow, mMapView, false);
            final TextView textParkCount = (TextView) infowindowView.findViewById(R.id.text_park_count);
            final TextView parkPrice = (TextView) infowindowView.findViewById(R.id.park_price);
            final TextView parkName = (TextView) infowindowView.findViewById(R.id.park_name);
            final TextView parkAddr = (TextView) infowindowView.findViewById(R.id.park_addr);
            // Both buttons go to this fragment's onClick, which acts on selectedParkInfo as set
            // just above.
            infowindowView.findViewById(R.id.btn_navigation).setOnClickListener(MainFragment.this);
            infowindowView.findViewById(R.id.detail).setOnClickListener(MainFragment.this);
            textParkCount.setText(ParkInfo.getFormatSpace(selectedParkInfo.avlspace, selectedParkInfo.talspace));
            parkPrice.setText(ParkInfo.getFormatPrice(selectedParkInfo.price));
            parkName.setText(selectedParkInfo.name);
            parkAddr.setText(selectedParkInfo.addr);
            final LatLng latLng = marker.getPosition();
            // Set before the delayed pan below starts, so the finish event that pan produces skips
            // the refetch.
            showInfoWindowFlag = true;
            Point p = baiduMap.getProjection().toScreenLocation(latLng);
            // 将信息窗口上移到标记图标上方
            p.y -= (getResources().getDisplayMetrics().density * 34 - 6);
            final LatLng latLngInfo = baiduMap.getProjection().fromScreenLocation(p);
            final InfoWindow infoWindow = new InfoWindow(infowindowView, latLngInfo, 0);
            baiduMap.showInfoWindow(infoWindow);
            // Pans 100 ms after the window is shown, to the marker's own position rather than the
            // raised anchor, and hides the map controls while the window is open.
            infowindowView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                    hideControlBtn();
                }
            }, 100);
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        // A single handler serves the home buttons, the info window buttons and the map-type popup
        // buttons.
        switch (v.getId()) {
            case R.id.btn_navigation:
                NavigationUtils.launchNavigator(getActivity(), mMyLocation, selectedParkInfo);
                break;
            case R.id.detail:
                ParkDetailActivity.startActivity(getActivity(), selectedParkInfo);
                break;
            case R.id.btn_home_location:
                if (mMyLocation != null) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 18);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
                break;
            case R.id.btn_home_map:
                showMapSetting();
                break;
            case R.id.btn_home_traffic:
                // The traffic state is not persisted; each new fragment starts with traffic off.
                mTrafficEnabled = !mTrafficEnabled;
                baiduMap.setTrafficEnabled(mTrafficEnabled);
                if (mTrafficEnabled) {
                    btnTraffic.setImageResource(R.drawable.btn_home_traffic_on);
                    UiUtils.toast("实时路况信息已打开");
                } else {
                    btnTraffic.setImageResource(R.drawable.btn_home_traffic_off);
                    UiUtils.toast("实时路况信息已关闭");
                }
                break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
            case R.id.btn_satellite:
                // Each map-type button stores the choice so onCreateView restores it, then applies
                // it at once; the popup stays open.
                updateMapType(2);
                MapUtils.setMapType(baiduMap, 2);
                break;
            case R.id.btn_3d:
                updateMapType(1);
                MapUtils.setMapType(baiduMap, 1);
                break;
            case R.id.btn_2d:
                updateMapType(0);
                MapUtils.setMapType(baiduMap, 0);
                break;
            default:
                break;
        }
    }

    private PopupWindow popupWindow;

    /**
     * The popup is built once and reused. On every show it hides the controls and shows the shadow
     * layer, and its dismiss listener restores both 300 ms later. That listener is set again on
     * each call.
     */
    private void showMapSetting() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A non-null background is what lets outside touches and the back key dismiss the
            // popup on older platform versions.
            ColorDrawable dw = new ColorDrawable(0x0);
            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.Map_Setting_Animation);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_map, null);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.btn_satellite).setOnClickListener(this);
            contentView.findViewById(R.id.btn_2d).setOnClickListener(this);
            contentView.findViewById(R.id.btn_3d).setOnClickListener(this);
            popupWindow.setContentView(contentView);
        }
        int mapType = SharedPreferencesUtils.getInt("location_map_type");
        updateMapType(mapType);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showControlBtn();
                        shadowLayer.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });
        hideControlBtn();
        shadowLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether a showing popup was dismissed, so a caller can tell if the call consumed
     * anything.
     */
    public boolean hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Public and null-checked because callers may reach it before the map exists. It also brings
     * back the controls that a marker tap hid.
     */
    public void hideInfoWindow() {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            showControlBtn();
        }
    }

    /**
     * Only persists the type; callers apply it to the map themselves.
     */
    private void updateMapType(int mapType) {
        SharedPreferencesUtils.saveInt("location_map_type", mapType);
    }

    private boolean mTrafficEnabled = false;
    private View shadowLayer;

    private ImageButton btnTraffic;
    private boolean showInfoWindowFlag = false;

    private void showControlBtn() {
        if (btnMapSetting != null && btnTraffic != null) {
            btnMapSetting.setVisibility(View.VISIBLE);
            btnTraffic.setVisibility(View.VISIBLE);
        }
    }

    private void hideControlBtn() {
        if (btnMapSetting != null && btnTraffic != null) {
            btnMapSetting.setVisibility(View.GONE);
            btnTraffic.setVisibility(View.GONE);
        }
    }

    private boolean mIsPriceMode = false;
    /**
     * Keyed by lot uid and rebuilt on each successful response, so marker taps look up lots from
     * the latest fetch.
     */
    private Map<String, ParkInfo> parkInfoHashMap = Collections.synchronizedMap(new HashMap<String, ParkInfo>());

    /**
     * Called by EventBus for posted EventLocation objects. It clears isFirstLoc so a GPS fix
     * arriving later does not pull the camera away from the requested place.
     */
    public void onEvent(EventLocation event) {
        if (event.location != null) {
            isFirstLoc = false;
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(event.location, 18);
            baiduMap.animateMapStatus(update);
        }
    }

    /**
     * Rereads the mode from preferences and refetches, because markers are drawn in a given mode
     * and have to be rebuilt to change it.
     */
    public void onEvent(EventPriceModeUpdate event) {
        mIsPriceMode = SharedPreferencesUtils.getBoolean("is_price_mode", false);
        getParkingDataByArea();
    }
}
