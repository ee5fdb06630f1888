/*
 * Lists past orders in a RecyclerView, one row per OrderHistoryModel, showing the order id and
 * order time. Each bind tints the row's circle, initial badge and two strips with one random
 * opaque color. Tapping a row opens OrderedProductsActivity and passes that order's product list
 * as a Serializable extra, so the next screen shows those products without another lookup.
 */
package com.fenvidor.productioncart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.activity.OrderedProductsActivity;
import com.fenvidor.productioncart.model.OrderHistoryModel;
import com.fenvidor.productioncart.model.OrderedProducts;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.MyViewHolder> {

    /**
     * Rows by adapter position; set only by the constructor.
     */
    List<OrderHistoryModel> orderHistoryModels;
    Context context;
    String companyName;

    public OrderHistoryAdapter(Context context, List<OrderHistoryModel> orderHistoryModels) {
        this.orderHistoryModels = orderHistoryModels;
        this.context = context;
        this.companyName = companyName;
    }

    /**
     * Looks up the row's views once per inflated row, so recycled rows reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView orderIdTxt;
        public TextView orderDateText;
        private LinearLayout colorLayout;
        private LinearLayout vectorLayout;
        private LinearLayout firstLayout;
        private LinearLayout secondLayout;
        private LinearLayout initialLayout;

        public View singleView;

        public MyViewHolder(View view) {
            super(view);
            singleView = view;
            orderIdTxt = (TextView) view.findViewById(R.id.orderIdText);
            orderDateText = (TextView) view.findViewById(R.id.orderDateText);
            colorLayout = (LinearLayout) view.findViewById(R.id.colorLayout);
            vectorLayout = (LinearLayout) view.findViewById(R.id.vectorLayout);
            firstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);
            secondLayout = (LinearLayout) view.findViewById(R.id.secondLayout);
            initialLayout = (LinearLayout) view.findViewById(R.id.initialLayout);
        }
    }


    @Override
    public OrderHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_history, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderHistoryAdapter.MyViewHolder holder, int position) {
        final OrderHistoryModel orderHistory = orderHistoryModels.get(position);
        // Both values get fixed labels; for example, order 57 shows "Order Id : 57".
        holder.orderIdTxt.setText("Order Id : " + orderHistory.getOrderId());
        holder.orderDateText.setText("Order At : " + orderHistory.getOrderAt());

        // One color per bind is shared by all four parts and drawn again on each rebind.
        int col = getRandomColor();
        // mutate() keeps the tint on this row's own drawable instead of on other views that use
        // the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle).mutate();
        DrawableCompat.setTint(drawable, col);
        holder.vectorLayout.setBackground(drawable);

        Drawable drawableOne = ContextCompat.getDrawable(context, R.drawable.initial_layout).mutate();
        DrawableCompat.setTint(drawableOne, col);
        holder.initialLayout.setBackground(drawableOne);

        holder.firstLayout.setBackgroundColor(col);
        holder.secondLayout.setBackgroundColor(col);

        // Set again on every bind so the listener captures the order now shown by this recycled
        // row.
        holder.singleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the row is tapped. The cast below succeeds only if the
                // list's runtime class implements Serializable, and its elements must be
                // serializable too for the extras to be written.
                List<OrderedProducts> products = orderHistory.getProducts();
                Intent intent = new Intent(context, OrderedProductsActivity.class);
                intent.putExtra("products", (Serializable) products);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderHistoryModels.size();
    }

    /**
     * Returns a fully opaque color with each channel drawn uniformly from 0 to 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
