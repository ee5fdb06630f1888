/*
 * Robolectric tests that drive the login, forgotten-password, change-password and profile screens
 * against the BackendServer that BackendTest starts. They type into fields, click buttons and
 * check snackbars, SweetAlertDialogs, stored preferences and started activities. Refused forms are
 * also checked to queue no request, using queued. Tests that need a session call logIn first,
 * after which user id 1 is stored under login_userid.
 */
package com.fenvidor.productioncart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.fenvidor.productioncart.activity.ChangePasswordActivity;
import com.fenvidor.productioncart.activity.DrawerActivity;
import com.fenvidor.productioncart.activity.ForgotPasswordActivity;
import com.fenvidor.productioncart.activity.LoginActivity;
import com.fenvidor.productioncart.activity.OtpActivity;
import com.fenvidor.productioncart.activity.UpdateProfileActivity;
import com.fenvidor.productioncart.utils.PreferencesUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

/** Log in, forgotten password, change password and profile update (jobs 1, 2, 9, 10). */
public class AccountTest extends BackendTest {

    /** The URLs of the requests the app queues from now on. */
    static List<String> queued(ProductcartApplication app) {
        // A thread-safe list, since the listener may run off the test thread while the test reads
        // the list.
        List<String> urls = new CopyOnWriteArrayList<>();
        app.getRequestQueue().addRequestEventListener((request, event) -> {
            // Only the queued event is recorded, so each request adds its URL once even though its
            // later events also reach the listener; requests queued before this call are never
            // seen.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) urls.add(request.getUrl());
        });
        return urls;
    }

    /** Waits for a SweetAlertDialog other than before to be shown. */
    static SweetAlertDialog sweetAfter(Dialog before) {
        // Comparing with before skips an alert left over from an earlier step, since the latest
        // dialog stays recorded after it closes; pass null when no alert has been shown yet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog() != before);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started; the call also takes the intent off Robolectric's list, so
        // a second call sees the next start.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String userId() {
        return PreferencesUtil.getFromPrefs(app, "login_userid", "");
    }

    @Test
    public void storedLoginSkipsTheLoginForm() {
        PreferencesUtil.saveToPrefs(app, "login_userid", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(DrawerActivity.class.getName(), started(login));
    }

    @Test
    public void loginRefusesABadFormAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> queued = queued(app);
        // Nine digits, and then a password of one space, are each refused by snackbar; the empty
        // queue shows that neither made a request.
        type(login, R.id.input_mobile, "987654321");
        type(login, R.id.input_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals("Enter valid Mobile Number", snackbar(login));
        type(login, R.id.input_mobile, "9876543210");
        type(login, R.id.input_password, " ");
        click(login, R.id.btn_login);
        assertEquals("Enter valid Password", snackbar(login));
        assertTrue(queued.isEmpty());

        // A valid form with the wrong password reaches the server, which refuses it with an error
        // alert; no user id is saved and the login screen stays open.
        type(login, R.id.input_password, "secret2");
        click(login, R.id.btn_login);
        SweetAlertDialog refused = sweetAfter(null);
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlerType());
        assertEquals("Invalid mobile number or password", refused.getContentText());
        assertEquals("", userId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordOtpLeadsBackToLogin() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.mobilenumber, "9876543210");
        click(forgot, R.id.btnLayout);
        // peekNextStartedActivity reads the intent without taking it, so next can still start
        // OtpActivity with the same otp extra; passing otp as the message shows its value if it is
        // not six digits.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        String otp = shadowOf(forgot).peekNextStartedActivity().getStringExtra("otp");
        assertTrue(otp, otp != null && otp.matches("\\d{6}"));

        OtpActivity check = next(forgot, OtpActivity.class);
        // A wrong code gets a snackbar and starts nothing; the code from the extra leads to
        // LoginActivity.
        type(check, R.id.input_otp, "000000");
        click(check, R.id.btn_submit);
        assertEquals("Enter valid OTP", snackbar(check));
        assertNull(started(check));
        type(check, R.id.input_otp, otp);
        click(check, R.id.btn_submit);
        assertEquals(LoginActivity.class.getName(), started(check));
    }

