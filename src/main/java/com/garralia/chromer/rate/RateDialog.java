/*
 * A dialog fragment that shows five rating stars and a submit button near the top of the screen.
 * RateStarClickListener handles star taps, setting hasRated and rating and updating the stars and
 * the button. The submit button does nothing until a star has been tapped; after that, it
 * dismisses the dialog and opens this app's store details page through a VIEW intent.
 */
package com.garralia.chromer.rate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.garralia.chromer.R;
import com.garralia.chromer.helper.DisplayUtils;

import lib.text.concat.util.TextBuilder;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends DialogFragment {

    /**
     * Holds stars 1 to 5 in order; a star's index plus one is its rating.
     */
    List<ImageView> starViews;

    int rating;

    Button submitButton;

    /**
     * Set by the star listener; it gates the submit button.
     */
    boolean hasRated = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A window feature must be requested before content is added, so this runs before anything
        // is inflated.
        getDialog().getWindow().requestFeature(1);
        getDialog().setCanceledOnTouchOutside(false);
        View inflate = layoutInflater.inflate(R.layout.rate_popup, viewGroup);
        this.submitButton = inflate.findViewById(R.id.rate_submit_btn);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateDialog.this.hasRated) {
                    RateDialog.rateOnStore(RateDialog.this);
                }
            }
        });
        LinearLayout linearLayout = inflate.findViewById(R.id.rate_stars_ll);
        this.starViews = new ArrayList<>();
        this.starViews.add(inflate.findViewById(R.id.rate_star1));
        this.starViews.add(inflate.findViewById(R.id.rate_star2));
        this.starViews.add(inflate.findViewById(R.id.rate_star3));
        this.starViews.add(inflate.findViewById(R.id.rate_star4));
        this.starViews.add(inflate.findViewById(R.id.rate_star5));
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // The top padding is screen height / 25 passed to dpToPx, e.g. 2000 px gives dpToPx(80).
        window.setGravity(Gravity.TOP);
        int screenHeight = DisplayUtils.getScreenHeight() / 25;
        window.getDecorView().setPadding(0, DisplayUtils.dpToPx(screenHeight), 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full screen width, with the height sized to the content.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // One listener serves all five stars and tells them apart by their position in starViews.
        RateStarClickListener rateStarClickListener = new RateStarClickListener(this);
        // Every star starts unlit, and rating starts at 5 before any tap.
        for (ImageView imageView : this.starViews) {
            this.rating = 5;
            imageView.setImageResource(R.drawable.rate_star);
            imageView.setOnClickListener(rateStarClickListener);
        }
        return inflate;
    }

    static void rateOnStore(RateDialog dialog) {
        if (!dialog.hasRated) {
            dialog.rating = 5;
        }
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        dialog.dismissAllowingStateLoss();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(TextBuilder.newBuilder("https://play.google.com/store/apps/details?id=").append(dialog.getContext().getPackageName()).toString()));
        // NEW_TASK starts the store page in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            dialog.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
