/*
 * Serves as the base class for the editor's bottom component toolbar. It builds one button per
 * configured SEToolbarItem, and sends button clicks, media picker results and sticker selections
 * to an SEComponentToolbarPresenter. It also manages the sticker panel through NStickerDelegate,
 * the more-menu, the location view, dialogs and the soft keyboard. The constructor runs initViews
 * and initPicker before it creates the location controller and the sticker delegate. The root
 * view's context must be an Activity, and a FragmentActivity for the sticker delegate. Callers
 * must register an OnToolbarButtonClickListener before user clicks arrive, because many paths call
 * it with no null check.
 */
package com.navercorp.android.smarteditor.toolbar.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.location.LocationAttachController;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.sticker.NStickerDelegate;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarComponentItemView;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarLayout;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERichTextToolbarView;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;

import java.util.ArrayList;
import java.util.HashSet;

import sticker.naver.com.nsticker.listener.NStickerListener;
import sticker.naver.com.nsticker.ui.model.SelectSticker;

public abstract class SEComponentToolbarView implements SEToolbarView, SERichTextToolbarView.OnTextToolbarVisibleListener {

    public static final String LOADING_DIALOG = "loadingDialog";
    public static final String ATTACHMENT_DIALOG = "attachmentDialog";
    public static final String MATERIAL_DIALOG = "materialDialog";
    protected View btnSticker;
    protected NStickerDelegate stickerDelegate;
    protected SEComponentToolbarPresenter componentToolbarPresenter;
    /**
     * Holds each toolbar item that already has a button, so that no item is added twice. It is
     * cleared in onDestroy.
     */
    protected HashSet<SEToolbarItem> toolbarComponentItemSet = new HashSet<>();
    /**
     * Receives the higher-level toolbar events. It is set only through
     * setToolbarButtonClickListener.
     */
    protected OnToolbarButtonClickListener toolbarButtonClickListener;
    protected SEEditorPresenter mainPresenter;
    protected Context mContext;
    protected SEToolbarLayout componentToolbarLayout;
    protected SEImageVideoPicker picker;
    protected SEDialogManager dialogManager = new SEDialogManager();

    protected LocationAttachController locationAttachController;

    private SEComponentToolbarPresenter getPresenter() {
        return  this.componentToolbarPresenter;
    }

    public Context getContext() {
        return this.mContext;
    }

    public NStickerDelegate getStickerDelegate() {
        return stickerDelegate;
    }

    public interface OnToolbarButtonClickListener {
        void onDocumentMenuClicked(View v);
        void onTextMenuClicked(View v);
        void onMoreButtonClicked(View v);
        void onStickerButtonClicked();
        void onAlignButtonClicked();
        void onVoiceInputMenuClicked();
    }

    /**
     * initViews calls the abstract initToolbarMenuItems. That override therefore runs before the
     * subclass's own field initializers and constructor body.
     */
    public SEComponentToolbarView(SEEditorPresenter mainPresenter, ViewGroup rootView) {
        this.mContext = rootView.getContext();
        this.mainPresenter = mainPresenter;
        this.componentToolbarPresenter = new SEComponentToolbarPresenter();
        this.componentToolbarPresenter.setView(this);
        this.componentToolbarPresenter.setMainPresenter(mainPresenter);
        this.componentToolbarLayout = (SEToolbarLayout) rootView;

        initViews();
        initPicker();
        locationAttachController = new LocationAttachController((Activity) getContext());
        stickerDelegate = new NStickerDelegate((FragmentActivity)getContext(), R.id.footer_layout, nstickerListener);
    }

    protected abstract void initToolbarMenuItems();
    /**
     * Moves the editor cursor to the given component's position in the main presenter. The context
     * must be an SEEditorView.
     */
    public void requestCursor(SEViewComponent seComponent) {
        ((SEEditorView)mContext).setCursor(mainPresenter.getComponentPosition(seComponent), false, true);
    }

    private void initPicker() {
        // Components made by the picker are added through the presenter. Any exception raised
        // while adding them is shown as an unknown-error toast instead of propagating.
        picker = new SEImageVideoPicker((Activity) mContext, new SEImageVideoPicker.Listener() {
            @Override
            public void onComponentCreated(ArrayList<SEViewComponent> components) {
                try {
                    componentToolbarPresenter.addComponents(components);
                } catch (Exception e) {
                    e.printStackTrace();
                    SEUtils.showUnknownErrorToast(mContext, e);
                }
            }
        });
    }

