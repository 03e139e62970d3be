/*
 * Runs the post editor's page list. It builds or restores a PostVO kept in the PostEditorManager
 * singleton and shows its clips as views in a DraggableGridView, with the cover at index 0 when
 * present and a fixed add-page view as the last child. From there it opens ClipEditorActivity,
 * MakeCoverActivity or PostMetaInfoActivity for each step and merges their results back. onCreate
 * takes one of three start paths: remote modify of a volume, a restored or incoming post, or a new
 * post. Each path ends in processAfterOnCreate, which wires the listeners. Edits set
 * isContentChanged and call autoSave, which stores the post on a background task; leaving asks
 * whether to save, and finish() clears the auto-save marker and the temporary files.
 */
package com.nhn.android.post.write;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.ImageLoader;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.scheme.GoPostEditorScheme;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.tools.graphics.ViewUtil;
import com.nhn.android.post.viewer.ModifyHasTocWarnningDialog;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerBundle;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.cover.MakeCoverActivity;
import com.nhn.android.post.write.cover.PostVOCoverClip;
import com.nhn.android.post.write.dialog.PostTempSaveConfirmDialog;
import com.nhn.android.post.write.draggableview.AbstractClipView;
import com.nhn.android.post.write.draggableview.AbstractClipView.ClipType;
import com.nhn.android.post.write.draggableview.ClipView;
import com.nhn.android.post.write.draggableview.CoverView;
import com.nhn.android.post.write.draggableview.DraggableGridView;
import com.nhn.android.post.write.draggableview.OnPostDragListener;
import com.nhn.android.post.write.metainfo.PostMetaInfoActivity;
import com.nhn.android.post.write.publish.PostModifyType;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.database.TempSavedStatus;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;
import com.nhn.android.post.write.text.PostEditorFontTypeController;
import com.nhncorp.nstatlog.ace.Ace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialogs are raised by integer id through showValidDialog and built in onCreateDialog. Grid
 * children and PostVO clips are kept in the same order, so one index addresses both when clips are
 * moved or deleted.
 */
public class PostEditorActivity extends BaseActivity implements OnClickListener {

    /**
     * Added to a clip's page number to get the first grid index after it. For example, images
     * attached to the clip on page 2 become new pages starting at index 3.
     */
    private static final int GRID_ORDER_CORRECT_NUMBER = 1;
    /**
     * Only a cover of this type can be reopened in MakeCoverActivity and have its photo shown;
     * setCoverView marks any other cover type invalid.
     */
    private static final int EDITABLE_COVER_TYPE = 1;
    /**
     * Bundle key that carries the grid index of the tapped clip from the delete button to the
     * confirm dialog 1421.
     */
    private static final String DIALOG_DELETE_CLIP_INDEX = "DELETE_CLIP_INDEX";
    private DraggableGridView gridView;
    /**
     * Non-draggable add-page view that initGridView always puts in the grid first, so it stays the
     * last child. resetPageNo and addNewClip use getChildCount() - 1 to stay clear of it, while
     * isBelowGridViewMinimumCount counts it.
     */
    private ClipView dragBtnAddClip;
    private View btnAddClip;
    private View btnPublish;
    private View btnTempSave;
    private ViewGroup bottomMenu;
    private ViewGroup postEditorHeader;
    private ViewGroup editorModeHeader;
    private ImageView ivOpenType;
    private ViewGroup tooltipLayout;

    private ImageLoader imageLoader;
    /**
     * True while the grid is in drag/delete mode, entered by a long press; item clicks and cover
     * clicks do nothing then.
     */
    private boolean editMode;

    private CoverView coverView;
    private PostEditorThumbnail postEditorThumbnail;
    private TempSavedTemplateType tempSavedTemplateType;
    /**
     * Running sum of clip attachment sizes: addClipToPostVO adds to it and deleteClip subtracts
     * from it. The remaining upload budget handed to MakeCoverActivity is the maximum upload size
     * minus this value.
     */
    private Long postAttachTotalSize = 0L;
    /**
     * Size of the clip last opened in an editor. When that clip comes back,
     * calculateTempAttachSize removes this old size once before the new one is added. Example:
     * total 10, clip of 4 opened and returned with 6 gives 10 - 4 + 6 = 12.
     */
    private Long tempAttachSize = 0L;
    /**
     * Cleared while a background save runs and set again when it finishes; auto-saves requested in
     * between are dropped, but temp saves still start.
     */
    private boolean canTempSavePost = true;
    /**
     * Decides whether leaving a local post shows the save-and-exit prompt (1422) or finishes at
     * once.
     */
    private boolean isContentChanged = false;

    /**
     * Set once an auto-saved post is restored; processAutoSavedPost has then already reopened the
     * editor the user was in, so checkStartType must not open another.
     */
    private boolean isLoadAutoSavedPost = false;
    private BroadcastReceiver localBroadcastReceiver = getLocalBroadcastReceiver();
    /**
     * Set when the intent presets a series or tags; it is handed to the clip editor through the
     * open-param builder.
     */
    private boolean isOpenFromScheme = false;
    /**
     * Created and registered in processAfterOnCreate, unregistered in onDestroy; it finishes this
     * screen when another editor sends the matching broadcast.
     */
    private BroadcastReceiver brAcessOtherProcess;

    /**
     * When non-null, clearPostEditor empties the post's cover image folder except for this path.
     */
    private String originalCoverImagePath;

    public static void open(Activity activity) {
        open(activity, PostEditorStartType.PAGE);
    }

    public static void open(Activity activity, PostEditorStartType startType) {
        open(activity, startType, null);
    }

    /**
     * The start type is always written. Tags go in only when not blank, and the series only when
     * it is 0 or more; initPostInfo and initPresetTag read these extras later.
     */
    public static void open(Activity activity, PostEditorStartType startType, PostEditorWriteData writeData) {
        Intent intent = new Intent(activity, PostEditorActivity.class);
        intent.putExtra("com.nhn.android.post.write.post.editor.startType", startType.getType());

        if (writeData != null) {
            if (StringUtils.isNotBlank(writeData.getTagListString())) {
                intent.putExtra("com.nhn.android.post.write.post.editor.presetTag", writeData.getTagListString());
            }
            if (writeData.getSeriesNo() > -1) {
                intent.putExtra("com.nhn.android.post.write.postEditor.seriesNo", writeData.getSeriesNo());
            }
        }

        activity.startActivityForResult(intent, MugRequestCode.POST_EDITOR);
    }

    /**
     * The postNo extra makes initDatas load that temp-saved draft. This happens only when the
     * intent holds no scheme, is not a share intent and no auto-save is pending.
     */
    public static void openPost(Activity activity, long postNo) {
        Intent intent = new Intent(activity, PostEditorActivity.class);
        intent.putExtra("com.nhn.android.post.write.postEditor.postNo", postNo);
        activity.startActivityForResult(intent, MugRequestCode.POST_EDITOR);
    }

    public static void openVolume(Activity activity, long volumeNo) {
        openVolume(activity, volumeNo, false, false);
    }

    /**
     * A volumeNo above 0 routes onCreate into initModifyVolume. isTempSaved selects the temp or
     * publish modify type and shows the temp-save button, and isVoiceInclude only shows a warning
     * toast.
     */
    public static void openVolume(Activity activity, long volumeNo, boolean isTempSaved, boolean isVoiceInclude) {
        Intent intent = new Intent(activity, PostEditorActivity.class);
        intent.putExtra("com.nhn.android.post.write.postEditor.volumeNo", volumeNo);
        intent.putExtra("com.nhn.android.post.write.isTempSaved", isTempSaved);
        intent.putExtra("com.nhn.android.post.write.isVoiceInclude", isVoiceInclude);
        activity.startActivityForResult(intent, MugRequestCode.POST_EDITOR);
    }

    public static void openTempSavedVolume(Activity activity, long volumeNo) {
        openVolume(activity, volumeNo, true, false);
    }

    public static void openVolumeFromViewer(Activity activity, long volumeNo, boolean isVoiceInclude) {
        openVolume(activity, volumeNo, false, isVoiceInclude);
    }

    long getPostNo() {
        return getPostVO().getPostNo();
    }

    /**
     * The post being edited lives in the PostEditorManager singleton rather than in this activity,
     * so helper screens share it; onDestroy destroys that singleton.
     */
    PostVO getPostVO() {
        return PostEditorManager.getInstance().getPostVO();
    }

    public void setPostVO(PostVO postVO) {
        PostEditorManager.getInstance().setPostVO(postVO);
    }

    boolean isModify() {
        return getPostVO().isRemotePostModify();
    }

