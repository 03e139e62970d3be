/*
 * Validates a video link, sends it to a video-link upload service through Volley, and on a
 * successful status adds a video component built from the response. verifyLink can be called on
 * its own before building a command. Every outcome of onExecute ends in fireFinished: a rejected
 * link, a network error, a non-success status or a successful add.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentUploader.videolink.SEVideoLinkUploadDAO;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.videolink.VideoLinkResult;
import com.navercorp.android.smarteditor.videolink.VideoLinkStatus;

public class SEAddVideoLinkCommand extends SEAddToDocumentCommand {

    private String videoLink;

    public SEAddVideoLinkCommand(
        Activity activity,
        SEDocument document,
        String videoLink,
        Listener listener
    ) {
        super(activity, document, listener);
        this.videoLink = videoLink;
    }

    /**
     * Rejects an empty or non-URL link first. It then looks up the service app context by the
     * configured app name, and may reject the link based on that app's permission.
     */
    public static void verifyLink(String videoLink) throws SEInvalidLinkException, SEConfigNotDefinedException, SECanNotLinkDaumPotException {
        SEInvalidLinkException.verify(videoLink);

        SEServiceAppContext appContext =
            SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName());
        // This is a plain substring test, so any link containing the checked domain text anywhere
        // is rejected when the app lacks the permission.
        if (!appContext.canLinkDaumPotVideo()
            && videoLink.contains("daum.net")) {
            throw new SECanNotLinkDaumPotException();
        }
    }


    @Override
    protected void onExecute() {
        final SEVideoLinkUploadDAO videoLinkUploaderDAO = new SEVideoLinkUploadDAO(activity);

        // One listener serves both network errors and non-success statuses, so both show the same
        // attach-failed toast and report finish.
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SEUtils.showInfoToast(activity, R.string.smarteditor_toast_attach_video_failed);
                fireFinished();
            }
        };

        try {
            verifyLink(videoLink);
            videoLinkUploaderDAO.uploadVideoLink(
                videoLink,
                new Response.Listener<VideoLinkResult>() {
                    @Override
                    public void onResponse(VideoLinkResult response) {
                        // The raw status is mapped through VideoLinkStatus.find, and only a status
                        // whose isSuccess is true leads to a component being added.
                        boolean success = VideoLinkStatus.find(response.getStatus()).isSuccess();
                        if (success) {
                            addToDocument(SEVideo.createFromVideoLink(activity, response));
                            fireFinished();
                        } else {
                            // A non-success status is sent to the shared error handler with a null
                            // error, which that handler does not read.
                            errorListener.onErrorResponse(null);
                        }
                    }
                },
                errorListener
            );
        } catch (SECanNotLinkDaumPotException e) {
            SEUtils.showInfoToast(activity, R.string.smarteditor_toast_attach_video_failed);
            fireFinished();
        } catch (Exception e) {
            SEUtils.showUnknownErrorToast(activity, e);
            fireFinished();
        }
    }

    /**
     * Thrown by verifyLink when the app context does not allow links containing the checked
     * domain.
     */
    public static class SECanNotLinkDaumPotException extends Exception {

    };
}
