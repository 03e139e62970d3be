/*
 * Turns a filter description JSON, read from app assets or from a plain file, into a list of
 * runtime Filter objects. The text is read whole and converted by OldFilterParser into a
 * FilterModel. Each effect model is then dispatched by type to a builder for a background, VGX or
 * touch filter. Sprite paths are resolved against the directory that holds the JSON. An I/O
 * failure is logged and yields null, and an effect that cannot be built is logged and dropped, so
 * the returned list can be shorter than the model's effect list.
 */
package com.navercorp.vtech.vodsdk.filter.parser;

import android.content.res.AssetManager;
import android.util.Log;

import com.navercorp.vtech.vodsdk.filter.vgx.VgxEffectFilter;
import com.navercorp.vtech.vodsdk.filter.background.BackgroundFilter;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.touch.TouchFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FilterParser {
    private static final String TAG = "FilterParser";

    private FilterParser() {
    }

    /**
     * Reads the JSON through the AssetManager and passes assetFile=true so that sprite resources
     * are opened as assets too. baseUrl is everything before the last separator, e.g.
     * "filters/heart/filter.json" gives "filters/heart". The path must contain a separator,
     * because otherwise substring(0, -1) throws an unchecked exception that the IOException
     * handler does not catch.
     */
    public static List<Filter> parsingFromAsset(AssetManager assetManager, String path) {
        try {
            String json = readFileAsString(assetManager, path);
            String baseUrl = path.substring(0, path.lastIndexOf(File.separator));

            FilterModel filterModel = OldFilterParser.parsingFilterFromJson(json);

            return makeFilters(assetManager, baseUrl, filterModel, true);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);

            return null;
        }
    }

    /**
     * Passes a null AssetManager to readFileAsString so that the JSON comes from the file system,
     * yet hands the given AssetManager to makeFilters with assetFile=false so that sprite paths
     * are treated as files.
     */
    public static List<Filter> parsingFromFile(AssetManager assetManager, String path) {
        try {
            String json = readFileAsString(null, path);
            String baseUrl = path.substring(0, path.lastIndexOf(File.separator));

            FilterModel filterModel = OldFilterParser.parsingFilterFromJson(json);

            return makeFilters(assetManager, baseUrl, filterModel, false);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);

            return null;
        }
    }

    /**
     * A null AssetManager selects a FileReader, which decodes with the platform default charset;
     * otherwise the asset is opened and decoded as UTF-8.
     */
    private static String readFileAsString(AssetManager assetManager, String path) throws IOException {
        if (assetManager == null) {
            return readAll(new FileReader(path));
        } else {
            return readAll(new InputStreamReader(assetManager.open(path), "UTF-8"));
        }
    }

    /**
     * Line terminators are dropped, so the lines are joined with nothing between them. JSON
     * tolerates this because whitespace between tokens is optional. try-with-resources closes the
     * reader, and the stream it wraps, on success or failure.
     */
    private static String readAll(Reader reader) throws IOException {
        try (BufferedReader br = new BufferedReader(reader)) {
            StringBuilder sb = new StringBuilder();

            for (String line = br.readLine(); line != null; line = br.readLine()) {
                sb.append(line);
            }

            return sb.toString();
        }
    }

    private static List<Filter> makeFilters(AssetManager assetManager, String baseUrl,
                                            FilterModel filterModel, boolean assetFile) {
        List<Filter> filterList = new ArrayList<>();

        // Effects keep the model's order, and a failed entry is logged with baseUrl and its type
        // and then skipped.
        for (EffectModel effectModel : filterModel.getFilter()) {
            Filter filter = createFilter(assetManager, baseUrl, effectModel, assetFile);

            if (filter != null) {
                filterList.add(filter);
            } else {
                Log.e(TAG, "parsing fail : " + baseUrl + "$" + effectModel.getType().toString());
            }
        }

        return filterList;
    }

    private static Filter createFilter(AssetManager assetManager, String baseUrl,
                                       EffectModel effectModel, boolean assetFile) {
        // Each cast relies on getType() agreeing with the concrete model class; the model classes
        // shown here ensure this by returning a fixed constant.
        switch (effectModel.getType()) {
            case BACKGROUND:
                return createBackgroundFilter(assetManager, baseUrl, (BackgroundEffectModel) effectModel, assetFile);

            case VGX:
                return createVgxFilter(assetManager, (VgxEffectModel) effectModel);

            case TOUCH:
                return createTouchFilter(assetManager, baseUrl, (TouchEffectModel) effectModel, assetFile);

            default:
                Log.e(TAG, "not supported yet : " + effectModel.getType().name());

                return null;
        }
    }

    private static VgxEffectFilter createVgxFilter(AssetManager assetManager, VgxEffectModel vgxEffectModel) {
        // getTypeByName returns null for an unknown effect name, and that case ends here as a
        // logged failure rather than an exception.
        if (vgxEffectModel.getVgxType() == null) {
            Log.e(TAG, "Invalid VGX Type");
            return null;
        }
        return new VgxEffectFilter(vgxEffectModel.getVgxType().getFilterType(), assetManager);
    }

    private static TouchFilter createTouchFilter(AssetManager assetManager, String baseUrl,
                                                 TouchEffectModel touchEffectModel, boolean assetFile) {
        // Only the first action is used, so further actions are ignored, and an empty action list
        // would make get(0) throw.
        if (touchEffectModel.getTouchType() == TouchEffectModel.TouchType.TOUCH) {
            ActionModel actionModel = touchEffectModel.getActions().get(0);
            ResourceModel resourceModel = actionModel.getResource();
            SpriteModel sprite = resourceModel.getSprite();

            // Sprite paths are relative to the JSON's directory, e.g. baseUrl "filters/heart" and
            // path "touch" give "filters/heart/touch".
            String path = baseUrl + File.separator + sprite.getPath();

            return new TouchFilter.TouchFilterBuilder(assetManager, sprite.getType(), path, assetFile)
                    .setFps(sprite.getFps())
                    .setFrameCount(sprite.getFrameCount())
                    .setFlags(sprite.getFlip().getValue())
                    .setScale(resourceModel.getScale())
                    .build();
        } else {
            Log.e(TAG, "not supported yet : " + touchEffectModel.getType().name());

            return null;
        }
    }

    private static BackgroundFilter createBackgroundFilter(AssetManager assetManager, String baseUrl,
                                                           BackgroundEffectModel backgroundEffectModel, boolean assetFile) {
        // Portrait and landscape items go into the one builder in two separate loops. Both loops
        // copy the same sprite and placement fields, so a change to one loop usually needs the
        // same change in the other.
        BackgroundFilter.BackgroundFilterBuilder builder = new BackgroundFilter.BackgroundFilterBuilder(assetManager, baseUrl);

        for (BackgroundItemModel itemModel : backgroundEffectModel.getPortraitItems()) {
            SpriteModel sprite = itemModel.getSprite();
            String path = baseUrl + File.separator + sprite.getPath();

            builder.addPortraitItem(sprite.getType(), path, assetFile)
                    .setFps(sprite.getFps())
                    .setFrameCount(sprite.getFrameCount())
                    .setScale(itemModel.getScale())
                    .setAnchor(itemModel.getAnchor())
                    .setTranslateX(itemModel.getTranslateX())
                    .setTranslateY(itemModel.getTranslateY())
                    .setRotation(itemModel.getRotation())
                    .setBlendMode(sprite.getBlendMode());
        }

        for (BackgroundItemModel itemModel : backgroundEffectModel.getLandscapeItems()) {
            SpriteModel sprite = itemModel.getSprite();
            String path = baseUrl + File.separator + sprite.getPath();

            builder.addLandscapeItem(sprite.getType(), path, assetFile)
                    .setFps(sprite.getFps())
                    .setFrameCount(sprite.getFrameCount())
                    .setScale(itemModel.getScale())
                    .setAnchor(itemModel.getAnchor())
                    .setTranslateX(itemModel.getTranslateX())
                    .setTranslateY(itemModel.getTranslateY())
                    .setRotation(itemModel.getRotation())
                    .setBlendMode(sprite.getBlendMode());
        }

        return builder.build();
    }
}
