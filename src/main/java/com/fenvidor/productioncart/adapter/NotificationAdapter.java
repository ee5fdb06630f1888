/*
 * Shows notifications as cards in a RecyclerView, each with its creation date, an optional summary
 * and an optional image. Each bind gives the card a random dark color and hides the summary or
 * image view when its value is null or empty. When an image is present, Glide loads it from the
 * application's image base URL. Tapping the image opens FullScreenActivity with the notification's
 * stored image name.
 */
package com.fenvidor.productioncart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.activity.FullScreenActivity;
import com.fenvidor.productioncart.model.Notification;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.List;
import java.util.Random;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    Context context;
    /**
     * Rows by adapter position; this adapter has no method to replace the list.
     */
    List<Notification> notifications;

    public NotificationAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Looks up the card's views once per inflated row, so later binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View singleView;
        private ImageView imageView;
        private TextView textView;
        private TextView textContent;
        private CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            singleView = view;
            imageView = (ImageView) view.findViewById(R.id.imageView);
            textView = (TextView) view.findViewById(R.id.textView);
            textContent = (TextView) view.findViewById(R.id.textContent);
            cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }


    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notify, parent, false);

        return new MyViewHolder(itemView);
    }

    int[] images = {
            R.drawable.downloadb,
            R.drawable.downloadb,
            R.drawable.downloadc,
            R.drawable.downloadd,
            R.drawable.downloade,
            R.drawable.downloadf,
            R.drawable.downloadg,
            R.drawable.downloadb,
            R.drawable.downloadb,
            R.drawable.downloadc,
            R.drawable.downloadd,
            R.drawable.downloade,
            R.drawable.downloadf,
            R.drawable.downloadg
    };

    @Override
    public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, int position) {
        final Notification notification = notifications.get(position);

        // A new color is chosen on each bind, so a recycled card can change color while scrolling.
        holder.cardView.setCardBackgroundColor(getRandomColor());
        // The creation time is shown exactly as the model holds it.
        holder.textView.setText(notification.getCreated_at());
        // Visibility is set in both branches because holders are reused; otherwise a row could
        // keep the summary state of the item it showed before.
        if (notification.getSummary() != null && !notification.getSummary().equals("")) {
            holder.textContent.setVisibility(View.VISIBLE);
            holder.textContent.setText(notification.getSummary());
        } else {
            holder.textContent.setVisibility(View.GONE);
        }

        // The stored file name is appended to the image base URL. The notice_place image shows
        // while loading and when loading fails.
        if (notification.getImage() != null && !notification.getImage().equals("")) {
            // As with the summary, the view is made visible again here because a recycled holder
            // may have hidden it for an earlier item.
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.imageView.getContext())
                    .load(ProductcartApplication.getInstance().getImageBaseUrl() + notification.getImage())
                    .placeholder(R.drawable.notice_place)
                    .error(R.drawable.notice_place).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // The extra carries only the stored image name, without the base URL used for loading
        // above. When the image view is GONE it takes up no space and gets no taps.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenActivity.class);
                intent.putExtra("url", notification.getImage());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Each channel is limited to 0 to 99 instead of 0 to 255, so the brightest possible card is
     * (99, 99, 99) and every color stays at the dark end.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(100), rnd.nextInt(100), rnd.nextInt(100));
    }
}
