/*
 * Static helpers around a single publish document file. save and load go through an
 * SEDocumentManager bound to a fixed list file, while setPostMeta, getPostMeta and getAllTexts
 * each load that file first and then read or update it. Every method that touches the file rejects
 * the application context with an AssertionError. The class also delegates auto-save queries to
 * SEAutoSaveHelper, maps image positions to coordinates, reports whether the screen is large
 * enough for card type, and defines a plain place holder type.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.content.Context;

import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPosition;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SESpot;
import com.navercorp.android.smarteditor.document.SEComponentFetcher;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.location.SimpleCoordinate;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SEPublishStorage {

    final private static String PUBLISH_DOCUMENT_FILENAME = "tempSave.json";
    final private static String PUBLISH_DOCUMENT_LIST_FILENAME = "tempSaveList.dat";

    // ------------ save ---------------
    public static void save(final Context appContext, SEDocument doc)
            throws SEFieldParseException, JSONException, IOException {
        SEDocumentManager documentManager;

        // Comparing with getApplicationContext separates the application context from an Activity
        // or other component context. The same guard is repeated in each file method.
        if (appContext == appContext.getApplicationContext()) {
            throw new AssertionError("Should not be ApplicationContext");
        }

        documentManager = new SEDocumentManager(appContext, PUBLISH_DOCUMENT_LIST_FILENAME);
        documentManager.saveAs(doc, PUBLISH_DOCUMENT_FILENAME, false);
    }

    public static SEDocument load(Context appContext, boolean needRemoveFileAfterLoad)
            throws SEUnknownComponentException, SEFieldParseException, JSONException, IOException {
        SEDocumentManager documentManager;
        SEDocument doc;

        if (appContext == appContext.getApplicationContext()) {
            throw new AssertionError("Should not be ApplicationContext");
        }

        // load: if not available.. FileNotFoundException
        documentManager = new SEDocumentManager(appContext, PUBLISH_DOCUMENT_LIST_FILENAME);
        doc = documentManager.load(PUBLISH_DOCUMENT_FILENAME, null);

        // Removal happens only after a successful load; if load throws, this is skipped and the
        // file stays.
        if (needRemoveFileAfterLoad) {
            documentManager.remove(PUBLISH_DOCUMENT_FILENAME);
        }

        return doc;
    }

    public static void setPostMeta(Context appContext, JSONObject postMeta)
            throws SEUnknownComponentException, SEFieldParseException, JSONException, IOException {
        SEDocument doc;

        if (appContext == appContext.getApplicationContext()) {
            throw new AssertionError("Should not be ApplicationContext");
        }

        try {
            // Passing false keeps the file in place so save below can rewrite it.
            doc = load(appContext, false);
        } catch (FileNotFoundException e) {
            // With no saved file, this falls back to the document open in an SEEditorActivity
            // context. Any other context, or a null document, rethrows the original
            // FileNotFoundException.
            doc = (appContext instanceof SEEditorActivity) ? ((SEEditorActivity) appContext).getDocument() : null;

            if (doc == null) {
                throw e;
            }
        }

        // The post meta is set on the document and the whole document is written back, replacing
        // the publish file.
        doc.setPostMeta(postMeta);
        save(appContext, doc);
    }

    public static JSONObject getPostMeta(Context appContext)
            throws SEUnknownComponentException, SEFieldParseException, JSONException, IOException {

        if (appContext == appContext.getApplicationContext()) {
            throw new AssertionError("Should not be ApplicationContext");
        }

        SEDocument doc = load(appContext, false);
        // Unlike setPostMeta, there is no fallback to the open editor document when the file is
        // missing.
        return doc.getPostMeta();
    }

    public static List<String> getAllTexts(Context appContext)
            throws SEUnknownComponentException, SEFieldParseException, JSONException, IOException {
        if (appContext == appContext.getApplicationContext()) {
            throw new AssertionError("Should not be ApplicationContext");
        }

        SEDocument doc = load(appContext, false);
        return new SEComponentFetcher(doc).allParagrphTexts();
    }

    public static SEAutoSavedInfo getAutoSavedInfo(Context appContext) {
        // Each call builds a new helper, which requires an Activity context and reads that task's
        // auto-save file.
        return new SEAutoSaveHelper(appContext).getAutoSavedInfo();
    }

    @Deprecated
    public static boolean hasAutoSaved(Context appContext) {
        // Does the same full load as getAutoSavedInfo and reduces the result to a yes or no.
        return new SEAutoSaveHelper(appContext).getAutoSavedInfo() != null;
    }

    public static List<SimpleCoordinate> getImagesCoordinate(Context appContext, SEDocument doc) {
        List<SimpleCoordinate> result = new ArrayList<SimpleCoordinate>();
        List<SEPosition> positions = new SEComponentFetcher(doc).imageLocations();

        // Produces one coordinate per position, in the order imageLocations returns them.
        for (int i = 0; i < positions.size(); ++i) {
            SEPosition position = positions.get(i);
            double longitude = position.getLongitudeField().fieldValue().doubleValue();
            double latitude = position.getLatitudeField().fieldValue().doubleValue();
            result.add(new SimpleCoordinate(longitude, latitude));
        }

        return result;
    }


    public static boolean isCardTypeSupportedDevice(Context appContext) {
        // True when the y component of the screen size is at least 1024; for example 1080 passes
        // and 800 fails.
        return SEUtils.getScreenSize(appContext).y >= 1024;
    }

    public static class RepresentativePlace {
        public String placeId;
        public String title;
        public String address;
        public double longitude;
        public double latitude;
        public SESpot.SearchEngine searchEngine;

        /**
         * Only the strings are set explicitly; longitude and latitude default to 0.0 and
         * searchEngine to null.
         */
        public RepresentativePlace() {
            placeId = null;
            title = null;
            address = null;
        }
    }

}
