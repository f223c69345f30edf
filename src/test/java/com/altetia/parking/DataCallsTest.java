/*
 * Exercises the app's data calls with no screen of their own, each against the ParkingServer that
 * AppTestCase starts, and reads back what that server received through lastRequest so that both
 * the request and the app's reaction are checked. DataService draws park markers on a bare MapView
 * and broadcasts history samples. HistoryRequest posts a signed JSON body and answers
 * synchronously. DBOpenHelper creates and upgrades the park table. Markers are found by tapping
 * above a park's point, not by reading overlays, so the map is fixed at a zoom where icons cannot
 * overlap. The LatLng constants and the two boxes are picked against the server's grid of parks.
 */
package com.altetia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.altetia.mbutils.Cryptographer;
import com.altetia.parking.bean.Park;
import com.altetia.parking.db.DBOpenHelper;
import com.altetia.parking.requests.HistoryRequest;
import com.altetia.parking.requests.RequestResult;
import com.altetia.parking.services.DataService;
import com.altetia.parking.services.PreferencesService;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.ParkingServer;

/**
 * The public calls without a screen: DataService, HistoryRequest over HTTPRequest, DBOpenHelper.
 */
public class DataCallsTest extends AppTestCase {

    /** 人民广场地下停车场, 35 spaces, in both boxes. */
    static final LatLng SH0101 = MapScreenTest.CORNER;
    /** 5 spaces, in both boxes. */
    static final LatLng SH0104 = new LatLng(31.234574, 121.476067);
    /** 0 spaces, in both boxes. */
    static final LatLng SH0112 = new LatLng(31.23388, 121.476119);
    /** 2 spaces, in the grid's bottom row: only in the big box. */
    static final LatLng SH0121 = new LatLng(31.232826, 121.474502);

