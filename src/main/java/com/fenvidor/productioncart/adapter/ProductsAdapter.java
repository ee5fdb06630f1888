/*
 * Lists ProductsModel items as RecyclerView rows with either an add button or a plus/minus
 * quantity stepper, and stores the chosen quantities in the SQLite cart through DBHandler. On
 * every bind it reloads the whole cart, copies the matching row's quantity into the product's
 * count, and shows the stepper when that count is above zero or the add button otherwise. Clicks
 * change the count held on the product object and write it straight through. Add inserts a cart
 * row, plus and minus update it, and minus reaching zero deletes it. The group and company names
 * given at construction are written into every cart row this adapter creates.
 */
package com.fenvidor.productioncart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.database.DBHandler;
import com.fenvidor.productioncart.model.CartModel;
import com.fenvidor.productioncart.model.ProductsModel;

import java.util.List;
import java.util.Random;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {

    List<ProductsModel> productsModels;
    Context context;
    /**
     * Replaced by a new handler on every bind; click listeners read this field at click time, so
     * they use the most recently created handler, which opens the same database.
     */
    DBHandler db;
    public badgeCountListener badgeCountListener;
    /**
     * Every cart row written from this adapter gets these two names, while the company and group
     * ids come from each product.
     */
    String groupName,companyName;

    public ProductsAdapter(Context context, List<ProductsModel> productsModels, String groupName, String companyName) {
        this.productsModels = productsModels;
        this.context = context;
        this.groupName = groupName;
        this.companyName = companyName;
    }

    /**
     * Replaces the list and context only; rows are not rebound until the RecyclerView is notified
     * of the change.
     */
    public void updateProducts(Context context, List<ProductsModel> productsModels){
        this.productsModels = productsModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        db = new DBHandler(context);

        final ProductsModel product = productsModels.get(position);

        holder.nameTxt.setText(product.getName());

        int col = getRandomColor();
        Drawable bg = ContextCompat.getDrawable(context, R.drawable.circle).mutate();
        DrawableCompat.setTint(bg, col);
        holder.vectorLayout.setBackground(bg);

        Drawable bgOne = ContextCompat.getDrawable(context, R.drawable.initial_layout).mutate();
        DrawableCompat.setTint(bgOne, col);
        holder.initialLayout.setBackground(bgOne);

        holder.firstLayout.setBackgroundColor(col);
        holder.secondLayout.setBackgroundColor(col);


        // The count is rebuilt from the database on each bind, so a recycled row shows the stored
        // cart quantity rather than a count left on the model.
        List<CartModel> productCart = db.getAllCarts();

        if(productCart != null){
            // Reset first so a product without a cart row shows 0; pid is the table's primary key,
            // so at most one row can match. Example: a cart row whose pid equals this product's id
            // with qty "3" sets count 3, and with no such row the count stays 0.
            product.setCount(0);
            for (CartModel singleCart:productCart) {
                if(singleCart.getPid().equals(product.getId())){
                    // Integer.valueOf throws NumberFormatException if qty is not numeric; this
                    // adapter always writes qty with String.valueOf of an int.
                    product.setCount(Integer.valueOf(singleCart.getQty()));
                }
            }
        }else{
            product.setCount(0);
        }


        // Visibility is set in both branches because holders are reused; leaving either out would
        // let a recycled row keep the previous product's buttons.
        if(product.getCount() > 0){
            Log.d("count",""+product.getCount());
            holder.addLayout.setVisibility(View.GONE);
            holder.amountText.setVisibility(View.VISIBLE);
            holder.plusLayout.setVisibility(View.VISIBLE);
            holder.minusLayout.setVisibility(View.VISIBLE);

            holder.amountText.setText(String.valueOf(product.getCount()));
        }else{
            Log.d("count",""+product.getCount());
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.amountText.setVisibility(View.GONE);
            holder.plusLayout.setVisibility(View.GONE);
            holder.minusLayout.setVisibility(View.GONE);
        }

        // Add is only visible at count 0, so the click takes the count to 1 and inserts a new cart
        // row rather than updating one.
        holder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.addLayout.setVisibility(View.GONE);
                holder.amountText.setVisibility(View.VISIBLE);
                holder.plusLayout.setVisibility(View.VISIBLE);
                holder.minusLayout.setVisibility(View.VISIBLE);
                product.setCount(product.getCount()+1);
                holder.amountText.setText(String.valueOf(product.getCount()));
                db.addCart(new CartModel(String.valueOf(product.getCompany_id()),companyName,String.valueOf(product.getGroup_id()),groupName,String.valueOf(product.getId()),String.valueOf(product.getName()),String.valueOf(product.getCount())));
                Log.d("count",""+product.getCount());
            }
        });

        // Increments the in-memory count and rewrites the cart row's fields by pid; updateCart
        // matches on pid and changes nothing, inserting no row, if none exists.
        holder.plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = product.getCount();
                i ++;
                if(i >= 1){
                    holder.amountText.setText(String.valueOf(i));
                    product.setCount(i);
                    db.updateCart(new CartModel(String.valueOf(product.getCompany_id()),companyName,String.valueOf(product.getGroup_id()),groupName,String.valueOf(product.getId()),String.valueOf(product.getName()),String.valueOf(product.getCount())));
                }
            }
        });

        // Decrements only from 1 or more. Example: count 2 becomes 1, the stepper stays and the
        // row's qty is updated to "1"; count 1 becomes 0, the add button returns and the cart row
        // is deleted by pid.
        holder.minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("model",productsModels.toString());
                int i =product.getCount();
                if(i >= 1){
                    i --;
                    if(i == 0){
                        holder.amountText.setText(String.valueOf(i));
                        holder.addLayout.setVisibility(View.VISIBLE);
                        holder.amountText.setVisibility(View.GONE);
                        holder.plusLayout.setVisibility(View.GONE);
                        holder.minusLayout.setVisibility(View.GONE);
                        product.setCount(i);
                        db.deleteCart(new CartModel(String.valueOf(product.getCompany_id()),companyName,String.valueOf(product.getGroup_id()),groupName,String.valueOf(product.getId()),String.valueOf(product.getName()),String.valueOf(product.getCount())));
                    }
                    else{
                        holder.addLayout.setVisibility(View.GONE);
                        holder.amountText.setVisibility(View.VISIBLE);
                        holder.plusLayout.setVisibility(View.VISIBLE);
                        holder.minusLayout.setVisibility(View.VISIBLE);
                        holder.amountText.setText(String.valueOf(i));
                        product.setCount(i);
                        db.updateCart(new CartModel(String.valueOf(product.getCompany_id()),companyName,String.valueOf(product.getGroup_id()),groupName,String.valueOf(product.getId()),String.valueOf(product.getName()),String.valueOf(product.getCount())));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return productsModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTxt,amountText;
        private LinearLayout colorLayout,vectorLayout,firstLayout,secondLayout,initialLayout,addLayout,plusLayout,minusLayout;
        public View singleView;

        public MyViewHolder(View view) {
            super(view);
            singleView = view;
            nameTxt = (TextView) view.findViewById(R.id.nameText);
            amountText = (TextView) view.findViewById(R.id.amountText);
            colorLayout = (LinearLayout)view.findViewById(R.id.colorLayout);
            vectorLayout = (LinearLayout)view.findViewById(R.id.vectorLayout);
            firstLayout = (LinearLayout)view.findViewById(R.id.firstLayout);
            secondLayout = (LinearLayout)view.findViewById(R.id.secondLayout);
            initialLayout = (LinearLayout)view.findViewById(R.id.initialLayout);
            addLayout = (LinearLayout)view.findViewById(R.id.addLayout);
            plusLayout = (LinearLayout)view.findViewById(R.id.plusLayout);
            minusLayout = (LinearLayout)view.findViewById(R.id.minusLayout);
        }
    }

    public interface badgeCountListener{
        void badgeCount(int count);
    }

    /**
     * Opaque color from three random 0–255 channels; row colors are picked fresh on each bind.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
