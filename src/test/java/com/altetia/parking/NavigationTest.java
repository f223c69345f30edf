/*
 * Tests for starting guidance to a park from the map's info window and from the park's detail
 * screen, and for the guidance settings and point picking. guidance() saves a location at the
 * square, opens the detail of a park near it and returns the guidance screen started from there;
 * most tests build on it. shownTexts and clickText read and drive screens through visible text,
 * and tapGuidanceMap sends a plain tap to the guidance map. The settings test toggles stored
 * options before it calls guidance(), so those options must be saved before guidance starts.
 */
package com.altetia.parking;

import static com.altetia.parking.MapScreenTest.NEAR;
import static com.altetia.parking.MapScreenTest.SQUARE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.altetia.parking.utils.SharedPreferencesUtils;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.setting.BNSettingManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Navigation to a park with its settings, and picking points during guidance.
 */
public class NavigationTest extends AppTestCase {

    /**
     * Walks the tree depth first, a parent's text before its children's. The walk stops at any
     * view that is not VISIBLE, so a hidden group hides its whole subtree. Buttons extend
     * TextView, so their labels are collected too.
     */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /**
     * Clicks the first view whose text matches the label. With no match, get(0) throws and the
     * test fails there.
     */
    static void clickText(Activity activity, String label) {
        View root = activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Guidance from the square to the park near it, started from the park's detail screen.
     */
    static BNavigatorActivity guidance() {
        // A saved location is needed: without it the navigation button starts nothing, as
        // withoutALocationNavigationOpensNothing shows.
        SharedPreferencesUtils.saveLocation(SQUARE.latitude, SQUARE.longitude);
        ParkDetailActivity detail = MapScreenTest.detail(MapScreenTest.park("SH0111", NEAR.latitude, NEAR.longitude, 50));
        click(detail, R.id.btn_navigation);
        return next(detail, BNavigatorActivity.class);
    }

    /**
     * Assumes the map is the first child of the content's first child. A down and an up at the
     * same instant and pixel, with no move between, make a tap rather than a drag.
     */
    static void tapGuidanceMap(BNavigatorActivity nav, int x, int y) {
        ViewGroup content = (ViewGroup) nav.findViewById(android.R.id.content);
        View map = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void navigationFromTheInfoWindowAndTheDetailLeadsFromMyLocationToThePark() {
        MainActivity main = MapScreenTest.mainWithParks();
        MapView view = MapScreenTest.mapView(main);
        MapScreenTest.tapAbove(view, NEAR, 40);
        // The info window's view is added as a child of the map view, so the button can be found
        // from the map view.
        view.findViewById(R.id.btn_navigation).performClick();
        List<String> route = shownTexts(next(main, BNavigatorActivity.class));
        // The list of shown texts is passed as the failure message, so a failed check prints what
        // the screen held.
        assertTrue(route.toString(), route.contains("起点：当前所在位置"));
        assertTrue(route.contains("终点：人民公园停车场"));
        // The expected distance is rounded to whole metres, the same way the screen is checked to
        // show it.
        assertTrue(route.contains("距离：" + Math.round(DistanceUtil.getDistance(SQUARE, NEAR)) + " 米"));

        // Started from the detail screen, the end is labelled with the park's code rather than a
        // park name.
        assertTrue(shownTexts(guidance()).contains("终点：停车场SH0111"));
    }

    @Test
    public void withoutALocationNavigationOpensNothing() {
        ParkDetailActivity detail = MapScreenTest.detail(MapScreenTest.park("SH0111", NEAR.latitude, NEAR.longitude, 50));
        click(detail, R.id.btn_navigation);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void navigatorSettingsToggleAreKeptAndUsedByTheNextNavigation() {
        NavigatorSettingsActivity settings = launch(NavigatorSettingsActivity.class);
        ImageButton sound = (ImageButton) settings.findViewById(R.id.btn_toggle_nav_sound);
        ImageButton daynight = (ImageButton) settings.findViewById(R.id.btn_toggle_nav_auto_daynight);
        // Level 1 means on and 0 means off: by default sound starts on and automatic day/night
        // starts off.
        assertEquals(1, sound.getDrawable().getLevel());
        assertEquals(0, daynight.getDrawable().getLevel());
        sound.performClick();
        daynight.performClick();
        assertEquals(0, sound.getDrawable().getLevel());
        assertEquals(1, daynight.getDrawable().getLevel());

        // A fresh launch shows the toggled levels, so the clicks were stored and not only drawn.
        NavigatorSettingsActivity again = launch(NavigatorSettingsActivity.class);
        assertEquals(0, ((ImageButton) again.findViewById(R.id.btn_toggle_nav_sound)).getDrawable().getLevel());
        assertEquals(1, ((ImageButton) again.findViewById(R.id.btn_toggle_nav_auto_daynight)).getDrawable().getLevel());

        BNavigatorActivity nav = guidance();
        // With automatic day/night turned on, the guidance mode is 1, while the untouched default
        // in the next test is 2.
        assertEquals(1, BNSettingManager.getInstance(nav).getNaviDayAndNightMode());
        assertTrue(shownTexts(nav).contains("语音播报：关"));
        // Automatic day/night: the pick view takes the style of the hour.
        clickText(nav, "选途经点");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        TextView title = (TextView) nav.findViewById(com.baidu.navisdk.R.id.pickpoint_title_tv);
        // The day colour is expected for hours 6 through 18 inclusive: hour 18 gives 0xFF333333
        // and hour 19 gives 0xFFB2BDC1.
        assertEquals(hour >= 6 && hour <= 18 ? 0xFF333333 : 0xFFB2BDC1, title.getCurrentTextColor());
    }

    @Test
    public void viaPointAndEndPointArePickedOnTheGuidanceMap() {
        BNavigatorActivity nav = guidance();
        // No settings were toggled first here, so the mode is 2 and the voice line reads on.
        assertEquals(2, BNSettingManager.getInstance(nav).getNaviDayAndNightMode());
        assertTrue(shownTexts(nav).contains("语音播报：开"));

        clickText(nav, "选途经点");
        TextView title = (TextView) nav.findViewById(com.baidu.navisdk.R.id.pickpoint_title_tv);
        // With automatic day/night off, the title keeps 0xFF333333 whatever the hour.
        assertEquals(0xFF333333, title.getCurrentTextColor());
        tapGuidanceMap(nav, 100, 100);
        // After a tap the pick view is still shown, so the point is not taken until it is
        // confirmed.
        assertTrue(shownTexts(nav).contains(title.getText().toString()));
        nav.findViewById(com.baidu.navisdk.R.id.btn_confirm_pickpoint).performClick();
        assertTrue(shownTexts(nav).contains("途经点：地图选点"));
        // Confirming removes the pick view from the hierarchy entirely, not just from sight.
        assertNull(nav.findViewById(com.baidu.navisdk.R.id.pickpoint_title_tv));

        clickText(nav, "选终点");
        tapGuidanceMap(nav, 200, 150);
        // The end point is accepted through an observer notice of the map controller instead of
        // the confirm button.
        BNMapController.getInstance().notifyObservers(1, 263, null);
        assertTrue(shownTexts(nav).contains("终点：地图选点"));

        clickText(nav, "选终点");
        // Leaving with the pick view's back button keeps the end point picked before.
        nav.findViewById(com.baidu.navisdk.R.id.btn_pickpoint_back).performClick();
        assertNull(nav.findViewById(com.baidu.navisdk.R.id.pickpoint_title_tv));
        assertTrue(shownTexts(nav).contains("终点：地图选点"));

        clickText(nav, "选途经点");
        // The first system back only closes the pick view; only the second finishes the guidance
        // screen.
        MapScreenTest.pressBack(nav);
        assertNull(nav.findViewById(com.baidu.navisdk.R.id.pickpoint_title_tv));
        assertFalse(nav.isFinishing());
        MapScreenTest.pressBack(nav);
        assertTrue(nav.isFinishing());
    }
}
