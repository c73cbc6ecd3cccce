package com.renronix.helper.outside.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.renronix.helper.outside.R;

public class ImageLoader {
    public static void loadImage(ImageView iv, String url) {
        Picasso.a(iv.getContext()).a(url)
                .a(R.drawable.icon_def)
                .b(R.drawable.icon_def)
                .a(iv);
    }
}
