/*
 * A card that holds at most one image, map or video in its media field, which the user fills
 * through three buttons wired up in onBindViewHolder. The image and video buttons start the
 * picker, and the map button opens a location attach view. Activity results come back through
 * onActivityResult: picker results go back into the picker, whose listener then fills the card,
 * and a map result goes straight to updateCardMedia. Every media change passes through
 * setMediaField, and save or restore touches only the media field.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolder.card.SESingleMediaCardViewHolder;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.SECardCoverImageHelper;
import com.navercorp.android.smarteditor.document.card.SECardFactory;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.location.LocationAttachController;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * <p>
 * 미디어 하나를 담는 카드 컴포넌트
 * </p>
 * <ul>
 * <li>이미지 추가</li>
 * <li>비디오 추가</li>
 * <li>지도 추가</li>
 * </ul>
 *
 */
public class SESingleMediaCard
        extends SECardComponent<SESingleMediaCard>
        implements IActivityResultHandler, ISEMediaCardHandler, ISEImageCreatedCard {

    /**
     * Not required, so it can hold a null placeholder from removeCardMediaComponent; onSaveField
     * checks isNull before writing it.
     */
    @SEComponentField(name = "media", ctypes = {SEImage.class, SEMap.class, SEVideo.class}, required = false)
    public SEComponentBase media;

    @SEComponentField(name = "_transformStorage", required = false)
    public SENotDefinedStringField _transformStorage;

    /**
     * Built in the constructor around the hosting activity; its listener receives the components
     * the picker creates.
     */
    private SEImageVideoPicker imageFactory = null;
    private SECardFactory cardFactory = null;
    /**
     * One listener shared by the three media buttons, which branches on the clicked view's id.
     * Each branch records a click code, then passes this card's current index in the owner
     * document along with the request code.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            try {
                if (viewId == R.id.btn_media_img) {
                    SEConfigs.sendNclicks("3cm.img");

                    imageFactory.pick(true, false,
                            SERequestCode.SELECT_IMAGE_ITEM,
                            getCardIndex(), null);

                } else if (viewId == R.id.btn_media_video) {
                    SEConfigs.sendNclicks("3cm.mov");

                    imageFactory.pick(false, true,
                            SERequestCode.SELECT_VIDEO_ITEM, getCardIndex(),
                            null);
                } else if (viewId == R.id.btn_media_map) {
                    SEConfigs.sendNclicks("3cm.spot");

                    // Casts context to both Activity and SEEditorActivity, so this only works when
                    // the card lives in an SEEditorActivity. The presenter's image locations are
                    // passed in with the request.
                    new LocationAttachController((Activity) context)
                            .showLocationAttachView(
                                    SERequestCode.WRITE_ATTACH_LOCATION,
                                    ((SEEditorActivity) context).getEditorPresenter()
                                            .getImageLocations(),
                                    getCardIndex(), null);
                }
            } catch (GalleryPickerConfigsNotDefinedException e) {
                e.printStackTrace();
            } catch (SEConfigNotDefinedException e) {
                e.printStackTrace();
            }
        }
    };
    private SECardCoverImageHelper coverImageHelper;

    public SESingleMediaCard(Context context) {
        super(context);

        cardFactory = new SECardFactory(context);
        // The constructor also casts context to Activity, so a non-Activity context fails here.
        imageFactory = new SEImageVideoPicker((Activity) context,
                new SEImageVideoPicker.Listener() {
                    @Override
                    public void onComponentCreated(ArrayList<SEViewComponent> components) {
                        // Only the first component is tested for a video. If it is one, it
                        // replaces the media and the rest of the list is ignored.
                        if (!components.isEmpty()
                                && components.get(0) instanceof SEVideo) {
                            updateCardMedia(getMediaField(), components.get(0));
                            return;
                        }
                        // Paired with doScrollToFirstAddedCard after the loop, which brackets the
                        // cards that addFromImage creates.
                        cardFactory.prepareScrollToCard();

                        // 첫 번째 이미지는 이 카드에 넣고, 나머지 이미지는 각각 새 카드로 추가
                        for (int idx = components.size() - 1; idx >= 0; idx--) {
                            SEViewComponent component = components.get(idx);

                            if (component instanceof SEImage) {
                                SEImage imageComponent = (SEImage) component;

                                if (idx == 0) {
                                    // Only the image kept in this card triggers notifyImageAdded;
                                    // images that go to new cards are handed to the factory
                                    // instead.
                                    notifyImageAdded(imageComponent);
                                    updateCardMedia(getMediaField(), imageComponent);
                                } else {
                                    cardFactory.addFromImage(SESingleMediaCard.this, imageComponent);
                                }
                            }
                        }

                        cardFactory.doScrollToFirstAddedCard();
                    }
                });
        coverImageHelper = new SECardCoverImageHelper(context);
    }

    @Override
    protected SEField[] getFields() {
        // Both annotated fields are listed, with _transformStorage first and media second.
        return new SEField[]{
                _transformStorage,
                media
        };
    }

    @Override
    protected void onSaveField(SEJSONStack component)
            throws SEFieldParseException, JSONException {
        // An empty card writes nothing for media; otherwise the media is saved under its own
        // ctype.
        if (!getMediaField().isNull()) {
            component.saveField(getMediaField().ctype, getMediaField());
        }
    }

    @Override
    protected void onRestoreField(SEJSONStack component)
            throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // Only the image, map and video keys are accepted, and the result goes through
        // setMediaField, so ownership and the modified flag are set again.
        setMediaField(component.restoreField(getMediaField(), "image", "map", "video"));
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {

        SESingleMediaCardViewHolder singleMediaCardViewHolder
                = (SESingleMediaCardViewHolder) holder;
        try {
            // The document's cover background is applied only when it is an SEBackground.
            // Otherwise the holder's cover views are not touched by this method.
            SEComponentBase coverBackgroundField = getOwnerDocument().getCardCoverBackground();

            if (coverBackgroundField instanceof SEBackground) {
                coverImageHelper.applyCoverBackground((SEBackground) coverBackgroundField,
                        singleMediaCardViewHolder.coverImageBackground,
                        singleMediaCardViewHolder.coverColorBackground,
                        singleMediaCardViewHolder.contentBackgroundDecoration,
                        singleMediaCardViewHolder.errorScreen
                );

                coverImageHelper.applyDimmedView(singleMediaCardViewHolder.contentBackground);
            }
        } catch (IllegalAccessException e) {
            // A reflection access failure is printed, and binding still goes on to the media and
            // buttons.
            e.printStackTrace();
        }
        // Runs on every bind, so a reused holder always shows this card's media and calls this
        // card's listener.
        singleMediaCardViewHolder
                .bindMedia(getMediaField());
        singleMediaCardViewHolder
                .btnMediaImage.setOnClickListener(listener);
        singleMediaCardViewHolder
                .btnMediaVideo.setOnClickListener(listener);
        singleMediaCardViewHolder
                .btnMediaMap.setOnClickListener(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image and video results go back to the picker, which may call the constructor's
        // listener. Attach and JSON failures show a generic error toast.
        switch (requestCode) {
            case SERequestCode.SELECT_IMAGE_ITEM:
            case SERequestCode.SELECT_VIDEO_ITEM:
                try {
                    imageFactory.onActivityResult(requestCode, resultCode, data);
                } catch (SEImageVideoPicker.CanNotAttachException e) {
                    SEUtils.showUnknownErrorToast(context, e);
                } catch (JSONException e) {
                    SEUtils.showUnknownErrorToast(context, e);
                }
                break;
            case SERequestCode.WRITE_ATTACH_LOCATION:
                // The map extra is turned into an SEMap, which replaces the current media.
                LocationModel locationModel = (LocationModel) data.getSerializableExtra(
                        "com.nhn.android.editor.MapInfo");
                updateCardMedia(getMediaField(), SEMap.newMapInstance(context, locationModel));
        }
    }

    @Override
    public void removeCardMediaComponent(SEComponentBase component) {
        // Acts only when the given component is the current media. It is replaced by a null
        // placeholder built from that field, not by Java null, so later calls to
        // getMediaField().keyName still work.
        if (getMediaField().equals(component)) {
            setMediaField(SEComponentBase.nullComponentField(context, getMediaField()));
        }
    }

    @Override
    public void updateCardMedia(SEComponentBase component, SEViewComponent newMedia) {
        // A stale component that is no longer the current media is ignored. The new media takes
        // over the old field's keyName and required flag, so it fills the same slot. Then the
        // presenter redraws this card by its index, and the document is linked to the card again,
        // with any failure shown as a toast.
        if (getMediaField().equals(component)) {
            newMedia.keyName = getMediaField().keyName;
            newMedia.required = getMediaField().required;
            setMediaField(newMedia);
            ((SEEditorActivity) context).getEditorPresenter()
                    .notifyComponentItemChanged(getCardIndex());

            try {
                getOwnerDocument().associateDocumentToComponent(SESingleMediaCard.this);
            } catch (SEFieldParseException e) {
                SEUtils.showUnknownErrorToast(context, e);
            } catch (JSONException e) {
                SEUtils.showUnknownErrorToast(context, e);
            } catch (SEUnknownComponentException e) {
                SEUtils.showUnknownErrorToast(context, e);
            }
        }
    }

    @Override
    public void updateCardMedia(String keyName, SEViewComponent component) {
        // The lookup by key name only goes ahead when the key matches the current media field's
        // keyName.
        if (getMediaField().keyName.equals(keyName)) {
            updateCardMedia(getMediaField(), component);
        }
    }

    @Override
    public int getCardIndex() {
        // The index is looked up in the owner document on each call, so it always reflects the
        // card's current position.
        return getOwnerDocument().indexOf(SESingleMediaCard.this);
    }

    @Override
    public void putImageComponent(SEImage imageComponent) {
        // Always replaces the current media with the given image, without calling
        // notifyImageAdded.
        updateCardMedia(getMediaField(), imageComponent);
    }

    @Override
    protected SENotDefinedStringField _transformStorage() {
        return _transformStorage;
    }

    public SEComponentBase getMediaField() {
        return media;
    }

    public void setMediaField(SEComponentBase media) {
        // The media is assigned first, so setOwnerComponent and onComponentIsModified act on the
        // new value. A null argument would throw at setOwnerComponent.
        this.media = media;
        this.media.setOwnerComponent(this);
        onComponentIsModified();
    }

}
