/*
 * Lets a logged-in user change the password. The submit handler reads the three trimmed fields and
 * checks, in order, that the old password equals the one stored in preferences, that the new and
 * confirm fields are not empty, and that they match; the first failing check shows a Snackbar.
 * When every check passes and the device is online, ChangePasswordRequest sends the stored
 * username with the new password. On success changePassCallBack removes the stored login data and
 * opens LoginActivity in a fresh task, so the user has to sign in again.
 */
package com.fenvidor.productioncart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.model.ChangePasswordResponse;
import com.fenvidor.productioncart.requests.ChangePasswordRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.PreferencesUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class ChangePasswordActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout;
    private Button submit;
    private ShowHidePasswordView passwordOld,passwordNew,passwordConfirm;
    private String sOldPass,sNewPass,sConfirmPass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Change Password");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate views
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        submit = (Button) findViewById(R.id.btn_submit);
        passwordOld = (ShowHidePasswordView) findViewById(R.id.input_password_old);
        // Each field gets the lock-on and lock-off drawables as the images for its show/hide
        // toggle.
        passwordOld.setImageResourceForLock(R.drawable.lockon,R.drawable.lockoff);
        passwordNew = (ShowHidePasswordView) findViewById(R.id.input_password_new);
        passwordNew.setImageResourceForLock(R.drawable.lockon,R.drawable.lockoff);
        passwordConfirm = (ShowHidePasswordView) findViewById(R.id.input_password_confirm);
        passwordConfirm.setImageResourceForLock(R.drawable.lockon,R.drawable.lockoff);

        //On submit
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Setting values
                sOldPass = passwordOld.getText().toString().trim();
                sNewPass = passwordNew.getText().toString().trim();
                sConfirmPass = passwordConfirm.getText().toString().trim();
                // Both values default to "" when absent, so with no stored password an empty
                // old-password field passes the first check.
                String username = PreferencesUtil.getFromPrefs(getApplicationContext(), "username", "");
                String password = PreferencesUtil.getFromPrefs(getApplicationContext(), "password", "");

                // The old password is checked only on the device against the stored value; the
                // server is sent only the username and the new password.
                if (!sOldPass.equals(password)) {
                    Snackbar.make(relativeLayout,"Enter valid Old password", Snackbar.LENGTH_SHORT).show();
                } else if (sNewPass.isEmpty()) {
                    Snackbar.make(relativeLayout,"Enter valid New password", Snackbar.LENGTH_SHORT).show();
                } else if (sConfirmPass.isEmpty()) {
                    Snackbar.make(relativeLayout,"Enter valid Confirm password", Snackbar.LENGTH_SHORT).show();
                } else if (!sConfirmPass.equals(sNewPass)) {
                    Snackbar.make(relativeLayout,"Confirm password mismatch", Snackbar.LENGTH_SHORT).show();
                } else {
                    if (ProductcartApplication.getInstance().isOnline()) {
                        // Uses the application context so the request does not hold on to this
                        // activity.
                        ChangePasswordRequest request = new ChangePasswordRequest(getApplicationContext());
                        request.changePassword(username, sNewPass, changePassCallBack);
                    } else {
                        // When offline nothing is sent and the callback shows its alert.
                        changePassCallBack.showAlertBox();
                    }
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Starts as true so the home case reports the item as handled without setting it again.
        boolean v = true;

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                v = super.onOptionsItemSelected(menuItem);
                break;

        }

        return v;
    }

    //* Start Process For Change Password *//

    private final BaseCallBack<ChangePasswordResponse> changePassCallBack = new BaseCallBack<ChangePasswordResponse>(this) {

        @Override
        public void onDataReady(ChangePasswordResponse data) {
            // Only status "1" is treated as success; any other value shows the server's message in
            // an error dialog and keeps the user on this screen.
            if (data.getStatus().equals("1")) {
                new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(data.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Stored login id, password and user data are removed before
                                // opening the login screen, so the old credentials no longer match
                                // the ones on the server.
                                PreferencesUtil.removePrefs(ChangePasswordActivity.this, "login_userid");
                                PreferencesUtil.removePrefs(ChangePasswordActivity.this, "password");
                                PreferencesUtil.removeUser(ChangePasswordActivity.this);
                                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                // CLEAR_TASK with NEW_TASK removes this and every earlier activity
                                // from the task, so Back cannot return to screens of the ended
                                // session.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(data.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    };

    //* End Process For Change Password *//
}