    private void initViews() {
        initToolbarMenuItems();
        initToolbarComponentItems();
        componentToolbarLayout.setMoreMenuClickListener(new SEToolbarLayout.OnMoreMenuClickListener() {
            @Override
            public void onClick(View view) {
                // On a more-menu click: close the sticker panel, hide the keyboard, notify the
                // listener, and clear the document button selection.
                if (isStickerOpened()) {
                    hideSticker();
                }
                hideSoftInput(view);
                toolbarButtonClickListener.onMoreButtonClicked(view);
                setDocumentButtonSelection(false);

                // If the menu is still visible at this point, a close stat is sent. Otherwise an
                // open stat is sent, and the user service config is fetched; a successful fetch
                // can add the TALKTALK button. A failed fetch is ignored.
                if (componentToolbarLayout.isMoreMenuVisible()) {
                    SEConfigs.sendNclicks("3tb.mclose");
                } else {
                    SEConfigs.sendNclicks("3tb.mopen");
                    mainPresenter.checkUserServiceConfig(getContext(), new SEAPI.APIListener<SEUserServiceConfigResult>() {
                        @Override
                        public void onSuccess(SEUserServiceConfigResult config) {
                            updateServiceConfig(config);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Items come from the service app context of the configured app name. If the config is not
     * defined, the trace is printed and no component buttons are added.
     */
    protected void initToolbarComponentItems() {
        try {
            for (SEToolbarItem item : SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName()).getToolbarItems()) {
                addComponentItemIfNeeded(item);
            }
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each new button carries its SEToolbarItem as a tag, which componentToolbarBtnListener reads
     * back. If an item arrives while the more-menu is open, for example TALKTALK after the config
     * fetch, its view is made visible at once.
     */
    public void addComponentItemIfNeeded(SEToolbarItem item) {
        if (!toolbarComponentItemSet.contains(item)) {
            SEToolbarComponentItemView itemView = createComponentItemView(item);
            itemView.setOnClickListener(componentToolbarBtnListener);
            componentToolbarLayout.addView(itemView);
            itemView.setTag(R.id.toolbar_item, item);
            // btnSticker is assigned only here. showSticker and hideSticker therefore need the
            // STICKER item to have been added.
            if (item == SEToolbarItem.STICKER) {
                btnSticker = itemView;
            }
            toolbarComponentItemSet.add(item);
            if(componentToolbarLayout.isMoreMenuVisible()) {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    private SEToolbarComponentItemView createComponentItemView(SEToolbarItem item) {
        SEToolbarComponentItemView itemView = new SEToolbarComponentItemView(mContext);
        itemView.setId(item.viewId);
        itemView.setIconResource(item.iconSrc);
        itemView.setMoreIconResource(item.moreIconSrc);
        itemView.setItemText(item.stringId);
        return itemView;
    }

    public boolean isOptionMenuOpened() {
        return isStickerOpened()
                || componentToolbarLayout.isMoreMenuVisible();
    }

    public void closeOptionMenuAll() {
        if (isStickerOpened()) {
            hideSticker();
        }
        if(componentToolbarLayout.isMoreMenuVisible()) {
            componentToolbarLayout.hideMoreMenu();
        }
    }

    /**
     * Any menu type other than TOOLBAR_DEFAULT closes the more-menu. An open sticker panel is
     * closed for every type.
     */
    public void openToolbarOptionMenu(SEToolbarMenuType optionType) {
        if (optionType != SEToolbarMenuType.TOOLBAR_DEFAULT) {
            componentToolbarLayout.hideMoreMenu();
        }
        if(stickerDelegate.isVisible()) {
            hideSticker();
        }
    }

    /**
     * The same result goes to both the presenter and the sticker delegate.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        componentToolbarPresenter.onActivityResult(requestCode, resultCode, data);
        stickerDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public abstract void onTextToolbarVisibleChanged(boolean visible);

    public abstract void setDocumentButtonSelection(boolean show);

    public abstract void showTextToolbar(View toolbarPageLayoutView);

    @Override
    public void onDestroy() {
        dialogManager.dismissAll();
        toolbarComponentItemSet.clear();
    }

    private View.OnClickListener componentToolbarBtnListener = new View.OnClickListener() {
        private long lastExcuteTime = 0;
        @Override
        public void onClick(View v) {
            // Views without an SEToolbarItem tag are ignored. For ALIGNMENT the presenter handles
            // the click first, and then the listener is also notified.
            Object toolbarItemObj = v.getTag(R.id.toolbar_item);
            if (toolbarItemObj instanceof SEToolbarItem) {
                componentToolbarPresenter.componentItemClicked((SEToolbarItem) toolbarItemObj, v);
                if (toolbarItemObj == SEToolbarItem.ALIGNMENT) {
                    toolbarButtonClickListener.onAlignButtonClicked();
                }
            }
        }
    };

    /**
     * If the gallery picker or editor config is not defined, the exception is swallowed and no
     * picker opens.
     */
    public void pickMedia(int type, boolean isSingleSelection, int requestCode) {
        try {
            picker.pick(type, isSingleSelection, requestCode);
        } catch (GalleryPickerConfigsNotDefinedException | SEConfigNotDefinedException e) { }
    }


    public void onMediaResult(int requestCode, int resultCode, Intent data) throws Exception {
        picker.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Only WRITE_ATTACH_LOCATION opens the location view, passing the image locations known to the
     * main presenter. Any other code is ignored.
     */
    public void startLocationActivity(int requestCode) {
        // 50210: location attach request
        if (requestCode == SERequestCode.WRITE_ATTACH_LOCATION) {
            locationAttachController.showLocationAttachView(requestCode, mainPresenter.getImageLocations());
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity)mContext).startActivityForResult(intent, requestCode);
    }

    public boolean isStickerOpened() {
        return stickerDelegate.isVisible();
    }

    /**
     * Order: notify the listener, close the more-menu, hide the keyboard, clear the document
     * button selection, mark the sticker button selected, and finally show the panel.
     */
    public void showSticker() {
        toolbarButtonClickListener.onStickerButtonClicked();
        componentToolbarLayout.hideMoreMenu();

        hideSoftInput(componentToolbarLayout);
        setDocumentButtonSelection(false);

        btnSticker.setSelected(true);

        stickerDelegate.show();
    }

    public void hideSticker() {
        btnSticker.setSelected(false);
        stickerDelegate.hide();
    }

    public void showDialog(String dialogType) {
        dialogManager.show(dialogType);
    }

    public void showDialog(AlertDialog.Builder builder, String dialogType) {
        dialogManager.show(builder, dialogType);
    }

    public void hideDialog(String dialogType) {
        dialogManager.dismiss(dialogType);
    }

    /**
     * Setting ADJUST_NOTHING before hiding the keyboard keeps the window from resizing in response
     * to the IME. showSoftInput switches back to ADJUST_RESIZE so the layout fits above the
     * keyboard.
     */
    private void hideSoftInput(View view) {
        ((Activity)view.getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showSoftInput(View view) {
        ((Activity)view.getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * A non-empty talktalk account list adds the TALKTALK button. Because addComponentItemIfNeeded
     * skips items it already has, repeated calls still leave one button.
     */
    public void updateServiceConfig(SEUserServiceConfigResult config) {
        if(config.talktalkAccounts.size() != 0) {
            addComponentItemIfNeeded(SEToolbarItem.TALKTALK);
        }
    }

    public void showToast(int stringId) {
        Toast.makeText(mContext, stringId, Toast.LENGTH_LONG).show();
    }


    /**
     * Applies the same rule as updateServiceConfig: a non-empty talktalk account list adds a
     * single TALKTALK button.
     */
    public void update(SEUserServiceConfigResult config) {
        if (config.talktalkAccounts.size() != 0) {
            addComponentItemIfNeeded(SEToolbarItem.TALKTALK);
        }
    }

    public void openVoiceInputMenu() {
        // Requires the RECORD_AUDIO permission. Once it is granted, the keyboard and sticker panel
        // are closed before the listener opens voice input. A denial does nothing.
        PermissionUtil.checkPermission(getContext(),
                Manifest.permission.RECORD_AUDIO,
                new PermissionUtil.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        hideSoftInput(componentToolbarLayout);
                        hideSticker();
                        toolbarButtonClickListener.onVoiceInputMenuClicked();
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
    }

    public void hideToolbarLayout() {
        componentToolbarLayout.hide();
    }

    public void showToolbarLayout() {
        componentToolbarLayout.show();
    }

    public void removeSticker() {
        stickerDelegate.remove();
    }

    /**
     * Receives callbacks from the sticker library. The two handled ones are item clicks and
     * sticker selection.
     */
    private final NStickerListener nstickerListener = new NStickerListener() {
        @Override
        public void onStickerItemClicked(SelectSticker selectSticker) {
            // A click that arrives while the panel is not visible makes the delegate remove the
            // panel.
            if (!stickerDelegate.isVisible()) {
                stickerDelegate.remove();
            }
        }

        @Override
        public void onStickerPackDownloaded(boolean b) {

        }

        @Override
        public void onMarketClick() {

        }

        @Override
        public void onMyStickerClick() {

        }

        @Override
        public void onStickerPreviewClosed() {

        }

        @Override
        public void onStickerSelected(SelectSticker selectSticker) {
            // The selected sticker becomes an SESticker component, is added through the presenter,
            // and then the panel closes. Any exception, including one from creating the sticker,
            // shows an unknown-error toast and leaves the panel open.
            try {
                SESticker sticker = SESticker.createNewSticker(getContext(), selectSticker);
                componentToolbarPresenter.addComponent(sticker);
                hideSticker();
            } catch (Exception e) {
                SEUtils.showUnknownErrorToast(getContext(), e);
            }
        }
    };

    public void setToolbarButtonClickListener(OnToolbarButtonClickListener listener) {
        this.toolbarButtonClickListener = listener;
    }
}
