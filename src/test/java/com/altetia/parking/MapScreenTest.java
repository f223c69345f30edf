/*
 * Drives MainActivity, SearchActivity and ParkDetailActivity under Robolectric against the
 * ParkingServer's parks near SQUARE, checking camera moves, marker and info-window contents, map
 * controls, the side menu, back handling, search and the detail chart. Most tests start from
 * mainWithParks, which puts the GPS fix at SQUARE and keeps tapping above NEAR until an info
 * window appears, proving that the parks have been drawn, then taps an empty spot to close the
 * window again. An info window is detected by the park_name view inside the MapView. Animated
 * steps advance in fixed idleFor slices of the main looper; network replies are awaited with
 * waitFor or settle.
 */
package com.altetia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altetia.parking.bean.ParkInfo;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.Interceptor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The map screen, its markers, controls and side menu, search and park detail, against the
 * backend stand-in's parks around 人民广场.
 */
public class MapScreenTest extends AppTestCase {

    /**
     * The phone's position in most tests; DataCallsTest also centres its map here.
     */
    static final LatLng SQUARE = new LatLng(31.2337, 121.4753);
    /** 人民公园停车场, next to the square: a full marker. */
    static final LatLng NEAR = new LatLng(31.233853, 121.475542);
    /** 人民广场地下停车场, a corner of the parks: one of the four farthest, a point. */
    static final LatLng CORNER = new LatLng(31.234538, 121.474481);

    /**
     * Finds the map of the main or the detail screen by its layout id.
     */
    static MapView mapView(android.app.Activity activity) {
        return (MapView) activity.findViewById(R.id.bmapView);
    }

