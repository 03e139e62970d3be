/*
 * Runs the screen for composing one clip of a post, where text, photos, videos, links, places,
 * stickers and unsupported attachments are stacked in a PostEditorLayout. onCreate builds the
 * views and controllers. It then reads the intent to start from a share, from scheme text or from
 * a temp-saved or auto-saved clip; saved clips are rebuilt through loadTempSavedClip and the
 * add*LayoutToPostEditor helpers. Every insertion goes through addAttachmentToPostEditor, which
 * keeps postAttachTotalSize in step with the upload limit. saveTempSavedPostClip serializes the
 * children into the shared ClipEditorVO on a background task, and the finish methods report the
 * clip number and flags in the activity result.
 */
package com.nhn.android.post.write;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.baseui.ScreenInfo;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostLengthFilter;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.GalleryItem;
import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.media.gallerypicker.imageeditor.ImageEditorActivity;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.download.FileDownloadListener;
import com.nhn.android.post.network.download.FileDownloadResult;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.ImageDownloadLagacy;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.write.attach.Attach;
import com.nhn.android.post.write.attach.AttachRepresentation;
import com.nhn.android.post.write.attach.AttachRepresentationController;
import com.nhn.android.post.write.attach.AttachRepresentationData;
import com.nhn.android.post.write.attach.ClipAttachManager;
import com.nhn.android.post.write.attach.LocationAttach;
import com.nhn.android.post.write.attach.LocationViewData;
import com.nhn.android.post.write.attach.OGTagAttach;
import com.nhn.android.post.write.attach.OGTagViewData;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.PhotoViewData;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.attach.PostViewData;
import com.nhn.android.post.write.attach.StickerAttach;
import com.nhn.android.post.write.attach.StickerViewData;
import com.nhn.android.post.write.attach.TextAttach;
import com.nhn.android.post.write.attach.TextViewData;
import com.nhn.android.post.write.attach.UndefinedAttach;
import com.nhn.android.post.write.attach.UndefinedViewData;
import com.nhn.android.post.write.attach.VideoAttach;
import com.nhn.android.post.write.attach.VideoLinkAttach;
import com.nhn.android.post.write.attach.VideoViewData;
import com.nhn.android.post.write.cover.TitleEditText;
import com.nhn.android.post.write.dialog.PostTempSaveConfirmDialog;
import com.nhn.android.post.write.location.LocationAttachController;
import com.nhn.android.post.write.location.LocationModel;
import com.nhn.android.post.write.metainfo.PostMetaInfoActivity;
import com.nhn.android.post.write.oglink.OGTagSettingDialogFragment;
import com.nhn.android.post.write.photo.PostEditorPhotoGroupEditActivity;
import com.nhn.android.post.write.sticker.StickerAttachController;
import com.nhn.android.post.write.sticker.StickerImageView;
import com.nhn.android.post.write.temp.TempSaveSupply;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.database.TempSavedStatus;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;
import com.nhn.android.post.write.text.PostEditorFontTypeController;
import com.nhn.android.post.write.video.VideoLinkResult;
import com.nhn.android.posteditor.PostEditorFrameLayout;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorLayoutListener;
import com.nhn.android.posteditor.PostEditorRenderMode;
import com.nhn.android.posteditor.PostEditorSizeCompute;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.childview.PostEditorChildClickArea;
import com.nhn.android.posteditor.childview.PostEditorChildClickListener;
import com.nhn.android.posteditor.childview.PostEditorRichEditor;
import com.nhn.android.posteditor.dragdrop.PostEditorDragModeListener;
import com.nhn.android.posteditor.guesture.PostEditorClickOnEmptyAreaListener;
import com.nhn.android.posteditor.photo.PostEditorSimpleImageGroupEditObject;
import com.nhn.android.posteditor.rich.PostEditorSpanInfo;
import com.nhncorp.nstatlog.ace.Ace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as both ClipEditor and ClipEditorViewData. The overrides below expose the layout, the
 * active rich editor, alignment, clip background color and template type, and they open the
 * gallery, map, sticker and link pickers.
 */
public class ClipEditorActivity extends BaseActivity implements ClipEditor, ClipEditorViewData {

    /**
     * Starts the editor for a result with POST_EDITOR_EDIT_CLIP, so the caller receives the clip
     * number and the flags that the finish methods put in the result intent.
     */
    public static void open(ClipEditorOpenParam param) {
        param.getActivity().startActivityForResult(param.getIntent(), MugRequestCode.POST_EDITOR_EDIT_CLIP);
    }

    /**
     * Applies the shared spacing: a 28 dp top margin, gaps of 8, 8 and 3 dp converted to pixels,
     * and the clip attach margin dimension on the left and right with no vertical margin. It is
     * static, so it needs no activity instance; initPostEditor calls it for this editor.
     */
    static void setDefaultPostEditorLayout(Context context, PostEditorLayout layout) {
        layout.setMarginTop((int) ScreenUtility.getPixelFromDP(MARGIN_TOP));
        layout.setGaps((int) ScreenUtility.getPixelFromDP(8), (int) ScreenUtility.getPixelFromDP(8),
                (int) ScreenUtility.getPixelFromDP(3));
        int clipAttachMargin = (int) context.getResources().getDimension(R.dimen.post_editor_clip_attach_margin);
        layout.setMargin(clipAttachMargin, 0, clipAttachMargin, 0);
    }

    /**
     * True for a plain-text share (see isTextActionSend), or for SEND or SEND_MULTIPLE carrying
     * EXTRA_STREAM. Because && binds tighter than ||, the stream check applies only to the second
     * alternative, so a text/plain SEND with EXTRA_TEXT qualifies without any stream.
     */
    public static boolean isActionSend(Intent intent) {
        return isTextActionSend(intent) || (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) &&
                intent.hasExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Only a single SEND whose type is exactly text/plain and that has EXTRA_TEXT qualifies;
     * StringUtils.equals turns a null type into false instead of throwing.
     */
    public static boolean isTextActionSend(Intent intent) {
        return Intent.ACTION_SEND.equals(intent.getAction())
                && intent.hasExtra(Intent.EXTRA_TEXT)
                && StringUtils.equals(intent.getType(), "text/plain");
    }

    /**
     * Lazily creates one downloader, which the photo edit menu reuses; the video link thumbnail
     * download builds its own instance instead.
     */
    private ImageDownloadLagacy getDownloadBO() {
        if (downloadBO == null)
            downloadBO = new ImageDownloadLagacy();
        return downloadBO;
    }

    /**
     * Bundle key read by dialog 1422 to decide whether saving or discarding ends at the temp-save
     * list instead of a plain finish.
     */
    private static final String BUNDLE_GO_TEMP_LIST = "goTempList";
    /**
     * Top margin in dp. It is used both for the layout's top margin and as the scroll position set
     * before a thumbnail is captured.
     */
    private static final float MARGIN_TOP = 28;
    /**
     * Index passed to PostImageSizeType.findIndex when the intent carries no image size index.
     */
    private static final int DEFAULT_POST_IMAGE_SIZE_TYPE_INDEX = 3;

    /**
     * Pixel threshold: a hidden height above this value, after the status bar is subtracted, is
     * taken as an open soft keyboard.
     */
    private static final int DEFAULT_MIN_KEYBOARD_HEIGHT = 100;

    boolean isPublishing = false;

    private ClipEditorHandler clipEditorHandler;

    /**
     * Holds the clip being edited: post, clip and page numbers, the TempSavedClip content, the
     * saved status and the modify flag. onDestroy sets it to null, so late callbacks have to check
     * it or isFinishing.
     */
    private ClipEditorVO clipVO = new ClipEditorVO(); // model

    private PostEditorLayout layoutPostEditor;

    /**
     * Rich text view that currently has the cursor. Text focus and selection listeners set it, and
     * it is cleared when an empty text block is removed. New attachments are inserted relative to
     * it, and footer dialogs act on it.
     */
    private PostEditorRichEditor editor;

    private RelativeLayout rootLayout; // 에디터 키보드 처리 코드를 담고 있는 뷰트리 제일 상단 레이아웃
    private TextView btnTempList;
    private View btnSave;

    /**
     * Alignment given to every new attachment and, through setEditorAlign, to all existing ones;
     * it starts as Gravity.LEFT.
     */
    private int postGravity = Gravity.LEFT;

    /**
     * Updated by the global layout listener. It decides whether the footer stays in text mode when
     * the title loses focus, and whether the coach mark may appear after a delayed focus.
     */
    private boolean isKeyboardOn;

    private ClipEditorFooterView footerView;
    private ViewGroup viewPostEditorFooter;

    /**
     * First hidden height measured with the keyboard open; once it is set, it is never
     * overwritten.
     */
    private int keyBoardHeight;
    /**
     * Last hidden-height value seen by the layout listener. When a pass sees the same value again,
     * the listener returns early, so the footer and coach mark are not reworked on every layout
     * pass.
     */
    private int tmpLayerHeight;

    private OGTagSettingDialogFragment ogTagSettingDialogFragment;

    private Timer tempSaveTimer;

    /**
     * Stays false while saved content is restored, so restored attachments are not added again to
     * postAttachTotalSize, which already came from the intent. setReadyToCalculatePostAttachSize
     * turns it on.
     */
    private boolean isReadyToCalculatePostAttachSize = false;

    /**
     * Cleared while a save runs in the background and set again in processAfter. While it is
     * false, queued auto saves are skipped, but temp saves still run.
     */
    private boolean canTempSavePost = true;

    /**
     * Becomes true after the first completed non-auto save. finish uses it to choose between
     * RESULT_OK with data and RESULT_CANCELED.
     */
    private boolean isSaveTempSaved = false;

    /**
     * Running byte total of attachments, seeded from the intent's attachSize extra and adjusted on
     * each counted add and removal. It is compared with PostEditorConstant.getMaxPostUploadSize
     * before gallery or shared files are accepted.
     */
    private long postAttachTotalSize = 0L;

    /**
     * Holds one entry per child, each child's getCurrentInstanceValue at the last snapshot, in
     * layout order. Null means no snapshot was taken, and isContentChange then reports no change.
     */
    private List<String> lastSavedInstanceValue; // 최종 임시저장 시 값

    private View viewPostEditorHeader;
    private View viewPostEditorTitleLayout;

    private PostEditorFrameLayout layoutPostEditorFrame;

    /**
     * Non-null while the coach mark overlay is attached. The keyboard and focus paths check it so
     * that a second overlay is not inflated, and removeCoachMark clears it.
     */
    private View viewCoachMark = null;
    private StickerAttachController stickerController = null;
    private LocationAttachController locationController = null;

    private ImageDownloadLagacy downloadBO = null;

    private PostEditorFontTypeController fontTypeController;

    private TitleEditText titleEditText;

    /**
     * Created together with the activity; it is registered only between onResume and onPause.
     */
    private BroadcastReceiver localBroadcastReceiver = getLocalBroadcastReceiver();
    /**
     * Throttles the title length toast: it is set when the toast shows and cleared 3000 ms later,
     * so continued over-length typing shows at most one toast per interval.
     */
    private boolean isToastShowing = false;

    /**
     * Height of the visible window frame in pixels, recorded on every layout pass; it becomes the
     * coach mark's height.
     */
    private int layoutCoachSize;

    // 게시물 이미지 리사이징 후, 게시물 게시에 사용할 사진들 리스트
    private ArrayList<String> tempSavedAttatchedImageList;

    private AttachRepresentationController attachRepresentationController;

    /**
     * Photo picked from the photo menu for editing. It is read when IMAGE_EDITOR returns and then
     * cleared; building any menu dialog also clears it.
     */
    private PhotoViewData editViewData;

    /**
     * Set when the auto-save timer first starts. autoSave does nothing before then, so attachments
     * added during onCreate do not trigger saves.
     */
    private boolean isAutoSaveStart = false;

    /**
     * Image size for the post. It comes from the intent index at start and from the post after the
     * meta-info screen; getImageSizeType falls back to SIZE_900 while it is null.
     */
    private PostImageSizeType imageSizeType;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_editor);

        rootLayout = (RelativeLayout) findViewById(R.id.layout_root_post_editor);

        // The order matters: initViews creates the layout and the footer, initController creates
        // the sticker and location controllers, and initIntentData then uses the footer and the
        // layout to load content.
        initViews();
        initController();
        initIntentData();

