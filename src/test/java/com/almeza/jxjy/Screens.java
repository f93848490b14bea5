package com.almeza.jxjy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the way a user reaches a screen, and waiting for work on other threads. */
public class Screens {
    public static final String[] REQUESTED = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    /** The agreement accepted and every requested permission granted, as after a first start. */
    public static void agreed() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("download", 0).edit().putBoolean("show_agreemetn", true).commit();
        shadowOf(app).grantPermissions(REQUESTED);
    }

    /** The main screen, reached from the launcher after the welcome screen's fade. */
    public static Activity mainScreen() throws Exception {
        agreed();
        Activity welcome = AppStarter.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return next(welcome);
    }

    /** The activity that the given one started last, created and resumed. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Makes the active network one of that type, with that extra info; none for a null type. */
    public static void network(Integer type, String extraInfo) {
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        if (info != null) shadowOf(info).setExtraInfo(extraInfo);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until the condition holds, for up to 10 s of work on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
