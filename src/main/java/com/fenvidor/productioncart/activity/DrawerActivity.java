/*
 * Shows the companies of the user's branch in a list, with a navigation drawer and a search box in
 * the toolbar. onCreate builds the toolbar and drawer, reads the branch from shared preferences
 * and asks CompaniesRequest for the companies, reporting through companyListCallback. onDataReady
 * keeps the full list in companyModels and puts it in a new CompaniesAdapter. As the search text
 * changes, onQueryTextChange filters that full list and hands the result to the same adapter. The
 * menu and drawer items only start other activities.
 */
package com.fenvidor.productioncart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.adapter.CompaniesAdapter;
import com.fenvidor.productioncart.model.CompanyModel;
import com.fenvidor.productioncart.requests.CompaniesRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.ArrayList;
import java.util.List;

public class DrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    /**
     * Read by onBackPressed and onNavigationItemSelected, so it must be set in onCreate before
     * either can run.
     */
    private DrawerLayout drawer;
    private RecyclerView recyclerView;
    private String branch;
    /**
     * Stays null until the companies arrive, and stays null if none do; onQueryTextChange checks
     * for that.
     */
    private CompaniesAdapter adapter;
    /**
     * Full, unfiltered result of the request. Search always filters this list, so deleting
     * characters from the query widens the results again.
     */
    private List<CompanyModel> companyModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The custom title view is inflated with no parent; the LayoutParams below give it its
        // size and centre it in the bar.
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Companies");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // Turns off the default title so the text is not shown twice next to the custom view.
        actionBar.setDisplayShowTitleEnabled(false);

        //Navigation drawer
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The same string resource serves as both the open and the close description of the
        // toggle.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // Called after the listener is added so the toolbar icon matches the drawer's current open
        // or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Instantiate recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Shared pref
        branch = getSharedPreferences("production_cart", MODE_PRIVATE).getString("branch", null);

        //Fetch companies of the branch
        if (ProductcartApplication.getInstance().isOnline()) {
            CompaniesRequest companiesRequest = new CompaniesRequest();
            // The dialog is started before the request is sent, so it is already up if the
            // callback comes back quickly. companyListCallback is a field initializer, so it
            // already exists when onCreate runs.
            companyListCallback.startProgressDialog("Please wait", "Loading...", this);
            companiesRequest.getCompany(companyListCallback, branch);
        } else {
            // Offline, no request is sent and adapter stays null, so search does nothing on this
            // screen.
            companyListCallback.showAlertBox();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product, menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchView.setOnQueryTextListener(this);
        // The argument is in pixels and lets the expanded search box take most of the toolbar's
        // width.
        searchView.setMaxWidth(1000);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean v = true;
        switch (menuItem.getItemId()) {
            case R.id.action_cart:
            {
                Intent intent = new Intent(this, CartActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.action_notification:
            {
                Intent intentNotify = new Intent(this, NotificationActivity.class);
                startActivity(intentNotify);
                break;
            }
            default:
                // Items not handled here go to the superclass, and its result is returned.
                v = super.onOptionsItemSelected(menuItem);
                break;
        }

        return v;
    }

    /**
     * Ids not listed start nothing, but the drawer still closes and true is returned, so the item
     * is still treated as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.nav_order_history:
                intent = new Intent(this, OrderHistoryActivity.class);
                break;
            case R.id.nav_notification:
                intent = new Intent(this, NotificationActivity.class);
                break;
            case R.id.nav_cart:
                intent = new Intent(this, CartActivity.class);
                break;
            case R.id.nav_update_profile:
                intent = new Intent(this, UpdateProfileActivity.class);
                break;
            case R.id.nav_change_password:
                intent = new Intent(this, ChangePasswordActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering happens as the text changes, so submit adds nothing; returning false leaves
        // the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Before the data arrives there is nothing to filter, and false tells the SearchView the
        // change was not handled.
        if (adapter == null || companyModels == null) {
            return false;
        }
        final List<CompanyModel> companyModelsList = filter(companyModels, newText);
        adapter.updateCompanies(this, companyModelsList);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Case-insensitive substring match on the name. For example, the query "Ab" becomes "ab" and
     * matches "Tabla". An empty query matches every name. If getName() returns null, the
     * NullPointerException is caught and that model is left out.
     */
    private List<CompanyModel> filter(List<CompanyModel> models, String query) {
        query = query.toLowerCase();
        final List<CompanyModel> filteredModelList = new ArrayList<>();
        for (CompanyModel model : models) {
            try {
                final String text = model.getName().toLowerCase();
                Log.d("text", text);
                if (text.contains(query)) {
                    filteredModelList.add(model);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return filteredModelList;
    }

    private final BaseCallBack<List<CompanyModel>> companyListCallback = new BaseCallBack<List<CompanyModel>>(this) {

        @Override
        public void onDataReady(List<CompanyModel> data) {
            // Stored even when null, so that a later search sees that there is no data.
            companyModels = data;
            if (data != null) {
                Log.d("CompanyRes : ", data.toString());
                adapter = new CompaniesAdapter(DrawerActivity.this, companyModels);
                recyclerView.setAdapter(adapter);
            }
        }
    };
}
