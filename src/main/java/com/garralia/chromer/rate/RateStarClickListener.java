/*
 * A shared click handler for the five stars: the tapped star's position gives the rating, stars up
 * to it light and the rest dim, and the submit button is restyled. Tapping the third star gives
 * index 2, rating 3, stars 1 to 3 lit and feedback text; the fourth or fifth star gives submit
 * text.
 */
package com.garralia.chromer.rate;

import android.view.View;

import com.garralia.chromer.R;

class RateStarClickListener implements View.OnClickListener {

    final RateDialog dialog;

    RateStarClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.hasRated = true;
        this.dialog.submitButton.setBackground(this.dialog.getActivity().getResources().getDrawable(R.drawable.share_button_bg));
        int indexOf = this.dialog.starViews.indexOf(view);
        this.dialog.rating = indexOf + 1;
        for (int i = 0; i < this.dialog.starViews.size(); i++) {
            this.dialog.starViews.get(i).setImageResource(i <= indexOf ? R.drawable.rate_star_on : R.drawable.rate_star);
        }
        if (this.dialog.rating > 3) {
            this.dialog.submitButton.setText(R.string.rate_dialog_submit);
        } else {
            this.dialog.submitButton.setText(R.string.rate_dialog_feedback);
        }
    }
}
