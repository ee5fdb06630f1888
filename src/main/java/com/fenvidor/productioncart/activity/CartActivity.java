/*
 * Shows the cart rows stored in the local database and submits them all as one order. onCreate
 * reads the user's name and id from preferences, loads every cart row from DBHandler into a
 * CartAdapter, and shows the order button only when there is at least one row. Tapping the button
 * runs placeOrderItem, which reads the rows again, builds a JSON payload and sends it through
 * PlaceOrderRequest. placeOrderCallback parses the reply; on success it clears the cart table and
 * restarts the activity so the now empty list is shown.
 */
package com.fenvidor.productioncart.activity;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.adapter.CartAdapter;
import com.fenvidor.productioncart.database.DBHandler;
import com.fenvidor.productioncart.model.CartModel;
import com.fenvidor.productioncart.model.PlaceOrderModel;
import com.fenvidor.productioncart.requests.PlaceOrderRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.PreferencesUtil;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    List<CartModel> cartItems;
    DBHandler db;
    private List<CartModel> cartModels;
    private RecyclerView recyclerView;
    private CartAdapter adapter;
    private String userId,name;
    private Button placeOrder;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // The name comes straight from the "production_cart" preferences file and is null if it
        // was never stored, while userId comes through PreferencesUtil with an empty-string
        // default; both are sent with the order.
        name= getSharedPreferences("production_cart" , MODE_PRIVATE) .getString("name" , null);
        userId = PreferencesUtil.getFromPrefs(getApplicationContext(), "login_userid", "");

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Inflated with no parent, so the centred layout params are passed separately when the
        // view is set as the custom action bar view.
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("My Cart");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        // Hides the default title so only the centred custom title is shown.
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate views
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        placeOrder = (Button) findViewById(R.id.btnOrder);

        //Instantiate recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Instantiate db
        db = new DBHandler(this);
        cartModels = new ArrayList<CartModel>();
        // The adapter is given this locally loaded list; the cartModels field set on the line
        // above stays an empty list.
        List<CartModel> cartModels = db.getAllCarts();
        adapter = new CartAdapter(this,cartModels);
        recyclerView.setAdapter(adapter);
        // With no rows there is nothing to order, so the button is hidden; a restart after a
        // successful order reaches this branch.
        if (cartModels.size() > 0) {
            placeOrder.setVisibility(View.VISIBLE);
        } else
        {
            placeOrder.setVisibility(View.GONE);
        }
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrderItem();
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

    //* Start Process for place order *//

    private BaseCallBack<String> placeOrderCallback = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String data) {
            PlaceOrderModel response = new Gson().fromJson(data, PlaceOrderModel.class);
            // Only the exact status string "1" counts as success; any other value shows the error
            // dialog with the server's message and leaves the cart untouched.
            if (response.getStatus().equals("1")) {
                new SweetAlertDialog(CartActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(response.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The table is cleared before the restart, so the new onCreate
                                // loads no rows and hides the order button.
                                db.deleteAllCart();
                                // Finishing and starting the same intent rebuilds the screen
                                // instead of updating the adapter in place.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(CartActivity.this, SweetAlertDialog.ERROR_TYPE)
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
    };

    /**
     * Sends the whole cart as one request, or shows the offline alert. Rows are read fresh from
     * the database, and each becomes an object with its company, group and product ids and names
     * plus its quantity. The result looks like {"orderBy": name, "orderById": userId, "orders": [
     * ... ]} and is sent as the string value of the single form parameter "orders".
     */
    private void placeOrderItem() {
        try {
            cartItems = db.getAllCarts();
            JSONArray jsonArray = new JSONArray();
            for (CartModel singleCart : cartItems) {
                JSONObject jsonObject = new JSONObject();
                jsonObject
                        .put("companyId", singleCart.getCid())
                        .put("groupId", singleCart.getGid())
                        .put("productId", singleCart.getPid())
                        .put("companyName", singleCart.getCname())
                        .put("groupName", singleCart.getGname())
                        .put("productName", singleCart.getPname())
                        .put("quantity", singleCart.getQty());
                jsonArray.put(jsonObject);
            }
            Log.d("jsonArray", jsonArray.toString());
            JSONObject orders = new JSONObject();
            orders.put("orderBy", name)
                    .put("orderById", userId)
                    .put("orders", jsonArray);
            Log.d("params", orders.toString());
            // Maps.newHashMap copies the one-entry immutable map into the HashMap that is passed
            // to placeOrder.
            final HashMap<String, String> updateParams = Maps.newHashMap(
                    new ImmutableMap.Builder<String, String>()
                            .put("orders", orders.toString())
                            .build());
            Log.d("updateParams", updateParams.toString());
            if (ProductcartApplication.getInstance().isOnline()) {
                PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
                // The progress dialog is started before the request so it is already showing while
                // the request is in flight.
                placeOrderCallback.startProgressDialog("Please wait", "Loading...", this);
                placeOrderRequest.placeOrder(updateParams, placeOrderCallback);
            } else {
                // When offline no request is made and the callback shows its alert.
                placeOrderCallback.showAlertBox();
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    //* End Process for place order *//

}
