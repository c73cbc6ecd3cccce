/*
 * Loads an image from a URL into an ImageView with Picasso, showing the default icon while loading
 * and again if the load fails.
 */
package com.renronix.helper.outside.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.renronix.helper.outside.R;

public class ImageLoader {
    public static void loadImage(ImageView iv, String url) {
        Picasso.with(iv.getContext()).load(url)
                .placeholder(R.drawable.icon_def)
                .error(R.drawable.icon_def)
                .into(iv);
    }
}
