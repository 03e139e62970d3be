/*
 * Shows a card's number as one or two digit images styled by the card theme. bindNumberView falls
 * back to card_default for a null theme and gets the tens and ones digits, plus their drawables,
 * from numberResource through SENumberDrawableBinder. It then sets the red-star decorations, the
 * per-theme margins, alpha and background, and finally chooses a single image for one-digit
 * numbers or a tens/ones pair otherwise. All changes go to the views of the given holder.
 */
package com.navercorp.android.smarteditor.customview.cardNumber;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentViewHolder.card.SEBasicMediaTopCardViewHolder;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SECardNumberViewFactory {
    public final static int MAX_CARD_NUMBER = 99;
    private Context context = null;
    /**
     * Holds the theme-to-digit-drawable tables. It is built once per factory and reused for every
     * bind.
     */
    private SENumberDrawableBinder rBinder = new SENumberDrawableBinder();

    public SECardNumberViewFactory(Context context) {
        this.context = context;
    }

    public void bindNumberView(SEComponentTheme.Theme theme, int number, SEBasicMediaTopCardViewHolder holder) {
        SEUtils.verify(number <= MAX_CARD_NUMBER, "");
        // A null theme is treated as card_default, so the theme name used below comes from a real
        // theme constant.
        SEComponentTheme.Theme theme_val = theme == null ? SEComponentTheme.Theme.card_default : theme;
        String themeName = theme_val.name;
        int[] numrc = numberResource(themeName, number);

        int numberBigRc = numrc[0];
        // The red-star theme matches none of the named branches below, so it also falls into the
        // final else. That branch uses zero margins, horizontal centering and a hidden number
        // background.
        if (themeName != null && themeName.equals(SEComponentTheme.Theme.card_redstar.name)) {
            holder.numberContainer.setAlpha(1.0f);
            holder.redStarStarView.setVisibility(View.VISIBLE);
            holder.redStarLineView.setVisibility(View.VISIBLE);
            holder.redstarBackground.setVisibility(View.VISIBLE);
        } else {
            holder.redStarStarView.setVisibility(View.GONE);
            holder.redStarLineView.setVisibility(View.GONE);
            holder.redstarBackground.setVisibility(View.GONE);
        }

        // Every branch sets visibility, alpha and margins explicitly, so a holder bound earlier
        // with another theme keeps no leftover styling.
        if (themeName == null || themeName.equals(SEComponentTheme.Theme.card_default.name)) {
            setLeftTopMargin(holder.numberContainer, 20, 20, false);
            holder.numberContainer.setAlpha(0.8f);
            holder.numberBackground.setImageResource(R.drawable.sec_card_default_num_bg);
            holder.numberBackground.setVisibility(View.VISIBLE);
        } else if (themeName.equals(SEComponentTheme.Theme.card_gray.name)) {

            setLeftTopMargin(holder.numberContainer, 20, 20, false);
            holder.numberContainer.setAlpha(0.8f);
            holder.numberBackground.setImageResource(R.drawable.sec_card_gray_num_bg);
            holder.numberBackground.setVisibility(View.VISIBLE);
        } else if (themeName.equals(SEComponentTheme.Theme.card_black.name)) {
            setLeftTopMargin(holder.numberContainer, 20, 20, false);
            holder.numberContainer.setAlpha(0.8f);
            holder.numberBackground.setImageResource(R.drawable.sec_card_black_num_bg);
            holder.numberBackground.setVisibility(View.VISIBLE);
        } else if (themeName.equals(SEComponentTheme.Theme.card_watercolor.name)) {
            // Watercolor uses a smaller 10 dp offset and full opacity, unlike the 20 dp, 0.8-alpha
            // themes above.
            setLeftTopMargin(holder.numberContainer, 10, 10, false);
            holder.numberContainer.setAlpha(1.0f);
            holder.numberBackground.setImageResource(R.drawable.sec_card_watercolor_num_bg);
            holder.numberBackground.setVisibility(View.VISIBLE);
        } else if (themeName.equals(SEComponentTheme.Theme.card_purpleline.name)) {
            // Purple line drops the left offset and centers the number horizontally, keeping only
            // a 19 dp top margin.
            setLeftTopMargin(holder.numberContainer, 0, 19, true);
            holder.numberContainer.setAlpha(1.0f);
            holder.numberBackground.setImageResource(R.drawable.sec_card_purple_line_num_bg);
            holder.numberBackground.setVisibility(View.VISIBLE);
        } else {
            holder.numberContainer.setAlpha(1.0f);
            setLeftTopMargin(holder.numberContainer, 0, 0, true);
            holder.numberBackground.setVisibility(View.GONE);
        }

        // One-digit numbers show only the ones-digit image. Example: 7 gives tens 0 and ones 7, so
        // only numrc[3] for 7 is set.
        if (number >= 0 && number <= 9) {
            holder.singleNumberImageView.setVisibility(View.VISIBLE);
            holder.bigNumberImageView.setVisibility(View.GONE);
            holder.smallNumberImageView.setVisibility(View.GONE);
            holder.singleNumberImageView.setImageResource(numrc[3]);
        } else {
            holder.singleNumberImageView.setVisibility(View.GONE);
            // numrc[0] is the tens digit itself, not a resource id. It is at least 1 for any
            // number from 10 to 99, so the tens image shows there. Example: 42 shows the drawable
            // for 4 big and the one for 2 small.
            holder.bigNumberImageView.setVisibility(numberBigRc > 0 ? View.VISIBLE : View.GONE);
            holder.smallNumberImageView.setVisibility(View.VISIBLE);
            holder.bigNumberImageView.setImageResource(numrc[2]);
            holder.smallNumberImageView.setImageResource(numrc[3]);
        }
    }

    /**
     * Converts the dp offsets to pixels and zeroes the right and bottom margins. Passing 0 to
     * addRule removes the centering rule, which matters when the same holder was earlier bound
     * with a centered theme.
     */
    private void setLeftTopMargin(RelativeLayout view, int leftDip, int topDip, boolean isCenterHorizontal) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(SEUtils.dpToPixel(leftDip, view.getContext()), SEUtils.dpToPixel(topDip, view.getContext()), 0, 0);
        if (isCenterHorizontal) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        }
    }

    /**
     * returns int[] { $tensDigit, $onesDigit, $tensDigitResource, $onesDigitResource }.
     */
    private int[] numberResource(String theme, int number) {
        // Numbers are accepted from 1 to MAX_CARD_NUMBER.
        SEUtils.verify(number >= 1 && number <= MAX_CARD_NUMBER, "");
        int[] _Result = new int[4];
        // Example: 42 / 10.0 = 4.2, floored to 4, and 42 % 10 = 2.
        _Result[0] = (int) Math.floor(number / 10.0f);
        _Result[1] = number % 10;

        // Both digits are looked up in the table for the same theme, so a theme without a table
        // fails the binder's check here.
        _Result[2] = rBinder.numberResourceByTheme(theme, _Result[0]);
        _Result[3] = rBinder.numberResourceByTheme(theme, _Result[1]);
        return _Result;
    }
}
