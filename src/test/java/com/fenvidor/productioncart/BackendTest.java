/*
 * Base for Robolectric tests that talk to a real HTTP BackendServer. Before each test it starts
 * the server, reads back its URL and stores it as the backend_server preference, so every backend
 * and image URL is rewritten to it. It also sets a fixed ANDROID_ID. After each test it stops the
 * server. The helpers drive screens as a user would, and waitFor pumps the main looper because
 * Volley delivers replies there.
 */
package com.fenvidor.productioncart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvidor.productioncart.activity.LoginActivity;
import com.fenvidor.productioncart.utils.PreferencesUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import backendstub.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in on 127.0.0.1 for each test and points the app's setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer backend;
    protected ProductcartApplication app;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        app = (ProductcartApplication) RuntimeEnvironment.getApplication();
        PreferencesUtil.saveToPrefs(app, "backend_server", backend.serverUrl());
        // Gives the device the same ANDROID_ID in every test, for any code that reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper, where Volley answers, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        // Ten-second deadline; each pass idles the looper, then sleeps 10 ms so Volley's
        // background threads can finish the network call.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test instead of hanging when done never becomes true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the login screen, as a user does; returns the finished login screen. */
    protected LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_mobile, mobile);
        type(login, R.id.input_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only after a successful reply, so this waits for the whole
        // round trip.
        waitFor(login::isFinishing);
        return login;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Builds and starts the activity that from started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the list, so each start can be followed
        // once, and its extras, such as otp, reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the Snackbar the activity shows. */
    protected static String snackbar(Activity activity) {
        // Idles first so a Snackbar posted to the main looper is attached before the lookup;
        // returns null when none is shown.
        shadowOf(Looper.getMainLooper()).idle();
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
