/*
 * Contract the presenter uses to drive the editor screen: swapping between the main menu and
 * submenus, page numbers, save progress, the cancel dialog, bar toggling, and ending the editor
 * either by cancel or with the saved image paths.
 */
package com.navercorp.android.smarteditorextends.imageeditor;

import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;

import java.util.List;

public interface MainView extends BaseView<MainPresenter> {

    void showSubMenu(MainMenu menu);

    void setImagePageNumber(int position);

    void closeSubMenu();

    void showSaveProgress(int maxCount);

    void updateSaveProgress(int current);

    void removeSaveProgress();

    void showCancelDialog();

    void finishImageEditorByCancel();

    void completeImageEditing(List<String> saved);

    void toggleAppbarAndSubMenu();

    void setApplyToAllEnabled(boolean allEnabled);
}
