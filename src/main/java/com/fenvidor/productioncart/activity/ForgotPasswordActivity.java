/*
 * Takes a mobile number and asks the server to start a password reset. The number is checked by
 * length only, and if the device is online it is sent through ForgotPasswordRequest. On status "1"
 * forgotPassCallBack opens OtpActivity with the returned code in the "otp" extra; any other status
 * shows the server's message in an error dialog.
 */
package com.fenvidor.productioncart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.model.ForgotPasswordResponse;
import com.fenvidor.productioncart.requests.ForgotPasswordRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.ProductcartApplication;

public class ForgotPasswordActivity extends AppCompatActivity {

    private RelativeLayout mainLayout;
    private EditText edMobile;
    private RelativeLayout next;
    private String sMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        next = (RelativeLayout) findViewById(R.id.btnLayout);
        edMobile = (EditText) findViewById(R.id.mobilenumber);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Read and validate mobile number
                sMobile = edMobile.getText().toString().trim();
                // Together the checks accept only exactly 10 characters, so 9 or 11 are rejected;
                // only the length is checked, so any 10 characters pass.
                if (sMobile.isEmpty() || sMobile.length() < 10 || sMobile.length() > 10) {
                    Snackbar.make(mainLayout,"Enter valid Mobile Number", Snackbar.LENGTH_SHORT).show();
                } else {
                    if (ProductcartApplication.getInstance().isOnline()) {
                        ForgotPasswordRequest request = new ForgotPasswordRequest(getApplicationContext());
                        request.forgotPassword(sMobile, forgotPassCallBack);
                    } else {
                        // When offline no request is made and the callback shows its alert.
                        forgotPassCallBack.showAlertBox();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean v;

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                finish();
                v = true;
                break;

            default:
                v = super.onOptionsItemSelected(menuItem);

        }

        return v;
    }

    //* Start Process For Request Forgot Password *//

    private final BaseCallBack<ForgotPasswordResponse> forgotPassCallBack = new BaseCallBack<ForgotPasswordResponse>(this) {

        @Override
        public void onDataReady(ForgotPasswordResponse data) {
            if (data.getStatus().equals("1")) {
                // The code from the reply travels to OtpActivity as an intent extra, and this
                // activity stays on the back stack behind it.
                Intent intent = new Intent(ForgotPasswordActivity.this ,OtpActivity.class);
                intent.putExtra("otp",data.getOtp());
                startActivity(intent);
            } else {
                new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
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

    //* End Process For Request Forgot Password *//
}
