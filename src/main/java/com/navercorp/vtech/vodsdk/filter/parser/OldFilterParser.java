/*
 * Converts the older sticker JSON into the FilterModel that FilterParser consumes. Gson first
 * fills an OldFilterModel, and then each item is classified by its draw type. BUILT_IN items
 * become VGX effects. BACKGROUND or fullscreen items are gathered into one shared background
 * effect, split by orientation. All remaining items become single-action touch effects. The
 * background effect is added after every other effect, whatever position its items had in the
 * list.
 */
package com.navercorp.vtech.vodsdk.filter.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.navercorp.vtech.vodsdk.filter.background.BackgroundFilter;
import com.navercorp.vtech.vodsdk.renderengine.Sprite;

class OldFilterParser {
    private static final String TAG = "OldFilterParser";

    static FilterModel parsingFilterFromJson(String json) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // A default Gson instance, so keys must match field names exactly.
        OldFilterModel oldFilterModel = gson.fromJson(json, OldFilterModel.class);

        return parsingFilter(oldFilterModel);
    }

    private static FilterModel parsingFilter(OldFilterModel oldFilterModel) {
        Log.d(TAG, "name : " + oldFilterModel.getName());

        FilterModel.Builder filterBuilder = new FilterModel.Builder(oldFilterModel.getStickerId());

        filterBuilder.setName(oldFilterModel.getName())
                .setThumbnail(oldFilterModel.getThumbnail())
                .setModifiedDate((long) oldFilterModel.getModifiedDate());

        // Created from the first item bound for the background, so the trigger depends on that
        // item's draw type alone: BACKGROUND gives ALWAYS, while a fullscreen TOUCH item gives
        // SINGLE_TOUCH. Later items join it without changing the trigger.
        BackgroundEffectModel dstBgEffectModel = null;

        for (OldFilterModel.Item oldFilterItemModel : oldFilterModel.getItems()) {
            final OldFilterModel.DrawType drawType = oldFilterItemModel.getDrawType();

            if (drawType == OldFilterModel.DrawType.BUILT_IN) {
                filterBuilder.addEffect(parsingVgxEffect(oldFilterItemModel));
            } else if (drawType == OldFilterModel.DrawType.BACKGROUND ||
                    oldFilterItemModel.isFullscreen()) {
                if (dstBgEffectModel == null) {
                    dstBgEffectModel = createBackgroundEffectModel(oldFilterItemModel.getDrawType());
                }
                addBackgroundEffectItem(dstBgEffectModel, oldFilterItemModel);
            } else {
                filterBuilder.addEffect(parsingTouchEffect(oldFilterItemModel));
            }
        }

        if (dstBgEffectModel != null) {
            filterBuilder.addEffect(dstBgEffectModel);
        }

        return filterBuilder.build();
    }

    /**
     * BUILT_IN never reaches this switch, because parsingFilter handles that type first.
     */
    private static BackgroundEffectModel createBackgroundEffectModel(OldFilterModel.DrawType drawType) {
        switch (drawType) {
            case BACKGROUND:
                return new BackgroundEffectModel(BackgroundEffectModel.Trigger.ALWAYS);
            case TOUCH:
                return new BackgroundEffectModel(BackgroundEffectModel.Trigger.SINGLE_TOUCH);
            default:
                Log.e(TAG, "Invalid DrawType");
                return null;
        }
    }

    private static void addBackgroundEffectItem(BackgroundEffectModel dstBgEffectModel, OldFilterModel.Item oldFilterItemModel) {
        // Any orientation other than PORTRAIT, including null, goes to the landscape list.
        if (oldFilterItemModel.getOrientation() == OldFilterModel.Orientation.PORTRAIT) {
            dstBgEffectModel.addPortraitItem(parsingBackgroundEffect(oldFilterItemModel));
        } else {
            dstBgEffectModel.addLandscapeItem(parsingBackgroundEffect(oldFilterItemModel));
        }
    }

    private static VgxEffectModel parsingVgxEffect(OldFilterModel.Item oldFilterItemModel) {
        String effectResourceName = oldFilterItemModel.getName();

        // Names match without regard to case, e.g. "vhs" gives VHS. An unknown name gives a model
        // with a null type, which FilterParser later rejects.
        return new VgxEffectModel(VgxEffectModel.VgxType.getTypeByName(effectResourceName));
    }

    private static TouchEffectModel parsingTouchEffect(OldFilterModel.Item oldFilterItemModel) {
        // The sprite type is fixed to SEQUENCE for every old-format item, and the path is the
        // item's resource directory, relative to the JSON's folder.
        SpriteModel sprite = new SpriteModel(Sprite.Type.SEQUENCE);

        sprite.setPath(oldFilterItemModel.getResourceDirectory());
        sprite.setFrameCount(oldFilterItemModel.getFrameCount());
        sprite.setFps(oldFilterItemModel.getFps());

        TouchEffectModel touchEffect = new TouchEffectModel(TouchEffectModel.TouchType.TOUCH);
        ResourceModel resource = new ResourceModel(ResourceModel.Type.SPRITE, sprite);

        // Touch effects carry over only the scale; the item's anchor, offsets, rotation and blend
        // type are not copied.
        resource.setScale(oldFilterItemModel.getScale());

        touchEffect.addAction(new ActionModel(resource));

        return touchEffect;
    }

    private static BackgroundItemModel parsingBackgroundEffect(OldFilterModel.Item oldFilterItemModel) {
        SpriteModel sprite = new SpriteModel(Sprite.Type.SEQUENCE);

        sprite.setPath(oldFilterItemModel.getResourceDirectory());
        sprite.setFrameCount(oldFilterItemModel.getFrameCount());
        sprite.setFps(oldFilterItemModel.getFps());
        sprite.setBlendMode(oldFilterItemModel.getBlendType().getType());

        BackgroundItemModel item = new BackgroundItemModel(sprite);

        item.setScale(oldFilterItemModel.getScale());
        item.setAnchor(oldFilterItemModel.getAnchorType().getType());
        item.setTranslateX(oldFilterItemModel.getTranslateX());
        item.setTranslateY(oldFilterItemModel.getTranslateY());
        item.setRotation(BackgroundFilter.Rotation.fromAngle(oldFilterItemModel.getRotation()));

        return item;
    }
}
