/*
 * Shows the signed-in user's stored profile in fifteen editable fields and sends the edited values
 * to the server. onCreate reads every value from the "production_cart" SharedPreferences into the
 * inputs, and the button handler copies the trimmed inputs into the s-prefixed fields before
 * calling updateProfile, which must read them afterwards. updateProfile packs them into one JSON
 * string and hands it to UpdateProfileRequest with updateProfileCallback. When the server reports
 * success, confirming the dialog logs in again with the stored credentials through
 * loginResponseBaseCallBack, which stores the new login and relaunches this activity so onCreate
 * reloads the fields.
 */
package com.fenvidor.productioncart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.model.LoginResponse;
import com.fenvidor.productioncart.model.UpdateProfileResponse;
import com.fenvidor.productioncart.requests.LoginRequest;
import com.fenvidor.productioncart.requests.UpdateProfileRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.PreferencesUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity {
    /**
     * One input per profile field, filled in onCreate and read again on each button click.
     */
    private EditText edName, edMobile, edAdd, edAcc, edGst, edCustomer;
    private EditText edIfsc, edAdd2, edArea, edCity, edState, edPin, edBankName, edBankBranch, edContact;
    private Button login;
    /**
     * Trimmed snapshots of the inputs, taken on each click; updateProfile builds its JSON from
     * these, so they must be set before it runs.
     */
    private String sName, sMobile, sAdd, sAcc, sGst, sCustomer;
    private String sIfsc, sAdd2, sArea, sCity, sState, sPin, sBname, sBbranch, sContact;
    /**
     * Values loaded from preferences in onCreate; branch has no input and is sent back to the
     * server exactly as loaded.
     */
    private String gst, ccode, add, acc, ifsc, add2, area, city, state, pin, name, mobile, id, contact_person, branch, bank_branch, bank_name;
    SharedPreferences preferences;
    private RelativeLayout relativeLayout;
    /**
     * Receives the result of the login repeated after a successful update; it is only reached from
     * the success dialog below.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {

        @Override
        public void onDataReady(LoginResponse loginResponse) {
            // Only status "1" is handled; any other status leaves the screen unchanged and shows
            // nothing.
            if (loginResponse.getStatus().equals("1")) {
                Log.d("res", loginResponse.toString());
                PreferencesUtil.saveToPrefs(getApplicationContext(), "login_userid", loginResponse.getUserId());
                PreferencesUtil.loginUser(UpdateProfileActivity.this, loginResponse);
                // The intent is taken before finish so the same screen can be relaunched, which
                // reruns onCreate against the preferences the login just saved.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    };
    /**
     * The response arrives as a raw String and is parsed here with Gson into UpdateProfileResponse
     * before its status is checked.
     */
    private BaseCallBack<String> updateProfileCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {
            UpdateProfileResponse updateProfileResponse = new Gson().fromJson(response, UpdateProfileResponse.class);
            if (updateProfileResponse.getStatus().equals("1")) {
                SweetAlertDialog pDialog = new SweetAlertDialog(UpdateProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(updateProfileResponse.getMessage())

                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Logging in again needs the network; offline, the login
                                // callback's alert box is shown and the fields keep their edited
                                // but unreloaded values.
                                if (ProductcartApplication.getInstance().
                                        isOnline()) {
                                    // Credentials default to "" when not stored, and that value is
                                    // still sent to LoginRequest.
                                    String username = PreferencesUtil.getFromPrefs(getApplicationContext(), "username", "");
                                    String password = PreferencesUtil.getFromPrefs(getApplicationContext(), "password", "");

                                    LoginRequest loginRequest = new LoginRequest(getApplicationContext());
                                    loginRequest.login(username, password, loginResponseBaseCallBack);
                                } else {
                                    loginResponseBaseCallBack.showAlertBox();
                                }
                            }
                        });
                pDialog.show();
            } else {
                // Any status other than "1" shows the server's message; the inputs are left as
                // typed so the user can correct and resend.
                SweetAlertDialog pDialog = new SweetAlertDialog(UpdateProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(updateProfileResponse.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        });
                pDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        LayoutInflater inflator = getLayoutInflater();
        View viewActionBar = inflator.inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Update Profile");
        actionbar.setCustomView(viewActionBar, params);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        edName = (EditText) findViewById(R.id.input_name);
        edMobile = (EditText) findViewById(R.id.input_mobile);
        edAdd = (EditText) findViewById(R.id.input_addr);
        edAcc = (EditText) findViewById(R.id.input_acc);

        edGst = (EditText) findViewById(R.id.input_gst);
        edCustomer = (EditText) findViewById(R.id.input_code);
        edIfsc = (EditText) findViewById(R.id.input_ifsc);
        edAdd2 = (EditText) findViewById(R.id.input_addr2);
        edArea = (EditText) findViewById(R.id.input_area);
        edCity = (EditText) findViewById(R.id.input_city);
        edState = (EditText) findViewById(R.id.input_state);
        edPin = (EditText) findViewById(R.id.input_pin);
        edBankName = (EditText) findViewById(R.id.input_bname);
        edBankBranch = (EditText) findViewById(R.id.input_bbranch);
        edContact = (EditText) findViewById(R.id.input_contact);
        // Read from PreferencesUtil, a different source from the "production_cart" file used for
        // the fields below.
        id = PreferencesUtil.getFromPrefs(getApplicationContext(),
                "login_userid", "");
        preferences = getSharedPreferences("production_cart", Context.MODE_PRIVATE);
        // Each key must already exist, because the null default would reach the isEmpty checks
        // that follow and fail there.
        bank_name = preferences.getString("bank_name", null);
        bank_branch = preferences.getString("bank_branch", null);
        branch = preferences.getString("branch", null);
        contact_person = preferences.getString("contact_person", null);
        name = preferences.getString("name", null);
        mobile = preferences.getString("mobile", null);
        add = preferences.getString("add1", null);
        acc = preferences.getString("bank_acc_no", null);
        gst = preferences.getString("gst", null);
        ccode = preferences.getString("cust_code", null);
        ifsc = preferences.getString("ifsc_code", null);
        add2 = preferences.getString("add2", null);
        area = preferences.getString("area", null);
        city = preferences.getString("city", null);
        state = preferences.getString("state", null);
        pin = preferences.getString("pincode", null);

        // Both branches end with the field showing the stored text; an empty stored value simply
        // shows an empty input.
        if (!name.isEmpty()) {
            edName.setText(name);
        } else {
            edName.setText("");
        }
        if (!mobile.isEmpty()) {
            edMobile.setText(mobile);
        } else {
            edMobile.setText("");
        }
        if (!add.isEmpty()) {
            edAdd.setText(add);
        } else {
            edAdd.setText("");
        }
        if (!acc.isEmpty()) {
            edAcc.setText(acc);
        } else {
            edAcc.setText("");
        }
        if (!gst.isEmpty()) {
            edGst.setText(gst);
        } else {
            edGst.setText("");
        }
        if (!ccode.isEmpty()) {
            edCustomer.setText(ccode);
        } else {
            edCustomer.setText("");
        }

        if (!ifsc.isEmpty()) {
            edIfsc.setText(ifsc);
        } else {
            edIfsc.setText("");
        }
        if (!area.isEmpty()) {
            edArea.setText(area);
        } else {
            edArea.setText("");
        }
        if (!add2.isEmpty()) {
            edAdd2.setText(add2);
        } else {
            edAdd2.setText("");
        }

        if (!city.isEmpty()) {
            edCity.setText(city);
        } else {
            edCity.setText("");
        }
        if (!state.isEmpty()) {
            edState.setText(state);
        } else {
            edState.setText("");
        }
        if (!pin.isEmpty()) {
            edPin.setText(pin);
        } else {
            edPin.setText("");
        }
        if (!bank_name.isEmpty()) {
            edBankName.setText(bank_name);
        } else {
            edBankName.setText("");
        }
        if (!bank_branch.isEmpty()) {
            edBankBranch.setText(bank_branch);
        } else {
            edBankBranch.setText("");
        }
        if (!contact_person.isEmpty()) {
            edContact.setText(contact_person);
        } else {
            edContact.setText("");
        }


        login = (Button) findViewById(R.id.btn_login);
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Trimming makes whitespace-only input count as empty, so a name of "   " fails
                // the name check below.
                sName = edName.getText().toString().trim();
                sMobile = edMobile.getText().toString().trim();
                sAdd = edAdd.getText().toString().trim();
                sAcc = edAcc.getText().toString().trim();
                sGst = edGst.getText().toString().trim();
                sCustomer = edCustomer.getText().toString().trim();
                sIfsc = edIfsc.getText().toString().trim();
                sAdd2 = edAdd2.getText().toString().trim();
                sArea = edArea.getText().toString().trim();
                sCity = edCity.getText().toString().trim();
                sState = edState.getText().toString().trim();
                sPin = edPin.getText().toString().trim();
                sBname = edBankName.getText().toString().trim();
                sBbranch = edBankBranch.getText().toString().trim();
                sContact = edContact.getText().toString().trim();

                // Checks run in this order and only the first failure is reported; mobile, second
                // address, area, city, state, pin, bank name, bank branch, customer code and
                // contact may be left blank.
                if (sName.isEmpty()) {
                    Snackbar.make(relativeLayout, "Enter valid Name", Snackbar.LENGTH_SHORT).show();
                } else if (sAdd.isEmpty()) {
                    Snackbar.make(relativeLayout, "Enter valid Address 1", Snackbar.LENGTH_SHORT).show();
                } else if (sAcc.isEmpty()) {
                    Snackbar.make(relativeLayout, "Enter valid Account No", Snackbar.LENGTH_SHORT).show();
                } else if (sGst.isEmpty()) {
                    Snackbar.make(relativeLayout, "Enter valid GST", Snackbar.LENGTH_SHORT).show();
                } else if (sIfsc.isEmpty()) {
                    Snackbar.make(relativeLayout, "Enter valid IFSC code", Snackbar.LENGTH_SHORT).show();

                } else {
                    // Reached only when name, address 1, account number, GST and IFSC are all
                    // non-empty.
                    updateProfile();
                }


            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true so the home case reports the event as handled; other items defer to the
        // superclass result.
        boolean result = true;

        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this screen without saving.
            case android.R.id.home: {
                finish();
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);


        }
        return result;
    }

    /**
     * Sends the values captured by the last button click; it is only called from the click handler
     * after validation.
     */
    private void updateProfile() {
        try {
            JSONObject details = new JSONObject();
            // The id here comes from the "id" preference key, not from the login_userid value read
            // in onCreate; branch is the stored value because no input edits it.
            details.put("id", preferences.getString("id",null))
                    .put("name", sName).put("add1", sAdd).put("add2", sAdd2)
                    .put("area", sArea).put("city", sCity).put("state", sState)
                    .put("pincode", sPin).put("mobile", sMobile).put("gst", sGst)
                    .put("bank_name", sBname).put("bank_branch", sBbranch).put("bank_acc_no", sAcc)
                    .put("ifsc_code", sIfsc)
                    .put("cust_code", sCustomer)

                    .put("contact_person", sContact)
                    .put("branch", branch);
            // Logs the full profile JSON, including account number and IFSC.
            Log.d("params", details.toString());
            // The whole profile travels as one string under the single "details" key, copied into
            // a mutable HashMap for the request.
            HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                    .put("details", details.toString())
                    .build());

            Log.d("updateParams",updateParams.toString());
            // The online check happens before any request object is built, so offline taps show
            // only the callback's alert box.
            if (ProductcartApplication.getInstance().
                    isOnline()) {
                UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
                // The progress dialog is started on the callback before the request is sent, so it
                // is already showing when the response arrives.
                updateProfileCallback.startProgressDialog("Please wait", "Loading...", this);
                updateProfileRequest.updateProfile(updateParams, updateProfileCallback);
            } else {
                updateProfileCallback.showAlertBox();
            }

        } catch (Exception e) {
            // Any failure here, such as a JSONException while building details, is only logged;
            // the user sees no message and no request is sent.
            Log.d("error", e.getMessage());
        }
    }
}
