package com.garralia.chromer.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.BrowserApplication;
import com.garralia.chromer.ac.webplugin.WebPlugin;
import com.bumptech.glide.load.o.c.t;

/**
 * Builds a Glide request for a WebPlugin's bundled icon.
 */
public class IconLoader {

    /**
     * iconRes must be a valid drawable resource, since Resources.getDrawable throws otherwise. The
     * drawable goes through Glide with roundedOptions to a ShortcutCreator.
     */
    public static void loadIconInto(WebPlugin item) {

        Context context = BrowserApplication.getInstance();

        int iconRes = item.iconRes;
        ResultCallback cb = new ResultCallback() {
        };

        com.bumptech.glide.p.e_2 deColorOptions = new com.bumptech.glide.p.e_2().f(R.drawable.round_icon_block_24);
        com.bumptech.glide.p.e_2 roundedOptions = com.bumptech.glide.p.e_2.U(new t(30));

        Drawable drawable = context.getResources().getDrawable(iconRes);
        com.bumptech.glide.c_2.n(context)
                .m(drawable)
                .a(roundedOptions)
                .W(new ShortcutCreator(cb));
    }
}
