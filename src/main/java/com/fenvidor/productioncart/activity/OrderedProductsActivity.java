/*
 * Shows the products of one order, passed in by the caller, with no network request. onCreate
 * reads the list from the intent extra "products", sets up the toolbar, and hands the list to an
 * OrderedProductAdapter. The up arrow closes the screen.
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

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.adapter.OrderedProductAdapter;
import com.fenvidor.productioncart.model.OrderedProducts;

import java.util.List;

public class OrderedProductsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private OrderedProductAdapter adapter;
    private List<OrderedProducts> products;

    /**
     * The extra comes back as a plain Serializable, so the cast to a typed List cannot be checked
     * at run time.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered_products);

        //Intent Data
        products = (List<OrderedProducts>) getIntent().getSerializableExtra("products");

        //Create toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView title = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        title.setText("Ordered Products");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //Instantiate recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is set once here; nothing in this class changes the list later.
        adapter = new OrderedProductAdapter(this, products);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean v = true;

        switch (menuItem.getItemId()) {

            // The home id comes from the up arrow enabled on the toolbar; finish() returns to the
            // order screen that started this one.
            case android.R.id.home:
                finish();
                break;

            default:
                v = super.onOptionsItemSelected(menuItem);
                break;

        }

        return v;
    }
}
