package com.garralia.chromer.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.ac.webplugin.WebPlugin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builds a Glide request for a WebPlugin's bundled icon.
 */
public class IconLoader {

    /**
     * iconResId must be a valid drawable resource, since Resources.getDrawable throws otherwise. The
     * drawable goes through Glide with roundedOptions to a ShortcutCreator.
     */
    public static void loadIconInto(WebPlugin item) {

        Context context = ma.getInstance();

        int iconRes = item.iconResId;
        ResultCallback cb = new ShortcutHelper.ShortcutCallback(item);

        RequestOptions roundedOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));

        Drawable drawable = context.getResources().getDrawable(iconRes);
        Glide.with(context)
                .load(drawable)
                .apply(roundedOptions)
                .into(new ShortcutCreator(cb));
    }
}