    /**
     * Sends a down and then an up at the same pixel 50 ms apart, which the map reads as a tap,
     * then idles the main looper so that click handlers and info-window changes have run before
     * the caller checks.
     */
    static void tap(MapView view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps dy pixels above the park's point, where a marker's icon stands.
     */
    static void tapAbove(MapView view, LatLng park, int dy) {
        // Projects the park through the map's current status, so the tap follows any pan or zoom
        // made before it.
        Point point = view.getMap().getProjection().toScreenLocation(park);
        tap(view, point.x, point.y - dy);
    }

    /**
     * An info window is inflated into the MapView, so its park_name view exists only while a
     * window is shown.
     */
    static String infoWindowName(MapView view) {
        View name = view.findViewById(R.id.park_name);
        return name == null ? null : ((TextView) name).getText().toString();
    }

    /**
     * The phone stands at the square; the main screen loads the parks around it.
     */
    static MainActivity mainWithParks() {
        // The fix is set before launch so that the screen finds it when it starts.
        standAt(SQUARE.latitude, SQUARE.longitude);
        MainActivity main = launch(MainActivity.class);
        MapView view = mapView(main);
        // Each poll taps where NEAR's full-size icon stands; a window appears only once the parks
        // have arrived and been drawn.
        waitFor(() -> {
            tapAbove(view, NEAR, 40);
            return infoWindowName(view) != null;
        });
        // A tap on an empty part of the map closes the window, so the caller starts with none
        // shown.
        tap(view, 160, 400);
        return main;
    }

    static void assertAt(LatLng expected, LatLng actual) {
        // A tolerance of 1e-6 degrees, about 0.1 m of latitude, absorbs rounding through the map's
        // projection.
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    /**
     * Half a second of the main looper and of the network: what is due has happened.
     */
    static void settle() {
        // Ten rounds of 50 ms. idleFor runs the main-looper tasks due in that slice, and the real
        // sleep gives OkHttp threads time to post their replies for the next round.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(50);
        }
    }

    static void pressBack(android.app.Activity activity) {
        // The full key press, down then up, is dispatched so the activity sees a complete back
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainScreenOpensAtSavedLocationThenFollowsTheFirstFixAndShowsTheParks() {
        // The saved location is read at start, so the camera opens at 31.24, 121.48 at zoom 18
        // before any fix exists.
        SharedPreferencesUtils.saveLocation(31.24, 121.48);
        MainActivity main = launch(MainActivity.class);
        BaiduMap map = mapView(main).getMap();
        assertAt(new LatLng(31.24, 121.48), map.getMapStatus().target);
        assertEquals(18, map.getMapStatus().zoom, 0);

        // The fix arrives after launch; five seconds of looper time let the location callback move
        // the camera and save the new position.
        standAt(SQUARE.latitude, SQUARE.longitude);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertAt(SQUARE, map.getMapStatus().target);
        assertAt(SQUARE, SharedPreferencesUtils.getLocation());

        // Only the first fix moves the camera.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.235, 121.476)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertAt(new LatLng(31.235, 121.476), map.getMapStatus().target);
    }

    @Test
    public void parksInViewShowTheFirstTwentyAsMarkersAndTheRestAsPoints() {
        MainActivity main = mainWithParks();
        MapView view = mapView(main);
        // 40 pixels above CORNER, where a full-size icon would stand, opens nothing, because
        // CORNER is drawn as a point; 15 pixels above hits the smaller point icon and opens its
        // window.
        tapAbove(view, CORNER, 40);
        assertNull(infoWindowName(view));
        tapAbove(view, CORNER, 15);
        assertEquals("人民广场地下停车场", infoWindowName(view));
    }

    @Test
    public void markerTapShowsItsInfoWindowRecentresAndOpensTheDetail() {
        MainActivity main = mainWithParks();
        MapView view = mapView(main);
        tapAbove(view, NEAR, 40);
        assertEquals("人民公园停车场", infoWindowName(view));
        // The window shows free over total spaces, the price text and the address from the
        // server's data for this park.
        assertEquals("33/50个车位", text(view, R.id.text_park_count));
        assertEquals("免费", text(view, R.id.park_price));
        assertEquals("南京西路231号", text(view, R.id.park_addr));

        // Recentres on the marker, and no reload takes the window away.
        settle();
        assertAt(NEAR, view.getMap().getMapStatus().target);
        assertEquals("人民公园停车场", infoWindowName(view));

        // The window's detail button starts ParkDetailActivity; next launches it from the recorded
        // intent, and the park's name must carry over.
        view.findViewById(R.id.detail).performClick();
        ParkDetailActivity detail = next(main, ParkDetailActivity.class);
        assertEquals("人民公园停车场", text(detail.getWindow().getDecorView(), R.id.name_park));

        tap(view, 160, 400);
        assertNull(infoWindowName(view));
    }

    @Test
    public void leavingTheMapBeforeItsParksArriveCrashesNothing() throws Exception {
        standAt(SQUARE.latitude, SQUARE.longitude);
        // setup runs create, start and resume. The screen's first requests are drained before the
        // interceptor goes in, so only the later load is held.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitForRequests();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Failures in OkHttp callbacks happen on their own threads, so they are collected through
        // the default handler instead of reaching the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The parks' answer waits until the user has left.
        CountDownLatch left = new CountDownLatch(1);
        Interceptor hold = chain -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        };
        // Inserted at index 0 so it runs before the client's other interceptors and blocks the
        // call until countDown.
        OkhttpUtils.getInstance().singleClinet.interceptors().add(0, hold);
        try {
            // Panning the map starts a park load; exactly one call must be in flight, the one the
            // interceptor holds.
            mapView(screen.get()).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.235, 121.476)));
            Dispatcher requests = OkhttpUtils.getInstance().singleClinet.getDispatcher();
            assertEquals(1, requests.getRunningCallCount() + requests.getQueuedCallCount());
            // The screen is fully destroyed before the reply is released; then the reply goes
            // through and whatever it posts to the main looper is run.
            screen.pause().stop().destroy();
            left.countDown();
            waitForRequests();
            settle();
        } finally {
            // The client comes from OkhttpUtils.getInstance() and is reused by later tests, so the
            // interceptor and the handler are put back even when an assertion fails.
            OkhttpUtils.getInstance().singleClinet.interceptors().remove(hold);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void mapControlsRecentreToggleTrafficAndChangeTheMapType() {
        MainActivity main = mainWithParks();
        BaiduMap map = mapView(main).getMap();
        // The map is panned away first so that the location button has something to undo; it
        // brings the camera back to the fix at SQUARE.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.25, 121.49)));
        click(main, R.id.btn_home_location);
        shadowOf(Looper.getMainLooper()).idle();
        assertAt(SQUARE, map.getMapStatus().target);

        ImageButton traffic = (ImageButton) main.findViewById(R.id.btn_home_traffic);
        // Each press flips the traffic layer, shows a toast and swaps the button image between the
        // on and off drawables.
        traffic.performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals("实时路况信息已打开", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_home_traffic_on, shadowOf(traffic.getDrawable()).getCreatedFromResId());
        traffic.performClick();
        assertFalse(map.isTrafficEnabled());
        assertEquals("实时路况信息已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_home_traffic_off, shadowOf(traffic.getDrawable()).getCreatedFromResId());

        click(main, R.id.btn_home_map);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // 3D keeps the normal map type and tilts the camera to an overlook of -45; 2D sets the
        // overlook back to 0.
        popup.getContentView().findViewById(R.id.btn_3d).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(-45, map.getMapStatus().overlook, 0);
        popup.getContentView().findViewById(R.id.btn_2d).performClick();
        assertEquals(0, map.getMapStatus().overlook, 0);
        // The chosen type is saved under location_map_type: 0 after 2D and 2 after satellite.
        assertEquals(0, SharedPreferencesUtils.getInt("location_map_type"));
        popup.getContentView().findViewById(R.id.btn_satellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(2, SharedPreferencesUtils.getInt("location_map_type"));
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        // After cancel, 400 ms of looper time let the shadow_layer view finish hiding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, main.findViewById(R.id.shadow_layer).getVisibility());

        click(main, R.id.btn_home_map);
        // Back with the popup open closes only the popup and leaves the activity running.
        pressBack(main);
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());

        // The next start uses the saved type.
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, mapView(launch(MainActivity.class)).getMap().getMapType());
    }

    @Test
    public void sideMenuOpensAndClosesAndTogglesPriceMode() {
        MainActivity main = mainWithParks();
        View overlay = main.findViewById(R.id.btn_overlay);
        // btn_overlay is visible only while the menu is open. Tapping it or pressing back closes
        // the menu without leaving the screen, and each 400 ms idle lets the menu's movement
        // finish.
        click(main, R.id.btn_right);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, overlay.getVisibility());
        click(main, R.id.btn_right);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        pressBack(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(main.isFinishing());

        // Price mode is saved as is_price_mode and the item takes the selected colour; the menu
        // has already closed when menu returns.
        menu(main, R.id.home_menu_toogle_price_mode);
        assertTrue(SharedPreferencesUtils.getBoolean("is_price_mode"));
        assertEquals(main.getResources().getColor(R.color.menu_selected),
                ((TextView) main.findViewById(R.id.home_menu_toogle_price_mode)).getCurrentTextColor());
        assertEquals(View.GONE, overlay.getVisibility());
        // The parks are loaded again and drawn in price mode.
        MapView view = mapView(main);
        waitFor(() -> {
            tapAbove(view, NEAR, 40);
            return infoWindowName(view) != null;
        });
    }

    @Test
    public void menuItemsOpenTheirScreensOnceTheMenuHasClosed() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_right);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(main, R.id.home_menu_about);
        // Right after the tap no activity has started; the next 400 ms idle lets the menu finish
        // closing, and only then is AboutUsActivity started.
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        next(main, AboutUsActivity.class);
        menu(main, R.id.home_menu_login);
        next(main, LoginActivity.class);
        menu(main, R.id.home_menu_feedback);
        next(main, FeedBackActivity.class);
        menu(main, R.id.home_menu_settings);
        next(main, NavigatorSettingsActivity.class);
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsLeavesTheApp() {
        MainActivity main = launch(MainActivity.class);
        // The first press only shows the hint toast. After 1600 ms, past the 1.5 s window, the
        // next press counts as a first press again, so only the third press, made at once,
        // finishes the activity.
        pressBack(main);
        assertEquals("再按一次返回退出咖咖停车", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchFindsAPlaceInTheCurrentCityAndMovesTheMap() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_left);
        SearchActivity search = next(main, SearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.searchContentList);
        type(search, R.id.searchkey, "外滩");
        // Results arrive asynchronously for the current city; clearing the text empties the list
        // without waiting.
        waitFor(() -> list.getCount() == 1);
        type(search, R.id.searchkey, "");
        assertEquals(0, list.getCount());

        // This suggestion is listed but its address cannot be resolved, so choosing it shows the
        // not-found toast and the search stays open.
        type(search, R.id.searchkey, "71路");
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitForToast("未找到所选地址！");
        assertFalse(search.isFinishing());

        type(search, R.id.searchkey, "外滩");
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Picking a resolvable place finishes SearchActivity and moves the main map more than 500
        // m from SQUARE, so the camera followed the result.
        waitFor(search::isFinishing);
        LatLng target = mapView(main).getMap().getMapStatus().target;
        assertTrue(DistanceUtil.getDistance(target, SQUARE) > 500);

        // A search screen launched directly closes from its back button.
        SearchActivity again = launch(SearchActivity.class);
        click(again, R.id.searchBack_Btn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void searchTakesTheCityFromTheSavedLocation() {
        // A location in another city is saved before launch, so the search looks up places in that
        // city.
        SharedPreferencesUtils.saveLocation(39.9087, 116.3975);
        SearchActivity search = launch(SearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.searchContentList);
        shadowOf(Looper.getMainLooper()).idle();
        type(search, R.id.searchkey, "王府井");
        waitFor(() -> list.getCount() == 1);
        assertEquals("王府井", list.getItemAtPosition(0));
    }

    static ParkInfo park(String uid, double lat, double lon, int talspace) {
        // Only uid, position and total spaces vary; name, address, price, 10 free spaces and level
        // 1 are fixed, so the detail screen's texts can be predicted.
        ParkInfo park = new ParkInfo();
        park.uid = uid;
        park.name = "停车场" + uid;
        park.addr = "地址" + uid;
        park.lat = lat;
        park.lon = lon;
        park.avlspace = 10;
        park.talspace = talspace;
        park.pricedetail = "每小时5元";
        park.level = 1;
        return park;
    }

    static ParkDetailActivity detail(ParkInfo park) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkDetailActivity.class);
        // ParkDetailActivity reads its park from the parkinfo extra.
        intent.putExtra("parkinfo", park);
        return Robolectric.buildActivity(ParkDetailActivity.class, intent).setup().get();
    }

    @Test
    public void parkDetailShowsThePark24HourChartAndDistance() throws Exception {
        // The chart's hour labels and this test's SimpleDateFormat both use the default zone, so
        // it is pinned to Asia/Shanghai and restored even on failure.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            parkDetailShowsThePark24HourChartAndDistanceInShanghai();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void parkDetailShowsThePark24HourChartAndDistanceInShanghai() throws Exception {
        // The hour is read before and after the chart loads; the newest label must match one of
        // the two, which covers a run that crosses an hour boundary.
        String hourBefore = new SimpleDateFormat("HH:00").format(new Date());
        SharedPreferencesUtils.saveLocation(SQUARE.latitude, SQUARE.longitude);
        ParkDetailActivity detail = detail(park("SH0111", NEAR.latitude, NEAR.longitude, 50));
        View screen = detail.getWindow().getDecorView();
        assertEquals("停车场SH0111", text(screen, R.id.name_park));
        assertEquals("地址SH0111", text(screen, R.id.addr_park));
        assertEquals("10/50个车位", text(screen, R.id.text_park_count));
        assertEquals("每小时5元", text(screen, R.id.priceDetail));
        // The navigation button shows the distance from the saved location to the park, truncated
        // to whole metres.
        assertEquals((int) DistanceUtil.getDistance(SQUARE, NEAR) + "m", text(screen, R.id.btn_navigation));
        MapStatus status = mapView(detail).getMap().getMapStatus();
        assertAt(NEAR, status.target);
        // The detail map centres on the park at zoom 17, so the park's x pixel lands on the view's
        // horizontal middle.
        assertEquals(17, status.zoom, 0);
        Point point = mapView(detail).getMap().getProjection().toScreenLocation(NEAR);
        assertEquals(mapView(detail).getWidth() / 2, point.x);

        LineChart chart = (LineChart) detail.findViewById(R.id.chart);
        // The chart replaces the progress bar once the history reply has arrived.
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());
        // The left axis reaches at least the park's 50 total spaces.
        assertTrue(chart.getAxisLeft().getAxisMaxValue() >= 50);
        // The newest sample is the server's now, labelled with the phone's own hour.
        Field data = LineChart.class.getDeclaredField("data");
        data.setAccessible(true);
        List<String> hours = ((LineData) data.get(chart)).getXVals();
        String hourAfter = new SimpleDateFormat("HH:00").format(new Date());
        assertTrue(hours.get(hours.size() - 1), Arrays.asList(hourBefore, hourAfter).contains(hours.get(hours.size() - 1)));

        click(detail, R.id.btn_left);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void parkDetailWithoutHistoryShowsTheEmptyChart() {
        // With no history for SH0113 the chart still appears, but its left axis has no maximum,
        // reported as NaN.
        ParkDetailActivity detail = detail(park("SH0113", 31.2335, 121.4745, 220));
        LineChart chart = (LineChart) detail.findViewById(R.id.chart);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());
        assertTrue(Float.isNaN(chart.getAxisLeft().getAxisMaxValue()));
    }
}
