package com.welrodor.pokemap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Paths;

import server.PointsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the server replacement on a free loopback port, points the app at it, and starts screens
 * as the app joins them, beginning at the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected HttpServer server;

    /** In the last hour: Pikachu, a gym, a pokestop, Mr. Mime and an unknown name; then older ones. */
    static String points() {
        // Ages are in minutes: the first five fall in the last hour, Eevee (3 h) only from the 4 h
        // window, the 2-day gym only in 7 days.
        return "[" + point("Pikachu", 5) + "," + point("gym", 30) + "," + point("pokestop", 10) + "," + point("Mr. Mime", 20) + ","
                + point("Missingno", 2) + "," + point("Eevee", 3 * 60) + "," + point("gym", 2 * 24 * 60) + "]";
    }

    static String point(String pokemon, int minutesAgo) {
        // created is computed when the server starts, so an age such as "5 min" holds only while
        // the test takes less than a minute. 60000L keeps the product a long; in int, 25 days
        // (36000 × 60000 = 2.16e9) would overflow.
        return "{\"pokemon\": \"" + pokemon + "\", \"lat\": 40.4, \"lng\": -3.7, \"created\": " + (System.currentTimeMillis() - minutesAgo * 60000L) + "}";
    }

    @Before
    public void startServer() throws IOException {
        // stubs/server/www is served by default; serve() swaps in another directory.
        serve("stubs/server/www");
        // Background work runs at once, its result reaching the main thread on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    void serve(String www) throws IOException {
        // One server at a time: a second serve stops the first.
        if (server != null)
            server.stop(0);
        // Port 0 takes a free port; the property then carries the real one, and APIAsync reads it
        // on each call.
        server = PointsServer.start(0, points(), Paths.get(www));
        System.setProperty("pokemap.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected static void idle() {
        // Runs all work queued on the main looper, such as a finished task's onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idle() then delivers the
        // work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return controller;
    }

    /** The launcher screen, as the manifest names it. */
    static <T extends Activity> T launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return ServerTestBase.<T>start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
    }

    /** The screen that activity opened last. */
    static <T extends Activity> ActivityController<T> next(Activity activity) throws ClassNotFoundException {
        idle();
        // When nothing was started, the intent is null and start fails.
        return start(shadowOf(activity).getNextStartedActivity());
    }

    /** From the launcher through Yes and the disclaimer to the map, loaded. */
    static ActivityController<MapsActivity> openMap() throws ClassNotFoundException {
        SplashScreen splash = launch();
        splash.findViewById(R.id.yesButton).performClick();
        Activity main = next(splash).get();
        Activity disclaimer = next(main).get();
        disclaimer.findViewById(R.id.activity_disclaimer_accept_bt).performClick();
        return next(disclaimer);
    }

    static GoogleMap map(MapsActivity maps) {
        return ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }
}
