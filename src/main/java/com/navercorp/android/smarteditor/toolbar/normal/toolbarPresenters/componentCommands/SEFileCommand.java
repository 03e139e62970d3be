/*
 * Base for toolbar commands that attach files. execute only forwards to doAttachFile, and
 * subclasses decide both how files are chosen and what happens to the chosen FileData list.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.view.View;

import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

import java.util.List;

public abstract class SEFileCommand extends SEComponentItemCommand {

    /**
     * Open-type codes shared with subclasses. SEDataFileCommand sends ATTACH_FILE_TYPE_DEVICE to
     * the file browser and compares the returned value against it.
     */
    protected final int ATTACH_FILE_TYPE_EMPTY = 0;
    protected final int ATTACH_FILE_TYPE_DEVICE = 2;
    protected final int ATTACH_FILE_TYPE_AUDIO = 3;

    public SEFileCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        doAttachFile();
    }

    protected abstract void doAttachFile();
    protected abstract void doAttachmentResult(List<FileData> fileDatas);
}
