package com.altetia.parking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.CommonUtils;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.TurnUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.squareup.okhttp.Dispatcher;

import de.greenrobot.event.EventBus;
import stubs.server.ParkingServer;

/**
 * Runs the app against the backend stand-in on 127.0.0.1, each test with a fresh Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        ParkingServer.start();
    }

    /**
     * The app's static singletons outlive a test's Application: the next test's Application must
     * find them unset, so that they point at it.
     */
    @After
    public void resetSingletons() throws Exception {
        // No answer of this test's requests may reach the next test's Application.
        waitForRequests();
        setStatic(SharedPreferencesUtils.class, "singleInstance", null);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    static ParkingServer server() {
        return ParkingServer.start();
    }

    /**
     * A mobile number that no test has used.
     */
    static String newMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /**
     * The latest code the stand-in "sent" to mobile.
     */
    static String codeSentTo(String mobile) {
        List<String> outbox = server().outbox();
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).startsWith(mobile)) {
                return outbox.get(i).replaceAll(".*\\D(\\d{6})$", "$1");
            }
        }
        throw new AssertionError("no code sent to " + mobile);
    }

    /**
     * Registers a user on the stand-in directly, as another phone would have.
     */
    static void registerOnServer(String mobile, String pwd) throws Exception {
        post("user/sendsms", "{\"mobile\":\"" + mobile + "\",\"type\":1}");
        post("user/parking/register", "{\"mobile\":\"" + mobile + "\",\"captcha\":\"" + codeSentTo(mobile)
                + "\",\"pwd\":\"" + CommonUtils.md5(pwd) + "\"}");
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("parking.api.host") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String answer = TurnUtils.readString(connection.getInputStream());
        if (!answer.contains("\"result\":1")) {
            throw new AssertionError(path + ": " + answer);
        }
    }

    /**
     * Logs in through the login screen, which closes once logged in.
     */
    static void logIn(String mobile, String pwd) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_phone, mobile);
        type(login, R.id.edt_pwd, pwd);
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing() && CommonUtils.isLogin());
    }

    /**
     * Opens the side menu with the title bar's right button and taps the item, which acts once the
     * menu has closed.
     */
    static void menu(MainActivity main, int item) {
        click(main, R.id.btn_right);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(main, item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Idles the main looper until the condition holds: OkHttp answers on its own threads.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits until none of the app's OkHttp requests is running or queued.
     */
    static void waitForRequests() {
        Dispatcher requests = OkhttpUtils.getInstance().singleClinet.getDispatcher();
        waitFor(() -> requests.getRunningCallCount() + requests.getQueuedCallCount() == 0);
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Launches the activity that from asked to start, and checks that it is of that type.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The phone's last known GPS fix.
     */
    static void standAt(double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
