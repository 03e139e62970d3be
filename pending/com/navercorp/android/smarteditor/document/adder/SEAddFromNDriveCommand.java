/*
 * Adds files picked from NDrive to the editor document. Before anything is added, onExecute checks
 * the NDrive JSON: each entry in "files" must carry the expected keys and stay under a size limit
 * for the chosen content type. SENDriveComponentMaker then reads the list and calls back once for
 * each item. The image, video and file callbacks build SEImage, SEVideo or SEFile components and
 * add them to the document. The command ends through fireFinished, called from onComplete or from
 * the error paths.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.navercorp.android.smarteditor.NDrive.SENDriveComponentMaker;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.componentCore.CanNotCreateThumbnailException;
import com.navercorp.android.smarteditor.componentModels.component.SEFile;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.nhn.android.post.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SEAddFromNDriveCommand extends SEAddToDocumentCommand {
    /**
     * Raw NDrive JSON; its "files" array is read twice, once for the size check and once by the
     * component maker.
     */
    private String jsonFromNDrive = null;
    private String targetUserId = null;
    private SENDriveComponentMaker.ContentType contentType;

    public SEAddFromNDriveCommand(final Activity activity, final String targetUserId, final SEDocument document, final SENDriveComponentMaker.ContentType contentType,
            final String jsonFromNDrive, final Listener listener) {
        super(activity, document, listener);

        this.targetUserId = targetUserId;
        this.contentType = contentType;
        this.jsonFromNDrive = jsonFromNDrive;
    }

    /**
     * Returns false at the first entry over the limit, after a toast. An empty "files" array
     * returns true, and a content type other than image, video or file has no size limit.
     */
    private boolean verifyFileSize(final String jsonFromNDrive) throws JSONException {
        final JSONObject jsonObj = new JSONObject(jsonFromNDrive);
        final JSONArray filesArray = jsonObj.getJSONArray("files");

        for (int i = 0; i < filesArray.length(); i++) {
            JSONObject obj = filesArray.getJSONObject(i);
            long size = obj.getLong("fileSize");
            // Entries missing any of these keys are rejected with a JSONException.
            obj.getString("thumbUrl");
            obj.getString("fileUri");
            obj.getLong("lastmodified");

            if (contentType == SENDriveComponentMaker.ContentType.image) {
                // 20L keeps the product in long; the limit is 20 * 1024 * 1024 = 20971520 bytes,
                // so a 20971521-byte image fails.
                if (size > 20L * 1024 * 1024) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.gallerypicker_toast_some_image_over_size_20), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (contentType == SENDriveComponentMaker.ContentType.video) {
                // 300 * 1024 * 1024 = 314572800 bytes.
                if (size > 300L * 1024 * 1024) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.gallerypicker_toast_video_over_size_300), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (contentType == SENDriveComponentMaker.ContentType.file) {
                // 10 * 1024 * 1024 = 10485760 bytes.
                if (size > 10L * 1024 * 1024) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.attachfile_toast_limit_file_size), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onExecute() {

        try {

            if (!this.verifyFileSize(this.jsonFromNDrive)) {
                // An oversized file ends the command at once, without adding anything.
                fireFinished();
                return;
            }

            new SENDriveComponentMaker(
                    this.activity,
                    contentType,
                    new SENDriveComponentMaker.Listener() {

                        @Override
                        public void onGetImageInfo(Uri fileUri, Uri thumbUri, int fileSize, int lastModified, String lat, String lng) {

                            Double latDouble = null;
                            Double lngDouble = null;
                            // Double.valueOf throws NumberFormatException on a non-numeric string,
                            // and nothing here catches it; a null coordinate stays null.
                            if (lat != null) latDouble = Double.valueOf(lat);
                            if (lng != null) lngDouble = Double.valueOf(lng);

                            SEImage image = SEImage.createFromNDriveImageUri(activity, fileUri, thumbUri, fileSize, lastModified, latDouble, lngDouble);

                            addToDocument(image);
                        }

                        @Override
                        public void onFileInfo(FileData fileData, String fileName, long length, String url) {
                            try {
                                // An item that fails to build is passed to handleException and
                                // skipped, while the rest of the list goes on.
                                SEFile file = SEFile.newFileInstance(activity, fileData, fileName, length, url);
                                addToDocument(file);
                            } catch (Exception e) {
                                SEUtils.handleException(activity, e);
                            }

                        }

                        @Override
                        public void onComplete() {
                            fireFinished();
                        }

                        @Override
                        public void onGetVideoInfo(Uri videoUri, Uri thumbUri, long duration, int fileSize, int lastModified) throws CanNotCreateThumbnailException {
                            SEVideo image = SEVideo.createNDriveVideoUri(activity, videoUri, thumbUri, fileSize, lastModified);
                            addToDocument(image);
                        }

                        @Override
                        public void onFailure(String fileId) {
                            // Shows a toast only; the command is not finished here.
                            Toast.makeText(activity, activity.getString(R.string.smarteditor_toast_attach_file_failed), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNoInfoExist(String fileId) {
                            Toast.makeText(activity, activity.getString(R.string.smarteditor_toast_load_image_info_failed), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public String targetUserIdForFileUpload() {
                            return targetUserId;
                        }

                    }
                    ).processFileList(new SEAPIImpl(), this.jsonFromNDrive);

        } catch (JSONException e) {
            // Malformed JSON, including an entry missing fileSize, thumbUrl, fileUri or
            // lastmodified, is reported and ends the command.
            SEUtils.handleException(this.activity, e);
            fireFinished();
        } catch (SENDriveComponentMaker.InvalidNDriveFileInfoException e) {
            SEUtils.handleException(this.activity, e);
            // The maker has already called onComplete for a video list.
            if (contentType != SENDriveComponentMaker.ContentType.video) fireFinished();
        } catch (SENDriveComponentMaker.ContainsInvalidNDriveFileInfoException e) {
            // Handled without calling fireFinished here.
            SEUtils.handleException(this.activity, e);
        }
    }

}
