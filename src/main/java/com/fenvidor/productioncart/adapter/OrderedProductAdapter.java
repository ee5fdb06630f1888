/*
 * Binds a list of OrderedProducts to RecyclerView rows, showing each item's product, company and
 * group names and its quantity as text. Each row is inflated from item_ordered_products, and its
 * holder looks up the child views once. onBindViewHolder then fills those views by position and
 * tints the row's circle, initial and two plain layouts with one random opaque color. The list is
 * held by reference and getItemCount reads its size, so the list must not be null.
 */
package com.fenvidor.productioncart.adapter;

import android.content.Context;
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
import com.fenvidor.productioncart.model.OrderedProducts;

import java.util.List;
import java.util.Random;

public class OrderedProductAdapter extends RecyclerView.Adapter<OrderedProductAdapter.MyViewHolder> {

    /**
     * Held by reference and not copied, so changes to the caller's list appear only after the
     * RecyclerView is told to rebind.
     */
    List<OrderedProducts> orderedProducts;
    Context context;

    public OrderedProductAdapter(Context context, List<OrderedProducts> orderedProducts) {
        this.orderedProducts = orderedProducts;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordered_products, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final OrderedProducts product = orderedProducts.get(position);

        holder.productName.setText(product.getProduct_name());
        holder.companyName.setText(product.getCompany_name());
        holder.groupName.setText(product.getGroup_name());
        holder.amountText.setText(product.getQuantity());

        // One color is drawn per bind and shared by all four backgrounds so the row reads as a
        // single color; a rebound row, for example one scrolled back into view, gets a new color.
        int col = getRandomColor();
        // mutate() gives this row its own drawable state, so tinting it does not recolor other
        // views that load the same circle resource.
        Drawable bg = ContextCompat.getDrawable(context, R.drawable.circle).mutate();
        DrawableCompat.setTint(bg, col);
        holder.vectorLayout.setBackground(bg);

        Drawable bgOne = ContextCompat.getDrawable(context, R.drawable.initial_layout).mutate();
        DrawableCompat.setTint(bgOne, col);
        holder.initialLayout.setBackground(bgOne);

        holder.firstLayout.setBackgroundColor(col);
        holder.secondLayout.setBackgroundColor(col);
    }

    @Override
    public int getItemCount() {
        return orderedProducts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, companyName, groupName, amountText;
        private LinearLayout colorLayout, vectorLayout, firstLayout, secondLayout, initialLayout;
        public View singleView;

        public MyViewHolder(View view) {
            super(view);
            singleView = view;
            productName = (TextView) view.findViewById(R.id.productName);
            companyName = (TextView) view.findViewById(R.id.companyName);
            groupName = (TextView) view.findViewById(R.id.groupName);
            amountText = (TextView) view.findViewById(R.id.amountText);
            colorLayout = (LinearLayout) view.findViewById(R.id.colorLayout);
            vectorLayout = (LinearLayout) view.findViewById(R.id.vectorLayout);
            firstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);
            secondLayout = (LinearLayout) view.findViewById(R.id.secondLayout);
            initialLayout = (LinearLayout) view.findViewById(R.id.initialLayout);
        }
    }


    /**
     * Builds a fully opaque color (alpha 255) from three random channels in 0–255, creating a new
     * Random on each call.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