    @Test
    public void forgotPasswordRefusesShortAndUnknownMobiles() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        List<String> queued = queued(app);
        // Five digits are refused before any request; an unregistered ten-digit number reaches the
        // server, gets an error alert and opens no OTP screen.
        type(forgot, R.id.mobilenumber, "98765");
        click(forgot, R.id.btnLayout);
        assertEquals("Enter valid Mobile Number", snackbar(forgot));
        assertTrue(queued.isEmpty());

        type(forgot, R.id.mobilenumber, "9999999999");
        click(forgot, R.id.btnLayout);
        SweetAlertDialog refused = sweetAfter(null);
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlerType());
        assertEquals("Mobile number is not registered", refused.getContentText());
        assertNull(started(forgot));
    }

    /**
     * Fills the three fields of a fresh ChangePasswordActivity by appending to each
     * ShowHidePasswordView's text, submits, and returns the screen so its snackbar can be read.
     */
    private ChangePasswordActivity changePassword(String old, String fresh, String confirm) {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        int[] ids = {R.id.input_password_old, R.id.input_password_new, R.id.input_password_confirm};
        String[] texts = {old, fresh, confirm};
        for (int i = 0; i < ids.length; i++) {
            ((ShowHidePasswordView) change.findViewById(ids[i])).getText().append(texts[i]);
        }
        click(change, R.id.btn_submit);
        return change;
    }

    @Test
    public void changePasswordLogsOutAndSwapsThePassword() {
        logIn("9876543210", "secret1");
        ChangePasswordActivity change = changePassword("secret1", "fresh1", "fresh1");
        SweetAlertDialog done = sweetAfter(null);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlerType());
        // Confirming the success alert logs out: the user id is gone, the production_cart
        // preferences are empty and LoginActivity starts.
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("", userId());
        assertTrue(app.getSharedPreferences("production_cart", 0).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), started(change));

        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old, R.id.input_mobile, "9876543210");
        type(old, R.id.input_password, "secret1");
        click(old, R.id.btn_login);
        // sweetAfter(done) skips the earlier success alert, so this reads the server's refusal of
        // the old password; the new password then logs in.
        assertEquals("Invalid mobile number or password", sweetAfter(done).getContentText());
        logIn("9876543210", "fresh1");
        assertEquals("1", userId());
    }

    @Test
    public void changePasswordRefusesBadForms() {
        logIn("9876543210", "secret1");
        List<String> queued = queued(app);
        // A wrong old password, an empty new one and a mismatched confirmation are each refused,
        // with no request queued and the session kept.
        assertEquals("Enter valid Old password", snackbar(changePassword("secret9", "a", "a")));
        assertEquals("Enter valid New password", snackbar(changePassword("secret1", "", "")));
        assertEquals("Confirm password mismatch", snackbar(changePassword("secret1", "a", "b")));
        assertTrue(queued.isEmpty());
        assertEquals("1", userId());
    }

    @Test
    public void updateProfileSavesTheNameAndLogsInAgain() {
        logIn("9876543210", "secret1");
        UpdateProfileActivity profile = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        // The name field starts filled from the logged-in profile; once the update is confirmed,
        // the screen finishes and the new name is stored under name in production_cart.
        EditText name = profile.findViewById(R.id.input_name);
        assertEquals("Arun Traders", name.getText().toString());
        name.setText("Arun Traders Ltd");
        click(profile, R.id.btn_login);
        SweetAlertDialog done = sweetAfter(null);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlerType());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(profile::isFinishing);
        assertEquals("Arun Traders Ltd", app.getSharedPreferences("production_cart", 0).getString("name", null));
    }

    @Test
    public void updateProfileRefusesEmptyRequiredFields() {
        logIn("9876543210", "secret1");
        List<String> queued = queued(app);
        int[] ids = {R.id.input_name, R.id.input_gst};
        String[] refusals = {"Enter valid Name", "Enter valid GST"};
        // Each required field is blanked with one space on its own new screen, so each refusal is
        // seen alone.
        for (int i = 0; i < ids.length; i++) {
            UpdateProfileActivity profile = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
            type(profile, ids[i], " ");
            click(profile, R.id.btn_login);
            assertEquals(refusals[i], snackbar(profile));
        }
        assertTrue(queued.isEmpty());
    }
}
