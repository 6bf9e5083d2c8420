/*
 * The banner calls displayImage for each image; Glide loads whatever path holds and shows the
 * default course picture if loading fails.
 */
package com.talvatia.live.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner images with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).error(R.mipmap.bg_default_course).into(imageView);
    }
}
