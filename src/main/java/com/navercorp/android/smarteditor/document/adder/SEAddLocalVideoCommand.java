/*
 * Checks a list of local video file paths and adds one video component per path to the document,
 * then reports that it has finished to the listener. filteredVideos checks every path with
 * verifyVideoFile before anything is added. The first missing or oversized file shows a message
 * and cancels the whole batch, so a partial set is never added.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SEAddLocalVideoCommand extends SEAddToDocumentCommand {

    /**
     * Paths in the order given; videos are added in this same order.
     */
    private ArrayList<String> videoPaths;

    public SEAddLocalVideoCommand(
        Activity activity,
        SEDocument document,
        ArrayList<String> videoPaths,
        Listener listener
    ) {
        super(activity, document, listener);
        this.videoPaths = videoPaths;
    }

    @Override
    protected void onExecute() {
        // A null result means nothing should be added, either because a file failed the check (the
        // user has already been told) or because the list was empty.
        ArrayList<String> videos = filteredVideos(videoPaths);
        if (videos == null) {
            fireFinished();
            return;
        }

        // The finally block reports finish even if appending a video throws, so the listener is
        // told exactly once on this path.
        try {
            for (String videoPath : videos) {
                appendVideo(videoPath);
            }
        } finally {
            fireFinished();
        }
    }

    /**
     * The limit is 300 * 1024 * 1024 = 314,572,800 bytes, and the int product fits without
     * overflow. A file of exactly that size passes, because the check uses a strict greater-than.
     */
    private static final long MAX_VIDEO_FILE_SIZE = 300 * 1024 * 1024;

    /**
     * A path that is absent or names a directory counts as not found. Only a regular file larger
     * than the limit raises the size exception.
     */
    private void verifyVideoFile(String videoPath) throws FileNotFoundException, SETooBigFileException {
        File videoFile = new File(videoPath);
        if (!videoFile.exists() || !videoFile.isFile()) {
            throw new FileNotFoundException();
        }

        if (videoFile.length() > MAX_VIDEO_FILE_SIZE) {
            throw new SETooBigFileException();
        }
    }

    private ArrayList<String> filteredVideos(ArrayList<String> sourceVideos) {
        ArrayList<String> filteredVideos = new ArrayList<>();
        // The check is all-or-nothing. For example, with paths [a, b] where b is too big, a is
        // checked first, then the toast for b is shown and null is returned, so a is not added
        // either.
        for (int index = 0; index < sourceVideos.size(); index++) {
            String videoPath = sourceVideos.get(index);
            try {
                verifyVideoFile(videoPath);
                filteredVideos.add(videoPath);
            } catch (FileNotFoundException e) {
                SEUtils.showDialog(activity,
                    videoPath + " " + activity.getString(R.string.smarteditor_toast_not_found_video));
                return null;
            } catch (SETooBigFileException e) {
                Toast.makeText(activity,
                    activity.getString(R.string.gallerypicker_toast_video_over_size_300),
                    Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // An empty source list reaches this point and also yields null, so onExecute finishes
        // without adding anything.
        if (filteredVideos.isEmpty()) {
            return null;
        }
        return filteredVideos;
    }

    private void appendVideo(String videoPath) {
        addToDocument(SEVideo.createFromLocalVideoPath(activity, videoPath));
    }
}