    /**
     * A map at zoom 19 over the grid of 24 parks, where no two icons overlap.
     */
    static MapView map() {
        // A plain Activity hosts the MapView so the view is attached and laid out before markerAt
        // uses its projection to turn coordinates into pixels.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView view = new MapView(activity);
        activity.setContentView(view);
        // Centring on MapScreenTest.SQUARE at zoom 19 fixes the pixel spacing between parks that
        // markerAt's 10-pixel offset relies on.
        view.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(MapScreenTest.SQUARE).zoom(19).build()));
        return view;
    }

    /**
     * The marker whose icon stands at the point, or null.
     */
    static Marker markerAt(MapView view, LatLng point) {
        // A one-element array lets the listener hand the clicked marker back to this method; it
        // stays null when the tap hits no icon. Returning true marks the click as handled.
        Marker[] clicked = new Marker[1];
        view.getMap().setOnMarkerClickListener(marker -> {
            clicked[0] = marker;
            return true;
        });
        // The icon is drawn above its anchor point, so the tap goes 10 pixels up. tap idles the
        // main looper, so the listener has already run when clicked[0] is read.
        MapScreenTest.tapAbove(view, point, 10);
        return clicked[0];
    }

    /**
     * Builds an area query body from two corners, lat1/lon1 and lat2/lon2, plus a page size of 10
     * that the paging test counts against.
     */
    static JSONObject box(double lat1, double lon1, double lat2, double lon2) throws Exception {
        return new JSONObject().put("lat1", lat1).put("lon1", lon1).put("lat2", lat2).put("lon2", lon2)
                .put("pagesize", 10);
    }

    /** The grid's 24 parks. */
    static JSONObject bigBox() throws Exception {
        return box(31.2326, 121.4744, 31.2347, 121.4762);
    }

    /** The 16 parks of the grid's top four rows. */
    static JSONObject smallBox() throws Exception {
        // The same box as bigBox except that the southern edge rises from 31.2326 to 31.2334,
        // which cuts off the grid's bottom rows, SH0121 among them.
        return box(31.2334, 121.4744, 31.2347, 121.4762);
    }

    /**
     * Decodes a drawable resource to a Bitmap so that marker icons can be compared pixel by pixel
     * with sameAs.
     */
    static Bitmap drawable(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    @Test
    public void parkCountDrawsEveryPageThenDropsWhatLeftTheBox() throws Exception {
        MapView view = map();
        DataService service = new DataService(RuntimeEnvironment.getApplication());
        // 24 parks, 10 a page.
        service.getParkCount(HttpConstants.park_data, bigBox(), view.getMap(), 1);
        waitFor(() -> markerAt(view, SH0121) != null);

        ParkingServer.Received request = server().lastRequest("parking/getparkingdatabyarea");
        // With 24 parks and a pagesize of 10 the service needs ceil(24/10) = 3 pages, so the last
        // area request recorded carries pagenum 3.
        assertEquals(3, JSON.parseObject(request.body).getIntValue("pagenum"));
        assertEquals("YOUR_APP_ID", request.headers.getFirst("appid"));
        assertEquals(10, request.headers.getFirst("dt").length());
        // cs is checked against the body right-padded with '0' up to 128 characters. A body of 100
        // characters gets 28 zeros; Math.max turns the count to zero for a body that already has
        // 128 or more.
        String padded = request.body + String.join("", Collections.nCopies(Math.max(0, 128 - request.body.length()), "0"));
        assertEquals(Cryptographer.encrypt(padded, "YOUR_ENCRYPTION_KEY"), request.headers.getFirst("cs"));

        Marker marker = markerAt(view, SH0101);
        assertEquals("SH0101", ((Park) marker.getExtraInfo().getSerializable("park")).getUid());
        // The icon depends on free spaces: 35 and 5 are each drawn as a number over a different
        // base drawable through DataService.canvasIcon, while 0 spaces shows icon_location04 bare.
        assertTrue(marker.getIcon().getBitmap().sameAs(DataService.canvasIcon(35, drawable(R.drawable.icon_location03))));
        assertTrue(markerAt(view, SH0104).getIcon().getBitmap().sameAs(DataService.canvasIcon(5, drawable(R.drawable.icon_location02))));
        assertTrue(markerAt(view, SH0112).getIcon().getBitmap().sameAs(drawable(R.drawable.icon_location04)));

        // The 16 parks of the top four rows are all drawn already; the bottom rows leave the map.
        service.getParkCount(HttpConstants.park_data, smallBox(), view.getMap(), 1);
        waitFor(() -> markerAt(view, SH0121) == null);
        // assertSame proves that the marker object itself survived the second reply, not merely
        // that some marker stands at the same spot.
        assertSame(marker, markerAt(view, SH0101));
    }

    @Test
    public void parkCountWithFlagOneDrawsTheReplyAsItComes() throws Exception {
        MapView view = map();
        // The flag "1" is stored before the DataService is created, so this service takes the path
        // that draws each reply as it arrives.
        new PreferencesService(RuntimeEnvironment.getApplication()).save("1");
        DataService service = new DataService(RuntimeEnvironment.getApplication());
        service.getParkCount(HttpConstants.park_data, bigBox(), view.getMap(), 1);
        waitFor(() -> markerAt(view, SH0121) != null);
        Marker first = markerAt(view, SH0101);

        // Drawn again over the first, and nothing is dropped.
        service.getParkCount(HttpConstants.park_data, smallBox(), view.getMap(), 1);
        // A different object at SH0101 shows the park was drawn again, and SH0121 still being
        // found shows that nothing outside smallBox was removed.
        waitFor(() -> markerAt(view, SH0101) != first);
        assertNotNull(markerAt(view, SH0121));
    }

    @Test
    public void historyCountBroadcastsTheServersSamples() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        // Registered on the test's Application and not exported, the receiver collects every
        // history broadcast in arrival order so that the second can be told from the first.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.altetia.parking.services.history"), Context.RECEIVER_NOT_EXPORTED);

        DataService service = new DataService(app);
        service.getHistoryCount(HttpConstants.park_history, new JSONObject().put("parkinguid", "SH0111"));
        // Waiting for the first broadcast before sending the second request keeps the two replies
        // in a known order.
        waitFor(() -> !received.isEmpty());
        // The second park's broadcast holds its own samples alone.
        service.getHistoryCount(HttpConstants.park_history, new JSONObject().put("parkinguid", "SH0101"));
        waitFor(() -> received.size() == 2);

        List<String> avls = received.get(1).getStringArrayListExtra("historyAvls");
        List<String> dates = received.get(1).getStringArrayListExtra("historyDates");
        // The extras are parallel string lists: 24 hourly dates, each with one availability, whose
        // first and last values come from the server's data for SH0101.
        assertEquals(24, dates.size());
        assertEquals(dates.size(), avls.size());
        assertEquals("39", avls.get(0));
        assertEquals("35", avls.get(23));
    }

    @Test
    public void historyRequestSendsTheStoredIdsAndAnswersDataOrError() {
        // The stored uid may still be empty when the test starts, and the request body is compared
        // against it, so nothing is sent until it is set.
        waitFor(() -> !SharedPreferencesUtils.getString("uid").isEmpty());

        RequestResult result = new HistoryRequest().post(Map.of("parkinguid", "SH0101", "name", "人民广场地下停车场"));
        assertNull(result.getError());
        assertEquals(24, result.getData().optJSONArray("data").length());
        ParkingServer.Received request = server().lastRequest("parking/getparkinghistoryspace");
        com.alibaba.fastjson.JSONObject sent = JSON.parseObject(request.body);
        assertEquals(SharedPreferencesUtils.getString("uid"), sent.getString("uid"));
        assertEquals(SharedPreferencesUtils.getString("uappId"), sent.getString("uappid"));
        // The body goes out as UTF-8, and cs covers the text that arrives.
        assertEquals("人民广场地下停车场", sent.getString("name"));
        // Unlike the area query, cs here is computed over the body as it is, with no padding, and
        // under a different key.
        assertEquals(Cryptographer.encrypt(request.body, "YOUR_APP_KEY"), request.headers.getFirst("cs"));

        // A path the server does not know, sent with a null map, gives a result with no data and
        // an error whose message names that path.
        result = new HistoryRequest().post(HttpConstants.park_history + "x", null);
        assertNull(result.getData());
        assertEquals("未知接口：parking/getparkinghistoryspacex", result.getError().getMessage());
    }

    @Test
    public void dbOpenHelperCreatesTheParkTableAndRecreatesItOnAVersionChange() {
        DBOpenHelper helper = new DBOpenHelper(RuntimeEnvironment.getApplication());
        // The first getWritableDatabase creates the park table. The row count proves the insert
        // landed, and the column count pins the table's 14 columns.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues park = new ContentValues();
        park.put("uid", "SH0101");
        park.put("avlspace", "35");
        db.insert("park", null, park);
        try (Cursor rows = db.query("park", null, null, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            assertEquals(14, rows.getColumnCount());
        }

        // onUpgrade is called directly on the open database; the table can still be queried
        // afterwards but is empty, so the upgrade discards the rows it held.
        helper.onUpgrade(db, 2, 3);
        try (Cursor rows = db.query("park", null, null, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
