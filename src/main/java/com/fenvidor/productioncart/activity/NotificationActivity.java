/*
 * Lists the notifications for the user's branch. onCreate reads the branch from shared preferences
 * and, when online, starts a progress dialog and sends NotificationRequest with
 * notificationCallback. The callback dismisses the dialog on both data and error. It then either
 * fills the list with a NotificationAdapter or shows the server's message. The up arrow closes the
 * screen.
 */
package com.fenvidor.productioncart.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.adapter.NotificationAdapter;
import com.fenvidor.productioncart.model.NotificationModel;
import com.fenvidor.productioncart.requests.NotificationRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.ProductcartApplication;

public class NotificationActivity extends AppCompatActivity {

    /**
     * The adapter is set only when a reply with status "1" arrives.
     */
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private String branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Notifications");
        actionBar.setCustomView(viewActionBar, params);
        // Makes the toolbar's home button appear; onOptionsItemSelected answers it with finish().
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Shared pref
        branch = getSharedPreferences("production_cart", MODE_PRIVATE).getString("branch", null);

        //Fetch notifications of the branch
        if (ProductcartApplication.getInstance().isOnline()) {
            NotificationRequest notificationRequest = new NotificationRequest(getApplicationContext());
            // The dialog is started before the request so that both callback methods have a dialog
            // to dismiss.
            notificationCallback.startProgressDialog("Please wait", "Loading...", this);
            // The argument order is branch first, then callback, unlike the companies request in
            // DrawerActivity.
            notificationRequest.getNotification(branch, notificationCallback);
        } else {
            // Offline, no request is sent and no dialog is started, so the list stays empty.
            notificationCallback.showAlertBox();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean v = true;

        switch (menuItem.getItemId()) {

            // The up arrow closes only this screen, returning to whichever screen opened it.
            case android.R.id.home:
                finish();
                break;

            default:
                v = super.onOptionsItemSelected(menuItem);
                break;

        }

        return v;
    }

    private final BaseCallBack<NotificationModel> notificationCallback = new BaseCallBack<NotificationModel>(this) {

        @Override
        public void onDataReady(NotificationModel response) {
            // get() hides only the loader, so the progress dialog is dismissed here
            hideProgressDialog();
            // "1" means success; any other status shows the server's message, and the list stays
            // without an adapter.
            if (response.getStatus().equals("1")) {
                adapter = new NotificationAdapter(NotificationActivity.this, response.getNotifications());
                recyclerView.setAdapter(adapter);
            } else {
                new SweetAlertDialog(NotificationActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(response.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }

        // The dialog is dismissed on error too, so a failed request does not leave it on screen;
        // nothing else is shown here.
        @Override
        public void onError(String error) {
            hideProgressDialog();
        }
    };
}
