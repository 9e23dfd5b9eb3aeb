package com.garralia.chromer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.helper.DisplayUtils;

/**
 * One 36 dp icon row of a popup menu; a tap calls onItemClick. showDivider draws a line under
 * the row (every row but the last).
 */
public abstract class PopupItem {

    private final int iconRes;
    private final boolean showDivider;

    public PopupItem(int iconRes) {
        this(iconRes, true);
    }

    public PopupItem(int iconRes, boolean showDivider) {
        this.iconRes = iconRes;
        this.showDivider = showDivider;
    }

    public abstract void onItemClick();

    public View getView() {
        Context context = ma.getInstance();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setClickable(true);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        row.addView(icon, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(36), DisplayUtils.dpToPx(36)));
        if (showDivider) {
            View divider = new View(context);
            divider.setBackgroundResource(R.color.popup_divider);
            row.addView(divider, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(36), 1));
        }
        return row;
    }
}
