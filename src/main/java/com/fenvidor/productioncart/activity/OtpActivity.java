/*
 * Checks a one-time code that the caller passed in the intent. The submit button compares the
 * trimmed input with that code. On a match it sends the user to LoginActivity in a fresh task;
 * otherwise it shows a snackbar. No request is made here.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.productioncart.R;

public class OtpActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout;
    private EditText edOtp;
    private Button submit;
    /**
     * Null if the starting intent had no "otp" extra. In that case equals() below never matches,
     * and every submit shows the error.
     */
    private String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        //Intent Data
        otp = getIntent().getStringExtra("otp");

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Verify OTP");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate views
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        edOtp = (EditText) findViewById(R.id.input_otp);
        submit = (Button) findViewById(R.id.btn_submit);

        //On submit
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sOtp = edOtp.getText().toString().trim();
                // The match is exact and case-sensitive, and it is made after trimming, so
                // surrounding spaces in the input are ignored.
                if (!sOtp.equals(otp)) {
                    Snackbar.make(relativeLayout, "Enter valid OTP", Snackbar.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(OtpActivity.this, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the
                    // login screen does not return to this screen or the ones before it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean v = true;

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                // The up arrow leaves without verifying, returning to the previous screen.
                finish();
                break;

            default:
                v = super.onOptionsItemSelected(menuItem);
                break;

        }

        return v;
    }
}
