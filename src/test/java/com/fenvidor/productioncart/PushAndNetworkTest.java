/*
 * Covers push-token registration at login and how screens react to a missing network or a failed
 * request. A token handed to the messaging service is kept in preferences, and the next login
 * sends it with device id, user id and branch to the server's gcm call, whose record of
 * registrations the test reads back. With no token stored, login queues only its own request. The
 * retry test stops the server, waits for the failure dialog, starts a new server on the same port
 * and presses retry, expecting the login to complete.
 */
package com.fenvidor.productioncart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import backendstub.BackendServer;

import com.fenvidor.productioncart.activity.DrawerActivity;
import com.fenvidor.productioncart.activity.ForgotPasswordActivity;
import com.fenvidor.productioncart.activity.LoginActivity;
import com.fenvidor.productioncart.fcm.FcmFirebaseMessagingService;
import com.fenvidor.productioncart.utils.Constant;
import com.fenvidor.productioncart.utils.PreferencesUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Device token registration and network failures (jobs 12, 13). */
public class PushAndNetworkTest extends BackendTest {

    /**
     * Reads a text view of a dialog; it throws if the id is absent or not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newTokenIsRegisteredAtLogin() {
        // The token is stored under Constant.GCM_TOKEN before any login.
        Robolectric.setupService(FcmFirebaseMessagingService.class).onNewToken("tok");
        assertEquals("tok", PreferencesUtil.getFromPrefs(app, Constant.GCM_TOKEN, ""));
        logIn("9876543210", "secret1");
        // Registration runs after login and asynchronously, so the test waits until the server has
        // recorded one.
        waitFor(() -> !backend.gcmRegistrations().isEmpty());
        // Full list equality also shows that only one registration was sent.
        assertEquals(List.of(Map.of("token", "tok", "device_id", "device-1", "user_id", "1", "branch", "B1")),
                backend.gcmRegistrations());
    }

    @Test
    public void withoutATokenLoginRegistersNothing() {
        // The queued requests are strings here; the checks below read them after the login.
        List<String> queued = AccountTest.queued(app);
        logIn("9876543210", "secret1");
        assertEquals(1, queued.size());
        // With no stored token, the one queued request is not the gcm call.
        assertFalse(queued.get(0), queued.get(0).contains("/gcm"));
    }

    @Test
    public void offlineSubmitAsksToCheckTheConnection() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.mobilenumber, "9876543210");
        AccountTest.click(forgot, R.id.btnLayout);
        assertEquals("Check Internet Connection", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void failedGetIsRetriedIntoTheLoginCallback() {
        // The backend goes down before the login and comes back on the same address before RETRY:
        // the retry repeats the failed URL, so the server must return where it was.
        int port = Integer.parseInt(backend.serverUrl().replaceAll(".*:", ""));
        backend.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_mobile, "9876543210");
        type(login, R.id.input_password, "secret1");
        AccountTest.click(login, R.id.btn_login);
        // Waits until the latest dialog is an AlertDialog, the type of the failure dialog read
        // next.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network Failure", text(failure, android.support.v7.appcompat.R.id.alertTitle));

        // A new server instance reloads its seed, so the login user exists again on the same
        // address.
        backend = BackendServer.start(port);
        // The positive button is the retry that repeats the failed request.
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login screen finishes only once the retried login succeeds.
        waitFor(login::isFinishing);
        assertEquals("1", PreferencesUtil.getFromPrefs(app, "login_userid", ""));
        assertEquals(DrawerActivity.class.getName(), AccountTest.started(login));
    }
}
