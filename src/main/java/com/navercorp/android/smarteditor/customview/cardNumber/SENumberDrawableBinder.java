/*
 * Maps each of the six card theme names to a table of ten digit drawables and returns the drawable
 * for one digit. The constructor fills a HashMap keyed by theme name, and each array is indexed
 * directly by digit value. numberResourceByTheme checks the digit range and that the theme has a
 * table before indexing. The constructor is protected, so instances come from this package or from
 * subclasses, such as the field in SECardNumberViewFactory.
 */
package com.navercorp.android.smarteditor.customview.cardNumber;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.HashMap;

public class SENumberDrawableBinder {

    /**
     * Array position equals the digit shown. Entries must stay in order 0 to 9 with exactly ten of
     * them, since lookups index by the digit without any search.
     */
    private int[] defaultThemeNumbers = new int[]{
            R.drawable.sec_card_default_num_0
            , R.drawable.sec_card_default_num_1
            , R.drawable.sec_card_default_num_2
            , R.drawable.sec_card_default_num_3
            , R.drawable.sec_card_default_num_4
            , R.drawable.sec_card_default_num_5
            , R.drawable.sec_card_default_num_6
            , R.drawable.sec_card_default_num_7
            , R.drawable.sec_card_default_num_8
            , R.drawable.sec_card_default_num_9};

    /**
     * Same layout as the default table: index 0 to 9 holds the drawable for that digit.
     */
    private int[] blackThemeNumbers = new int[]{
            R.drawable.sec_card_black_num_0
            , R.drawable.sec_card_black_num_1
            , R.drawable.sec_card_black_num_2
            , R.drawable.sec_card_black_num_3
            , R.drawable.sec_card_black_num_4
            , R.drawable.sec_card_black_num_5
            , R.drawable.sec_card_black_num_6
            , R.drawable.sec_card_black_num_7
            , R.drawable.sec_card_black_num_8
            , R.drawable.sec_card_black_num_9};

    private int[] grayThemeNumbers = new int[]{
            R.drawable.sec_card_gray_num_0
            , R.drawable.sec_card_gray_num_1
            , R.drawable.sec_card_gray_num_2
            , R.drawable.sec_card_gray_num_3
            , R.drawable.sec_card_gray_num_4
            , R.drawable.sec_card_gray_num_5
            , R.drawable.sec_card_gray_num_6
            , R.drawable.sec_card_gray_num_7
            , R.drawable.sec_card_gray_num_8
            , R.drawable.sec_card_gray_num_9};

    private int[] redStarThemeNumbers = new int[]{
            R.drawable.sec_card_redstar_num_0
            , R.drawable.sec_card_redstar_num_1
            , R.drawable.sec_card_redstar_num_2
            , R.drawable.sec_card_redstar_num_3
            , R.drawable.sec_card_redstar_num_4
            , R.drawable.sec_card_redstar_num_5
            , R.drawable.sec_card_redstar_num_6
            , R.drawable.sec_card_redstar_num_7
            , R.drawable.sec_card_redstar_num_8
            , R.drawable.sec_card_redstar_num_9};

    private int[] waterColorThemeNumbers = new int[]{
            R.drawable.sec_card_watercolor_num_0
            , R.drawable.sec_card_watercolor_num_1
            , R.drawable.sec_card_watercolor_num_2
            , R.drawable.sec_card_watercolor_num_3
            , R.drawable.sec_card_watercolor_num_4
            , R.drawable.sec_card_watercolor_num_5
            , R.drawable.sec_card_watercolor_num_6
            , R.drawable.sec_card_watercolor_num_7
            , R.drawable.sec_card_watercolor_num_8
            , R.drawable.sec_card_watercolor_num_9};

    private int[] purpleLineThemeNumbers = new int[]{
            R.drawable.sec_card_purple_line_num_0
            , R.drawable.sec_card_purple_line_num_1
            , R.drawable.sec_card_purple_line_num_2
            , R.drawable.sec_card_purple_line_num_3
            , R.drawable.sec_card_purple_line_num_4
            , R.drawable.sec_card_purple_line_num_5
            , R.drawable.sec_card_purple_line_num_6
            , R.drawable.sec_card_purple_line_num_7
            , R.drawable.sec_card_purple_line_num_8
            , R.drawable.sec_card_purple_line_num_9};

    /**
     * Keys are the name strings of the Theme constants, matching what SECardNumberViewFactory
     * passes. A theme not put here maps to null.
     */
    private HashMap<String, int[]> numberResourceHash = null;

    /**
     * Registers all six tables once. Any theme that needs digit images must be added here, or
     * lookups for it fail.
     */
    protected SENumberDrawableBinder() {

        this.numberResourceHash = new HashMap<String, int[]>();
        this.numberResourceHash.put(SEComponentTheme.Theme.card_default.name, defaultThemeNumbers);
        this.numberResourceHash.put(SEComponentTheme.Theme.card_black.name, blackThemeNumbers);
        this.numberResourceHash.put(SEComponentTheme.Theme.card_gray.name, grayThemeNumbers);
        this.numberResourceHash.put(SEComponentTheme.Theme.card_redstar.name, redStarThemeNumbers);
        this.numberResourceHash.put(SEComponentTheme.Theme.card_watercolor.name, waterColorThemeNumbers);
        this.numberResourceHash.put(SEComponentTheme.Theme.card_purpleline.name, purpleLineThemeNumbers);
    }

    /**
     * requires 0 <= digit <= 9.
     */
    public int numberResourceByTheme(String themeName, int digit) {
        SEUtils.verify(digit >= 0 && digit <= 9, "");
        // The lookup is by exact string, so a theme name missing from the map or a null name
        // yields no table, and the check on the next line fails.
        int[] _ResourceList = this.numberResourceHash.get(themeName);
        SEUtils.verify(_ResourceList != null, "");
        // Example: digit 4 with the gray theme's name returns grayThemeNumbers[4], the
        // sec_card_gray_num_4 drawable.
        return _ResourceList[digit];
    }
}
