/*
 * Lists the groups of one company and filters them live as the user types. onCreate reads
 * companyId and companyName from the intent and branch from preferences, then fetches the groups
 * with GroupsRequest. groupListCallback keeps the full list and builds the GroupsAdapter. Each
 * change of the search text filters that full list and hands the result to the adapter, and the
 * menu opens the cart or the notifications.
 */
package com.fenvidor.productioncart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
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
import com.fenvidor.productioncart.adapter.GroupsAdapter;
import com.fenvidor.productioncart.model.GroupsModel;
import com.fenvidor.productioncart.requests.GroupsRequest;
import com.fenvidor.productioncart.utils.BaseCallBack;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private String branch,companyId,companyName;
    private GroupsAdapter adapter;
    private List<GroupsModel> groupsModels,filterModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);

        //Intent Data
        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("companyName");

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Groups");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Shared pref
        branch= getSharedPreferences("production_cart" , MODE_PRIVATE) .getString("branch" , null);

        //Fetch groups of the company
        if (ProductcartApplication.getInstance().isOnline()) {
            GroupsRequest groupsRequest = new GroupsRequest();
            // The progress dialog is started before the request is sent; when offline only the
            // alert is shown and the list stays empty.
            groupListCallback.startProgressDialog("Please wait", "Loading...", this);
            groupsRequest.getGroups(companyId,branch,groupListCallback);
        } else {
            groupListCallback.showAlertBox();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product, menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        // The search view comes from the action_search menu item; setMaxWidth takes pixels and
        // gives it room to widen across the toolbar.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchView.setOnQueryTextListener(this);
        searchView.setMaxWidth(1000);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean v=true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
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
                v = super.onOptionsItemSelected(menuItem);
                break;
        }

        return v;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting needs no extra action because the list is already filtered on every text
        // change; false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Before the groups arrive there is nothing to filter, so typing is ignored.
        if (adapter == null || groupsModels == null) {
            return false;
        }
        // The filter always runs over the full stored list, not the last result, so deleting
        // characters widens the matches again.
        final List<GroupsModel> groupModelsList = filter(groupsModels,filterModels,newText);
        adapter.updateGroups(this,groupModelsList);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Keeps the groups whose lower-cased name contains the lower-cased query, in their original
     * order. For example "Ste" matches "Steel" and "Paste" but not "Iron"; an empty query matches
     * every group because every string contains "".
     */
    private List<GroupsModel> filter(List<GroupsModel> models,List<GroupsModel> filterModels, String query) {
        query = query.toLowerCase();
        final List<GroupsModel> filteredModelList = new ArrayList<>();
        for (GroupsModel model : models) {
            // A group whose name cannot be read throws here; the exception is printed and only
            // that group is left out of the results.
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

    private final BaseCallBack<List<GroupsModel>> groupListCallback = new BaseCallBack<List<GroupsModel>>(this) {

        @Override
        public void onDataReady(List<GroupsModel> data) {
            Log.d("GroupRes : ", data.toString());
            // The full list is kept as the source that every later search filters.
            groupsModels = data;
            // A new adapter is built only for a non-null list, and it is also given the company
            // name.
            if (data!=null) {
                adapter = new GroupsAdapter(GroupsActivity.this, groupsModels,companyName);
                recyclerView.setAdapter(adapter);
            }
        }
    };
}