    private GeneralPreference getPreference() {
        return PreferenceManager.getInstance().getGeneralPreference();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must run before initModifyVolume, which sets btnTempSave's
        // visibility. The modify path returns early and continues from the content loader
        // callback. initDatas returns true when the auto-save dialog 1427 is pending; that
        // dialog's yes button then finishes the setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliplist);

        //포스트 작성 제한 회원 레이어 띄움
        if (PostMemberManager.getInstance().checkRestrictedMember(this)) {
            // Going through finish() still runs clearPostEditor, so a restricted member opening
            // the editor also clears any auto-save marker.
            finish();
            return;
        }

        Ace.client().site("editor_se2_card_list");

        initViews();

        showLoading(false);

        // 발행후 수정일때는 해당 과정까지만 처리하고 return
        if (initModifyVolume()) {
            // A volume is being loaded for modification; processAfterOnCreate runs later from the
            // loader callback, or from the table-of-contents warning.
            return;
        }

        // 자동 저장, Compose, Action Send 에버 데이터 불러오기.
        if (initDatas()) {
            // The auto-save dialog is showing; its buttons continue setup or close the screen.
            hideLoading();
            return;
        }

        processAfterOnCreate();

        hideLoading();
    }

    private void processAfterOnCreate() {
        // Shared tail of every start path, called directly or from a dialog or loader callback.
        // isContentChanged is reset last because adding the loaded clips through addClipToPostVO
        // sets it, and loading must not count as an edit.
        getPreference().setPostEditorImagePerClip(true);
        setBottomView();
        setEventListener();
        checkStartType();
        onCreateBroadcastReceiver();

        if (getPostVO().isRemotePostModify()) {
            // For a remote modify, the upload limit is computed from the attachment size already
            // loaded, and the cover view is refreshed with the loaded title and photo.
            PostEditorConstant.calculateMaxPostUploadSize(postAttachTotalSize);
            setCoverView(true);
        }
        isContentChanged = false;
    }

