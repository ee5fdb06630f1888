/*
 * Lists companies in a RecyclerView, one row per CompanyModel, showing the company's name with its
 * group and product counts. Each bind tints the row's circle, initial badge and two strips with
 * one random opaque color. Tapping a row opens GroupsActivity with the company's id and name as
 * extras, which moves the user from the company to its groups.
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
import com.fenvidor.productioncart.activity.GroupsActivity;
import com.fenvidor.productioncart.model.CompanyModel;

import java.util.List;
import java.util.Random;

public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.MyViewHolder> {

    /**
     * Rows by adapter position; read on every bind and by getItemCount.
     */
    List<CompanyModel> companyModels;
    Context context;

    public CompaniesAdapter(Context context, List<CompanyModel> companyModels) {
        this.companyModels = companyModels;
        this.context = context;
    }

    /**
     * Replaces both the list and the context without notifying, so the caller must call
     * notifyDataSetChanged before the rows change. Later binds and clicks use the new context.
     */
    public void updateCompanies(Context context, List<CompanyModel> companyModels) {
        this.companyModels = companyModels;
        this.context = context;
    }

    /**
     * Looks up the row's views once per inflated row, so recycled rows reuse them on later binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTxt;
        public TextView groupTxt;
        public TextView subGroupTxt;
        private LinearLayout colorLayout;
        private LinearLayout vectorLayout;
        private LinearLayout firstLayout;
        private LinearLayout secondLayout;
        private LinearLayout initialLayout;

        private View singleView;

        public MyViewHolder(View view) {
            super(view);
            singleView = view;
            nameTxt = (TextView) view.findViewById(R.id.nameText);
            groupTxt = (TextView) view.findViewById(R.id.groupCount);
            subGroupTxt = (TextView) view.findViewById(R.id.subGroupCount);
            colorLayout = (LinearLayout) view.findViewById(R.id.colorLayout);
            vectorLayout = (LinearLayout) view.findViewById(R.id.vectorLayout);
            firstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);
            secondLayout = (LinearLayout) view.findViewById(R.id.secondLayout);
            initialLayout = (LinearLayout) view.findViewById(R.id.initialLayout);
        }
    }


    @Override
    public CompaniesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_company, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CompaniesAdapter.MyViewHolder holder, int position) {
        final CompanyModel company = companyModels.get(position);
        holder.nameTxt.setText(company.getName());
        // Both counts get fixed labels; for example, a company with 4 groups shows "Groups : 4".
        holder.groupTxt.setText("Groups : " + company.getGroup_count());
        holder.subGroupTxt.setText("Products : " + company.getProduct_count());

        // One color per bind is shared by all four parts. It is drawn again on each bind, so a
        // recycled row can change color while scrolling.
        int col = getRandomColor();
        // mutate() keeps this tint on this row's drawable instead of on every view that uses the
        // same resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle).mutate();
        DrawableCompat.setTint(drawable, col);
        holder.vectorLayout.setBackground(drawable);

        Drawable drawableOne = ContextCompat.getDrawable(context, R.drawable.initial_layout).mutate();
        DrawableCompat.setTint(drawableOne, col);
        holder.initialLayout.setBackground(drawableOne);

        holder.firstLayout.setBackgroundColor(col);
        holder.secondLayout.setBackgroundColor(col);

        // The listener is replaced on every bind and captures this position's company, so a
        // recycled row opens the company it now shows.
        holder.singleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupsActivity.class);
                intent.putExtra("companyId", company.getId());
                intent.putExtra("companyName", company.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return companyModels.size();
    }

    /**
     * Returns a fully opaque color with each channel drawn uniformly from 0 to 255.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
