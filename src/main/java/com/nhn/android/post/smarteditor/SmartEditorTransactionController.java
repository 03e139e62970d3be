/*
 * Turns saved post write data into editor components by feeding a component transaction in a fixed
 * order: body text, then an OG link, then attachments. Attachments arrive as a JSON string and are
 * sorted by index. Remote photos and videos go to the transaction at once. Existing local files
 * are gathered and added afterward, with photos grouped into pairs through the image finder. Each
 * step catches every Throwable on its own, so a failure in one still lets the later steps run.
 */
package com.nhn.android.post.smarteditor;

import com.navercorp.android.smarteditor.document.adder.SEAddComponentTransaction;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.nhn.android.post.scheme.vo.AttachFiles;
import com.nhn.android.post.scheme.vo.DeviceAttachTypeGetter;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;
import com.nhn.android.post.tools.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SmartEditorTransactionController {

    private final PostEditorWriteData postEditorWriteData;
    private final SEAddComponentTransaction transaction;

    public SmartEditorTransactionController(final PostEditorWriteData postEditorWriteData, final SEAddComponentTransaction transaction) {
        this.postEditorWriteData = postEditorWriteData;
        this.transaction = transaction;
    }

    /**
     * Null write data skips all three steps; otherwise this call order fixes the order of
     * components in the transaction.
     */
    public void transact() {
        if (this.postEditorWriteData == null) return;

        this.transactText();
        this.transactOGLink();
        this.transactAttachFiles();
    }

    private void transactAttachFiles() {
        try {
            if (StringUtils.isEmpty(this.postEditorWriteData.getAttatchFiles())) return;

            // A null parse result ends the step without adding anything.
            final List<AttachFiles> attachFiles = JacksonUtils.listFromJson(this.postEditorWriteData.getAttatchFiles(), AttachFiles.class);
            if (attachFiles == null) return;

            // Sorts the parsed list in place so components follow ascending index.
            this.sortByIndex(attachFiles);

            final ArrayList<String> localImagePaths = new ArrayList<>();
            final ArrayList<String> localVideoPaths = new ArrayList<>();

            // attach type 0 is a photo, 3 is a video; other types are skipped
            for (final AttachFiles file : attachFiles) {
                // A local entry counts only with a non-blank path that exists on disk, and a
                // remote one only with a non-blank URL; entries matching neither source are
                // dropped.
                if (this.isFromLocal(file) && StringUtils.isNotBlank(file.getLocalPath()) && this.isValidLocalFile(file.getLocalPath())) {
                    switch (file.getAttachType()) {
                        case 0:
                            localImagePaths.add(file.getLocalPath());
                            break;
                        case 3:
                            localVideoPaths.add(file.getLocalPath());
                            break;
                    }

                } else if (this.isFromRemote(file) && StringUtils.isNotBlank(file.getAttachUrl())) {
                    // Remote items are added during the loop, so they land before every local
                    // image or video, which are added only after it.
                    switch (file.getAttachType()) {
                        case 0:
                            transaction.addRemoteImage(file.getAttachUrl());
                            break;
                        case 3:
                            transaction.addVideoLink(file.getAttachUrl());
                            break;
                    }
                }
            }

            if (!localImagePaths.isEmpty()) {
                this.transactImages(localImagePaths);
            }

            if (!localVideoPaths.isEmpty()) {
                this.transaction.addLocalVideo(localVideoPaths);
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Sorts by ascending index; equal indices compare as 0, and Collections.sort is stable, so
     * such entries keep their JSON order.
     */
    private void sortByIndex(final List<AttachFiles> localFiles) {
        Collections.sort(localFiles, new Comparator<AttachFiles>() {
            @Override
            public int compare(AttachFiles o1, AttachFiles o2) {
                if (o1.getIndex() == o2.getIndex())
                    return 0;
                else
                    return o1.getIndex() < o2.getIndex() ? -1 : 1;
            }
        });
    }

    private boolean isFromRemote(AttachFiles file) {
        return file.getServiceType() == DeviceAttachTypeGetter.DeviceAttachType.FROM_REMOTE.getType();
    }

    private boolean isFromLocal(AttachFiles file) {
        return file.getServiceType() == DeviceAttachTypeGetter.DeviceAttachType.FROM_LOCAL.getType();
    }

    /**
     * Example with five paths: the finder yields pairs (p0, p1) and (p2, p3), which become strips,
     * then p4 alone as a single image, since a pair needs a path after the current even position.
     */
    private void transactImages(final ArrayList<String> localImagePaths) {
        try {
            if (ListUtils.isEmpty(localImagePaths)) return;

            final SmartEditorTransactionImageFinder finder = new SmartEditorTransactionImageFinder(localImagePaths);
            while (finder.next()) {
                final SmartEditorTransactionImageType type = finder.findType();
                if (type == SmartEditorTransactionImageType.SINGLE) {
                    this.transaction.addLocalImage(finder.getTransactionImages(type));

                } else if (type == SmartEditorTransactionImageType.DOUBLE || type == SmartEditorTransactionImageType.TRIPLE) {
                    final ArrayList<String> images = finder.getTransactionImages(type);
                    if (images == null || images.isEmpty()) continue;

                    // A group holding just one path is added as a plain image rather than a strip.
                    if (images.size() == SmartEditorTransactionImageType.SINGLE.getSize()) {
                        this.transaction.addLocalImage(images);
                        continue;
                    }

                    // For a pair, the first path becomes center and the second becomes right,
                    // leaving left null; a triple fills left, center and right in list order.
                    String left = null, right = null, center = null;
                    if (type == SmartEditorTransactionImageType.DOUBLE && images.size() == SmartEditorTransactionImageType.DOUBLE.getSize()) {
                        center = images.get(0);
                        right = images.get(1);

                    } else if (type == SmartEditorTransactionImageType.TRIPLE && images.size() == SmartEditorTransactionImageType.TRIPLE.getSize()) {
                        left = images.get(0);
                        center = images.get(1);
                        right = images.get(2);
                    }

                    // Arguments go in right, center, left order.
                    this.transaction.addLocalImageStrip(right, center, left);
                }
            }
        } catch (Throwable ignore) {

        }
    }

    private void transactText() {
        try {
            if (StringUtils.isEmpty(this.postEditorWriteData.getContents())) return;

            // The whole contents string is added as a single text component.
            this.transaction.addText(this.postEditorWriteData.getContents());
        } catch (Throwable ignore) {

        }
    }

    private void transactOGLink() {
        try {
            if (StringUtils.isEmpty(this.postEditorWriteData.getOgTag())) return;

            // The OG tag string is passed to the transaction unchanged.
            this.transaction.addOGLink(this.postEditorWriteData.getOgTag());
        } catch (Throwable ignore) {

        }
    }

    private boolean isValidLocalFile(final String localPath) {
        // Only existence is checked; the path is not opened or read.
        final File file = new File(localPath);
        return file.exists();
    }
}