    @Override
    protected void onResume() {
        if (gridView != null) {
            gridView.onResume();
        }
        // Registered on every resume and unregistered in onPause, so each registration is paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.nhn.android.post.LOCAL_BROADCAST_ACTION"));

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (gridView != null) {
            // The image cache is dropped while the screen is hidden; addClipView and setCoverView
            // reload images when needed.
            getImageLoader().clearCache();
            gridView.onPause();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected Dialog onCreateDialog(int valid, Bundle bundle) {
        // Only ids 1422, 1429 and 1421 read the bundle. They are shown with a bundle from
        // checkWillSaveAndFinish or the delete button; the other ids do not touch it.
        switch (valid) {
            case 1427:
                return createRemoveAutoSaveDialog();
            case 1422:
                // The flag is absent unless the temp-saved list button started the exit, so
                // getBoolean yields false and a plain finish follows.
                final boolean callTempSavedList = bundle.getBoolean("com.nhn.android.post.write.openTempSavedList");
                PostTempSaveConfirmDialog postTempSaveConfirmDialog = new PostTempSaveConfirmDialog(this,
                        getString(R.string.post_editor_will_you_save_and_exit), getString(R.string.temp_save),
                        new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // finish runs only in the save callback. doInBackground skips the
                                // write once isFinishing() is true, so finishing earlier would
                                // lose the save.
                                saveTempSavedPost(PostState.TEMP_SAVE, new OnAfterProcess() {

                                    @Override
                                    public void onProcess() {
                                        NClicksHelper.requestNClicks(NClicksData.PDC_YES);
                                        finish(callTempSavedList);
                                    }
                                });
                            }
                        }, getString(R.string.not_save), new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NClicksHelper.requestNClicks(NClicksData.PDC_NO);
                        finish(callTempSavedList);
                    }
                });
                DialogCreator.addDismissListenerForDialogRemove(postTempSaveConfirmDialog, valid, this);
                return postTempSaveConfirmDialog;
            case 1429:
                final boolean openTempSavedList = bundle.getBoolean("com.nhn.android.post.write.openTempSavedList");
                // Exit prompt for a remote modify: the close button has no listener, and only the
                // write-cancel button finishes the screen.
                PostTempSaveConfirmDialog dialog = new PostTempSaveConfirmDialog(this,
                        getString(R.string.post_editor_will_you_modify_and_exit), getString(R.string.close), null,
                        getString(R.string.write_cancel), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish(openTempSavedList);
                    }
                });
                dialog.setTempSaveType(false);

                DialogCreator.addDismissListenerForDialogRemove(dialog, valid, this);

                return dialog;
            case 711:
                return DialogCreator.getGeneralConfirmDialog(this, getString(R.string.viewer_post_modify_not_support),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            case 1421:
                // The index was taken when the delete button was tapped; the clip at that index is
                // removed from both the grid and the PostVO.
                final int index = bundle.getInt(DIALOG_DELETE_CLIP_INDEX);
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setMessage(R.string.post_editor_dialog_delete_clip)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deleting with resetPage set renumbers the labels; the change is
                                // then flagged and auto-saved.
                                deleteClip(index, true);
                                isContentChanged = true;
                                autoSave();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                DialogCreator.addDismissListenerForDialogRemove(alertDialog, valid, this);
                return alertDialog;
            case 1437:
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.post_editor_will_you_delete_cover)
                        .setPositiveButton(
                                R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (coverView != null) {
                                            // The cover always sits at index 0, so it is deleted
                                            // there. coverView is nulled so the add button offers
                                            // the page-or-cover choice (1438) again.
                                            deleteClip(0, true);
                                            coverView = null;
                                            isContentChanged = true;
                                            autoSave();
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.cancel, null).create();
            case 1424:
                // Reset: the confirm button clears the auto-save, replaces the PostVO with an
                // empty one and an empty grid, then runs initDatas again to rebuild from the
                // intent. The cancel listener does nothing beyond closing.
                PostTempSaveConfirmDialog resetConfirmDialog = new PostTempSaveConfirmDialog(this,
                        getString(R.string.post_editor_will_you_reset),
                        getString(R.string.confirm), getString(R.string.cancel));
                resetConfirmDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                resetConfirmDialog.setConfirmBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearAutoSavePost();
                        resetPost();
                        initDatas();
                    }
                });
                return resetConfirmDialog;
            case 1426:
                // Shown instead of the delete confirmation when the grid is already at its minimum
                // number of pages.
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.post_editor_minimum_page_count)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                               dialog.dismiss();
                            }
                        })
                        .create();
            case 1428:
                // Shown when attached images would push the page count past the cap; confirming
                // scrolls back to the top.
                Dialog maxClipDialog = DialogCreator
                        .getGeneralConfirmDialog(this, getString(R.string.post_editor_limit_max_clip_count),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        gridView.scrollToTop();
                                        dialog.dismiss();
                                    }
                                });
                DialogCreator.addDismissListenerForDialogRemove(maxClipDialog, valid, this);
                return maxClipDialog;
            case 1430:
                // The title is blank but text exists: confirming takes a title from the post
                // content and retries publishing.
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.post_editor_publish_empty_title)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getPostVO().getPost().setTitle(PostEditorManager.getInstance().getContentForTitle(
                                        getPostNo(), tempSavedTemplateType));
                                publishPost();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .create();
            case 1431:
                // Confirming removes the blank pages and retries publishing. removeBlankPage
                // returns the clip numbers of the removed pages, and each view is found by clip
                // number because indices shift after every removal.
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.post_editor_publish_exist_empty_page)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<Integer> blankList = PostEditorManager.getInstance().removeBlankPage(getPostNo());
                                for (int clipNo : blankList) {
                                    // The child count is read again for each blank clip because
                                    // every deleteClip shrinks the grid.
                                    final int gridViewCount = gridView.getChildCount();
                                    // View removal stops once the grid is at its minimum, so at
                                    // least one page view stays.
                                    if (isBelowGridViewMinimumCount()) {
                                        break;
                                    }
                                    for (int i = 0; i < gridViewCount; i++) {
                                        if (clipNo == ((AbstractClipView) gridView.getChildAt(i)).getClipNo().intValue()) {
                                            deleteClip(i, false);
                                            break;
                                        }
                                    }
                                }
                                // Labels are renumbered once after all removals, since deleteClip
                                // was called without a reset.
                                resetPageNo();
                                publishPost();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .create();
            case 1440:
                // No text exists to take a title from: confirming opens the first page's editor
                // scrolled to the top. Index 1 is used when a cover occupies index 0.
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.post_editor_there_are_no_content_for_title)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gridView.scrollToTop();
                                List<PostVOClip> contents = getPostVO().getClips();

                                if (contents == null || contents.isEmpty()) {
                                    return;
                                }
                                int clipIdx = getPostVO().containClip(0) != null ? 1 : 0;
                                startClipEditorActivity(contents.get(clipIdx), true);
                            }
                        })
                        .create();
            case 1438:
                // Offered by the add button only while there is no cover; the tapped item is
                // matched by its label string.
                final String addPage = getString(R.string.post_editor_add_clip_add_page);
                final String addCover = getString(R.string.post_editor_add_clip_add_cover);
                final String[] items = {addPage, addCover};
                return DialogCreator.getGeneralItemDialog(this, null, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (StringUtils.equals(items[which], addPage)) {
                            NClicksHelper.requestNClicks(NClicksData.PLE_BNP);
                            addNewClipAndScrollToBottom();
                        } else if (StringUtils.equals(items[which], addCover)) {
                            NClicksHelper.requestNClicks(NClicksData.PLE_RAD);
                            addCoverView();
                            gridView.scrollToTop();
                        }
                    }
                });
        }
        return super.onCreateDialog(valid, bundle);
    }

    private Dialog createRemoveAutoSaveDialog() {
        // Shown when an auto-save exists and a share intent or scheme brings new content. It
        // cannot be cancelled, so one of its two buttons always runs.
        return new AlertDialog.Builder(this)
                .setMessage(R.string.post_editor_remove_autosave)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no intent there is nothing to import, so setup continues on the
                        // current post.
                        if (getIntent() == null) {
                            processAfterOnCreate();
                            return;
                        }
                        // The broadcast is sent before processAfterOnCreate registers this
                        // screen's own receiver, so only other open editors finish.
                        sendPostEditorBroadcast();

                        GoPostEditorScheme postScheme = (GoPostEditorScheme) getIntent().getSerializableExtra(
                                "com.nhn.android.post.postScheme");
                        // Share path: start a new post, wire the screen, then forward the shared
                        // content; processActionSendIntent itself clears the auto-save. The scheme
                        // path clears it here and resets the PostVO before numbering the new post.
                        if (postScheme == null) {
                            initPostNo();
                            processAfterOnCreate();
                            processActionSendIntent();
                            return;
                        }
                        clearAutoSavePost();
                        PostEditorManager.getInstance().resetPostVO();

                        initPostNo();
                        setEditSchemeInfo(postScheme);
                        processAfterOnCreate();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PostEditorActivity.super.finish();
                    }
                }).setCancelable(false)
                .create();
    }

    private boolean initModifyVolume() {
        if (getIntent() == null) {
            return false;
        }
        // A volumeNo of 0 or less means a normal start.
        final long volumeNo = getIntent().getLongExtra("com.nhn.android.post.write.postEditor.volumeNo", -1);
        if (volumeNo <= 0) {
            return false;
        }
        if (getIntent().getBooleanExtra("com.nhn.android.post.write.isVoiceInclude", false)) {
            Toast.makeText(this, getString(R.string.post_editor_is_sound_include), Toast.LENGTH_LONG).show();
        }
        final boolean isTempSaved = getIntent().getBooleanExtra("com.nhn.android.post.write.isTempSaved", false);
        // The extra is overwritten so later reads of the same intent do not start the modify path
        // again.
        getIntent().putExtra("com.nhn.android.post.write.postEditor.volumeNo", -1);
        // Slot -2 is the storage key loadTempSavedPost uses for post modify. It is emptied of
        // leftovers and the post takes that number while the volume loads.
        PostEditorManager.getInstance().deletePost(-2L);
        getPostVO().getPost().setVolumeNo(volumeNo);
        getPostVO().setPostNo(-2L);

        // The temp-save button appears only when modifying a volume that was temp-saved.
        btnTempSave.setVisibility(isTempSaved ? View.VISIBLE : View.GONE);
        showLoading(false);
        new PostEditorContentLoader(this).requestPostInfo(volumeNo,
                new PostEditorContentLoader.PostEditorParsePostInfoListener() {

            @Override
            public void afterParsePost(boolean hasToc) {
                // A temp-saved volume with a table of contents first needs confirmation. Cancel
                // finishes the screen; confirm sets the modify type and finishes setup.
                if (isTempSaved && hasToc) {
                    ModifyHasTocWarnningDialog dialog = new ModifyHasTocWarnningDialog();
                    dialog.setConfirmListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // isTempSaved is always true inside this branch, so the type set here
                            // is REMOTE_TEMP_MODIFY.
                            getPostVO().setModifyType(isTempSaved ? PostModifyType.REMOTE_TEMP_MODIFY
                                    : PostModifyType.REMOTE_PUBLISH_MODIFY);
                            processAfterOnCreate();
                        }
                    });
                    dialog.setCancelListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    dialog.setTitle(getString(R.string.viewer_post_modify_warnning_pc_temp_contents_title));
                    dialog.setMessage(getString(R.string.viewer_post_modify_warnning_pc_temp_contents_message));
                    dialog.show(getSupportFragmentManager(), "ModifyHasTocWarnningDialog");
                    // 확인 버튼을 누른 뒤에 이어서 처리
                    return;
                }
                getPostVO().setModifyType(
                        isTempSaved ? PostModifyType.REMOTE_TEMP_MODIFY : PostModifyType.REMOTE_PUBLISH_MODIFY);
                processAfterOnCreate();
            }
        });
        new PostMemberPreference(this).setAgreementTerms(2);
        return true;
    }

    /**
     * 데이터 초기화 과정
     *
     * @return 자동 저장 확인 다이얼로그를 띄운 경우 true, 이때는 바로 onCreate 중지
     */
    private boolean initDatas() {
        // 자동 저장, 외부 글감 Compose 불러오기
        if (getIntent() == null || getPostVO().isRemotePostModify()) {
            return false;
        }
        // Priority: an auto-save that conflicts with incoming content asks first. Then come the
        // scheme, the auto-save restore, the share intent, a draft postNo, and finally a new post.
        // A remote modify has already loaded in initModifyVolume, so it returns false above.
        boolean isActionSendIntent = ClipEditorActivity.isActionSend(getIntent());
        long autoSavedPostNo = getPreference().getPostEditorAutoSavePostNo();
        boolean hasAutoSave = autoSavedPostNo > 0;
        GoPostEditorScheme postScheme = (GoPostEditorScheme) getIntent()
                .getSerializableExtra("com.nhn.android.post.postScheme");
        // Both an auto-save and new content are present; the user decides in 1427 whether to drop
        // the auto-save.
        if (hasAutoSave && (isActionSendIntent || postScheme != null)) {
            showValidDialog(1427);
            return true;
        }
        if (postScheme != null) {
            initPostNo();
            setEditSchemeInfo(postScheme);
        } else if (hasAutoSave) {
            processAutoSavedPost();
        } else if (isActionSendIntent) {
            initPostNo();
            processActionSendIntent();
        } else {

            long draftPostNo = getIntent().getLongExtra("com.nhn.android.post.write.postEditor.postNo", 0);
            if (draftPostNo > 0) {
                // A TEMP_SAVE load uses the post number itself as the storage key.
                loadTempSavedPost(PostState.TEMP_SAVE, draftPostNo);
            } else {
                initPostNo();
            }
            // Preset series and tags are applied only on the draft or new-post path.
            initPostInfo();
        }

        return false;
    }


    private void initPostInfo() {
        TempSavedPost post = getPostVO().getPost();
        // Only a series number above 0 is applied, and it also marks the editor as opened from a
        // scheme.
        int presetSeriesNo = getIntent().getIntExtra("com.nhn.android.post.write.postEditor.seriesNo", -1);
        if (presetSeriesNo > 0) {
            post.setSeriesNo(presetSeriesNo);
            isOpenFromScheme = true;
        }
       initPresetTag();
    }

    private void initPresetTag() {
        String tagsStr = getIntent().getStringExtra("com.nhn.android.post.write.post.editor.presetTag");
        if (StringUtils.isBlank(tagsStr)) {
            return;
        }
        isOpenFromScheme = true;
        // The tag string is parsed into the post's tag list.
        PostTagHelper.tagArrayToList(tagsStr, getPostVO().getPost().getMetaInfo().getPostTags());
    }

    private void initPostNo() {
        // A new post number comes from the current time in milliseconds. The first page goes to
        // index 0, and for the scroll template addCoverView then inserts the cover at index 0
        // ahead of it.
        getPostVO().setPostNo(System.currentTimeMillis());
        addNewClip(0);
        tempSavedTemplateType = getTemplateType();
        if (tempSavedTemplateType.isScroll()) {
            addCoverView();
        }
    }

    public void processActionSendIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The auto-save is cleared before the share check, so it is cleared even when the intent
        // turns out not to be a share.
        clearAutoSavePost();

        if (!ClipEditorActivity.isActionSend(intent)) {
            return;
        }
        // Clip number 2 is used when present; otherwise a page is added and the first non-cover
        // clip is used.
        PostVOClip postVOClip = getPostVO().containClip(2);
        if (postVOClip == null) {
            addNewClip(0);
            int clipIdx = getPostVO().containClip(0) != null ? 1 : 0;
            postVOClip = getPostVO().getClips().get(clipIdx);
        }
        Intent openParamIntent = new ClipEditorOpenParam.Builder(this, getPostNo(),
                postVOClip.getClipNo(), postVOClip.getPageNo(), postVOClip.getAttachSize(),
                getPostVO().getPost().getImageType()).startType(PostEditorStartType.PAGE.getType()).build()
                .getIntent();

        // Action, MIME type and text are copied to the clip editor's intent. A single stream is
        // rebuilt as a Uri from its string form, and multiple streams pass through as a list.
        openParamIntent.setAction(intent.getAction());
        openParamIntent.setType(intent.getType());
        openParamIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT));

        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (parcelable != null) {
                openParamIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(parcelable.toString()));
            }

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> values = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            openParamIntent.putExtra(Intent.EXTRA_STREAM, values);
        }
        startActivityForResult(openParamIntent, MugRequestCode.POST_EDITOR_EDIT_CLIP);
    }

    private boolean processAutoSavedPost() {
        // The stored post number is kept for the restored post, whose data is read from the
        // auto-save slot. If nothing can be loaded, a fresh post is started.
        long postNo = getPreference().getPostEditorAutoSavePostNo();
        if (postNo <= 0) {
            return false;
        }

        if (!loadTempSavedPost(PostState.AUTO_SAVE, postNo)) {
            initPostNo();
            return false;
        }
        isLoadAutoSavedPost = true;
        // The editor the user left is reopened: clip number 0 opens the cover maker, and a
        // positive number opens that clip if it still exists.
        int clipNo = getPreference().getPostEditorAutoSaveClipNo();
        if (clipNo == 0) {
            openMakeCoverActivity();
        } else if (clipNo > 0) {
            PostVOClip containClip = getPostVO().containClip(clipNo);
            if (containClip != null) {
                // Recorded so that the clip's old size is swapped for its new size when the editor
                // returns.
                tempAttachSize = containClip.getAttachSize();
                ClipEditorOpenParam param = new ClipEditorOpenParam.Builder(this, postNo, containClip.getClipNo(),
                        containClip.getPageNo(), postAttachTotalSize, getPostVO().getPost().getImageType()).build();
                ClipEditorActivity.open(param);
            }
        }
        return true;
    }

    private void checkStartType() {
        // getTemplateType also stores a default template when none is set, so it runs before the
        // early returns.
        String startType = getIntent().getStringExtra("com.nhn.android.post.write.post.editor.startType");
        tempSavedTemplateType = getTemplateType();
        if (isLoadAutoSavedPost) {
            return;
        }
        if (getIntent() != null && ClipEditorActivity.isActionSend(getIntent())) {
            return;
        }
        // Scroll template: stay on the page list and only warn about storage. Simple template: go
        // straight into the page editor.
        if (tempSavedTemplateType.isScroll()) {
            showNoEnoughSpaceIfNecessary();
        } else if (tempSavedTemplateType.isSimple()) {
            startClipEditorActivity(PostEditorStartType.find(startType).getType());
        }
    }

    private TempSavedTemplateType getTemplateType() {
        // A stored template wins. Otherwise SCROLL is chosen when the start type is a page or
        // there are no clips, and SIMPLE otherwise. The choice is written back, so later calls
        // return the same value.
        TempSavedTemplateType templateType = getPostVO().getPost().getTemplateType();
        if (templateType != null) {
            return templateType;
        }
        if (PostEditorStartType.find(getIntent().getStringExtra("com.nhn.android.post.write.post.editor.startType"))
                .isPage() || getPostVO().getClips().isEmpty()) {
            getPostVO().getPost().setTemplateType(TempSavedTemplateType.SCROLL);
        } else {
            getPostVO().getPost().setTemplateType(TempSavedTemplateType.SIMPLE);
        }
        return getPostVO().getPost().getTemplateType();
    }

    private void setEditSchemeInfo(GoPostEditorScheme postScheme) {

        // Copies title, series and tags from the scheme into the post.
        if (postScheme == null) {
            return;
        }
        TempSavedPost post = getPostVO().getPost();
        post.setTitle(postScheme.getTitle());
        post.setSeriesNo(postScheme.getSeriesNo());
        PostTagHelper.tagArrayToList(postScheme.getTagListString(), post.getMetaInfo().getPostTags());
    }

    private void startClipEditorActivity(String startType) {
        // Auto-saves first so the stored post matches the screen before the editor opens. The
        // simple template always edits clip number 2, and the preset series, tags and scheme
        // contents from the intent are passed along.
        autoSave();
        PostVOClip clipVo = getPostVO().containClip(2);
        tempAttachSize = clipVo.getAttachSize();

        ClipEditorOpenParam.Builder builder = new ClipEditorOpenParam.Builder(this, getPostNo(), clipVo.getClipNo(),
                clipVo.getPageNo(), postAttachTotalSize, getPostVO().getPost().getImageType());
        builder.setIsOpenFromScheme(isOpenFromScheme);
        if(getIntent().getIntExtra("com.nhn.android.post.write.postEditor.seriesNo", -1) > 0) {
            builder.setSeriesNo(getIntent().getIntExtra("com.nhn.android.post.write.postEditor.seriesNo", -1));
        }
        if(getIntent().getStringExtra("com.nhn.android.post.write.post.editor.presetTag") != null){
            builder.setTags(getIntent().getStringExtra("com.nhn.android.post.write.post.editor.presetTag"));
        }
        if (StringUtils.isNotBlank(startType)) {
            builder.startType(startType);
        }
        GoPostEditorScheme postScheme = (GoPostEditorScheme) getIntent()
                .getSerializableExtra("com.nhn.android.post.postScheme");
        if (postScheme != null) {
            builder.schemeContents(postScheme.getContents());
        }

        ClipEditorActivity.open(builder.build());
    }

    private void startClipEditorActivity(PostVOClip clipVo) {
        startClipEditorActivity(clipVo, false);
    }

    private void startClipEditorActivity(PostVOClip clipVo, boolean scrollTop) {
        // Auto-saves first and records the clip's size for the swap on return; scrollTop tells the
        // editor to start at the top.
        autoSave();
        tempAttachSize = clipVo.getAttachSize();
        ClipEditorOpenParam.Builder builder = new ClipEditorOpenParam.Builder(this, getPostNo(),
                clipVo.getClipNo(), clipVo.getPageNo(), postAttachTotalSize, getPostVO().getPost().getImageType());
        builder.setScrollTop(scrollTop);
        ClipEditorActivity.open(builder.build());
    }

    private void showNoEnoughSpaceIfNecessary() {
        long availableSpaceSdcardInMB = DataManagerUtils.getAvailableSpaceOnSDCardInMB();
        // 10 MB or less of free space only raises a warning; editing still continues.
        if (availableSpaceSdcardInMB <= 10L) {
            showAlertDialog(getString(R.string.post_editor_recommend_available_space_no_enough));
        }
    }

    private void setCoverView(final boolean isNeedRefresh) {
        // Does nothing without a cover view, so the cast of clip 0 to a cover clip below only runs
        // while a cover exists.
        if (coverView == null) {
            return;
        }
        // Posted to run after the current layout pass. The photo load is delayed a further 200 ms
        // and bypasses the cache, so a replaced cover file is shown fresh.
        coverView.postDelayed(new Runnable() {

            @Override
            public void run() {

                coverView.setTitle(getPostVO().getPost().getTitle());
                coverView.setSeriesTitle(getPostVO().getPost().getSeriesName());
                if (isNeedRefresh) {
                    coverView.refreshView();
                }
                if (ListUtils.isEmpty(getPostVO().getClips())) {
                    return;
                }
                PostVOCoverClip coverClip = (PostVOCoverClip) getPostVO().getClips().get(0);
                PhotoAttach photoAttach = coverClip.getCoverData().getCoverPhotoAttach();
                if (coverClip.getCoverData().getCoverType() != EDITABLE_COVER_TYPE) {
                    coverView.invalidCover();
                } else if (photoAttach != null) {
                    final String coverPath = photoAttach.getPath();
                    coverView.setThumbnailPath(coverPath);
                    if (StringUtils.isNotBlank(coverPath)) {
                        coverView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                getImageLoader().displayImageWithNoCache(coverPath, coverView.getImageView());
                            }
                        }, 200);
                    }
                }
            }
        }, 0);
    }

    private void initViews() {
        gridView = (DraggableGridView) findViewById(R.id.grid_view);
        btnAddClip = findViewById(R.id.btn_add_clip);
        btnPublish = findViewById(R.id.btn_post_publish);
        btnTempSave = findViewById(R.id.btn_post_temp_save);
        bottomMenu = (ViewGroup) findViewById(R.id.layout_bottom_menu);
        postEditorHeader = (ViewGroup) findViewById(R.id.layout_post_eidtor_header);
        editorModeHeader = (ViewGroup) findViewById(R.id.layout_editor_mode_header);
        ivOpenType = (ImageView) findViewById(R.id.iv_post_editor_open_type);
        tooltipLayout = (ViewGroup) findViewById(R.id.layout_tooltip);
        // The drag tooltip shows until it is closed once with its close button; that close is
        // stored in preferences.
        if (!getPreference().isShowedPostEditorDraggableTooltip()) {
            tooltipLayout.setVisibility(View.VISIBLE);
        }
        // The add-page view is built once here and inserted by initGridView as the grid's only
        // starting child.
        dragBtnAddClip = new ClipView(this);
        dragBtnAddClip.setDraggable(false);
        dragBtnAddClip.getImageView().setBackgroundResource(R.drawable.btn_selector_post_editor_new);
        initGridView();
    }

    private void setBottomView() {
        // Open type 0 leaves the icon unselected; any other value selects it.
        int openType = getPostVO().getPost().getOpenType();
        boolean isOpen = openType != 0;
        ivOpenType.setSelected(isOpen);
    }

    private void resetPost() {
        // Starts over with an empty PostVO, a zero attachment total and a grid holding only the
        // add-page view.
        postAttachTotalSize = 0L;
        setPostVO(new PostVO());
        initGridView();
    }

    private void initGridView() {
        if (gridView == null) {
            return;
        }
        // Drag is off until a long press enters edit mode.
        gridView.removeAllViews();
        gridView.setDraggable(false);
        gridView.addView(dragBtnAddClip);
        gridView.setImageLoader(getImageLoader());
    }

    private AbstractClipView createClipView(int clipNo) {
        AbstractClipView clipView = null;
        // Clip number 0 becomes the non-draggable cover view, and its clicks come to this
        // activity's onClick. Other numbers become page views. Both get the long-click and delete
        // listeners.
        if (clipNo == 0) {
            clipView = new CoverView(this);
            clipView.setDraggable(false);
            clipView.setText(getString(R.string.post_editor_clip_cover));
            clipView.setOnClickListener(this);
            clipView.setClipNo(clipNo);
        } else {
            clipView = new ClipView(this);
            clipView.setClipNo(clipNo);
        }
        setClipViewListener(clipView);
        return clipView;
    }

    private void setEventListener() {
        dragBtnAddClip.setOnClickListener(this);
        btnAddClip.setOnClickListener(this);
        gridView.setOnPostDragListener(new OnPostDragListener() {

            @Override
            public void onRearrange(int from, int to) {
                // The data list is moved the same way as the grid, keeping indices aligned, and
                // then the labels are renumbered.
                getPostVO().addClip(to, getPostVO().getClips().remove(from));
                resetPageNo();
                isContentChanged = true;
                autoSave();
            }

            @Override
            public void onDragStart(int position, View view) {
                NClicksHelper.requestNClicks(NClicksData.PED_PAG);
            }
        });

        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored in edit mode and on the add-page view, whose position equals
                // the clip count.
                if (editMode || position >= getPostVO().getClips().size()) {
                    return;
                }
                startClipEditorActivity(getPostVO().getClips().get(position));
            }
        });
    }

    protected void resetPageNo() {
        // Labels show the grid index, shifted by one when there is no cover. Without a cover,
        // pageNo starts at 1, so index 0 shows "1". With the cover at index 0, pageNo drops to 0,
        // so index 1 shows "1". The loop stops before the add-page view.
        getPostVO().resetPageNo();

        int pageNo = 1;

        for (int i = 0; i < gridView.getChildCount() - 1; i++) {
            AbstractClipView clipView = (AbstractClipView) gridView.getChildAt(i);
            if (clipView.getType() == ClipType.COVER) {
                pageNo = 0;
            } else {
                clipView.setText(String.valueOf(i + pageNo));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are merged, apart from the temp-saved list, which refreshes the
        // bottom view either way. Any follow-up action requested in the result runs last.
        if (resultCode == RESULT_OK) {
            if (requestCode == MugRequestCode.POST_EDITOR_EDIT_CLIP) {
                afterActivityResultFromClipEditor(data);
            } else if (requestCode == MugRequestCode.MAKE_COVER) {
                afterActivityResultFromMakeCover();
            } else if (requestCode == MugRequestCode.POST_EDITOR_META_INFO) {
                setCoverView(true);
            }
            setBottomView();
            perfomeActionAfterActivityResult(data);
        } else if (requestCode == MugRequestCode.POST_EDITOR_TEMP_SAVE_POST_LIST) {
            setBottomView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void afterActivityResultFromMakeCover() {
        // Re-adding the cover clip runs the size accounting, swapping the size recorded when the
        // cover maker opened for the clip's current size; the post is then temp-saved and the
        // cover redrawn.
        PostVOClip clipVO = getPostVO().getClips().get(0);
        addClipToPostVO(clipVO);
        saveTempSavedPost(PostState.TEMP_SAVE);
        setCoverView(true);
    }

    private void perfomeActionAfterActivityResult(Intent data) {
        if (data == null) {
            return;
        }
        // Action 1 (the default) does nothing. Action 2 opens the editor for a new clip with the
        // next clip number, at the given page or after the last one. Action 3 removes the local
        // post and opens the viewer for the volume.
        int type = data.getIntExtra("com.nhn.android.post.write.postEditor.actionAfterActivityOnResult", 1);

        switch (type) {
            case 1:
                break;
            case 2:
                int pageNo = data.getIntExtra("com.nhn.android.post.write.postEditor.pageNo",
                        getPostVO().getClips().size() + 1);
                ClipEditorOpenParam param = new ClipEditorOpenParam.Builder(this, getPostNo(),
                        getPostVO().getIncreaseLastClipNo(), pageNo, postAttachTotalSize,
                        getPostVO().getPost().getImageType()).build();
                ClipEditorActivity.open(param);
                break;
            case 3:
                long volumeNo = data.getLongExtra("com.nhn.android.post.write.postEditor.volumeNo", 0);
                moveToActivityViwerAfterRemovePost(volumeNo);
                break;
        }
    }

    private void afterActivityResultFromClipEditor(Intent data) {
        if (data == null) {
            return;
        }
        // A published volume number means publishing finished, so the screen moves to the viewer.
        long volumeNo = data.getLongExtra("com.nhn.android.post.write.post.editor.publishVolume", 0);
        if (volumeNo > 0) {
            moveToActivityViwerAfterRemovePost(volumeNo);
            return;
        }
        boolean isOpenTempSavedList = data.getBooleanExtra("com.nhn.android.post.write.clip.editor.tempSavePostList",
                false);
        if (isOpenTempSavedList) {
            finish(isOpenTempSavedList);
            return;
        }
        // Only the scroll template returns to the page list; any other template closes the editor.
        if (tempSavedTemplateType == null || !tempSavedTemplateType.isScroll()) {
            finish();
            return;
        } else {
            int clipNo = data.getIntExtra("com.nhn.android.post.write.postEditor.clipNo", 0);
            // The edited clip is re-read from storage and merged into the data and the grid; a
            // missing clip leaves everything unchanged.
            TempSavedClip tempSavedClip = PostEditorManager.getInstance().retrievePostClip(getPostNo(), clipNo);
            if (tempSavedClip == null) {
                return;
            }
            addClipToPostVOAndView(tempSavedClip);
            // The cover is refreshed when the edited clip is on the first page.
            boolean containsThumb = tempSavedClip.getPageNo().intValue() == getPostVO().getFirstPageNo();
            if (containsThumb) {
                setCoverView(true);
            }

            // A positive number names another clip whose thumbnail must be rebuilt.
            int deletedClipNo = data.getIntExtra("com.nhn.android.post.write.reload.thumbnail.clipNo", -1);
            if (deletedClipNo > 0) {
                TempSavedClip deleteClip = PostEditorManager.getInstance().retrievePostClip(getPostNo(), deletedClipNo);
                if (deleteClip != null) {
                    ArrayList<TempSavedClip> savedClips = new ArrayList<TempSavedClip>();
                    savedClips.add(deleteClip);
                    createClipThumbnail(savedClips);
                }
            }
            // Extra images become new pages right after the edited clip. Adding stops with dialog
            // 1428 once the cap is reached.
            ArrayList<String> items = data.getStringArrayListExtra("com.nhn.android.post.attachList");
            boolean hasItems = items != null && !items.isEmpty();
            if (hasItems) {
                int pageno = tempSavedClip.getPageNo() + GRID_ORDER_CORRECT_NUMBER;
                ArrayList<TempSavedClip> clips = new ArrayList<TempSavedClip>();
                clips.add(tempSavedClip);
                for (String item : items) {

                    if (isMoreThanMaxClip()) {
                        showValidDialog(1428);
                        return;
                    }

                    TempSavedClip postVOClip = addNewClip(pageno++);
                    File file = new File(item);
                    // A file inside the edited clip's resized-image folder is moved into the new
                    // clip's folder, so each clip keeps its own image files.
                    if (StringUtils.startsWithIgnoreCase(file.getAbsolutePath(),
                            FileDownloadConstants.Stream.getClipResizedImagePath(getPostNo(), clipNo))) {
                        String resizePath = FileDownloadConstants.Stream.getClipResizedImagePath(getPostNo(),
                                postVOClip.getClipNo());
                        DataManagerUtils.makeDriectorys(resizePath);
                        File newFile = new File(resizePath, file.getName());
                        DataManagerUtils.move(file, newFile);
                        file = newFile;
                    }
                    PostEditorManager.getInstance().insertTempSavedClip(postVOClip, file.getAbsolutePath());
                    clips.add(postVOClip);
                }
                // Thumbnails are built for the edited clip and every new page, then pages are
                // renumbered and saved.
                showLoading();
                createClipThumbnail(clips);
                resetPageNo();
                saveTempSavedPost(PostState.TEMP_SAVE);
                autoSave();
            }
            boolean isRequestSavePost = data.getBooleanExtra("com.nhn.android.post.write.post.editor.requestSavePost",
                    false);
            // A requested save is done here only when no images were added, because that branch
            // already saved.
            if (isRequestSavePost && !hasItems) {
                saveTempSavedPost(PostState.TEMP_SAVE);
            }

        }
    }

    private void moveToActivityViwerAfterRemovePost(long volumeNo) {
        // The local copy is deleted before the viewer opens, and the modify of a published post
        // opens it without animation.
        PostEditorManager.getInstance().deletePost(getPostNo());

        MugViewerBundle bundle = new MugViewerBundle(String.valueOf(volumeNo), String.valueOf(PostMemberManager
                .getInstance().getMemberNo()), MugViewerViewType.getDefaultType(), "0");
        if(getPostVO().isPublishedPostModify()) {
            MugViewerActivity.openWithoutAnimation(this,bundle);
        } else{
            MugViewerActivity.open(this,bundle);
        }
        finish();
    }

    private ImageLoader getImageLoader() {
        // Created on first use and dropped in onDestroy.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
            imageLoader.setTempimage(0);
        }
        return imageLoader;
    }

    /**
     * PostVO와 화면의 리스트에 ClipVo를 추가
     */
    void addClipToPostVOAndView(TempSavedClip clipVO) {
        // Null clips are ignored; otherwise the clip goes into the data first, then the view is
        // created or updated.
        if (clipVO == null) {
            return;
        }
        addClipToPostVO(clipVO);
        addClipView(clipVO);

    }

    /**
     * PostVO에 ClipVO를 추가
     */
    void addClipToPostVO(TempSavedClip clipVO) {
        // Clip number 0 is wrapped as a cover clip, and every other number as a page clip.
        addClipToPostVO(clipVO.getClipNo() == 0 ? new PostVOCoverClip(clipVO) : new PostVOClip(clipVO));
    }

    void addClipToPostVO(PostVOClip clip) {
        // A clip already present is updated in place and keeps its position; a new clip is
        // inserted at its page number as the list index. Its size is added either way, and the old
        // size is taken off only through tempAttachSize.
        isContentChanged = true;
        PostVOClip originalClip = getPostVO().containClip(clip.getClipNo());
        if (originalClip != null) {
            originalClip.setPostVOClip(clip);
        } else {
            getPostVO().addClip(clip.getPageNo(), clip);
        }
        addPostAttachSize(clip.getAttachSize());
    }

    private void addClipView(TempSavedClip clipVO) {
        // An existing view is reused; a new one is inserted at the clip's page number, the same
        // index used in the PostVO.
        AbstractClipView clipView = getClipView(clipVO.getClipNo());

        if (clipView == null) {
            clipView = createClipView(clipVO.getClipNo());
            gridView.addView(clipView, clipVO.getPageNo());
        }

        if (clipView instanceof ClipView) {
            String thumbPath = clipVO.getThumbsPath();
            // The thumbnail's cache entry is removed so an edited page shows its new image;
            // without a thumbnail the image is cleared.
            clipView.setImageShown(false);
            if (TextUtils.isEmpty(thumbPath)) {
                clipView.getImageView().setImageResource(0);
            } else {
                clipView.setThumbnailPath(thumbPath);
                getImageLoader().removeCacheKey(thumbPath);
                gridView.setNeedRefreshImageViews(true);
            }
            int bgColor = clipVO.getBgColor();
            // A background color of 0 shows as white.
            if (bgColor == 0) {
                bgColor = Color.WHITE;
            }
            ((ClipView) clipView).getBackgroundColorView().setBackgroundColor(bgColor);
            resetPageNo();
        } else if (clipView instanceof CoverView) {
            // Keeps a reference to the cover view for setCoverView, onClick and the cover checks.
            coverView = (CoverView) clipView;
        }
    }

    private void substractPostAttachSize(long attachSize) {
        postAttachTotalSize -= attachSize;
    }

    private void addPostAttachSize(long attachSize) {
        calculateTempAttachSize();
        postAttachTotalSize += attachSize;
    }

    /**
     * 일시저장 사진의 크기계산
     */
    private void calculateTempAttachSize() {
        // Runs once per opened clip: the recorded size is subtracted and the record cleared, so a
        // second add does not subtract again.
        if (tempAttachSize != 0) {
            postAttachTotalSize -= tempAttachSize;
            tempAttachSize = 0L;
        }
    }

    private void setClipViewListener(final AbstractClipView clipView) {

        // A long press enters edit mode. Returning false leaves the event unconsumed for the grid.
        clipView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.PLE_LONG);
                clipView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                changeEditorMode(true);
                return false;
            }
        });

        clipView.setOnClickDeleteButtonListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                NClicksHelper.requestNClicks(NClicksData.PED_DEL);
                // The delete button sits two levels inside the clip view, so its grandparent's
                // grid index is sent to the dialog.
                int index = gridView.getIndexOf((View) view.getParent().getParent());
                Bundle bundle = new Bundle();
                bundle.putInt(DIALOG_DELETE_CLIP_INDEX, index);
                if (clipView.getType() == ClipType.COVER) {
                    showValidDialog(1437, bundle);
                } else {
                    // A page cannot be deleted once the grid is at its minimum, so the notice
                    // dialog replaces the confirmation.
                    if (isBelowGridViewMinimumCount()) {
                        // 더이상 clip 삭제 불가 메시지 추가
                        showValidDialog(1426, bundle);
                    } else {
                        showValidDialog(1421, bundle);
                    }
                }
            }
        });

    }

    private boolean isBelowGridViewMinimumCount() {
        // The limit counts the add-page view and the cover. With no cover, 2 children means one
        // page plus the button; with a cover the limit is 3.
        int limitCount = gridView.hasCover() ? 3 : 2;
        return gridView.getChildCount() <= limitCount;
    }


    /**
     * 그리드뷰 선택/ 해제
     */
    private void changeEditorMode(boolean isEnable) {
        // Edit mode swaps the headers, hides the bottom menu and the add-page view, enables
        // dragging and shows a delete button on every clip view.
        editMode = isEnable;
        gridView.setDraggable(editMode);

        if (editMode) {
            postEditorHeader.setVisibility(View.INVISIBLE);
            editorModeHeader.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.INVISIBLE);
            dragBtnAddClip.setVisibility(View.INVISIBLE);
        } else {
            postEditorHeader.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);
            editorModeHeader.setVisibility(View.INVISIBLE);
            dragBtnAddClip.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < gridView.getChildCount(); i++) {
            ((AbstractClipView) gridView.getChildAt(i)).setDeleteButton(editMode);
        }

    }

    AbstractClipView getClipView(int clipNo) {
        AbstractClipView clipView = null;
        // Skips children that are not clip views or have no clip number; the Integer is unboxed
        // for the comparison.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View view = gridView.getChildAt(i);
            if (!(view instanceof AbstractClipView)) {
                continue;
            }
            clipView = (AbstractClipView) view;
            if (clipView.getClipNo() == null) {
                continue;
            }
            if (clipView.getClipNo() == clipNo) {
                return clipView;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // 수정모드가 아닌상태에서 커버 수정 클릭한경우
        if (v == coverView && !editMode) {
            // A cover tap outside edit mode opens the cover maker only for the editable cover
            // type. Every click ends with an auto-save.
            PostVOCoverClip cover = (PostVOCoverClip) getPostVO().getClips().get(0);
            if (cover.getCoverData().getCoverType() == EDITABLE_COVER_TYPE) {
                openMakeCoverActivity();
            }
            NClicksHelper.requestNClicks(NClicksData.PLE_REC);
        } else if (v == dragBtnAddClip) {
            NClicksHelper.requestNClicks(NClicksData.PLE_NPG);
            addNewClipAndScrollToBottom();
        } else if (v == btnAddClip) {
            // Without a cover, the add button lets the user pick between a page and a cover.
            if (coverView == null) {
                showValidDialog(1438);
            } else {
                NClicksHelper.requestNClicks(NClicksData.PLE_BNP);
                this.addNewClipAndScrollToBottom();
            }
        }
        autoSave();
    }

    private void addCoverView() {
        // The cover is refused at the cap like any page. It is created as clip number 0 at page 0,
        // which places it at index 0.
        if (isMoreThanMaxClip()) {
            PostToast.getInstance().showCenter(this, getString(R.string.post_editor_limit_clip_entries));
            return;
        }

        TempSavedClip tempClip = new TempSavedClip(getPostNo(), 0, "", 0);
        addClipToPostVOAndView(tempClip);
        setCoverView(true);
    }

    private boolean isMoreThanMaxClip() {
        // The cover is not counted, so up to 200 pages are allowed.
        int clipCount = getPostVO().getClips().size();
        boolean hasCover = getPostVO().containClip(0) != null;
        int validClipCount = hasCover ? clipCount - 1 : clipCount;
        return validClipCount >= 200;
    }

    private void addNewClipAndScrollToBottom() {
        // The new page goes just before the add-page view, and the grid scrolls to it.
        addNewClip();
        gridView.scrollToBottom();
    }

    private void checkWillSaveAndFinish() {
        checkWillSaveAndFinish(false);
    }

    private void checkWillSaveAndFinish(boolean openTempSavedList) {
        // The flag goes into the bundle only when the exit came from the temp-saved list button.
        Bundle bundle = new Bundle();
        if (openTempSavedList) {
            bundle.putBoolean("com.nhn.android.post.write.openTempSavedList", openTempSavedList);
        }
        // A remote modify always asks before leaving; a local post asks only when it has changed.
        if (getPostVO().isRemotePostModify()) {
            showValidDialog(1429, bundle);
            return;
        }
        if (isContentChanged) {
            showValidDialog(1422, bundle);
        } else {
            finish(openTempSavedList);
        }
    }

    public void finish(boolean isBackToTempSavedList) {
        // Sets RESULT_OK with the flag so the caller opens the temp-saved list.
        if (isBackToTempSavedList) {
            Intent data = new Intent();
            data.putExtra("com.nhn.android.post.write.openTempSavedList", true);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void finish() {
        // Every finish path, including the dialogs and the broadcast receiver, goes through here,
        // except declining to drop a pending auto-save, which must keep it.
        clearPostEditor();
        super.finish();
    }

    private void clearAutoSavePost() {
        // Clears the auto-save post and clip numbers and deletes the thumbnail folder of slot -1.
        // A failed delete is ignored.
        getPreference().setPostEditorAutoSavePostNo(0);
        getPreference().setPostEditorAutoSaveClipNoClear();
        String path = FileDownloadConstants.Stream.getClipThumbPath(-1L);
        try {
            FileHelper.delete(new File(path));
        } catch (IOException e) {
        }
    }

    private void clearPostEditor() {
        hideLoading();
        clearAutoSavePost();
        // Slot -1 holds auto-saved data and is always deleted. A new, never-saved post also loses
        // its thumbnail folder, and a remote modify loses the slot -2 temp clips.
        PostEditorManager.getInstance().deletePost(-1L);

        if (getPostVO().getSavedStatus() == TempSavedStatus.POST_NEW) {
            String path = FileDownloadConstants.Stream.getClipThumbPath(getPostNo());
            try {
                FileHelper.delete(new File(path));
            } catch (IOException e) {
            }
        }else if(getPostVO().isRemotePostModify()){
            DataManagerUtils.deleteFiles(FileDownloadConstants.Stream.getTempClipPath(-2L));
        }

        if(originalCoverImagePath != null) {
            DataManagerUtils.deleteFolderExceptParamList(
                    FileDownloadConstants.Stream.getCoverImagePath(getPostNo()),
                    originalCoverImagePath);
        }
    }

    @Override
    protected void onDestroy() {
        // PostEditorManager's state is destroyed here too, so the next editor starts from an empty
        // post.
        if (postEditorThumbnail != null) {
            postEditorThumbnail.onDestory();
        }
        imageLoader = null;
        onDestroyBroadcastReceiver();
        PostEditorManager.getInstance().onDestroy();
        PostEditorManager.destory();
        PostEditorFontTypeController.getInstance(getApplicationContext()).destroy();
        super.onDestroy();
    }

    private void openMakeCoverActivity() {
        // Auto-saves first and records the cover's size. The cover maker gets the remaining
        // budget, for example 100 MB maximum minus 30 MB used gives 70 MB.
        autoSave();
        PostVOClip coverClip = getPostVO().getClips().get(0);
        tempAttachSize = coverClip.getAttachSize();
        MakeCoverActivity.open(this, getPostNo(), PostEditorConstant.getMaxPostUploadSize() - postAttachTotalSize);
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; only outside edit mode does it start the exit check.
        if (editMode) {
            changeEditorMode(!editMode);
        } else {
            checkWillSaveAndFinish();
        }
    }

    public void onFinish(View view) {
        NClicksHelper.requestNClicks(NClicksData.PLE_CAN);
        checkWillSaveAndFinish();
    }

    public void onClickTempSave(View view) {
        NClicksHelper.requestNClicks(NClicksData.PLE_DRA);
        saveTempSavedPost(PostState.TEMP_SAVE, new OnAfterProcess() {

            @Override
            public void onProcess() {
                // For a remote modify the temp save is followed by publishing through the manager;
                // a local post just shows a toast.
                if (getPostVO().getModifyType().isRemoteModify()) {
                    PostEditorManager.getInstance().postPublish(PostEditorActivity.this);
                } else {
                    PostToast.getInstance().showCenter(getApplicationContext(),
                            getString(R.string.post_editor_temp_save_btn_complete));
                }
            }
        });
    }

    public void onClickTempList(View view) {
        NClicksHelper.requestNClicks(NClicksData.PLE_DLS);
        checkWillSaveAndFinish(true);
    }

    public void onExitEditMode(View view) {
        NClicksHelper.requestNClicks(NClicksData.PED_CON);
        changeEditorMode(false);
    }

    public void onClickPublish(View view) {
        NClicksHelper.requestNClicks(NClicksData.PLE_NEXT);
        // With a blank title, text that can provide one leads to the auto-title dialog; without
        // text the user is sent to write some.
        if (StringUtils.isBlank(getPostVO().getPost().getTitle())) {

            boolean isSetTitle = PostEditorManager.getInstance().checkTextExist(getPostNo());
            if (isSetTitle) {
                showValidDialog(1430);
            } else {
                showValidDialog(1440);
            }
            return;
        }
        publishPost();
    }

    /**
     * 빈 페이지를 제거 한 후,
     * 본문이 없는 포스트인가?
     */
    private boolean checkEmptyContentAfterRemoveBlankPage() {
        // True when the grid is at its minimum and checkBlankPage returns false.
        return isBelowGridViewMinimumCount() && !PostEditorManager.getInstance().checkBlankPage(getPostNo());
    }

    private void publishPost() {
        // The button is disabled until the save finishes. It is enabled again 200 ms later in
        // every outcome, when the auto-save marker is also cleared.
        btnPublish.setEnabled(false);

        showSimpleLoading();
        saveTempSavedPost(PostState.TEMP_SAVE, new OnAfterProcess() {

            @Override
            public void onProcess() {
                btnPublish.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        btnPublish.setEnabled(true);
                        clearAutoSavePost();
                    }
                }, 200);
                // When the grid is at its minimum or checkBlankPage returns true, the meta-info
                // screen opens, unless no content is found, which shows 1440. Otherwise 1431
                // offers to remove blank pages and publish again.
                if (isBelowGridViewMinimumCount() || PostEditorManager.getInstance().checkBlankPage(getPostNo())) {
                    if (checkEmptyContentAfterRemoveBlankPage()) {
                        showValidDialog(1440);
                        btnPublish.setEnabled(true);
                        hideSimpleLoading();
                        return;
                    }
                    PostMetaInfoActivity.open(PostEditorActivity.this, getPostNo());
                    hideSimpleLoading();
                    return;
                }
                showValidDialog(1431);
                btnPublish.setEnabled(true);
                hideSimpleLoading();
            }
        });
    }

    public void onClickSetting(final View view) {
        NClicksHelper.requestNClicks(NClicksData.PLE_INF);
        // The button stays disabled until the save completes, so the settings screen opens once
        // and reads saved data.
        view.setEnabled(false);
        saveTempSavedPost(PostState.TEMP_SAVE, new OnAfterProcess() {

            @Override
            public void onProcess() {
                PostMetaInfoActivity.open(PostEditorActivity.this, getPostNo(), false);
                view.setEnabled(true);
            }
        });
    }

    public void onClickCloseTooltip(View view) {
        NClicksHelper.requestNClicks(NClicksData.PLE_NPD);
        // Closing with the button is stored so the tooltip never shows again; touching outside it
        // only hides it for now.
        getPreference().setShowedPostEditorDraggableTooltip(true);
        tooltipLayout.setVisibility(View.GONE);
    }

    /**
     * 새로운 페이지를 추가해줌
     *
     * @return 추가된 페이지의 clip vo 가져옴
     */
    private TempSavedClip addNewClip() {
        // Index getChildCount() - 1 is the add-page view's slot, so the new page lands just before
        // it.
        return addNewClip(gridView.getChildCount() - 1);
    }

    private TempSavedClip addNewClip(int pageno) {
        // Returns null at the cap after showing a toast. The attach-list loop checks the cap
        // before calling, so it always gets a clip.
        if (isMoreThanMaxClip()) {
            PostToast.getInstance().showCenter(this, getString(R.string.post_editor_limit_clip_entries));
            return null;
        }

        TempSavedClip postVOClip = new TempSavedClip(getPostNo(), getPostVO().getIncreaseLastClipNo(), "", pageno);
        addClipToPostVOAndView(postVOClip);
        return postVOClip;
    }

    private void autoSave() {
        // Auto-save is skipped for a remote modify, whose data stays in slot -2 until saved or
        // published.
        if (getPostVO() == null || getPostVO().isRemotePostModify()) {
            return;
        }
        saveTempSavedPost(PostState.AUTO_SAVE);
    }

    boolean loadTempSavedPost(PostState postState, long postNo) {
        // The grid and data are reset first. Auto-saves are read from slot -1 and post modify from
        // slot -2, while drafts use their own number. The loaded post then takes the given postNo.
        resetPost();
        long oldPostNo;
        if (postState.isAutoSave()) {
            oldPostNo = -1L;
        } else if (postState.isPostModify()) {
            oldPostNo = -2L;
        } else {
            oldPostNo = postNo;
        }

        TempSavedPost tempSavedPost = PostEditorManager.getInstance().retrievePost(oldPostNo);
        if (tempSavedPost == null) {
            return false;
        }
        getPostVO().setPost(tempSavedPost);
        getPostVO().setPostNo(postNo);

        List<TempSavedClip> tempSavedClips = PostEditorManager.getInstance().retrievePostAllClip(oldPostNo);

        if (!tempSavedClips.isEmpty()) {
            for (int i = 0; i < tempSavedClips.size(); i++) {
                TempSavedClip tempSavedClip = tempSavedClips.get(i);
                // Page numbers are reassigned in load order, so each clip's list index and grid
                // index match.
                tempSavedClip.setPageNo(i);
                addClipToPostVOAndView(tempSavedClip);
                if (tempSavedClip.getClipNo().intValue() == 0) {
                    setCoverView(false);
                }
            }
        }

        // The post is marked saved so clearPostEditor keeps its files, and the last clip number is
        // recomputed so new clips get unused numbers.
        getPostVO().setSavedStatus(TempSavedStatus.POST_SAVED);
        getPostVO().computeLastClipNo();
        getPreference().setPostEditorImagePerClip(true);
        return true;
    }

    void saveTempSavedPost(PostState postState) {
        saveTempSavedPost(postState, null);
    }

    private void saveTempSavedPost(final PostState postState, final OnAfterProcess afterProcess) {
        AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // Only a temp save of a local post clears the changed flag. Auto-saves and saves
                // during remote modify leave it set, so leaving still asks the user. It is cleared
                // before the save starts, so edits made while it runs mark the post as changed.
                if (postState.isTempSave() && !getPostVO().isRemotePostModify()) {
                    isContentChanged = false;
                }
            }

            @Override
            protected Void doInBackground(Object... params) {
                // 액티비티 떠난 상태이면 입력하지 않음
                if (isFinishing()) {
                    // Nothing is stored once the screen is finishing, so a save that ends after
                    // finish() does not bring back the post finish() cleared.
                    return null;
                }
                canTempSavePost = false;
                PostEditorManager.getInstance().saveTempSavedPost(getApplicationContext(), postState);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // 액티비티 떠난 상태이면 처리하지 않음
                if (isFinishing()) {
                    return;
                }
                super.onPostExecute(result);
                setBottomView();

                // The post number becomes the auto-save marker that processAutoSavedPost reads on
                // the next launch. Every save sets it, and clearAutoSavePost clears it.
                getPreference().setPostEditorAutoSavePostNo(getPostNo());
                if (afterProcess != null) {
                    afterProcess.onProcess();
                }
                canTempSavePost = true;
            }
        };

        // An auto-save requested while another save is running is dropped; a temp save always
        // starts.
        if (canTempSavePost || postState.isTempSave()) {
            AsyncExecutor.execute(task);
        }
    }

    protected void deleteClip(int pageIndex, boolean isNeedResetPage) {
        // The size is read by index before removal. The view and the data are removed at the same
        // index, which relies on grid and list order matching. If the clip held the representative
        // attachment, that marker is cleared.
        substractPostAttachSize(getPostVO().getClipAttachSize(pageIndex));
        gridView.removeViewAt(pageIndex);
        PostVOClip clip = getPostVO().getClips().get(pageIndex);

        if (PostEditorManager.getInstance().containAttachRepresentation(clip.getClipNo())) {
            PostEditorManager.getInstance().clearAttachRepresentation();
        }
        getPostVO().deleteClip(pageIndex);
        if (isNeedResetPage) {
            resetPageNo();
        }
    }

    void createClipThumbnail(List<TempSavedClip> savedClips) {
        // One thumbnail builder is created on first use and released in onDestroy.
        if (postEditorThumbnail == null) {
            postEditorThumbnail = new PostEditorThumbnail(this);
        }
        postEditorThumbnail.createClipThumbnail(savedClips);
    }


    private BroadcastReceiver getLocalBroadcastReceiver() {

        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    /**
     * A touch-down outside the visible tooltip hides it and is consumed, so that tap does not
     * reach the view beneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 툴팁 바깥을 터치하면 툴팁을 숨김
        if (ev.getAction() == MotionEvent.ACTION_DOWN && tooltipLayout.getVisibility() == View.VISIBLE
                && !ViewUtil.isHitViewFromCoor(tooltipLayout, (int) ev.getX(), (int) ev.getY())) {
            tooltipLayout.setVisibility(View.INVISIBLE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onCreateBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Any editor's sendPostEditorBroadcast makes this one finish through finish(), which
        // clears the auto-save marker and temp files.
        intentFilter.addAction("com.nhn.android.post.sendreciver.otherProcessPostEditor");
        brAcessOtherProcess = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(brAcessOtherProcess, intentFilter);
    }

    private void onDestroyBroadcastReceiver() {
        // The receiver exists only if processAfterOnCreate ran; any error on unregister is
        // ignored.
        if (brAcessOtherProcess != null) {
            try {
                unregisterReceiver(brAcessOtherProcess);
            } catch (Exception e) {
            }
        }
    }

    private void sendPostEditorBroadcast() {
        Intent br = new Intent("com.nhn.android.post.sendreciver.otherProcessPostEditor");
        sendBroadcast(br);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    void setContentChanged(boolean isContentChanged) {
        this.isContentChanged = isContentChanged;
    }
}
