/*
 * Drives the option bar for an image inside a card: changing the picture, marking it as the main
 * image, editing it, attaching a link URL and deleting it. A button click runs the matching action
 * on the presenter's focused component, cast to SEImage. Replacement images come back by two
 * routes, the picker through onActivityResult and its listener, and the image editor through an
 * AndroidX result launcher; both end in the base class's update helper, which swaps the component
 * in the media card. showOptionbar sets button visibility and selection from the focused image
 * before revealing the bar.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEImageEditor;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SERepresentableImage;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SEBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.rich.SEImageUrlDialog;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEPatternChecker;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.XmpUtil;
import com.navercorp.android.smarteditorextends.imageeditor.SimpleImageEditorResultContract;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class SECardOptionbarImage extends SECardOptionbar {

    private View mOptionbarLayout;
    private View btnChangeImage;
    private View btnMainImage;
    private View btnEditImage;
    private View btnImageUrl;
    private View btnDelete;

    /**
     * Both are set in the constructor after super returns; their null initializers run after
     * initView, so setting them there would be undone.
     */
    private SEImageVideoPicker imageFactory = null;
    private SEImageEditor imageEditor = null;


    /**
     * Delivers the edited image paths from the image editor to handleEditImageResult.
     */
    private ActivityResultLauncher<Bundle> editImageItemLauncher;

    public SECardOptionbarImage(SEEditorPresenter editorPresenter, ViewGroup optionbarContainer) {
        super(editorPresenter, optionbarContainer);

        setOnClickListener(); // optionbar container 가 생성된 이 후에 셋팅하여야함

        // The listener uses only the first created component and only when it is an SEImage; an
        // empty list changes nothing.
        imageFactory = new SEImageVideoPicker((Activity)this.mContext, new SEImageVideoPicker.Listener() {
            @Override
            public void onComponentCreated(ArrayList<SEViewComponent> resultCmsList) {
                if (resultCmsList.size() != 0) {
                    if (resultCmsList.get(0) instanceof SEImage) {
                        updateMediaCardContainedComponent(editorPresenter.getFocusedComponent(), resultCmsList.get(0));
                    }
                }
            }
        });
        imageEditor = new SEImageEditor((Activity)mContext);
        // registerForActivityResult must be called before the activity is started, so this bar has
        // to be built while the activity is being created, and the context must be a
        // ComponentActivity.
        editImageItemLauncher = ((ComponentActivity) mContext).registerForActivityResult(new SimpleImageEditorResultContract(), this::handleEditImageResult);
    }

    @Override
    protected void initView(Context context, ViewGroup optionbarContainer) {
        mOptionbarLayout = View.inflate(context, R.layout.se_optionbar_img, optionbarContainer)
                .findViewById(R.id.card_optionbar_img);

        btnChangeImage = mOptionbarLayout.findViewById(R.id.btn_change_img);
        btnMainImage= mOptionbarLayout.findViewById(R.id.btn_set_main_img);
        btnEditImage= mOptionbarLayout.findViewById(R.id.btn_edit_img);
        btnImageUrl= mOptionbarLayout.findViewById(R.id.btn_img_url);
        btnDelete= mOptionbarLayout.findViewById(R.id.btn_delete);
    }

    /**
     * This field initializer runs after the superclass constructor, so the listener is still null
     * during initView and is attached by setOnClickListener in the constructor.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(view == btnChangeImage){ //사진 변경
                SEConfigs.sendNclicks("3ci.photo");
                doChangeImage();
            }else if(view == btnMainImage){ //대표 이미지 설정
                if(!btnMainImage.isSelected()){ // 대표이미지가 아니면 토글 아니면 non
                    SEConfigs.sendNclicks("3ci.main");
                    doSetMainImage();
                }
            }else if(view == btnEditImage) { //이미지 편집
                SEConfigs.sendNclicks("3ci.edit");
                // Editing assumes the focused component is an SEImage; the edited result arrives
                // at handleEditImageResult through the launcher.
                imageEditor.edit(view, (SEImage) editorPresenter.getFocusedComponent(), editImageItemLauncher);
            }else if(view == btnImageUrl){ //이미지 URL
                SEConfigs.sendNclicks("3ci.url");
                doImageUrl();
            }else if(view == btnDelete){ //컴포넌트 삭제
                SEConfigs.sendNclicks("3ci.del");
                removeMediaCardContainedComponent(editorPresenter.getFocusedComponent());
            }
        }
    };

    private void setOnClickListener(){
        btnChangeImage.setOnClickListener(clickListener);
        btnMainImage.setOnClickListener(clickListener);
        btnEditImage.setOnClickListener(clickListener);
        btnImageUrl.setOnClickListener(clickListener);
        btnDelete.setOnClickListener(clickListener);
    }

    /**
     * For a focused SEImage with a malformed path, the main, edit and URL buttons are hidden;
     * otherwise main and edit are shown and the URL button depends on the card type. The main
     * button is selected when the image is the representative one, and the URL button when its
     * link is non-empty. Any other focused component leaves the buttons as they were and only the
     * bar is shown.
     */
    @Override
    public void showOptionbar(SEToolbarMenuType menuType) throws SENoItemPositionException {

        SEViewComponent component = this.editorPresenter.getFocusedComponent();

        if (component instanceof SEImage) {
            final SEImage imageComponent = (SEImage) component;

            if(imageComponent.isMalformedPathImage()){
                this.btnMainImage.setVisibility(View.GONE);
                this.btnEditImage.setVisibility(View.GONE);
                this.btnImageUrl.setVisibility(View.GONE);
            } else{
                this.btnMainImage.setVisibility(View.VISIBLE);
                this.btnEditImage.setVisibility(View.VISIBLE);
                checkImageUrlButtonSupported();
            }

            this.btnMainImage.setSelected(imageComponent.isRepresent());
            this.btnImageUrl.setSelected(!StringUtils.isEmpty(imageComponent.getLinkField().fieldValue()));
        }

        mOptionbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Background and cover cards get no URL button; a failure to resolve the card index propagates
     * out of showOptionbar.
     */
    private void checkImageUrlButtonSupported() throws SENoItemPositionException {
        if (getCardComponent() instanceof SEBackgroundCard || getCardComponent() instanceof SECoverCard) {
            btnImageUrl.setVisibility(View.GONE);
        } else {
            btnImageUrl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideOptionbar() {
        mOptionbarLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return mOptionbarLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Only CHANGE_IMAGE_ITEM is handled; the picker turns the result into components and calls the
     * listener set in the constructor, and picker or JSON failures are only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case SERequestCode.CHANGE_IMAGE_ITEM :
                try {
                    this.imageFactory.onActivityResult(requestCode, resultCode, data);
                } catch (SEImageVideoPicker.CanNotAttachException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A null output is ignored, and any list size other than one becomes CanNotEditImageException,
     * caught below, so nothing is replaced. With one path, an equirectangular panorama is created
     * with the extra vr360 argument and any other image without it; the new component then
     * replaces the focused one in the card.
     */
    private void handleEditImageResult(List<? extends String> output) {
        if(output == null) return;
        try {
            if(output.size() != 1){

                throw new SEImageEditor.CanNotEditImageException();
            }
            String editedImgPath = output.get(0);
            SEImage newComponent;
            if(XmpUtil.isEquirectangularPanoramaImage(editedImgPath)) {
                newComponent = SEImage.createFromImagePath(this.mContext, editedImgPath, 0.0, 0.0, "vr360");
            } else {
                newComponent = SEImage.createFromImagePath(this.mContext, editedImgPath, 0.0, 0.0);
            }
            updateMediaCardContainedComponent(editorPresenter.getFocusedComponent(), newComponent);

        }catch (SEImageEditor.CanNotEditImageException | FileNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * The dialog opens with the current link; on completion an empty entry clears the link and a
     * URL or telephone value sets it, while anything else shows a toast and keeps the dialog open.
     * The focused component is looked up again on click, not captured when the dialog opens.
     */
    private void doImageUrl() {
        final SEImageUrlDialog dialog = SEImageUrlDialog
                .newInstance(((SEImage) editorPresenter.getFocusedComponent()).getLinkField().fieldValue());
        dialog.setOnClickCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string = dialog.getUrlFromEditText();
                if (StringUtils.isEmpty(string) || SEPatternChecker.isUrlOrTel(string)) {
                    ((SEImage) editorPresenter.getFocusedComponent()).getLinkField().setFieldValue(string);
                    btnImageUrl.setSelected(!StringUtils.isEmpty(string));
                    dialog.dismiss();
                } else {
                    Toast.makeText(view.getContext(), R.string.smarteditor_toast_url_abnormal, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show(((SEEditorActivity) mContext).getSupportFragmentManager(), "UrlDialog");
    }

    /**
     * If the image cannot become the representative one, updateRepresent throws, a toast is shown
     * and the button stays unselected; on success focus is cleared after the refresh.
     */
    private void doSetMainImage() {
        try {
            ((SEImage) editorPresenter.getFocusedComponent()).updateRepresent(true);
            this.btnMainImage.setSelected(true);
            editorPresenter.notifyComponentItemChanged(-1); //기존 메인이미지를 제거 처리 하기 위함
            editorPresenter.getView().setFocusOnComponent(-1);
        } catch (SERepresentableImage.CanNotBeException e) {
            SEUtils.showInfoToast(this.mContext, R.string.smarteditor_toast_represent_err);
        }
    }

    /**
     * Starts the picker with CHANGE_IMAGE_ITEM, the current card index and the focused component's
     * keyName; the chosen image returns through onActivityResult, and failures are only printed.
     */
    private void doChangeImage() {
        try {
            imageFactory.pick(
                    true,
                    true,
                    SERequestCode.CHANGE_IMAGE_ITEM,
                    getShowingCardIndex(),
                    editorPresenter.getFocusedComponent().keyName);
        } catch (GalleryPickerConfigsNotDefinedException e) {
            e.printStackTrace();
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
        } catch (SENoItemPositionException e) {
            e.printStackTrace();
        }
    }
}
