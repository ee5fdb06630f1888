/*
 * Lists the signed-in user's past orders. onCreate reads the stored user id and, when online,
 * starts a progress dialog and requests the history through OrderHistoryRequest. The reply comes
 * to orderHistoryCallback, which puts a non-null list into an OrderHistoryAdapter. The up arrow
 * closes the screen.
 */
package com.fenvidor.productioncart.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.adapter.OrderHistoryAdapter;
import com.fenvidor.productioncart.model.OrderHistoryModel;
import com.fenvidor.productioncart.requests.OrderHistoryRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.PreferencesUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.List;

public class OrderHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private OrderHistoryAdapter adapter;
    /**
     * Holds the last reply as received, including null.
     */
    private List<OrderHistoryModel> orderHistoryModels;
    /**
     * Empty string when no id is stored under "login_userid"; it is sent to the request as is.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Order History");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Shared pref
        userId = PreferencesUtil.getFromPrefs(getApplicationContext(), "login_userid", "");

        //Fetch the user's orders
        if (ProductcartApplication.getInstance().isOnline()) {
            OrderHistoryRequest orderHistoryRequest = new OrderHistoryRequest();
            // The dialog is started before the request. orderHistoryCallback is a field
            // initializer, so it already exists by the time onCreate runs.
            orderHistoryCallback.startProgressDialog("Please wait", "Loading...", this);
            orderHistoryRequest.getOrderHistory(userId, orderHistoryCallback);
        } else {
            // Offline, nothing is requested, and the list has no adapter.
            orderHistoryCallback.showAlertBox();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean v = true;

        switch (menuItem.getItemId()) {

            // The up arrow enabled above arrives with this id, and the screen closes.
            case android.R.id.home:
                finish();
                break;

            default:
                v = super.onOptionsItemSelected(menuItem);
                break;

        }

        return v;
    }

    private final BaseCallBack<List<OrderHistoryModel>> orderHistoryCallback = new BaseCallBack<List<OrderHistoryModel>>(this) {

        @Override
        public void onDataReady(List<OrderHistoryModel> data) {
            orderHistoryModels = data;
            // A null reply leaves the list without an adapter, so the screen stays empty.
            if (data != null) {
                Log.d("OrderHistoryRes : ", data.toString());
                adapter = new OrderHistoryAdapter(OrderHistoryActivity.this, orderHistoryModels);
                recyclerView.setAdapter(adapter);
            }
        }
    };
}
