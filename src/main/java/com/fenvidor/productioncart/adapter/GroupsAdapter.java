/*
 * Lists the groups of one company in a RecyclerView, one row per GroupsModel, showing the group's
 * name and product count. Each bind tints the row's circle, initial badge and two strips with one
 * random opaque color. Tapping a row opens ProductsActivity with the group's id and name, plus the
 * company name given to the constructor, so the next screen knows both levels.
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
import com.fenvidor.productioncart.activity.ProductsActivity;
import com.fenvidor.productioncart.model.GroupsModel;

import java.util.List;
import java.util.Random;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.MyViewHolder> {

    List<GroupsModel> groupsModels;
    Context context;
    /**
     * Fixed at construction; updateGroups does not change it, so every tapped group forwards this
     * same company name.
     */
    String companyName;

    public GroupsAdapter(Context context, List<GroupsModel> groupsModels, String companyName) {
        this.groupsModels = groupsModels;
        this.context = context;
        this.companyName = companyName;
    }

    /**
     * Swaps the list and the context without notifying; call notifyDataSetChanged afterwards to
     * redraw the rows.
     */
    public void updateGroups(Context context, List<GroupsModel> groupsModels) {
        this.groupsModels = groupsModels;
        this.context = context;
    }

    /**
     * Looks up the row's views once per inflated row, so recycled rows reuse them on later binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTxt;
        public TextView proText;
        private LinearLayout colorLayout;
        private LinearLayout vectorLayout;
        private LinearLayout firstLayout;
        private LinearLayout secondLayout;
        private LinearLayout initialLayout;

        public View singleView;

        public MyViewHolder(View view) {
            super(view);
            singleView = view;
            nameTxt = (TextView) view.findViewById(R.id.nameText);
            proText = (TextView) view.findViewById(R.id.productionCount);
            colorLayout = (LinearLayout) view.findViewById(R.id.colorLayout);
            vectorLayout = (LinearLayout) view.findViewById(R.id.vectorLayout);
            firstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);
            secondLayout = (LinearLayout) view.findViewById(R.id.secondLayout);
            initialLayout = (LinearLayout) view.findViewById(R.id.initialLayout);
        }
    }


    @Override
    public GroupsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_groups, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupsAdapter.MyViewHolder holder, int position) {
        final GroupsModel group = groupsModels.get(position);
        holder.nameTxt.setText(group.getName());
        // The count gets a fixed label; for example, 12 products shows "Products : 12".
        holder.proText.setText("Products : " + group.getProduct_count());

        // One color per bind is shared by the circle, the badge and both strips. A rebind after
        // scrolling picks a new one.
        int col = getRandomColor();
        // mutate() gives this row its own drawable state, so the tint does not spread to other
        // rows.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle).mutate();
        DrawableCompat.setTint(drawable, col);
        holder.vectorLayout.setBackground(drawable);

        Drawable drawableOne = ContextCompat.getDrawable(context, R.drawable.initial_layout).mutate();
        DrawableCompat.setTint(drawableOne, col);
        holder.initialLayout.setBackground(drawableOne);

        holder.firstLayout.setBackgroundColor(col);
        holder.secondLayout.setBackgroundColor(col);

        // Set again on every bind so the listener captures the group currently shown by this
        // recycled row.
        holder.singleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductsActivity.class);
                intent.putExtra("groupId", group.getId());
                intent.putExtra("groupName", group.getName());
                intent.putExtra("companyName", companyName);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return groupsModels.size();
    }

    /**
     * Returns a fully opaque color with red, green and blue each drawn uniformly from 0 to 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