        aceLog();
    }

    /**
     * Reports a statistics site name that depends on whether the post uses the simple template.
     */
    private void aceLog() {
        if(isTemplateTypeSimple())
            Ace.client().site("editor_se2_simple");
        else
            Ace.client().site("editor_se2_clip");
    }

    @Override
    protected void configPendingTransitionOnCreate() {
        // The parent's opening transition is applied only to scroll-template posts; other
        // templates open without it.
        if (! isTemplateTypeScroll())
            return;

        super.configPendingTransitionOnCreate();
    }

    @Override
    protected void configPendingTransitionAtFinish() {
        // The closing transition follows the same rule: only scroll-template posts use the
        // parent's transition.
        if (! isTemplateTypeScroll())
            return;

        super.configPendingTransitionAtFinish();
    }

    private void initViews() {
        initRootLayout();
        initPostEditor();

        btnTempList = (TextView) findViewById(R.id.btn_editor_temp_list);
        btnSave = findViewById(R.id.btn_editor_save);

        View btnTemp = findViewById(R.id.btn_editor_temp_save);
        View btnComplete = findViewById(R.id.btn_editor_complete);

        // Simple templates show the save, temp-save and temp-list buttons and hide complete; every
        // other template, scroll included, shows complete and hides the other three.
        if(isTemplateTypeSimple()) {
            btnComplete.setVisibility(View.GONE);
        }else{
            btnSave.setVisibility(View.GONE);
            btnTemp.setVisibility(View.GONE);
            btnTempList.setVisibility(View.GONE);
        }
    }

    private void initController() {
        stickerController = new StickerAttachController(this);
        locationController = new LocationAttachController(this);
    }

    private void initRootLayout() {

        // 화면 높이 변화로 소프트 키보드 표시 여부를 판단
        final View activityRootView = rootLayout;
        // Runs on every layout pass of the root view, so the soft keyboard state is inferred from
        // the visible window frame rather than from an input method callback.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        rootLayout.getWindowVisibleDisplayFrame(r);

                        // The hidden height is the root view height minus the visible frame
                        // height; when a status bar dimension exists, its height is subtracted as
                        // well. Example: root 1920, visible frame 1100 and status bar 72 give 748,
                        // which is above 100, so the keyboard counts as open.
                        int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

                        layoutCoachSize = (r.bottom - r.top);

                        if (resourceId > 0) {
                            heightDiff -= getResources().getDimensionPixelSize(resourceId);
                        } // status bar height

                        // Only a changed value goes on; the same value as on the previous pass
                        // returns at once.
                        if(tmpLayerHeight != heightDiff) {
                            tmpLayerHeight = heightDiff;
                        } else
                            return;

                        // Keyboard open: the footer switches to text mode. While the title has
                        // focus the footer is hidden instead and no coach mark is tried.
                        if (heightDiff > DEFAULT_MIN_KEYBOARD_HEIGHT) {
                            if (keyBoardHeight == 0) {
                                keyBoardHeight = heightDiff;
                            }

                            isKeyboardOn = true;

                            if (footerView != null) {
                                footerView.changeModeText();

                                if (titleEditText != null && titleEditText.hasFocus()) {
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    if (viewCoachMark == null) {
                                        showCoachMark(layoutCoachSize);
                                    }
                                }
                            }

                        } else {
                            // Keyboard closed: the footer returns to attach mode and any coach
                            // mark is removed.
                            isKeyboardOn = false;

                            if (footerView != null) {
                                footerView.changeModeAttach();
                            }

                            if (viewCoachMark != null) {
                                removeCoachMark();
                            }
                        }
                    }
                }
        );
    }

    private void showCoachMark(int layoutHeight) {
        // The preference flag is set before the view is inflated, so every later call returns
        // here, even if the overlay was closed without any action.
        if (getPreference().getCoachMarkShow())
            return;

        getPreference().setCoachMarkShow(true);

        viewCoachMark = getLayoutInflater().inflate(R.layout.layout_post_editor_coach_mark, null);
        // Full width and the visible frame height, added on top of the content view.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, layoutHeight);
        addContentView(viewCoachMark, lp);

        // Tablets swap in a different image for the first coach picture.
        if (
                getResources().getBoolean(R.bool.isTablet)
                ) {
            ImageView ivCoach = (ImageView) viewCoachMark.findViewById(R.id.iv_coach_1_adr);
            ivCoach.setImageResource(R.drawable.coach_2_adr_tablet);
        }

        viewCoachMark.findViewById(R.id.layout_close_coach_mark).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeCoachMark();
                    }
                });
    }

    private void removeCoachMark() {
        // Detaches the overlay from whatever parent holds it, then clears the field so the null
        // checks elsewhere treat the overlay as gone.
        if (viewCoachMark != null && viewCoachMark.getParent() != null) {
            ((ViewManager) viewCoachMark.getParent()).removeView(viewCoachMark);
        }
        viewCoachMark = null;
    }

    private void initIntentData() {

        Intent intent = getIntent();

        // Both the postNo and clipNo extras are required; without them the activity finishes at
        // once. The start type is applied first, then exactly one content source is chosen: a
        // share intent, scheme text, or the temp-save store.
        if (intent.hasExtra("com.nhn.android.post.write.postEditor.postNo") && intent.hasExtra("com.nhn.android.post.write.postEditor.clipNo")) {
            long postNo = intent.getLongExtra("com.nhn.android.post.write.postEditor.postNo", 0); // put post no

            int clipNo = intent.getIntExtra("com.nhn.android.post.write.postEditor.clipNo", 0);
            int pageNo = intent.getIntExtra("com.nhn.android.post.write.postEditor.pageNo", 0);

            // Seeds the running upload total from the caller; a missing extra gives 0.
            postAttachTotalSize = intent.getLongExtra("com.nhn.android.post.write.postEditor.attachSize", 0);
            int intentPostImageSizeTypeIndex = intent.getIntExtra("com.nhn.android.post.write.postImageSizeTypeIndex", DEFAULT_POST_IMAGE_SIZE_TYPE_INDEX);
            imageSizeType = PostImageSizeType.findIndex(intentPostImageSizeTypeIndex);

            clipVO.setClipInfo(postNo, clipNo, pageNo);
            if (postNo == -2L) // CLIP 수정
                clipVO.setModify(true);

            // Runs before any content loads, so a TEXT start type puts its empty block ahead of
            // loaded content.
            processPostEditorStartType(intent.getStringExtra("com.nhn.android.post.write.post.editor.startType"));

            footerView.setTemplateTypeVisiable();

            boolean actionSend = isActionSend(getIntent());
            String schemeContent = intent.getStringExtra("com.nhn.android.post.write.post.editor.schemeContents");

            footerView.notifyIntentDataLoaded();

            if (actionSend) {
                processActionSendIntent();
            } else if (StringUtils.isNotBlank(schemeContent)) {
                // The snapshot is taken before the text is added, so the scheme text counts as an
                // unsaved change when leaving.
                setLastSavedInstanceValue();
                // Line breaks become <br>. The alternation tries \r\n before the single
                // characters, so a\r\nb becomes a<br>b with one tag.
                addAttachmentToPostEditor(new TextAttach(schemeContent.replaceAll("(\r\n|\r|\n|\n\r)", "<br>")));
                setReadyToCalculatePostAttachSize();
            } else {
                initTempSave(postNo, clipNo, pageNo);
            }

            // Adds the title header; addEditorHeaderView limits it to the post's first page.
            addEditorHeaderView();
        } else {
            finish();
        }
    }

    private void setHeaderView() {
        View btnTemp = findViewById(R.id.btn_editor_temp_save);
        // When an already published post is being edited, the temp-save and temp-list buttons are
        // hidden.
        if (getPostVO().isPublishedPostModify()) {
            btnTemp.setVisibility(View.GONE);
            btnTempList.setVisibility(View.GONE);
        }
    }

    private void addEditorHeaderView() {
        // Only the post's first page carries the title header; on other pages titleEditText stays
        // null, and the title checks below treat it as absent.
        if (clipVO.getPageNo() != getPostVO().getFirstPageNo())
            return;

        viewPostEditorTitleLayout = getLayoutInflater().inflate(R.layout.layout_post_editor_header, null);
        titleEditText = (TitleEditText) viewPostEditorTitleLayout.findViewById(R.id.post_editor_header_title);

        // Simple templates limit the title to one line.
        if (isTemplateTypeSimple()){
            titleEditText.setMaxLine(1);
        }

        // Enter in the title switches the footer to attach mode and shows the footer again 200 ms
        // later.
        titleEditText.setEnterKeyListener(new TitleEditText.EnterKeyListener() {
            @Override
            public void onEnterKeyDown() {
                if (footerView != null) {
                    footerView.changeModeAttach(false);
                    footerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }
        });

        PostEditorLayout.LayoutParams params = new PostEditorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutPostEditor.setHeaderView(viewPostEditorTitleLayout, params);

        // The title text comes from the shared post, so it shows the last stored title.
        titleEditText.setText(getPostVO().getPost().getTitle());

        layoutPostEditor.requestLayout();

        // While the title has focus the footer is hidden and the editor scrolls to the top. On
        // blur the footer returns, in text mode if the keyboard is still open.
        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    footerView.changeModeText();
                    footerView.setVisibility(View.GONE);
                    scrollToLayoutPostEditor(0, 0);
                } else {
                    if (isKeyboardOn)
                        footerView.changeModeText();

                    footerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // PostLengthFilter calls excessLimit when input goes past the template's maximum title
        // length; the toast text differs for scroll and simple templates.
        int limitLength = PostEditorConstant.getMaxTitleLengh(getTemplateType());
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new PostLengthFilter(limitLength, isTemplateTypeScroll(), new PostLengthFilter.LengthFilterListener() {
            @Override
            public void excessLimit(int maxLength) {
                int message = isTemplateTypeScroll() ? R.string.post_editor_limit_title_scroll : R.string.post_editor_limit_title_simple;
                if (!isToastShowing) {
                    PostToast.getInstance().showCenter(getActivity(), getString(message));
                    isToastShowing = true;
                    titleEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isToastShowing = false;
                        }
                    }, 3000);
                }
            }
        });

        titleEditText.setFilters(filters);
    }


    private void showNoEnoughSpaceDialogIfNecessary() {
        // Warns when DataManagerUtils reports 10 MB or less free; the editor still opens.
        if (DataManagerUtils.getAvailableSpaceOnSDCardInMB() <= 10) {
            showAlertDialog(getString(R.string.post_editor_recommend_available_space_no_enough));
        }
    }

    private void processPostEditorStartType(String startType) {

        // The storage warning and the header button setup run even when no start type is given.
        showNoEnoughSpaceDialogIfNecessary();

        setHeaderView();

        if (startType == null) {
            return;
        }

        PostEditorStartType type = PostEditorStartType.find(startType);

        switch (type) {
            case IMAGE:
                // 0 opens the image gallery. 1 reaches showGalleryList, which only shows its
                // not-supported alert.
                showGalleryList(0);
                break;
            case VIDEO:
                showGalleryList(1);
                break;
            case TEXT:
                addAttachmentToPostEditor(new TextAttach(""));
                break;
            case PLACE:
                showMapList();
                break;
            case LINK:
                showOGTagSettingDialog();
                break;
        }
    }

    private void initTempSave(long postNo, int clipNo, int pageNo) {
        // Chooses where saved content comes from. -2 loads a clip being modified and marks it
        // CLIP_EDITED. A stored auto-save clip number above 0 restores the auto-save slot.
        // Otherwise positive post and clip numbers load that temp-saved clip. If none apply,
        // nothing loads, no snapshot is taken and size tracking stays off.
        if (postNo == -2L) {// Clip수정의 경우
            loadTempSavePostProcess(PostState.POST_MODIFY, -2L, clipNo, pageNo);
            clipVO.setSavedStatus(TempSavedStatus.CLIP_EDITED);
        } else {
            if (getPreference().getPostEditorAutoSaveClipNo() > 0) { // auto save 의 경우
                loadTempSavePostProcess(PostState.AUTO_SAVE, postNo, clipNo, pageNo);
            } else if (postNo > 0 && clipNo > 0) { // temp_save list 에 의한 호출
                loadTempSavePostProcess(PostState.TEMP_SAVE, postNo, clipNo, pageNo);
            }
        }
    }

    @Override
    protected void onResume() {
        // The auto-save timer and the local receiver run only while the activity is resumed;
        // onPause stops and unregisters both.
        footerView.setKeypad();

        super.onResume();

        startTempSaveTimer();
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, new IntentFilter("com.nhn.android.post.LOCAL_BROADCAST_ACTION"));
    }

    @Override
    protected void onPause() {
        // The timer is stopped first so no auto save fires while paused; the sticker controller is
        // paused too.
        stopTempSaveTimer();
        if(stickerController != null){
            stickerController.onPause();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    private void initPostEditor() {

        viewPostEditorHeader = findViewById(R.id.layout_post_editor_header);
        viewPostEditorFooter = (ViewGroup) findViewById(R.id.post_write_menu_common);

        layoutPostEditorFrame = (PostEditorFrameLayout) findViewById(R.id.layout_post_editor_frame);

        layoutPostEditor = layoutPostEditorFrame.getEditor();
        // If the frame has no editor, nothing else is set up here and footerView stays null.
        if (layoutPostEditor == null) {
            return;
        }

        // Uses STACK rendering, with header and footer heights supplied by
        // getPostEditorSizeCompute.
        layoutPostEditor.init(false, PostEditorRenderMode.STACK, getPostEditorSizeCompute());

        layoutPostEditor.addDragModeListener(getDragModeListener());

        layoutPostEditor.addClickOnEmptyAreaListeners(getTempClickListener());

        setDefaultPostEditorLayout(this, layoutPostEditor);

        footerView = new ClipEditorFooterView(this);
        viewPostEditorFooter.addView(footerView);

    }

    private PostEditorClickOnEmptyAreaListener getTempClickListener() {
        // Tapping blank editor space: a touched EditText only gets focus and the keyboard.
        // Otherwise an empty text block is inserted at the tapped position, unless a text view
        // already sits just before or at it. Example: a tap at position 2 checks children 1 and 2.
        return new PostEditorClickOnEmptyAreaListener() {
            @Override
            public void onClick(int h, int v, int position, View touchedView) {
                if (layoutPostEditor == null || layoutPostEditor.getChildViewBucket() == null)
                    return;

                if (touchedView != null && touchedView instanceof EditText) {
                    focusViewWithSoftInput((EditText) touchedView);
                } else {
                    final int childSize = layoutPostEditor.getChildCountInEditor();

                    if (isEditTextAt(childSize, position - 1) || isEditTextAt(childSize, position))
                        return;

                    TextAttach textAttach = new TextAttach("");
                    addAttachmentToPostEditor(textAttach, position);
                }
            }

            private boolean isEditTextAt(int size, int position) {
                // Positions outside the children, including -1 before the first slot, count as no
                // text view.
                if (position < 0 || size <= position)
                    return false;

                final View child = layoutPostEditor.getChildAtInEditor(position);

                return (child != null && child instanceof EditText);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Views and references are released after super.onDestroy. clipVO and the handler become
        // null, so async callbacks that arrive later cannot rely on them.
        super.onDestroy();
        hideSoftInputFromWindow();

        if (attachRepresentationController != null) {
            attachRepresentationController = null;
        }

        if (tempSavedAttatchedImageList != null) {
            tempSavedAttatchedImageList.clear();
            tempSavedAttatchedImageList = null;
        }

        if (footerView != null) {
            footerView.onDestory();
            footerView = null;
        }

        clipVO = null;

        clipEditorHandler = null;

        if (layoutPostEditorFrame != null) {
            layoutPostEditorFrame.onDestroy();
            layoutPostEditorFrame = null;
        }
    }

    private void clearUnusedImages() {
        // Deletes files in this clip's resized-image folder except the paths in
        // tempSavedAttatchedImageList. When the list is null, null is passed as the keep list.
        String[] paramList = null;
        if (tempSavedAttatchedImageList != null) {
            paramList = new String[tempSavedAttatchedImageList.size()];
            paramList = tempSavedAttatchedImageList.toArray(paramList);
        }

        DataManagerUtils.deleteFolderExceptParamList(FileDownloadConstants.Stream.getClipResizedImagePath(clipVO.getPostNo(), clipVO.getClipNo()), paramList);
    }

    private PostEditorDragModeListener getDragModeListener() {
        // Drag mode hides the header and footer and sends a click-statistics event; ending it
        // restores both and auto-saves the new order.
        return new PostEditorDragModeListener() {
            @Override
            public void onStartDragMode() {
                NClicksHelper.requestNClicks(NClicksData.PPE_LED);

                if (viewPostEditorHeader != null) {
                    viewPostEditorHeader.setVisibility(View.GONE);
                }

                if (viewPostEditorFooter != null) {
                    viewPostEditorFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEndDragMode() {
                if (viewPostEditorHeader != null) {
                    viewPostEditorHeader.setVisibility(View.VISIBLE);
                }

                if (viewPostEditorFooter != null) {
                    viewPostEditorFooter.setVisibility(View.VISIBLE);
                }
                autoSave();
            }
        };
    }

    private PostEditorSizeCompute getPostEditorSizeCompute() {
        // The header height is reported as 0. The footer height is the measured footer container,
        // or 0 before it exists.
        return new PostEditorSizeCompute() {
            @Override
            public int computeHeaderHeight() {
                // header 높이는 포함하지 않는다.
                int height = 0;

                return height;
            }

            @Override
            public int computeFooterHeight() {
                if (viewPostEditorFooter == null)
                    return 0;

                return viewPostEditorFooter.getMeasuredHeight();
            }
        };
    }

    @Override
    public void showGalleryList(int attachType) {
        // 동영상 첨부는 지원하지 않음
        if (attachType == 1) {

            String videoDialogString = "동영상 첨부가 불가합니다.\nSmartEditor 3.0을 이용해주세요.";

            showAlertDialog(videoDialogString);

            return;
        }

        autoSave();

        Intent intent = new Intent(this, GalleryPickerFragmentActivity.class);
        intent.putExtra("com.nhn.android.post.write.attachType", attachType);
        intent.putExtra("com.nhn.android.post.write.itemeditor.destImagePaths", getImageResizeFolder());
        intent.putExtra("com.nhn.android.post.write.postImageSizeTypeIndex", imageSizeType.getIndex());

        intent.putExtra("com.nhn.android.post.IsModalView", true);
        intent.putExtra("com.nhn.android.post.media.gallerypicker.isPostTemplateSimpleType", isTemplateTypeSimple());
        intent.putExtra("com.nhn.android.post.write.galleyAvailableFileSize", PostEditorConstant.getMaxPostUploadSize() - postAttachTotalSize);
        if (attachType == 0) {
            intent.putExtra("com.nhn.android.post.media.gallerypicker.clipEditorAttachImageCount", layoutPostEditor.getChildViewTypeCountInEditor(PhotoViewData.class));
        }

        hideSoftInputFromWindow();

        startActivityForResult(intent, MugRequestCode.GALLERY_LIST);
    }


    private void startImageEditor(String filepath) {
        // Opens the image editor on a single file, writing into this clip's resized-image folder.
        // Its result returns as IMAGE_EDITOR and is applied to editViewData.
        String[] filepaths = new String[]{filepath};

        ImageEditorActivity.open(this, filepaths, FileDownloadConstants.Stream.getClipResizedImagePath(
                clipVO.getPostNo(), clipVO.getClipNo()), imageSizeType, false, false);
    }

    private PostEditorChildClickListener getPostEditorChildClickListener() {
        return new PostEditorChildClickListener() {
            @Override
            public void onChildClick(PostEditorViewData viewData, View v, PostEditorChildClickArea clickArea, int i, int j) {
                // CENTER opens the menu dialog for the child's type with the child's index:
                // unsupported children use the index from the callback, the others look up their
                // view's index.
                switch (clickArea) {
                    case CENTER:
                        if (viewData == null) {
                            return;
                        }

                        Bundle args = new Bundle();
                        if (viewData instanceof UndefinedViewData) {
                            args.putInt("childIndex", i);
                        } else {
                            args.putInt("childIndex", layoutPostEditor.indexInEditorOf(viewData.getView()));
                        }

                        if (viewData instanceof PhotoViewData) {
                            getActivity().showValidDialog(1423, args);
                        } else if (viewData instanceof VideoViewData) {
                            getActivity().showValidDialog(1435, args);
                        } else if (viewData instanceof UndefinedViewData) {
                            getActivity().showValidDialog(1439, args);
                        }
                        break;
                    case TOP:
                        // Tapping above a child focuses the rich editor just before it if there is
                        // one; otherwise a new aligned text block is inserted at the child's
                        // position.
                        View topChild = layoutPostEditor.getChildAtInEditor(j - 1);
                        if (topChild instanceof PostEditorRichEditor) {
                            focusViewWithSoftInput((PostEditorRichEditor) topChild);
                        } else {
                            TextAttach textAttach = new TextAttach(null, getPostAlign());
                            addAttachmentToPostEditor(textAttach, j, true);
                        }
                        break;
                    case BOTTOM:
                        // Tapping below a child focuses the child itself when it is a rich editor;
                        // otherwise a new aligned text block is inserted at that position.
                        View bottomChild = layoutPostEditor.getChildAtInEditor(j);
                        if (bottomChild instanceof PostEditorRichEditor) {
                            focusViewWithSoftInput((PostEditorRichEditor) bottomChild);
                        } else {
                            TextAttach textAttach = new TextAttach(null, getPostAlign());
                            addAttachmentToPostEditor(textAttach, j, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public PostViewData addAttachmentToPostEditor(Attach attach) {
        // -1 appends after the last child.
        return addAttachmentToPostEditor(attach, -1);
    }

    /**
     * @param attach post attach data
     * @param hasTextAttach true to insert at the current editor position, dividing its text
     * @return added attach PostViewData
     */
    public PostViewData addSingleAttachmentToPostEditor(Attach attach, boolean hasTextAttach) {
        attach.setAlign(getPostAlign());
        // Alignment is set before insertion. With hasTextAttach, the index comes from the cursor
        // in the active rich editor, that editor is split there, and the editor is removed
        // afterwards if the split left it empty.
        if (hasTextAttach) {
            int index = TextViewData.findIndexOfNewView(layoutPostEditor, getEditor());
            TextViewData.divideWhenAddViewInTextArea(this, index, getEditor());

            layoutPostEditor.clearFocus();
            layoutPostEditor.requestLayout();

            PostViewData viewData = addAttachmentToPostEditor(attach, index);
            removeRichEditorWhenEmpty(getEditor());
            return viewData;
        }else
            return addAttachmentToPostEditor(attach, -1);
    }

    public PostViewData addAttachmentToPostEditor(Attach attach, int index) {
        return addAttachmentToPostEditor(attach, index, true);
    }

    public PostViewData addAttachmentToPostEditor(Attach attach, int index, boolean isNewLine) {
        // Defaults for the shorter overloads: new line true and group id -1.
        return addAttachmentToPostEditor(attach, index, isNewLine, -1);
    }

    public PostViewData addAttachmentToPostEditor(Attach attach, int index, boolean isNewLine, int groupId) {
        PostViewData viewData = null;
        long fileSize = attach.getSize();

        // Text returns early: it never changes postAttachTotalSize and, on a new line, takes focus
        // with the keyboard. Photos and videos may become the clip's representative. Every other
        // type adds its size as given, and any empty active rich editor is then removed.
        if (attach instanceof TextAttach) {
            TextViewData textViewData = addTextLayoutToPostEditor((TextAttach) attach, index, isNewLine);
            if (isNewLine) {
                focusViewWithSoftInput(textViewData.getRichEditor());
            }
            return textViewData;
        } else if (attach instanceof PhotoAttach) {
            PhotoViewData photoViewData = addImageLayoutToPostEditor((PhotoAttach) attach, index, groupId);
            viewData = photoViewData;
            // A photo with no recorded size is counted by its file's byte size, and photo removal
            // uses the same fallback.
            if (fileSize == 0)
                fileSize = photoViewData.getFileSizeInByte();
            setRepresentation(photoViewData);
        } else if (attach instanceof VideoAttach) {
            VideoViewData videoViewData = addVideoLayoutToPostEditor((VideoAttach) attach, index);
            viewData = videoViewData;
            setRepresentation(videoViewData);
        } else if (attach instanceof OGTagAttach) {
            viewData = addOGTagLayoutToPostEditor((OGTagAttach) attach, index, isNewLine);
        } else if (attach instanceof LocationAttach) {
            viewData = addMapLayoutToPostEditor((LocationAttach) attach, index, isNewLine);
        } else if (attach instanceof StickerAttach) {
            viewData = addStickerLayoutToPostEditor((StickerAttach) attach, index);
        } else if (attach instanceof UndefinedAttach) {
            viewData = addUndefinedLayoutToEditor(attach, index);
        }

        // Counted only after size tracking is on; while saved content is being restored this does
        // nothing.
        addPostAttachSize(fileSize);

        removeRichEditorWhenEmpty(getEditor());

        return viewData;
    }

    private PostViewData addUndefinedLayoutToEditor(Attach attach, int index) {
        return ClipAttachManager.addUndefinedLayoutToEditor(this, (UndefinedAttach) attach, index, getPostEditorChildClickListener());
    }

    private PhotoViewData addImageLayoutToPostEditor(PhotoAttach attach, int index, int groupId) {
        PhotoViewData photoViewData = ClipAttachManager.addImageLayoutToEditor(this, attach, index, groupId, attach.getCropHeightStart(), attach.getCropHeightEnd(), getPostEditorChildClickListener());
        layoutPostEditor.requestLayout();

        return photoViewData;
    }

    public AttachRepresentationController getRepresentationController() {
        // Lazily created with the clip number that is current at first use and with the editor
        // layout.
        if (attachRepresentationController == null) {
            attachRepresentationController = new AttachRepresentationController(getClipVO().getClipNo(), layoutPostEditor);
        }

        return attachRepresentationController;
    }

    private void setRepresentation(AttachRepresentationData representationData) {
        // 대표 이미지 지정
        if (getRepresentationController().checkSetRepresentation(representationData.getResRepsentativeInfo())) {
            getRepresentationController().setAttachRepresentation(representationData.getAttach());
            representationData.setRepresentationView(true);
        }
    }

    /**
     * @param viewData to check Group Type and check view data
     */
    public void startImageGroupEditor(PhotoViewData viewData){
        // Single photos have no group to edit.
        if (viewData == null || viewData.isSingle())
            return;

        // Collects the group edit objects of every photo sharing the group id, skipping nulls and
        // other types; an empty list or blank JSON aborts. The JSON goes to the group edit screen,
        // whose result returns as CLIP_EDITOR_PHOTO_GROUP_EDIT.
        List<PostEditorViewData> viewGroup = layoutPostEditor.getChildViewBucket().getGroupById(viewData.getGroupId());

        List<PostEditorSimpleImageGroupEditObject> editObjectList = new ArrayList<PostEditorSimpleImageGroupEditObject>();

        for (PostEditorViewData data : viewGroup) {
            if (data == null || !(data instanceof PhotoViewData))
                continue;

            PostEditorSimpleImageGroupEditObject editObject = ((PhotoViewData) data).findGroupEditorObject();
            if(editObject == null)
                continue;
            editObjectList.add(editObject);
        }

        if (editObjectList.isEmpty())
            return;

        String json = JacksonUtils.jsonFromObject(editObjectList);
        if (StringUtils.isBlank(json))
            return;

        Intent intent = new Intent(this, PostEditorPhotoGroupEditActivity.class);
        intent.putExtra("com.nhn.android.post.write.clip.editor.photoGroupEdit", json);
        startActivityForResult(intent, MugRequestCode.CLIP_EDITOR_PHOTO_GROUP_EDIT);
    }

    private void attachEditedGroupImage(String intentExtra) {
        // Parses the returned list and, for each object, sets the crop range on the visible photo
        // with the same id, using absolute values, so -40 and 120 become 40 and 120. Only visible
        // views are searched, and a null entry ends the loop early.
        if(StringUtils.isBlank(intentExtra) || getPostEditorLayout() == null || getPostEditorLayout().getVisibleViewController() == null)
            return;

        List<PostEditorSimpleImageGroupEditObject> editObjectList = JacksonUtils.listFromJson(intentExtra, PostEditorSimpleImageGroupEditObject.class);
        if(editObjectList == null || editObjectList.isEmpty())
             return;

        List<PostEditorViewData> visibleChildDataList = getPostEditorLayout().getVisibleViewController().getVisibleViews();
        if(visibleChildDataList == null || visibleChildDataList.isEmpty())
            return;

        for(PostEditorSimpleImageGroupEditObject editObject : editObjectList) {
            if(editObject == null)
                return;

            for(PostEditorViewData viewData : visibleChildDataList){
                if(viewData == null || viewData.getId() != editObject.getId() || !(viewData instanceof PhotoViewData))
                    continue;

                ((PhotoViewData) viewData).setCroppedPosition(Math.abs(editObject.getCropHeightStart()), Math.abs(editObject.getCropHeightEnd()));
            }
        }
    }

    private VideoViewData addVideoLayoutToPostEditor(VideoAttach attach, int index) {
        return ClipAttachManager.addVideoLayoutToEditor(this, attach, index, getPostEditorChildClickListener());
    }

    private TextViewData addTextLayoutToPostEditor(TextAttach attach, int index, boolean isNewLine) {

        // Wires the new text block. A selection change makes it the active editor and refreshes
        // the footer buttons, focus shows the footer, losing focus removes the block if empty, and
        // delete in an empty block removes it and clears focus.
        final TextViewData textView = ClipAttachManager.addTextLayoutToEditor(this, attach, index);

        textView.setGravity(attach.getAlign());

        textView.setOnSelectionChangerListener(new PostEditorRichEditor.OnSelectionChangerListener() {
            @Override
            public void onSelectionChanged(PostEditorSpanInfo spanInfo, int selStart, int selEnd) {
                if (textView.getRichEditor() != null) {
                    setEditor(textView.getRichEditor());
                }

                footerView.setButtonView(spanInfo);
            }
        });

        textView.setOnFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    footerView.setVisibility(View.VISIBLE);
                    setEditor(textView.getRichEditor());
                } else {
                    removeRichEditorWhenEmpty(textView.getRichEditor());
                }
            }
        });

        textView.setOnKeyEventListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (removeRichEditorWhenEmpty(textView.getRichEditor())) {
                        layoutPostEditor.clearFocus();
                    }
                }
                // Returning false lets the editor still handle the key itself.
                return false;
            }
        });

        // The hint is kept only while this block is the only child.
        if (layoutPostEditor.getChildCountInEditor() > 1) {
            textView.getRichEditor().setHint("");
        }

        // The first text block becomes the active editor when none is set.
        if (getEditor() == null) {
            setEditor(textView.getRichEditor());
        }

        viewPostEditorFooter.setVisibility(View.VISIBLE);
        layoutPostEditor.requestLayout();

        // A no-op until the auto-save timer has started.
        autoSave();

        return textView;
    }

    private OGTagViewData addOGTagLayoutToPostEditor(OGTagAttach attach, int index, boolean isNewLine) {

        OGTagViewData ogTagViewData = ClipAttachManager.addOGTagLayoutToEditor(this, attach, index);
        viewPostEditorFooter.setVisibility(View.VISIBLE);
        layoutPostEditor.requestLayout();

        autoSave();

        return ogTagViewData;
    }

    private StickerViewData addStickerLayoutToPostEditor(StickerAttach attach, int index) {
        // Tapping a sticker opens dialog 1434 with the sticker's index.
        StickerViewData stickerViewData = ClipAttachManager.addStickerLayoutToEditor(this, attach, index, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || !(v instanceof StickerImageView))
                    return;

                Bundle args = new Bundle();
                args.putInt("childIndex", layoutPostEditor.indexInEditorOf(v));
                getActivity().showValidDialog(1434, args);
            }
        });

        //포커스를 스틱커를 추가한 텍스트 하단에 맞춘다.
        View textView = layoutPostEditor.getChildAtInEditor(index-1);
        // Appended stickers scroll to the end. Inserted ones scroll so the text above stays clear
        // of the footer and sticker panel: text bottom minus screen height plus footer and panel
        // heights, floored at 0. Example: bottom 2500, screen 1920, footer 150 and panel 600 give
        // 1330.
        if (index == -1) {
            layoutPostEditor.setScrollToEnd(true);
        } else {
            if (textView != null && textView.getBottom() > 0) {
                int heightForCenter = textView.getBottom() - ScreenInfo.getHeight(getActivity());

                if (footerView != null) {
                    heightForCenter += footerView.getHeight();
                }

                if (stickerController != null) {
                    heightForCenter += stickerController.getStickerLayoutHeight();
                }

                heightForCenter = heightForCenter > 0 ? heightForCenter : 0;
                scrollToLayoutPostEditor(0, heightForCenter);
            }
        }

        layoutPostEditor.requestLayout();

        return stickerViewData;
    }

    private LocationViewData addMapLayoutToPostEditor(LocationAttach attach, int index, boolean isNewLine) {

        LocationViewData locationViewData = ClipAttachManager.addLocationLayoutToEditor(this, attach, index);

        viewPostEditorFooter.setVisibility(View.VISIBLE);
        layoutPostEditor.requestLayout();

        autoSave();

        return locationViewData;
    }

    public boolean removeRichEditorWhenEmpty(PostEditorRichEditor editor) {
        // Returns true only when the editor was empty and has been removed. The last remaining
        // child is never removed, so the layout keeps at least one view. The keyboard is hidden
        // and the active editor cleared before removal.
        if (editor == null)
            return false;

        if (!StringUtils.isNotEmpty(editor.getText())) {

            if (layoutPostEditor.getChildCountInEditor() == 1) { // at least one child
                return false;
            }

            hideSoftInputFromWindow();
            setEditor(null);

            layoutPostEditor.remove(editor);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setEditorAlign(int postAlign) {
        // Stores the new alignment and writes it into every child's attach. Text blocks are
        // realigned through the footer and stickers update their own view; other children only
        // change the stored value.
        postGravity = postAlign;

        List<PostEditorViewData> dataList = layoutPostEditor.getChildDataList();

        for (PostEditorViewData child : dataList) {
            PostViewData viewData = (PostViewData) child;
            Attach attach = viewData.getAttach();

            attach.setAlign(getPostAlign());

            if (attach.getType() == Attach.ATTACH_TYPE.TEXT) {
                TextViewData textViewData = (TextViewData) child;
                footerView.setAlign(textViewData.getRichEditor(), getPostAlign());
            } else if (attach.getType() == Attach.ATTACH_TYPE.STICKER) {
                ((StickerViewData) child).updateAlign();
            }
        }
    }

    private void hideSoftInputFromWindow() {
        // A no-op before the layout exists.
        if (layoutPostEditor == null) {
            return;
        }

        ActivityUtils.hideKeyPad(getApplicationContext(), layoutPostEditor);
    }

    private void focusViewWithSoftInput(final EditText view) {
        if (view == null) {
            return;
        }

        // Focus and the keyboard are requested 200 ms later on the view's queue. If the keyboard
        // is already reported open and no overlay exists, the coach mark is then tried.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                ActivityUtils.showKeyPad(view.getContext(), view);

                if(viewCoachMark == null && isKeyboardOn){
                    showCoachMark(layoutCoachSize);
                }
            }
        }, 200);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Forwards with an empty Bundle so every dialog id goes through the same switch.
        return onCreateDialog(id, new Bundle());
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The footer gets the first chance whenever a rich editor is active; only a null from it
        // falls through to the ids below.
        if (footerView != null && getEditor() != null) {
            Dialog dialog = footerView.onCreateDialog(id, args, getEditor());
            if (dialog != null) {
                return dialog;
            }
        }

        Dialog dialog = null;

        switch (id) {
            case 1422: // 임시저장 확인
                String message = getString(R.string.post_editor_will_you_save_and_exit);
                String saveBtnLabel = getString(R.string.temp_save);
                // goTempList comes from the args; a missing Bundle or key means false.
                final boolean goTempList = args != null && args.getBoolean(BUNDLE_GO_TEMP_LIST, false);

                // For remote post modification the message changes, and the positive button reads
                // close in simple templates and save otherwise.
                final boolean isModify = PostEditorManager.getInstance().getPostVO().isRemotePostModify();
                if (isModify) {
                    message = getString(R.string.post_editor_will_you_modify_and_exit);
                    saveBtnLabel = getString(isTemplateTypeSimple()? R.string.close : R.string.save);
                }

                dialog = new PostTempSaveConfirmDialog(this, message, saveBtnLabel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // simple template 일때는 close 버튼으로 대치, 동작 같으나 naclick 구분 함.
                        if(isModify && isTemplateTypeSimple())
                            return;

                        NClicksHelper.requestNClicks(NClicksData.PDC_YES);

                        // Saves without validation, then finishes with a save request or goes to
                        // the temp list.
                        complete(false, goTempList);
                    }
                }, getString(R.string.not_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NClicksHelper.requestNClicks(NClicksData.PDC_NO);
                        // Discarding first deletes resized images that are not on the saved list.
                        // A plain close then gives simple templates RESULT_OK through
                        // updateClippedImiage; scroll templates get it only if an earlier save
                        // completed.
                        clearUnusedImages();
                        if (goTempList) {
                            finishForShowTempList(true);
                        } else {
                            finish(null, false, !isTemplateTypeScroll());
                        }
                    }
                });
                if(isModify)
                    ((PostTempSaveConfirmDialog) dialog).setTempSaveType(false);

                break;

            case 1423: // 사진 메뉴
                // The menu builders return null when the child at the index has another type, and
                // the parent's dialog for the id is used instead. A built menu gets a dismiss
                // listener from DialogCreator.
                Dialog customDialog = createClipEditorPhotoMenu(args);
                if (customDialog != null) {
                    DialogCreator.addDismissListenerForDialogRemove(customDialog, id, getActivity());
                    return customDialog;
                }
                dialog = super.onCreateDialog(id, args);
                break;

            case 1435: // 동영상 메뉴
                customDialog = createClipEditorVideoMenu(args);
                if (customDialog != null) {
                    DialogCreator.addDismissListenerForDialogRemove(customDialog, id, getActivity());
                    return customDialog;
                }
                dialog = super.onCreateDialog(id, args);
                break;

            case 1439: // 지원하지 않는 첨부 메뉴
                customDialog = createClipEditorUndefinedMenu(args);
                if (customDialog != null) {
                    DialogCreator.addDismissListenerForDialogRemove(customDialog, id, getActivity());
                    return customDialog;
                }
                dialog = super.onCreateDialog(id, args);
                break;

            case 1434: // 스티커 메뉴

                customDialog = createClipEditorStickerMenu(args);
                if (customDialog != null) {
                    DialogCreator.addDismissListenerForDialogRemove(customDialog, id, getActivity());
                    return customDialog;
                }
                dialog = super.onCreateDialog(id, args);
                break;

            case 1432: // 임시저장 목록에서 불러오기 확인
                String dialogMessage = getString(R.string.post_editor_remove_autosave);
                // The temp-saved post number arrives in args from
                // afterActivityResultFromTempSavedPostList; confirming replaces the current
                // content with that post.
                final long postNo = args.getLong("com.nhn.android.post.write.postEditor.postNo", 0);
                dialog = DialogCreator.getGeneralConfirmCancelDialog(this, dialogMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadPostFromTempSaveList(postNo);
                    }

                }, null);
                break;

            case 1430: // 제목 없음
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.post_editor_publish_empty_title)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Suggests a title from the first non-empty text, trimmed, keeping
                                // at most two line breaks by deleting the last ones. Example:
                                // a\nb\nc\nd has three, and one deletion gives a\nb\ncd.
                                String title = getTextContentsForTitle().trim();
                                int lineCount = StringUtils.countMatches(title, "\n");
                                if (lineCount >= 3) {

                                    StringBuilder builder = new StringBuilder(title);
                                    for (int i = 0; i <= lineCount - 3; i++) {
                                        builder.replace(title.lastIndexOf("\n"), title.lastIndexOf("\n") + 1, "");
                                        title = builder.toString();
                                    }
                                }

                                titleEditText.setText(title);

                                // Posted so the title update is handled before the clip is saved
                                // and the meta-info screen opens.
                                titleEditText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPostMetaInfoAfterSavePost(true);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .create();
                break;

            case 1440: // 내용 없음
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.post_editor_there_are_no_content_for_title)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Scrolls back to the top and relayouts.
                                scrollToLayoutPostEditor(0, 0);
                                layoutPostEditor.requestLayout();
                            }

                        })
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }


    private Dialog createClipEditorPhotoMenu(Bundle args) {
        // Builds the photo menu: set-as-representative only for a photo that is not already
        // representative, then remove, then edit for a single photo or arrange for a grouped one.
        // The click handler matches items by their label text.
        int childIndex = args.getInt("childIndex", -1);
        PostViewData viewData = (PostViewData) layoutPostEditor.getChildViewBucket().getChildViewDataAt(childIndex);

        if (!viewData.getType().isPhoto()) {
            return null;
        }

        final List<String> items = new ArrayList<String>();

        // 대표 이미지 지정
        final String representation = getString(R.string.clip_editor_attach_representation);
        final String remove = getString(R.string.clip_editor_photo_click_dialog_remove);
        final String edit = getString(R.string.clip_editor_photo_click_dialog_edit);
        final String editArrange = getString(R.string.clip_editor_photo_click_dialog_edit_arrange);

        final PhotoViewData data = (PhotoViewData) viewData;
        final PhotoAttach photoAttach  = (PhotoAttach)viewData.getAttach();

        // 대표 이미지가 아닐 때만 지정 메뉴 표시
        if (!getRepresentationController().isRepresentation(photoAttach)) {
            items.add(representation);
        }
        items.add(remove);

        if (data.isSingle()) {
            items.add(edit);
        } else {
            items.add(editArrange);
        }

        return createClipEditorMenuDialog(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // 대표 이미지 지정
                if (StringUtils.equals(items.get(item), representation)) {
                    NClicksHelper.requestNClicks(NClicksData.PPE_ISEL);
                    getRepresentationController().setAttachRepresentation(photoAttach);

                    data.setRepresentationView(true);
                } else if (StringUtils.equals(items.get(item), remove)) {
                    NClicksHelper.requestNClicks(NClicksData.PPE_IDE);

                    // Subtracts the attach size, or the file size when that is 0, mirroring how
                    // the photo was counted when added. The representative is cleared after any
                    // photo removal.
                    long size = data.getSize();
                    if (size == 0) {
                        size = data.getFileSizeInByte();
                    }
                    substractPostAttachSize(size);
                    layoutPostEditor.remove(data);

                    getRepresentationController().clearAttachRepresentation();

                } else if (StringUtils.equals(items.get(item), edit)) {
                    NClicksHelper.requestNClicks(NClicksData.PPE_IED);

                    // 게시물 사진을 수정하기 위해서 다운로드 처리
                    editViewData = data;

                    // Local images go straight to the image editor. Uploaded images under this
                    // post's thumbnail path are first downloaded into the temp clip folder under a
                    // millisecond-timestamp name; the editor opens only after a successful
                    // download while clipVO still exists.
                    if (!editViewData.isUploadedImage()) {
                        startImageEditor(data.getImagePath());
                        return;
                    }

                    if (StringUtils.startsWith(data.getImagePath(), FileDownloadConstants.Stream.getClipThumbPath(clipVO.getPostNo()))) {
                        final String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        getDownloadBO().downloadImage(getActivity(), data.getAttach().getUrl(),
                                FileDownloadConstants.Stream.getTempClipPath(clipVO.getPostNo()), fileName, new FileDownloadListener() {
                                    @Override
                                    public void onDownloadTaskComplete(FileDownloadResult result) {
                                        if (result != null && result.getDownloadResult() == FileDownloadConstants.Result.SUCCESS && clipVO != null) {
                                            startImageEditor(FileDownloadConstants.Stream.getTempClipPath(clipVO.getPostNo()) + fileName);
                                        }
                                    }

                                    @Override
                                    public void progressUpdate(long totalSize, long processedSize) {
                                    }
                                });
                    } else {
                        startImageEditor(data.getImagePath());
                    }
                } else if(StringUtils.equals(items.get(item), editArrange)) {
                    NClicksHelper.requestNClicks(NClicksData.PPE_APE);
                    startImageGroupEditor(data);
                }
            }
        });
    }

    private Dialog createClipEditorVideoMenu(Bundle args) {
        // Builds the video menu in the same way. Preview appears only when the attach has a local
        // path.
        int childIndex = args.getInt("childIndex", -1);
        PostViewData viewData = (PostViewData) layoutPostEditor.getChildViewBucket().getChildViewDataAt(childIndex);

        if (!viewData.getType().isVideoType()) {
            return null;
        }

        final List<String> items = new ArrayList<String>();

        final String representation = getString(R.string.clip_editor_attach_representation);

        final String remove = getString(R.string.clip_editor_video_click_dialog_remove);
        final String preview = getString(R.string.clip_editor_video_click_dialog_preview);

        final VideoViewData data = (VideoViewData) viewData;
        final VideoAttach videoAttach  = (VideoAttach)viewData.getAttach();

        // 대표 이미지가 아닐 때만 지정 메뉴 표시
        if (!getRepresentationController().isRepresentation(videoAttach)) {
            items.add(representation);
        }

        items.add(remove);

        if (data.getAttach().getPath() != null) {
            items.add(preview);
        }

        return createClipEditorMenuDialog(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (StringUtils.equals(items.get(item), representation)) {
                    NClicksHelper.requestNClicks(NClicksData.PPE_ISEL);
                    getRepresentationController().setAttachRepresentation(videoAttach);

                    data.setRepresentationView(true);
                } else if (StringUtils.equals(items.get(item), remove)) {
                    NClicksHelper.requestNClicks(NClicksData.PMO_MDE);
                    // Video removal subtracts the attach size with no file-size fallback.
                    substractPostAttachSize(data.getSize());

                    layoutPostEditor.remove(data);

                    getRepresentationController().clearAttachRepresentation();
                } else if (StringUtils.equals(items.get(item), preview)) {
                    NClicksHelper.requestNClicks(NClicksData.PMO_VAD);
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // 로컬 비디오이면 이 곳을 처리
                    // From sdk 24 a file uri may not leave the app, so the player gets a content provider uri.
                    Uri uri = FileProvider.getUriForFile(ClipEditorActivity.this,
                            getPackageName() + ".provider", new File(data.getAttach().getPath()));
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            }
        });
    }

    private Dialog createClipEditorUndefinedMenu(Bundle args){
        // A single-item menu whose label starts with the attach's alt message.
        int childIndex = args.getInt("childIndex", -1);
        PostViewData viewData = (PostViewData) layoutPostEditor.getChildViewBucket().getChildViewDataAt(childIndex);

        if (viewData == null || !viewData.getType().isUndefined()) {
            return null;
        }

        List<String> items = new ArrayList<String>();
        UndefinedViewData data = (UndefinedViewData) viewData;

        String remove = data.getAttach().getAltMsg() + " " + getString(R.string.post_editor_undefined_click_dialog_remove);
        items.add(remove);

        return createClipEditorMenuDialog(items, remove, data);
    }

    private Dialog createClipEditorStickerMenu(Bundle args) {
        // A single remove item for a sticker; any other child type returns null.
        int childIndex = args.getInt("childIndex", -1);
        PostViewData viewData = (PostViewData) layoutPostEditor.getChildViewBucket().getChildViewDataAt(childIndex);

        if (!viewData.getType().isSticker()) {
            return null;
        }

        List<String> items = new ArrayList<String>();
        String remove = getString(R.string.post_editor_sticker_click_dialog_remove);
        StickerViewData data = (StickerViewData) viewData;
        items.add(remove);

        return createClipEditorMenuDialog(items, remove, data);
    }

    private Dialog createClipEditorMenuDialog(final List<String> items, final String remove, final PostViewData data) {
        // Shared remove handler: it subtracts the size and removes the view. Other items do
        // nothing.
        return createClipEditorMenuDialog(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (StringUtils.equals(items.get(item), remove)) {
                    if (data != null) {
                        long size = data.getSize();
                        substractPostAttachSize(size);

                        layoutPostEditor.remove(data);
                    }
                }
            }
        });
    }

    private Dialog createClipEditorMenuDialog(final List<String> items, DialogInterface.OnClickListener clickListener){
        // Building any menu clears editViewData; the photo edit item sets it again when chosen.
        editViewData = null;
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setItems(items.toArray(new String[]{}), clickListener)
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the sticker shop always reopens the sticker list, whatever the result
        // code. Any other non-OK result restores the stored title.
        if (requestCode == MugRequestCode.STICKER_SHOP) {
            showStickerList();
            return;
        }

        if (resultCode != RESULT_OK) {
            if (titleEditText != null) {
                // 저장된 제목으로 되돌린다.
                titleEditText.setText(getPostVO().getPost().getTitle());
            }


            return;
        }

        switch (requestCode) {
            case MugRequestCode.GALLERY_LIST: // 갤러리

                if (data == null) {
                    return;
                }

                afterActivityResultFromGalleryList(data);

                break;

            case MugRequestCode.WRITE_ATTACH_LOCATION: // 지도
                if (data == null || !data.hasExtra("com.nhn.android.post.MapInfo")) {
                    return;
                }
                LocationModel locationModel = (LocationModel) data.getSerializableExtra("com.nhn.android.post.MapInfo");
                // Inserts a place at the cursor, splitting the current text block.
                addSingleAttachmentToPostEditor(new LocationAttach(locationModel), true);

                break;

            case MugRequestCode.POST_EDITOR_META_INFO: // 게시정보 설정
                afterActivityPostMetaInfo(data);

                break;
            case MugRequestCode.POST_EDITOR_TEMP_SAVE_POST_LIST: // 임시저장 목록
                afterActivityResultFromTempSavedPostList(data);

                break;
            // Keeps the representative across an edit: if the photo was representative before its
            // path changed, its new attach is set as representative again.
            case MugRequestCode.IMAGE_EDITOR: { // 사진 편집
                final ArrayList<String> pathList = data.getStringArrayListExtra("com.nhn.android.post.write.itemeditor.destImagePaths");
                if (pathList == null || pathList.isEmpty() || editViewData == null) {
                    return;
                }

                boolean isRepresentation = false;
                if (getRepresentationController().getAttachRepresentation() != null
                        && getRepresentationController().isRepresentation(editViewData.getResRepsentativeInfo())) {
                    isRepresentation = true;
                }

                editViewData.changeImagePathAndInitialize(pathList.get(0));
                if (isRepresentation) {
                    getRepresentationController().setAttachRepresentation(editViewData.getAttach());

                    editViewData.setRepresentationView(true);
                }

                editViewData = null;
                break;
            }
            case MugRequestCode.CLIP_EDITOR_PHOTO_GROUP_EDIT: // 사진 그룹편집
                if(data == null || !data.hasExtra("com.nhn.android.post.write.clip.editor.photoGroupEdit"))
                    return;

                // Applies the crop changes, then auto-saves them.
                attachEditedGroupImage(data.getStringExtra("com.nhn.android.post.write.clip.editor.photoGroupEdit"));
                autoSave();

                break;
        }
    }


    private void afterActivityPostMetaInfo(Intent data) {
        // Reloads the title and the image size from the post. Action 3 finishes with the volume
        // number for publishing; other actions only refresh.
        if (titleEditText != null) {
            // 제목 수정이 되었을수 있으니, 불러옴.
            titleEditText.setText(getPostVO().getPost().getTitle());
        }

        imageSizeType = getPostVO().getPost().getImageType();

        if (data == null)
            return;

        int actionType = data.getIntExtra("com.nhn.android.post.write.postEditor.actionAfterActivityOnResult", 1);

        switch (actionType) {
            case 3: // 게시
                long groupId = data.getLongExtra("com.nhn.android.post.write.postEditor.volumeNo", 0);
                finishForPublish(groupId);

                break;
        }
    }

    private void afterActivityResultFromTempSavedPostList(Intent data) {
        if (data == null) {
            return;
        }

        long postNo = data.getLongExtra("com.nhn.android.post.write.postEditor.postNo", 0);

        // A post number of 0, or a missing one, is ignored. With unsaved changes dialog 1432 asks
        // first; otherwise the chosen post loads at once.
        if (postNo == 0) {
            return;
        }

        if (isContentChange()) {
            showValidDialog(1432, data.getExtras());
        } else {
            loadPostFromTempSaveList(postNo);
        }
    }

    protected void loadPostFromTempSaveList(long pNo) {

        // Replaces the shared PostVO with a fresh one, loads the post and all its clips into it,
        // and opens the first clip numbered above 0 as a TEMP_SAVE load.
        PostEditorManager.getInstance().setPostVO(new PostVO());

        TempSavedPost tempSavedPost = PostEditorManager.getInstance().retrievePost(pNo);
        PostEditorManager.getInstance().getPostVO().setPost(tempSavedPost);

        TempSavedClip retrieveClip = null;

        List<TempSavedClip> retrievePostAllClip = PostEditorManager.getInstance().retrievePostAllClip(pNo);
        for (TempSavedClip clip : retrievePostAllClip) {
            PostEditorManager.getInstance().updatePostVOClip(clip);

            if (retrieveClip == null && clip.getClipNo() > 0)
                retrieveClip = clip;
        }

        loadTempSavePostProcess(PostState.TEMP_SAVE, pNo, retrieveClip.getClipNo(), retrieveClip.getPageNo());
    }

    private void afterActivityResultFromGalleryList(Intent data) {
        if (data == null) {
            return;
        }

        // A video link takes priority over media items. Media files are summed and rejected when
        // they would exceed the remaining budget.
        VideoLinkResult videoLink = data.getParcelableExtra("com.nhn.android.post.galley.attach.videoLink");
        if (videoLink != null) {
            addVideoLinkFromGallery(new VideoLinkAttach(videoLink));
        } else {
            ArrayList<GalleryItem> results = (ArrayList<GalleryItem>) data.getSerializableExtra("com.nhn.android.post.attachList");

            if (results == null || results.isEmpty()) {
                return;
            }

            ArrayList<String> attachPathList = new ArrayList<String>();

            for (GalleryItem media : results) {
                attachPathList.add(media.getPath());
            }

            if(!checkAttachListTotalSize(FileHelper.getFileSize(attachPathList.toArray(new String[]{})))){
                return;
            }

            if (data.getBooleanExtra("com.nhn.android.post.attachMakeEachClip", false)) {
                // 첫 번째 사진만 추가하고, 나머지 사진 경로들은 결과로 돌려준다.
                final ArrayList<String> finalAttachPathList = attachPathList;

                // Only the first photo is inserted. The clip is then saved together with the post,
                // and any remaining paths go back in the result intent; if none remain, the editor
                // stays open.
                addSingleAttachmentToPostEditor(new PhotoAttach(attachPathList.remove(0), getPostAlign()), true);

                saveTempSavedPostClip(PostState.TEMP_SAVE_WITH_POST, new OnAfterProcess() {
                    @Override
                    public void onProcess() {
                        if (!clipVO.isModify()) {
                            PostToast.getInstance().showCenter(getApplicationContext(), getString(R.string.post_editor_temp_save_btn_complete));
                        }

                        if (!finalAttachPathList.isEmpty()) {
                            finish(finalAttachPathList, false);
                        }
                    }
                });
            } else {
                int attachType = data.getIntExtra("com.nhn.android.post.write.attachType", -1);

                addMediaFromGallery(results, attachType);
                autoSave();
            }
        }
    }

    private boolean checkAttachListTotalSize(long galleryAttachFileSize){

        // Rejects with a toast when the current total plus the new size exceeds the post limit;
        // reaching the limit exactly is allowed. Example: limit 1000 and total 300, so 700 passes
        // and 701 fails.
        if (postAttachTotalSize + galleryAttachFileSize > PostEditorConstant.getMaxPostUploadSize()) {
            showOverSizeToast();

            return false;
        }

        return true;
    }

    private boolean checkAttachTotalSize(long attachFileSize){
        // Same rule for a single shared file.
        if (postAttachTotalSize + attachFileSize > PostEditorConstant.getMaxPostUploadSize()) {
            showOverSizeToast();

            return false;
        }

        return true;
    }

    private void showOverSizeToast() {
        // The message depends on whether the limit equals 1073741824 bytes.
        if (PostEditorConstant.getMaxPostUploadSize() == 1073741824L) {
            Toast.makeText(getActivity(), getString(R.string.post_editor_is_over_max_attach_size_1gb), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.post_editor_is_over_max_attach_size), Toast.LENGTH_SHORT).show();
        }
    }

    public void addMediaFromGallery(ArrayList<GalleryItem> results, int attachType) {

        if (layoutPostEditor == null || results == null || results.isEmpty()) {
            return;
        }

        // Inserts every picked item at the cursor position, advancing the index after each so that
        // their order is kept; -1 stays -1 and appends. Example: cursor at 3 with three photos
        // gives 3, 4 and 5, and the text block is then split at 6.
        int attachInsertPosition = TextViewData.findIndexOfNewView(layoutPostEditor, getEditor());

        if (attachType == 0) { // image
            for (GalleryItem galleryItem : results) {
                addAttachmentToPostEditor(new PhotoAttach(galleryItem.getPath(), getPostAlign()), attachInsertPosition);

                if (attachInsertPosition > -1) {
                    attachInsertPosition++;
                }
            }
        } else if (attachType == 1) { // video
            for (GalleryItem galleryItem : results) {
                addAttachmentToPostEditor(new VideoAttach(galleryItem.getPath(),
                        DataManagerUtils.getThumbnailPath(getContentResolver(), galleryItem.getPath()),
                        FileHelper.getFileSize(galleryItem.getPath()),
                        getPostAlign()), attachInsertPosition);

                if (attachInsertPosition > -1) {
                    attachInsertPosition++;
                }
            }
        }

        TextViewData.divideWhenAddViewInTextArea(this, attachInsertPosition, getEditor());

        layoutPostEditor.clearFocus();
        layoutPostEditor.requestLayout();
    }


    /**
     *
     * @param videoLinkAttach video link attach data to add to the post editor
     */
    public void addVideoLinkFromGallery(final VideoLinkAttach videoLinkAttach) {
        // Shows loading, inserts the link at the cursor, then assigns a new id and the alignment.
        // The thumbnail is downloaded into the temp clip folder under a timestamp name. Loading is
        // hidden on every path, and the view is updated only on success while the activity is
        // alive.
        showSimpleLoading();
        final VideoViewData viewVideoData = (VideoViewData) addSingleAttachmentToPostEditor(videoLinkAttach, true);

        videoLinkAttach.setPostVideoId(ClipAttachManager.makeAttchId());
        videoLinkAttach.setAlign(postGravity);

        if (StringUtils.isBlank(videoLinkAttach.getThumbnailUrl())) {
            hideSimpleLoading();
            return;
        }

        final ImageDownloadLagacy downloadBO = new ImageDownloadLagacy();
        String thumbnailUrl = videoLinkAttach.getThumbnailUrl();
        // Takes the extension from the URL path, with jpg given as the default.
        final String fileExt = DataManagerUtils.getFileExt(Uri.parse(thumbnailUrl).getPath(), "jpg");

        final String fileName = String.valueOf(System.currentTimeMillis()) + "." + fileExt;
        final String tempClipPath = FileDownloadConstants.Stream.getTempClipPath(clipVO.getPostNo());
        downloadBO.downloadImage(getActivity(), videoLinkAttach.getThumbnailUrl(),
                tempClipPath, fileName, new FileDownloadListener() {
                    @Override
                    public void onDownloadTaskComplete(FileDownloadResult result) {
                        if (result != null && result.getDownloadResult() == FileDownloadConstants.Result.SUCCESS) {
                            videoLinkAttach.setThumbnailPath(tempClipPath + fileName);
                            if (getActivity() != null && !isFinishing()) {
                                viewVideoData.showThumbnailImageView(videoLinkAttach.getThumbnailPath(), null);
                                layoutPostEditor.requestLayout();
                            }
                        }

                        hideSimpleLoading();
                    }

                    @Override
                    public void progressUpdate(long totalSize, long processedSize) {
                    }
                });
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public ClipEditorHandler getHandler() {
        // Lazily created on first request.
        if (clipEditorHandler == null) {
            clipEditorHandler = new ClipEditorHandler(this);
        }
        return clipEditorHandler;
    }

    public ClipEditorVO getClipVO() {
        return clipVO;
    }

    @Override
    public PostEditorRichEditor getEditor() {
        return editor;
    }

    private void setEditor(PostEditorRichEditor editor) {
        this.editor = editor;
    }

    @Override
    public int getPostAlign() {
        return postGravity;
    }


    @Override
    public PostEditorLayout getPostEditorLayout() {
        return layoutPostEditor;
    }

    @Override
    public boolean isKeyboardOn() {
        return isKeyboardOn;
    }

    @Override
    public int getClipBgColor() {
        return clipVO.getClip().getBgColor();
    }

    @Override
    public void setClipBgColor(int color) {
        // Stores the color in the clip and paints the editor frame with it.
        clipVO.getClip().setBgColor(color);

        layoutPostEditorFrame.setBackgroundColor(color);
    }

    @Override
    public void finish() {
        // A plain finish goes through the full result logic with no attachments and no save
        // request.
        finish(null, false);
    }

    /**
     * @param attachList 남은 첨부 경로 목록
     * @param goMain     게시물 저장 요청 여부
     */
    public void finish(ArrayList<String> attachList, boolean goMain) {
        finish(attachList, goMain, false);
    }

    /**
     * @param attachList 남은 첨부 경로 목록
     * @param goMain     게시물 저장 요청 여부
     * @param updateClippedImiage true면 임시저장 여부와 관계없이 RESULT_OK로 종료
     */
    public void finish(ArrayList<String> attachList, boolean goMain, boolean updateClippedImiage) {
        hideSoftInputFromWindow();

        // Clears the stored auto-save clip number, so the next editor start does not restore the
        // auto-save slot.
        getPreference().setPostEditorAutoSaveClipNoClear();

        Intent intent = new Intent();

        // VO 견고함 보장되지 않는 경우.
        if (clipVO != null && clipVO.getClip() != null) {
            intent.putExtra("com.nhn.android.post.write.postEditor.clipNo", clipVO.getClipNo());
        }

        intent.putExtra("com.nhn.android.post.attachList", attachList);
        intent.putExtra("com.nhn.android.post.write.post.editor.requestSavePost", goMain);

        // 대표 이미지가 다른 클립에 있었다면 썸네일 갱신 요청
        AttachRepresentation attachRepresentation = getRepresentationController().getOrigRepresentation();
        if (attachRepresentation != null &&
                !getRepresentationController().isSameClipNo(attachRepresentation.getClipNo())) {
            intent.putExtra("com.nhn.android.post.write.reload.thumbnail.clipNo", attachRepresentation.getClipNo());
        }

        // With updateClippedImiage the result is OK with data even if nothing was saved. Otherwise
        // only a completed non-auto save gives OK with data, and the canceled result carries no
        // intent.
        if (updateClippedImiage) {
            setResult(RESULT_OK, intent);
            super.finish();
            return;
        }

        if (!isSaveTempSaved) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    public void finishForPublish(long groupId) {
        // Publishing result: the clip number plus the volume number returned by the meta-info
        // screen.
        hideSoftInputFromWindow();

        getPreference().setPostEditorAutoSaveClipNoClear();

        Intent intent = new Intent();
        intent.putExtra("com.nhn.android.post.write.postEditor.clipNo", clipVO.getClipNo());
        intent.putExtra("com.nhn.android.post.write.post.editor.publishVolume", groupId);

        setResult(RESULT_OK, intent);
        super.finish();
    }

    public void finishForShowTempList(boolean showTempList) {
        // Result that asks the caller to show the temp-save list, with no clip number.
        hideSoftInputFromWindow();

        getPreference().setPostEditorAutoSaveClipNoClear();

        Intent intent = new Intent();
        intent.putExtra("com.nhn.android.post.write.clip.editor.tempSavePostList", showTempList);

        setResult(RESULT_OK, intent);
        super.finish();
    }

    public void onClickCancel(View view) {
        NClicksHelper.requestNClicks(NClicksData.PPE_CLE);

        // Cancel hides the keyboard, then takes the same path as back.
        if (isKeyboardOn)
            hideSoftInputFromWindow();

        checkWillSaveAndFinish();
    }

    private void checkWillSaveAndFinish() {
        // Asks through dialog 1422 when content has changed since the last snapshot; otherwise
        // finishes straight away.
        if (isContentChange()) {
            showValidDialog(1422);
        } else {
            finish(null, false, !isTemplateTypeScroll());
        }
    }

    @Override
    public void onBackPressed() {
        // The sticker controller may consume back first, for example to close its panel.
        if(stickerController != null && stickerController.onBackPressed())
            return;

        checkWillSaveAndFinish();
    }

    public void onClickTempList(View view) {

        // With unsaved changes, dialog 1422 gets goTempList, so both of its buttons end at the
        // temp list.
        if (isContentChange()) {
            Bundle args = new Bundle();
            args.putBoolean(BUNDLE_GO_TEMP_LIST, true);

            showValidDialog(1422, args);
        } else {
            finishForShowTempList(true);
        }
    }

    public void onClickTempSave(View view) {

        // A plain temp save; in modify mode the post is then published through PostEditorManager,
        // otherwise a toast confirms.
        saveTempSavedPostClip(PostState.TEMP_SAVE, new OnAfterProcess() {
            @Override
            public void onProcess() {
                if(clipVO.isModify()){
                    PostEditorManager.getInstance().postPublish(ClipEditorActivity.this);
                }else {
                    PostToast.getInstance().showCenter(getActivity(), getString(R.string.post_editor_temp_save_btn_complete));
                }

            }
        });
    }

    public void onClickComplete(View view) {
        // The selected state guards against repeated taps. A false from complete, meaning a
        // validation dialog was shown, releases it.
        if (view.isSelected())
            return;

        view.setSelected(true);

        NClicksHelper.requestNClicks(NClicksData.PPE_SAV);

        if (!complete(true, false))
            view.setSelected(false);
    }

    private boolean complete(final boolean checkValid, final boolean goTempList) {

        // Scroll 템플릿이거나 검사가 필요 없으면 바로 임시저장 후 종료한다.
        if (isTemplateTypeScroll() || !checkValid) {
            saveTempSavedPostClip(PostState.TEMP_SAVE, new OnAfterProcess() {
                @Override
                public void onProcess() {
                    if (goTempList) {
                        finishForShowTempList(true);
                    } else {
                        finish(null, true, !isTemplateTypeScroll());
                    }
                }
            });
        } else {
            // Simple 템플릿인 경우
            if (isEmptyTitle()) {
                if (isTextExist()) {
                    showValidDialog(1430);
                } else {
                    showValidDialog(1440);
                }
                return false;
            } else {
                if (isEmptyContent()) {
                    showValidDialog(1440);
                    return false;
                } else {
                    showPostMetaInfoAfterSavePost(true);
                }
            }
        }

        return true;
    }


    private boolean isEmptyTitle() {
        // Blank means empty or whitespace only. Without a title field, as on pages after the
        // first, the title is never considered empty.
        boolean result = false;
        if (titleEditText != null) {
            result = StringUtils.isBlank(titleEditText.getText().toString());
        }

        return result;
    }

    private boolean isEmptyContent() {
        // No children counts as empty and more than one as not empty. With one child, a text block
        // is empty when its text is, any other child supporting temp save counts as content, and a
        // child without that support leaves the result true.
        boolean result = true;
        final List<PostEditorViewData> childDatas = layoutPostEditor.getChildDataList();

        if (childDatas != null && !childDatas.isEmpty()) {
            int size = childDatas.size();

            if (size > 1) {
                return false;
            } else {
                PostEditorViewData viewData = childDatas.get(0);

                if (viewData instanceof TempSaveSupply) {

                    result = viewData instanceof TextViewData ? ((TextViewData) viewData).isEmpty() : false;
                }
            }
        }

        return result;
    }

    private boolean isTextExist() {
        // True when any text block has text; the type count lets a clip with no text blocks return
        // at once.
        int count = layoutPostEditor.getChildViewTypeCountInEditor(TextViewData.class);

        if (count == 0)
            return false;

        for (PostEditorViewData data : layoutPostEditor.getChildDataList()) {
            if (data instanceof TextViewData) {
                if (!((TextViewData) data).isEmpty()) {
                    return true;
                }
            }
        }

        return false;

    }

    private String getTextContentsForTitle() {
        // Takes the text of the first text child with a size above 0 and cuts it to the template's
        // title limit. Example: a limit of 30 and 45 characters keeps the first 30.
        StringBuilder text = new StringBuilder("");

        for (PostEditorViewData child : layoutPostEditor.getChildDataList()) {
            if (!(child instanceof TextViewData))
                continue;

            TextViewData data = (TextViewData) child;
            if (data.getType().isText()) {
                if (data.getSize() > 0) {
                    text.append(data.getRichEditor().getText());
                }
            }

            if (text.length() > 0)
                break;
        }

        int maxLimitTitle = PostEditorConstant.getMaxTitleLengh(getTemplateType());

        int size = Math.min(maxLimitTitle, text.toString().length());

        return text.toString().substring(0, size);
    }

    private void showPostMetaInfoAfterSavePost(final boolean publishButtonVisible) {

        // Saves first so the meta-info screen reads current data, then opens it and deselects the
        // save button 100 ms later.
        saveTempSavedPostClip(PostState.TEMP_SAVE, new OnAfterProcess() {
            @Override
            public void onProcess() {
                PostMetaInfoActivity.open(ClipEditorActivity.this, clipVO.getPostNo(), publishButtonVisible);
                btnSave.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnSave.setSelected(false);
                    }
                }, 100);
            }
        });
    }

    private GeneralPreference getPreference() {
        return PreferenceManager.getInstance().getGeneralPreference();
    }

    private void loadTempSavePostProcess(PostState postState, long pNo, int clipNo, int pageNo) {

        // 원래 대표 이미지 정보 보관
        getRepresentationController().setOrigRepresentation(PostEditorManager.getInstance().getPostVO().getAttachRepresentation());

        // Restores the saved content. A scroll template that loaded nothing into an empty editor
        // gets one empty text block.
        if (!loadTempSavedClip(postState, pNo, clipNo, pageNo)) {
            // 불러온 내용이 없으면 빈 텍스트를 하나 만들어 준다.
            if (layoutPostEditor.getChildCountInEditor() == 0 && isTemplateTypeScroll()) {
                addAttachmentToPostEditor(new TextAttach(""));
            }
        }

        // Auto-save restores keep an empty snapshot instead of a real one, so isContentChange
        // reports a change whenever the editor has children.
        if (postState.isAutoSave()) {
            if (lastSavedInstanceValue == null) {
                lastSavedInstanceValue = new ArrayList<String>();
            }
        } else {
            setLastSavedInstanceValue();
        }

        setReadyToCalculatePostAttachSize();
    }

    private boolean loadTempSavedClip(PostState postState, long pNo, int clipNo, int pageNo) {

        // Returns false when a number is 0, when nothing is stored, or when the stored clip has no
        // attachments; in the last case the clip's background, numbers and CLIP_SAVED status are
        // still applied. Auto-save loads read the -1/-1 slot whatever numbers are passed, but the
        // passed numbers are recorded on the clip.
        if (pNo == 0 || clipNo == 0)
            return false;

        TempSavedClip clip = null;

        if (postState.isAutoSave()) {
            clip = PostEditorManager.getInstance().retrievePostClip(-1L, -1);
        } else {
            clip = PostEditorManager.getInstance().retrievePostClip(pNo, clipNo);
        }

        if (clip == null) {
            return false;
        }

        clipVO.setClip(clip);

        clipVO.setClipInfo(pNo, clipNo, pageNo);

        clipVO.setSavedStatus(TempSavedStatus.CLIP_SAVED);

        footerView.selectBackgroundColor(clipVO.getClip().getBgColor());

        List<TempSavedClipAttach> list = ClipAttachManager.extractTempSavedClipAttachList(clip.getContents());

        if (list == null || list.isEmpty()) {
            return false;
        }

        // Paths of restored photos are kept so that clearUnusedImages will not delete them.
        tempSavedAttatchedImageList = new ArrayList<String>();

        // Rebuilds each saved entry in stored order and appends it. Photos keep their group id;
        // text, links and places are added without taking focus; text gets its HTML converted to
        // spans and hashtags applied. Videos are read as VideoAttach or VideoLinkAttach by type.
        for (TempSavedClipAttach tempSavedClipAttach : list) {

            Attach attach = tempSavedClipAttach.attachFromJson();

            if (attach == null) {
                continue;
            }

            if (attach.getType().isPhoto()) {

                PhotoAttach photoAttach = (PhotoAttach) attach;

                tempSavedAttatchedImageList.add(photoAttach.getPath());
                addAttachmentToPostEditor(photoAttach, -1, true, tempSavedClipAttach.getGroupId());
            } else if (attach.getType().isText()) {
                String json = tempSavedClipAttach.getJson();
                TextAttach textAttach = JacksonUtils.objectFromJson(json, TextAttach.class);

                TextViewData viewData = (TextViewData) addAttachmentToPostEditor(textAttach, -1, false);
                viewData.setAttach(textAttach);
                viewData.getRichEditor().setText(ClipAttachManager.convertHtmltoSpanned(textAttach.getContent()));
                viewData.applyHashTag();
            } else if (attach.getType().isOGTag()) {
                String json = tempSavedClipAttach.getJson();
                OGTagAttach OGTagAttach = JacksonUtils.objectFromJson(json, OGTagAttach.class);

                addAttachmentToPostEditor(OGTagAttach, -1, false);
            } else if (attach.getType().isSticker()) {
                String json = tempSavedClipAttach.getJson();
                StickerAttach stickerAttach = JacksonUtils.objectFromJson(json, StickerAttach.class);

                addAttachmentToPostEditor(stickerAttach, -1);
            } else if (attach.getType().isVideoType()) {

                VideoAttach videoAttach;
                String json = tempSavedClipAttach.getJson();

                if (attach.getType().isVideo()) {
                    videoAttach = JacksonUtils.objectFromJson(json, VideoAttach.class);
                } else {
                    videoAttach = JacksonUtils.objectFromJson(json, VideoLinkAttach.class);
                }

                addAttachmentToPostEditor(videoAttach, -1);
            } else if (attach.getType().isLocation()) {
                String json = tempSavedClipAttach.getJson();
                LocationAttach locationAttach = JacksonUtils.objectFromJson(json, LocationAttach.class);

                addAttachmentToPostEditor(locationAttach, -1, false);
            } else if (attach.getType().isUndefined()) {
                addAttachmentToPostEditor((UndefinedAttach) attach);
            }
        }

        layoutPostEditor.requestLayout();
        layoutPostEditor.setScrollToEnd(true);
        // With the scrollTop extra, the first completed layout scrolls to the top and then removes
        // this one-shot listener.
        if (getIntent().getBooleanExtra("com.nhn.android.post.write.clip.editor.scrollTop", false)) {
            layoutPostEditor.setLayoutListener(new PostEditorLayoutListener() {
                @Override
                public void onCompleteLayouting() {
                    scrollToLayoutPostEditor(0, 0);
                    layoutPostEditor.setLayoutListener(null);
                }
            });
        }

        footerView.selectAlignSubMenu(postGravity, false);

        return true;
    }

    private void saveTempSavedPostClip(final PostState postState) {
        saveTempSavedPostClip(postState, null);
    }

    private void saveTempSavedPostClip(final PostState postState, final OnAfterProcess afterProcess) {
        // On the UI thread the input connection is restarted. For temp saves the keyboard is also
        // hidden and focus moved to the header, so pending text input is finished before
        // serializing.
        ActivityUtils.restartInput(this, getEditor());

        if (postState.isTempSave()) {
            hideSoftInputFromWindow();

            layoutPostEditor.requestLayout();

            viewPostEditorHeader.requestFocus();
        }

        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... arg0) {

                // Stops quietly if the activity is finishing; canTempSavePost is then left
                // unchanged.
                if (getActivity() == null || isFinishing()) return null;

                canTempSavePost = false;

                long pNo = clipVO.getPostNo();
                int clipNo = clipVO.getClipNo();

                // Auto saves write to the -1/-1 slot instead of the real post and clip.
                if (postState.isAutoSave()) {
                    pNo = -1;
                    clipNo = -1;
                }

                // Serializes the children into clipVO's clip before anything is written.
                prepareAttachListForTempSave();

                // Only temp saves store the representative, extend the kept image list and write
                // post-level data. Simple templates update and save the post, TEMP_SAVE_WITH_POST
                // saves it as well, and other temp saves store the edited title when this is the
                // first page.
                if (postState.isTempSave()) {

                    // 대표 이미지 정보 저장
                    PostEditorManager.getInstance().setAttachRepresentation(getRepresentationController().getAttachRepresentation());

                    addTempSavedAttachedImageListForTempSave();

                    if (isTemplateTypeSimple()) {
                        PostEditorManager.getInstance().updatePostVOClip(clipVO.getClip());
                        PostEditorManager.getInstance().saveTempSavedPost(getApplicationContext(), postState);
                    }

                    if (PostState.TEMP_SAVE_WITH_POST == postState) {
                        PostEditorManager.getInstance().saveTempSavedPost(getApplicationContext(), postState);
                    } else {
                        if (clipVO.getPageNo() == getPostVO().getFirstPageNo() && titleEditText != null) {
                            PostEditorManager.getInstance().updateTempSavedPost(pNo, getPostVO().getPost().setTitle(titleEditText.getText().toString()));
                        }
                    }
                }

                // The clip row is written for every save type.
                PostEditorManager.getInstance().updatePostClip(pNo, clipNo, clipVO);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (getActivity() == null || isFinishing()) return;

                // Stored after the finishing check: finish() has cleared it, and a save ending later
                // must not make the next page open from the auto-save slot.
                getPreference().setPostEditorAutoSaveClipNo(clipVO.getClipNo());

                // Only non-auto saves count as saved for the result and reset the change snapshot.
                if (!postState.isAutoSave()) {
                    isSaveTempSaved = true;
                    setLastSavedInstanceValue();
                }

                // Thumbnail 작업을 피하기 위한 코드 (Auto save에서 사용함.)
                if (!postState.isTempSave()) {
                    processAfter(afterProcess);
                    return;
                }

                // 썸네일 이미지 생성
                captureThumbnail(afterProcess);
            }

            private void captureThumbnail(final OnAfterProcess afterProcess){
                // Scroll templates remove a visible title header so that it is not captured. The
                // editor scrolls to the top margin, relayouts, and after layouting the frame is
                // rendered into a JPEG with the background color; the path is stored and the clip
                // written again. The header is then re-added and the callback runs.
                if (isTemplateTypeScroll()) {
                    if (viewPostEditorTitleLayout != null && viewPostEditorTitleLayout.isShown()) {
                        layoutPostEditor.clearHeaderView();
                    }
                }

                scrollToLayoutPostEditor(0, (int) ScreenUtility.getPixelFromDP(MARGIN_TOP));
                layoutPostEditor.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutPostEditor.requestLayout();

                        layoutPostEditor.setLayoutListener(new PostEditorLayoutListener() {

                            @Override
                            public void onCompleteLayouting() {
                                layoutPostEditor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        File jpegFile = ClipAttachManager.createClipThumbnail(clipVO.getPostNo(), clipVO.getClipNo(), clipVO.getClip().getBgColor(), layoutPostEditorFrame);
                                        if (jpegFile != null) {
                                            clipVO.getClip().setThumbsPath(jpegFile.getAbsolutePath());

                                            PostEditorManager.getInstance().updatePostClip(clipVO.getPostNo(), clipVO.getClipNo(), clipVO);
                                        }
                                    }
                                });

                                if (isTemplateTypeScroll()) {
                                    if (viewPostEditorTitleLayout != null && !viewPostEditorTitleLayout.isShown()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                addEditorHeaderView();
                                            }
                                        });
                                    }
                                }
                                processAfter(afterProcess);

                                layoutPostEditor.setLayoutListener(null);
                            }
                        });
                    }
                });
            }

            private void processAfter(final OnAfterProcess afterProcess){
                // The callback runs on the UI thread. The flag is reset right after posting it, so
                // the next auto save may start before the callback has run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (afterProcess != null)
                            afterProcess.onProcess();
                    }
                });
                canTempSavePost = true;
            }
        };

        // Posted to the editor's queue so the save starts after pending layout work. Auto saves
        // are dropped while another save holds canTempSavePost false; temp saves always run.
        layoutPostEditor.post(new Runnable() {
            @Override
            public void run() {
                if (canTempSavePost || postState.isTempSave()) {
                    AsyncExecutor.execute(asyncTask);
                }
            }
        });
    }

    private void addTempSavedAttachedImageListForTempSave() {
        // Adds each current photo path once and keeps earlier entries, so images from older saves
        // survive clearUnusedImages.
        if (tempSavedAttatchedImageList == null) {
            tempSavedAttatchedImageList = new ArrayList<String>();
        }
        List<PostEditorViewData> dataList = layoutPostEditor.getChildDataList();
        for (PostEditorViewData data : dataList) {
            if (data instanceof PhotoViewData) {
                String imagePath = ((PhotoViewData) data).getImagePath();
                if (!tempSavedAttatchedImageList.contains(imagePath)) {
                    tempSavedAttatchedImageList.add(imagePath);
                }
            }
        }
    }

    private void scrollToLayoutPostEditor(int x, int y) {
        // Ends any running fling first so it cannot override the new position.
        if (layoutPostEditor.getScroller() != null) {
            layoutPostEditor.getScroller().forceFinished();
        }

        layoutPostEditor.scrollTo(x, y);
    }

    private void setLastSavedInstanceValue() {
        // Records every child's current instance value in order; isContentChange compares against
        // this list.
        if (layoutPostEditor == null)
            return;

        if (lastSavedInstanceValue == null) {
            lastSavedInstanceValue = new ArrayList<String>();
        }

        lastSavedInstanceValue.clear();
        for (PostEditorViewData data : layoutPostEditor.getChildDataList()) {
            lastSavedInstanceValue.add(data.getCurrentInstanceValue());
        }
    }

    /**
     * 마지막 임시저장 이후 제목, 첨부, 대표 이미지가 바뀌었는지 확인한다.
     *
     * @return true if modifed.
     */
    private boolean isContentChange() {
        // No snapshot means no change. The title counts as changed unless the stored title is null
        // and the field is empty. Child count, representative and per-child values are compared
        // next. Example: two saved children against three now returns true without comparing
        // values.
        if (lastSavedInstanceValue == null) {
            return false;
        }

        String savedSimpleTemplateTitle = getPostVO().getPost().getTitle();

        if (titleEditText != null && !StringUtils.equals(savedSimpleTemplateTitle, titleEditText.getText().toString())) {
            if (!(savedSimpleTemplateTitle == null && StringUtils.isEmpty(titleEditText.getText().toString()))) {
                return true;
            }
        }

        if (layoutPostEditor.getChildCountInEditor() != lastSavedInstanceValue.size()) {
            return true;
        }

        AttachRepresentation localRepr = getPostVO().getAttachRepresentation();
        AttachRepresentation reprInfo = getRepresentationController().getAttachRepresentation();
        // Different references still count as equal when the controller reports the same
        // representative info.
        if (localRepr != reprInfo) {
            if (!getRepresentationController().isSameRepsentativeInfo(localRepr, reprInfo)) {
                return true;
            }
        }

        List<PostEditorViewData> childViews = layoutPostEditor.getChildDataList();

        String str1, str2;
        for (int i = 0; i < lastSavedInstanceValue.size(); i++) {
            str1 = childViews.get(i).getCurrentInstanceValue();
            str2 = lastSavedInstanceValue.get(i);
            if (!StringUtils.equals(str1, str2)) {
                return true;
            }
        }

        return false;
    }

    private void prepareAttachListForTempSave() {

        // Builds the clip's contents. Text blocks with size 0 are dropped, tags from the remaining
        // text are merged without duplicates, and media sizes are summed into attachSize. Each
        // entry keeps its type value, JSON and size, plus the group id for grouped children. With
        // no entries the contents become an empty string rather than an empty JSON array.
        List<String> tags = new ArrayList<String>();

        List<TempSavedClipAttach> clipAttachList = new ArrayList<TempSavedClipAttach>();

        List<PostEditorViewData> dataList = layoutPostEditor.getChildDataList();

        int totalSize = 0;

        for (PostEditorViewData child : dataList) {
            if (!(child instanceof TempSaveSupply))
                continue;

            TempSaveSupply data = (TempSaveSupply) child;

            if (data.getType().isText()) {
                if (data.getSize() == 0)
                    continue;
                List<String> viewTags = data.getTags();
                for (String tag : viewTags) {
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            } else if (data.getType().isMedia()) {
                totalSize += data.getSize();
            }

            TempSavedClipAttach attach = new TempSavedClipAttach(data.getType().getValue(), data.getTempSavedJson(), data.getSize());

            if (!child.isSingle()) {
                attach.setGroupId(child.getGroupId());
            }

            clipAttachList.add(attach);
        }

        TempSavedClip clip = clipVO.getClip();

        clip.setAttachSize(totalSize);
        clip.setTags(JacksonUtils.jsonFromObject(tags));
        clip.setContents(!clipAttachList.isEmpty() ? JacksonUtils.jsonFromObject(clipAttachList) : "");
    }

    void autoSave() {
        // Skipped before the timer has started and while a clip is being modified.
        if (isAutoSaveStart && !clipVO.isModify()) { // modify 이면 안된다.
            saveTempSavedPostClip(PostState.AUTO_SAVE);
        }
    }

    private void startTempSaveTimer() {
        // Starts at most once per resume: the first run after 20000 ms, then every 20000 ms, each
        // run hopping to the UI thread. The flag that enables autoSave stays set after onPause.
        if (tempSaveTimer != null)
            return;

        isAutoSaveStart = true;
        tempSaveTimer = new Timer();
        tempSaveTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // run on ui thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoSave();
                    }
                });
            }
        }, 20000, 20000);
    }

    private void stopTempSaveTimer() {
        // Cancels the timer and drops it so that onResume can create a new one.
        if (tempSaveTimer == null)
            return;

        tempSaveTimer.cancel();
        tempSaveTimer = null;
    }

    private void processActionSendIntent() {
        if (getIntent() == null) {
            return;
        }

        Intent intent = this.getIntent();
        if (!isActionSend(intent)) {
            return;
        }

        showNoEnoughSpaceDialogIfNecessary();

        // The snapshot is taken before anything is added, so shared content counts as unsaved.
        setLastSavedInstanceValue();

        // A text share adds one text block, and blank text adds nothing.
        if (isTextActionSend(intent)) {
            String contents = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (StringUtils.isBlank(contents)) {
                return;
            }
            addAttachmentToPostEditor(new TextAttach(contents));

            return;
        }

        // Stream shares turn on size tracking first, so each shared file counts against the budget
        // as it is added.
        setReadyToCalculatePostAttachSize();

        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            int size = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size();

            for (int i = 0; i < size; i++) {
                addMediaAttachView(intent, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(i).toString());
            }
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            String uriString = null;
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                // SEND reads the stream from the intent extra or, failing that, from the extras
                // bundle; a missing value ends here.
                uriString = intent.getParcelableExtra(Intent.EXTRA_STREAM).toString();
            } else if (intent.getExtras() != null && intent.getExtras().containsKey(Intent.EXTRA_STREAM)) {
                uriString = intent.getExtras().getParcelable(Intent.EXTRA_STREAM).toString();
            }

            if (uriString == null) {
                return;
            }

            addMediaAttachView(intent, uriString);
        }
    }

    private String findMimeTypeInMultipleSend(Intent intent, final Uri contentUri) {
        // Returns the first five characters of the resolver's type, so image/png gives image and
        // video/mp4 gives video; a blank type, or one shorter than five, gives null.
        String mimeType = getContentResolver().getType(contentUri);

        if (StringUtils.isBlank(mimeType) || mimeType.length() < 5) {
            return null;
        }
        return StringUtils.substring(mimeType, 0, 5);
    }

    private void addMediaAttachView(Intent intent, String uriString) {
        Uri resourceUri = null;

        // Unparsable URIs and unresolved paths are dropped. Content URIs take their type from the
        // resolver, others from FileHelper.
        try {
            resourceUri = Uri.parse(uriString);
            if (resourceUri == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        String mimeType = null;

        if (StringUtils.equals(resourceUri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            mimeType = findMimeTypeInMultipleSend(intent, resourceUri);
            if (mimeType == null) {
                return;
            }
        } else {
            mimeType = FileHelper.getMimeType(resourceUri);
        }

        String fileFullPath = DataManagerUtils.getAbsolutePath(this, resourceUri);

        if (fileFullPath == null) {
            return;
        }

        // A file over the post budget, or larger than 20971520 bytes, shows a toast and is
        // skipped.
        if(!checkAttachTotalSize(FileHelper.getFileSize(fileFullPath))){
            return;
        }

        if (FileHelper.getFileSize(fileFullPath) > 20971520L) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.gallery_picker_image_over_size_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Image types become photos and video types become videos with a generated thumbnail path;
        // any other type is ignored.
        if (StringUtils.equalsIgnoreCase(mimeType, "image")) {
            addAttachmentToPostEditor(new PhotoAttach(fileFullPath, postGravity));
        } else if (StringUtils.equals(mimeType, "video")) {
            VideoAttach videoAttach = new VideoAttach(
                    fileFullPath, DataManagerUtils.getThumbnailPath(getContentResolver(), fileFullPath),
                    FileHelper.getFileSize(fileFullPath),
                    getPostAlign());
            addAttachmentToPostEditor(videoAttach);
        }

    }

    @Override
    public void showOGTagSettingDialog() {
        // A new fragment is created each time, and the field keeps only the latest.
        ogTagSettingDialogFragment = new OGTagSettingDialogFragment();
        ogTagSettingDialogFragment.show(getSupportFragmentManager(), "OGTagSettingDialogFragment");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }


    @Override
    public void showPostMetaInfo() {
        // Opens the meta-info screen with the publish button hidden.
        showPostMetaInfoAfterSavePost(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The footer sees every touch before normal dispatch; the dispatch itself is unchanged.
        if (footerView != null) {
            footerView.detectTouchInEditor(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showMapList() {

        if(locationController == null)
            return;
        locationController.showLocationAttachView();
    }

    @Override
    public void showStickerList() {
        if (stickerController == null)
            return;

        // The keyboard is hidden before the sticker panel shows.
        hideSoftInputFromWindow();

        stickerController.showStickerLayout();
    }

    @Override
    public void hideStickerList() {
        if (stickerController == null)
            return;

        stickerController.hideStickerLayout();
    }

    // 사진 편집 시 원본을 저장할 폴더
    public String getImageResizeFolder() {
        // Returns an empty string once clipVO is cleared. Otherwise it is the per-post, per-clip
        // folder also used by the image editor and clearUnusedImages.
        if(clipVO == null)
            return "";

        return FileDownloadConstants.Stream.getClipResizedImagePath(clipVO.getPostNo(), clipVO.getClipNo());
    }

    public PostImageSizeType getImageSizeType() {
        return imageSizeType == null ? PostImageSizeType.SIZE_900 : imageSizeType;
    }

    private PostVO getPostVO() {
        return PostEditorManager.getInstance().getPostVO();
    }

    public boolean isTemplateTypeScroll() {
        TempSavedTemplateType temptype = getPostVO().getPost().getTemplateType();
        // Both template checks are false when the post has no template type.
        return temptype != null && temptype.isScroll();
    }

    public boolean isTemplateTypeSimple(){
        TempSavedTemplateType temptype = getPostVO().getPost().getTemplateType();
        return temptype != null && temptype.isSimple();
    }

    @Override
    public TempSavedTemplateType getTemplateType() {
        return getPostVO().getPost().getTemplateType();
    }

    @Override
    public PostEditorFontTypeController getFontTypeController() {
        if(fontTypeController == null)
            fontTypeController = PostEditorFontTypeController.getInstance(getApplicationContext());

        return fontTypeController;
    }


    private BroadcastReceiver getLocalBroadcastReceiver() {
        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the files-download-finished extra is handled; every PostViewData child is
                // then told that its file is ready.
                if (intent == null)
                    return;

                if (intent.hasExtra("com.nhn.android.post.write.local.broadcast.end.files.download")) {
                    onCompleteDownloadingFiles();
                }
            }

            private void onCompleteDownloadingFiles() {
                if (layoutPostEditor == null)
                    return;

                List<PostEditorViewData> viewDataList = layoutPostEditor.getChildDataList();
                for (PostEditorViewData viewData : viewDataList) {
                    if (viewData == null || !(viewData instanceof PostViewData)) {
                        continue;
                    }

                    PostViewData data = (PostViewData) viewData;
                    data.onCompleteDownloadFile();
                }
            }
        };
    }

    private void addPostAttachSize(long size) {
        // Adds only after tracking is on; before that postAttachTotalSize keeps the intent's
        // value.
        if(!isReadyToCalculatePostAttachSize)
            return;
        postAttachTotalSize += size;
    }

    private void substractPostAttachSize(long size) {
        // Has the same guard, so removals made before tracking starts do not change the total.
        if(!isReadyToCalculatePostAttachSize)
            return;
        postAttachTotalSize -= size;
    }

    private void setReadyToCalculatePostAttachSize() {
        // A one-way switch; nothing sets it back to false.
        isReadyToCalculatePostAttachSize = true;
    }
}
