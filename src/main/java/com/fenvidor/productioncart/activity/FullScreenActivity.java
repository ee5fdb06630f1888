/*
 * Shows one image full screen in a ViewPager. The "url" extra becomes the only entry of the list
 * passed to FullScreenPagerAdapter.
 */
package com.fenvidor.productioncart.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.fenvidor.productioncart.R;
import com.fenvidor.productioncart.adapter.FullScreenPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullScreenActivity extends AppCompatActivity {
    List<String> images;
    FullScreenPagerAdapter myCustomPagerAdapter;
    ViewPager viewPager;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);
        url = getIntent().getStringExtra("url");
        images = new ArrayList<String>();
        // If the extra is missing, the single list entry is null.
        images.add(url);

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        Log.d("images",images.toString());
        myCustomPagerAdapter = new FullScreenPagerAdapter(FullScreenActivity.this, images);
        viewPager.setAdapter(myCustomPagerAdapter);

    }
}
