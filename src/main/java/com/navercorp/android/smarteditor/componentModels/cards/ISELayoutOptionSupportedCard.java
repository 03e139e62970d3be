/*
 * Layout options as bit flags: each constant is its own bit, so codes combine with | and are
 * tested with &. A card reports which options it supports and which it uses, and adds or removes
 * them by code.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

public interface ISELayoutOptionSupportedCard {
    /**
     * The values are 1, 2, 4, 8, 16 and 32; for example, SECTION_TITLE | OPTION_TEXT is 17.
     */
    int SECTION_TITLE = 1;
    int NUMBERING = SECTION_TITLE << 1;
    int EXTRA_MEDIA = SECTION_TITLE << 2;
    int ADD_INGRREDIENTS = SECTION_TITLE << 3;
    int OPTION_TEXT = SECTION_TITLE << 4;
    int HIDDEN_MAIN_TITLE = SECTION_TITLE << 5;

    /**
     * Mask of the options this card can toggle.
     */
    int getSupportedLayoutOptionCode();
    /**
     * Mask of the options in use right now.
     */
    int getUsedLayoutOptionCode();
    void addLayoutOption(int optionCode);
    void removeLayoutOption(int optionCode);
}
