package com.fenvidor.productioncart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.model.GcmResponse;
import com.fenvidor.productioncart.model.LoginResponse;
import com.fenvidor.productioncart.requests.GcmRegister;
import com.fenvidor.productioncart.requests.LoginRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.Constant;
import com.fenvidor.productioncart.utils.PreferencesUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

public class LoginActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout;
    private EditText edMobile, edPassword;
    private Button login;
    private TextView forgot;
    /**
     * Set by the login click before the request is sent, and read later by loginCallBack when it
     * stores the credentials.
     */
    private String sMobile, sPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Already logged in: go straight to the home screen
        String loginUserId = PreferencesUtil.getFromPrefs(getApplicationContext(), Constant.LOGIN_USERID, "");
        // finish() keeps this screen off the back stack. The return skips setContentView and the
        // view setup, because none of it is needed.
        if (!loginUserId.isEmpty()) {
            startActivity(new Intent(this, DrawerActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Login");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate views
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        edMobile = (EditText) findViewById(R.id.input_mobile);
        edPassword = (EditText) findViewById(R.id.input_password);
        login = (Button) findViewById(R.id.btn_login);
        forgot = (TextView) findViewById(R.id.forgot_password);

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Read and validate
                sMobile = edMobile.getText().toString().trim();
                sPassword = edPassword.getText().toString().trim();

                // Together these tests accept only exactly 10 characters after trimming: "98765"
                // fails, and so does an 11-character entry. Only the length is checked.
                if (sMobile.isEmpty() || sMobile.length() < 10 || sMobile.length() > 10) {
                    Snackbar.make(relativeLayout, "Enter valid Mobile Number", Snackbar.LENGTH_SHORT).show();
                } else if (sPassword.isEmpty()) {
                    Snackbar.make(relativeLayout, "Enter valid Password", Snackbar.LENGTH_SHORT).show();
                } else {
                    // Offline, no request is made and the callback shows its alert instead.
                    if (ProductcartApplication.getInstance().isOnline()) {
                        LoginRequest loginRequest = new LoginRequest(getApplicationContext());
                        loginRequest.login(sMobile, sPassword, loginCallBack);
                    } else {
                        loginCallBack.showAlertBox();
                    }
                }
            }
        });
    }

    //* Start Process For Login *//

    private final BaseCallBack<LoginResponse> loginCallBack = new BaseCallBack<LoginResponse>(this) {

        @Override
        public void onDataReady(LoginResponse data) {
            // A status of "1" marks success; any other value goes to the error dialog with the
            // server's message.
            if (data.getStatus().equals("1")) {
                Log.d("res", data.toString());
                String userId = data.getUserId();
                // The id saved under Constant.LOGIN_USERID is what onCreate checks on the next
                // launch to skip this screen.
                PreferencesUtil.saveToPrefs(getApplicationContext(), Constant.LOGIN_USERID, userId);
                PreferencesUtil.saveToPrefs(getApplicationContext(), Constant.LOGIN_USERNAME, sMobile);
                PreferencesUtil.saveToPrefs(getApplicationContext(), Constant.LOGIN_PASSWORD, sPassword);
                PreferencesUtil.loginUser(LoginActivity.this, data);

                //Register the device token, if one is stored
                String token = PreferencesUtil.getFromPrefs(getApplicationContext(), Constant.GCM_TOKEN, "");
                // Registration runs only when a token has already been stored. The branch comes
                // from the login reply's user details, and the device id is the platform's
                // ANDROID_ID.
                if (!token.isEmpty()) {
                    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    String branch = data.getUserDetails().getBranch();
                    new GcmRegister().register(token, deviceId, userId, branch, gcmCallBack);
                }

                // The app moves on without waiting for gcmCallBack. finish() removes the login
                // screen, so Back from the home screen does not return here.
                Intent intent = new Intent(LoginActivity.this, DrawerActivity.class);
                startActivity(intent);
                finish();
            } else {
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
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

    /**
     * Only logs the status of the token registration; the result does not change what the user
     * sees.
     */
    private final BaseCallBack<GcmResponse> gcmCallBack = new BaseCallBack<GcmResponse>(this) {

        @Override
        public void onDataReady(GcmResponse data) {
            Log.d("gcm", data.getStatus());
        }
    };

    //* End Process For Login *//
}
