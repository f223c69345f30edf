/*
 * Checks that the application is the Parking class with its context set, and that the main screen
 * comes up with MainFragment, the map view, the title bar in its logo mode and the logged-out menu
 * label.
 */
package com.altetia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.altetia.parking.fragment.MainFragment;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartupTest extends AppTestCase {

    @Test
    public void appStartsOnMainScreenWithTitleBarMapAndMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Parking);
        assertNotNull(Parking.getAppContext());

        MainActivity main = launch(MainActivity.class);

        // The fragment is looked up by the tag it was added with, so any other tag would give null
        // here.
        MainFragment fragment = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("fragment");
        assertNotNull(fragment);
        assertTrue(main.findViewById(R.id.bmapView) instanceof MapView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_left).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_right).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_logo).getVisibility());
        assertEquals("登        录", text(main.getWindow().getDecorView(), R.id.home_menu_login));
    }
}
