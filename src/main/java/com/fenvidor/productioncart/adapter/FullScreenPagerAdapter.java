/*
 * Shows one full-screen picture per entry in images. getCount reports the list size.
 * instantiateItem builds an ImageView for the requested position, starts a Glide load from the
 * image base URL plus that entry, and adds the view to the container. destroyItem removes the same
 * view when the pager drops the page. Because the ImageView itself is returned as the page key,
 * isViewFromObject matches pages by identity.
 */
package com.fenvidor.productioncart.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.utils.ProductcartApplication;

import java.util.List;

/**
 * One page per image file name; each page is an ImageView loading the name from the image base URL.
 */
public class FullScreenPagerAdapter extends PagerAdapter {

    Context context;
    List<String> images;

    public FullScreenPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The URL is the base and the entry joined with no separator added, and the base is read
        // again for each new page, so a changed backend_server preference applies to later pages.
        Glide.with(context)
                .load(ProductcartApplication.getInstance().getImageBaseUrl() + images.get(position))
                .placeholder(R.drawable.notice_place)
                .error(R.drawable.notice_place).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
