/*
 * Builds a reduced component toolbar that keeps only the media, sticker and voice-input entries
 * from the service app's configured toolbar item list, in that list's order, and leaves the menu,
 * text-toolbar and document-button hooks empty.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;

import java.util.ArrayList;

/**
 *  For Normal editor toolbar for normal layout editor
 */

public class SESimpleNormalComponentToolbarView extends SEComponentToolbarView {

    public SESimpleNormalComponentToolbarView(SEEditorPresenter editorPresenter, ViewGroup parentLayout) {
        super(editorPresenter, parentLayout);
    }

    @Override
    protected void initToolbarComponentItems() {
        componentToolbarLayout.setBorderColor(Color.WHITE);

        ArrayList<SEToolbarItem> componentItems;

        try {
            // Items come from the service app context looked up by the configured app name; if
            // that configuration is missing, the exception is printed and no component items are
            // added.
            componentItems = SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).getToolbarItems();

            for (SEToolbarItem item : componentItems) {
                if (item == SEToolbarItem.MEDIA
                        || item == SEToolbarItem.STICKER
                        ||  item == SEToolbarItem.VOICE_INPUT) {
                    addComponentItemIfNeeded(item);
                }
            }
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
        }
    }

    /**
     * These overrides do nothing, so this toolbar has no menu items, no text toolbar and no
     * document button selection.
     */
    @Override
    protected void initToolbarMenuItems() {
    }

    @Override
    public void showTextToolbar(View targetView) {
    }

    @Override
    public void onTextToolbarVisibleChanged(boolean visible) {
    }

    @Override
    public void setDocumentButtonSelection(boolean selected) {
    }
}
