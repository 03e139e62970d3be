/*
 * Maps toolbar items to the commands that carry them out and routes activity results back to them.
 * Each known item gets one command, created on first request and reused for the rest of the
 * factory's life, all built with the same toolbar view and presenter. onActivityResult looks
 * commands up through getItemCommand, so a result reaches the same instance whose execute launched
 * the activity, and that command's own state survives the round trip. If that command was never
 * created, a fresh one is built just to take the result.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;

import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

public class SEComponentToolbarCommandFactory {
    private SEComponentToolbarView toolbarView;
    private SEComponentToolbarPresenter toolbarPresenter;
    public SEComponentToolbarCommandFactory(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter toolbarPresenter) {
        this.toolbarView = toolbarView;
        this.toolbarPresenter = toolbarPresenter;
    }

    /**
     * Each command field starts null and is set the first time its item is looked up; none is ever
     * reset.
     */
    private SEComponentItemCommand imageCommand;
    private SEComponentItemCommand divideLineCommand;
    private SEComponentItemCommand quoteCommand;
    private SEComponentItemCommand audioCommand;
    private SEComponentItemCommand fileCommand;
    private SEComponentItemCommand oglinkCommand;
    private SEComponentItemCommand stickerCommand;
    private SEComponentItemCommand videoCommand;
    private SEComponentItemCommand topicSearchCommand;
    private SEComponentItemCommand locationCommand;
    private SEComponentItemCommand mediaCommand;
    private SEComponentItemCommand alignCommand;
    private SEComponentItemCommand textCommand;
    private SEComponentItemCommand talktalkCommand;
    private SEComponentItemCommand voiceInputCommand;

    /**
     * Items are compared by reference, one branch per item, and creation is lazy, so commands for
     * items never looked up are never built. Repeated calls for the same item return the same
     * object.
     */
    public SEComponentItemCommand getItemCommand(SEToolbarItem item) {

        if (SEToolbarItem.MEDIA == item) {
            if (mediaCommand == null) {
                mediaCommand = new SEMediaCommand(toolbarView, toolbarPresenter);
            }
            return mediaCommand;

        } else if (SEToolbarItem.PHOTO == item) {
            if (imageCommand == null) {
                imageCommand = new SEImageComponentCommand(toolbarView, toolbarPresenter);
            }
            return imageCommand;

        } else if (SEToolbarItem.VIDEO == item) {
            if (videoCommand == null) {
                videoCommand = new SEVideoComponentCommand(toolbarView, toolbarPresenter);
            }
            return videoCommand;

        } else if (SEToolbarItem.LOCATION == item) {
            if (locationCommand == null) {
                locationCommand = new SELocationComponentCommand(toolbarView, toolbarPresenter);
            }
            return locationCommand;

        } else if (SEToolbarItem.STICKER == item) {
            if (stickerCommand == null) {
                stickerCommand = new SEStickerComponentCommand(toolbarView, toolbarPresenter);
            }
            return stickerCommand;

        } else if (SEToolbarItem.OGTAG == item) {
            if (oglinkCommand == null) {
                oglinkCommand = new SEOGLinkCommand(toolbarView, toolbarPresenter);
            }
            return oglinkCommand;

        } else if (SEToolbarItem.TOPICSEARCH == item) {
            if (topicSearchCommand == null) {
                topicSearchCommand = new SETopicSearchCommand(toolbarView, toolbarPresenter);
            }
            return topicSearchCommand;

        } else if (SEToolbarItem.DIVIDER == item) {
            if (divideLineCommand == null) {
                divideLineCommand = new SEDivideLineCommand(toolbarView, toolbarPresenter);
            }
            return divideLineCommand;

        } else if (SEToolbarItem.QUOTE == item) {
            if (quoteCommand == null) {
                quoteCommand = new SEQuoteCommand(toolbarView, toolbarPresenter);
            }
            return quoteCommand;

        } else if (SEToolbarItem.SOUND == item) {
            if (audioCommand == null) {
                audioCommand = new SEAudioFileCommand(toolbarView, toolbarPresenter);
            }
            return audioCommand;

        } else if (SEToolbarItem.FILE == item) {
            if (fileCommand == null) {
                fileCommand = new SEDataFileCommand(toolbarView, toolbarPresenter);
            }
            return fileCommand;

        } else if (SEToolbarItem.TEXT == item) {
            if (textCommand == null) {
                textCommand = new SETextCommand(toolbarView, toolbarPresenter);
            }
            return textCommand;

        } else if (SEToolbarItem.ALIGNMENT == item) {
            if (alignCommand == null) {
                alignCommand = new SEAlignCommand(toolbarView, toolbarPresenter);
            }
            return alignCommand;
        } else if (SEToolbarItem.TALKTALK == item) {
            if (talktalkCommand == null) {
                talktalkCommand = new SETalkTalkCommand(toolbarView, toolbarPresenter);
            }
            return talktalkCommand;
        } else if (SEToolbarItem.VOICE_INPUT == item) {
            if (voiceInputCommand == null) {
                voiceInputCommand = new SEVoiceInputCommand(toolbarView, toolbarPresenter);
            }
            return voiceInputCommand;
        }
        // Fallback for any item without a branch, including null; a new SENullCommand is built on
        // every call and is not cached.
        return new SENullCommand(toolbarView, toolbarPresenter);
    }

    /**
     * Dispatches by request code to the command that started the activity; resultCode and data are
     * passed through unchanged for that command to check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SERequestCode.SELECT_IMAGE_ITEM: {
                SEComponentItemCommand command = getItemCommand(SEToolbarItem.PHOTO);
                command.onActivityResult(requestCode, resultCode, data);
                break;
            }

            case SERequestCode.SELECT_VIDEO_ITEM: {
                SEComponentItemCommand command = getItemCommand(SEToolbarItem.VIDEO);
                command.onActivityResult(requestCode, resultCode, data);
                break;
            }

            // SEAudioFileCommand starts its picker with this code, so the result returns to the
            // cached instance for SOUND.
            case SERequestCode.WRITE_AUDIO_ATTACH_FILE: {
                SEComponentItemCommand command = getItemCommand(SEToolbarItem.SOUND);
                command.onActivityResult(requestCode, resultCode, data);
                break;
            }

            case SERequestCode.MATERIAL_DB_LIST: {
                SEComponentItemCommand command = getItemCommand(SEToolbarItem.TOPICSEARCH);
                command.onActivityResult(requestCode, resultCode, data);
                break;
            }

            case SERequestCode.WRITE_ATTACH_LOCATION: {
                SEComponentItemCommand command = getItemCommand(SEToolbarItem.LOCATION);
                command.onActivityResult(requestCode, resultCode, data);
                break;
            }

            // File manager results go to SEDataFileCommand, the command behind the FILE item.
            case SERequestCode.WRITE_FILE_MANAGER:{
                SEComponentItemCommand command = getItemCommand(SEToolbarItem.FILE);
                command.onActivityResult(requestCode, resultCode, data);
                break;
            }
            // Codes not listed above are ignored without error.
            default:
                break;
        }
    }
}
