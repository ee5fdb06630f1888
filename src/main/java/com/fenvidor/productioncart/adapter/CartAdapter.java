/*
 * Shows the saved cart items in a RecyclerView and lets the user change each item's quantity in
 * place. Each bind fills a row from a CartModel, gives the row one random tint, and wires plus and
 * minus controls that change the model, the row's text and the stored row through DBHandler
 * together. Taking off the last unit goes through a confirmation dialog. On confirm the row is
 * deleted, the list is reloaded from the database and redrawn, and the activity's order button is
 * shown or hidden depending on whether any items remain.
 */
package com.fenvidor.productioncart.adapter;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.database.DBHandler;
import com.fenvidor.productioncart.model.CartModel;

import java.util.List;
import java.util.Random;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * Rows by adapter position; the whole list is replaced through updatedCart after a deletion.
     */
    List<CartModel> cartModels;
    Context context;
    /**
     * Both this field and db are set again on every bind. The click listeners read the fields at
     * click time, so they use whatever the most recent bind stored.
     */
    Button orderBtn;
    DBHandler db;

    public CartAdapter(Context context, List<CartModel> cartModels) {
        this.cartModels = cartModels;
        this.context = context;
    }

    /**
     * Only swaps the list reference and does not notify, so callers must call notifyDataSetChanged
     * afterwards, as the delete path does.
     */
    public void updatedCart(List<CartModel> carts) {
        cartModels = carts;
    }

    /**
     * Looks up the row's views once per inflated row, so recycled rows reuse them on every later
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public TextView companyName;
        public TextView groupName;
        public TextView amountText;
        private LinearLayout colorLayout;
        private LinearLayout vectorLayout;
        private LinearLayout firstLayout;
        private LinearLayout secondLayout;
        private LinearLayout initialLayout;
        private LinearLayout plusLayout;
        private LinearLayout minusLayout;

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
            plusLayout = (LinearLayout) view.findViewById(R.id.plusLayout);
            minusLayout = (LinearLayout) view.findViewById(R.id.minusLayout);
        }
    }


    @Override
    public CartAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_carts, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CartAdapter.MyViewHolder holder, int position) {
        db = new DBHandler(context);
        // The context must be an Activity, or this cast throws ClassCastException. findViewById
        // returns null if the activity's layout has no btnOrder.
        orderBtn = (Button) ((Activity) context).findViewById(R.id.btnOrder);

        final CartModel cart = cartModels.get(position);
        holder.productName.setText(cart.getPname());
        holder.companyName.setText(cart.getCname());
        holder.groupName.setText(cart.getGname());
        holder.amountText.setText(cart.getQty());

        // One color per bind is applied to all four parts so they match. It is drawn again on
        // every bind, so a row recycled by scrolling can come back in a different color.
        int col = getRandomColor();
        // mutate() gives this row its own drawable state, so tinting it does not recolor other
        // views that use the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle).mutate();
        DrawableCompat.setTint(drawable, col);
        holder.vectorLayout.setBackground(drawable);

        Drawable drawableOne = ContextCompat.getDrawable(context, R.drawable.initial_layout).mutate();
        DrawableCompat.setTint(drawableOne, col);
        holder.initialLayout.setBackground(drawableOne);

        holder.firstLayout.setBackgroundColor(col);
        holder.secondLayout.setBackgroundColor(col);

        holder.plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is kept as text and parsed on every click, so a non-numeric value
                // makes Integer.valueOf throw NumberFormatException. For example, "3" becomes 4,
                // and the text, the model and the database all get "4".
                int count = Integer.valueOf(cart.getQty());
                count++;
                if (count >= 1) {
                    holder.amountText.setText(String.valueOf(count));
                    cart.setQty(String.valueOf(count));
                    // The database gets a fresh CartModel copied field by field from cart, built
                    // after cart already holds the new quantity.
                    db.updateCart(new CartModel(cart.getCid(), cart.getCname(), cart.getGid(), cart.getGname(), cart.getPid(), cart.getPname(), cart.getQty()));
                }
            }
        });

        holder.minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("model", cartModels.toString());
                // Only a positive quantity is lowered; at zero or below, a click does nothing. For
                // example, "2" becomes 1 and is saved through updateCart, while "1" becomes 0 and
                // goes to the dialog instead.
                int count = Integer.valueOf(cart.getQty());
                if (count >= 1) {
                    count--;
                    // At 0 nothing is written yet. The cart, the text and the database keep the
                    // old quantity until the user confirms, and Cancel leaves them as they were.
                    if (count == 0) {
                        // Removing the last unit asks for confirmation before deleting the item
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setContentText("You want to remove this item from cart!")
                                .setConfirmText("Remove")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // The quantity is set to 0 before the copy handed to
                                        // deleteCart is built.
                                        cart.setQty(String.valueOf(0));

                                        db.deleteCart(new CartModel(cart.getCid(), cart.getCname(), cart.getGid(), cart.getGname(), cart.getPid(), cart.getPname(), cart.getQty()));
                                        // The list is reloaded from the database rather than
                                        // having this one row removed locally, and then every row
                                        // is redrawn.
                                        List<CartModel> upCart = db.getAllCarts();
                                        // The order button stays visible while any item remains
                                        // and is hidden once the cart is empty.
                                        if (upCart.size() > 0) {
                                            Log.d("cart", upCart.toString());
                                            updatedCart(upCart);
                                            notifyDataSetChanged();
                                            orderBtn.setVisibility(View.VISIBLE);
                                        } else {
                                            Log.d("cart", upCart.toString());
                                            updatedCart(upCart);
                                            notifyDataSetChanged();
                                            orderBtn.setVisibility(View.GONE);
                                        }
                                    }
                                })
                                .showCancelButton(true)
                                .setCancelText("Cancel")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    } else {
                        holder.amountText.setText(String.valueOf(count));
                        cart.setQty(String.valueOf(count));
                        db.updateCart(new CartModel(cart.getCid(), cart.getCname(), cart.getGid(), cart.getGname(), cart.getPid(), cart.getPname(), cart.getQty()));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartModels.size();
    }

    /**
     * Returns a fully opaque color with each of red, green and blue drawn uniformly from 0 to 255,
     * using a new Random on each call.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
