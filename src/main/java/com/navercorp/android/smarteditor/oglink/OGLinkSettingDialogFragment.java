/*
 * Shows a dialog where the user types a link and sees a preview built from the page's Open Graph
 * tags before inserting it. Each text change clears the stored data, shows a loading view and
 * schedules OGTagRunnable on a Handler. It runs at once for multi-character edits or after one
 * second of typing. The runnable checks the URL pattern and calls OGLinkApiDAO, whose callback
 * stores mOGLinkData and swaps the matching preview layout into mResultContainer. Done turns that
 * data into an SEOGLink and hands it to the listener from setResultListener; without both, Done
 * does nothing.
 */
package com.navercorp.android.smarteditor.oglink;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.customview.NetworkImageView;
import com.navercorp.android.smarteditor.utils.SEPatternChecker;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.cineditor.picker.permission.ScreenUtils;

public class OGLinkSettingDialogFragment extends DialogFragment {
    /**
     * The no-argument Handler binds to the Looper of the thread creating the fragment, so the
     * runnable runs there and may touch views only if that is the main thread.
     */
    private Handler mOGTagHandler = new Handler();
    /**
     * A single shared runnable lets removeCallbacks cancel whatever lookup is pending before a new
     * one is posted; its URL is overwritten on each edit.
     */
    private OGTagRunnable mOGTagRunnable = new OGTagRunnable();

    private View mView;
    private EditText mLinkUrl;
    private Button mBtnDelete;
    private Button mBtnDone;
    private Button mBtnCancel;
    private ViewGroup mResultContainer;
    private LayoutInflater mLayoutInflater;

    private OGLinkSettingFinishListener mSettingFinishListener;

    /**
     * Result for the current text only: every edit resets it to null, so Done is ignored until the
     * lookup for the latest text succeeds.
     */
    private OGLinkData mOGLinkData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Kept because previews are inflated later, in the lookup callback, long after
        // onCreateView returns.
        mLayoutInflater = inflater;
        mView = mLayoutInflater.inflate(R.layout.se_layout_oglink_setting_dialog, container, false);
        initComponents();
        initListeners();
        return mView;
    }

    private void initComponents() {
        mLinkUrl = mView.findViewById(R.id.et_link_url);
        mBtnDelete = mView.findViewById(R.id.btn_delete);
        mBtnDone = mView.findViewById(R.id.btn_done);
        mBtnCancel = mView.findViewById(R.id.btn_cancel);
        mResultContainer = mView.findViewById(R.id.og_result_container);
    }

    private void initListeners() {
        // Soft-input mode is set on focus so the keyboard opens and the window resizes instead of
        // covering the preview area.
        mLinkUrl.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        mLinkUrl.addTextChangedListener(new TextWatcher() {
            // Net length change of the last edit: pasting 20 characters into an empty field gives
            // |20 - 0| = 20; typing or deleting one character gives 1.
            private int variation;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                variation = Math.abs(count - before);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                mOGLinkData = null;
                // Clearing the field cancels any pending lookup so a stale preview cannot appear
                // afterwards.
                if (s.length() == 0) {
                    hideAllPreviews();
                    mOGTagHandler.removeCallbacks(mOGTagRunnable);
                } else {
                    showLoadingPreview();
                    mOGTagRunnable.setTagUrl(s.toString()); // setTagUrl에서 trim을 거침
                    // Removing before posting leaves at most one pending lookup, always for the
                    // newest text.
                    mOGTagHandler.removeCallbacks(mOGTagRunnable);

                    // Replacing 3 selected characters with 3 others gives |3 - 3| = 0, so that
                    // edit also waits the full second.
                    if (variation > 1) {
                        // 글자 수가 한번에 2 이상 변화 -> 바로 실행
                        mOGTagHandler.post(mOGTagRunnable);
                    } else {
                        // 1개씩 치는 경우 -> 1초 기다린다.
                        mOGTagHandler.postDelayed(mOGTagRunnable, 1000);
                    }
                }
            }
        });

        // Setting empty text runs afterTextChanged, which hides the preview and cancels the
        // pending lookup.
        mBtnDelete.setOnClickListener(v -> mLinkUrl.setText(""));

        mBtnCancel.setOnClickListener(v -> dismiss());

        mBtnDone.setOnClickListener(v -> {
            // The dialog stays open when there is no data for the current text or no listener.
            if (mOGLinkData == null || mSettingFinishListener == null) {
                return;
            }
            SEConfigs.sendNclicks("3ao.ok");

            // dismiss runs even when finishSetting fails to build or deliver a component.
            finishSetting(mOGLinkData);
            dismiss();
        });
    }

    /**
     * Adds this fragment through its own transaction instead of show(); the caller gets no signal
     * if adding fails.
     */
    public void showDialogIfValid(FragmentManager fragmentManager, @NonNull String tag) {
        try {
            // 상태 저장 이후에도 추가할 수 있도록 commitAllowingStateLoss를 사용하고, 실패는 무시한다.
            fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Throwable ignored) {
        }
    }

    /**
     * A null from SEOGLink.newOGLinkInstance is skipped silently, and any exception shows the
     * generic error toast instead of reaching the click handler.
     */
    private void finishSetting(OGLinkData ogLinkData) {
        try {
            SEOGLink seOgLink = SEOGLink.newOGLinkInstance(getContext(), ogLinkData);
            if (seOgLink != null) {
                mSettingFinishListener.onFinish(seOgLink);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(getContext(), e);
        }
    }

    /**
     * The callback checks run in order: a null or incomplete result shows the empty preview, a
     * detached or non-editor host draws nothing, and a URL that no longer matches the trimmed
     * field text is dropped; only then is the data parsed.
     */
    private void getOGTagFromApi(String url) {
        OGLinkApiDAO.getOGTag(url, result -> {
            // Boolean.TRUE.equals also treats a null isComplete as incomplete.
            if (result == null || !Boolean.TRUE.equals(result.isComplete)) {
                showEmptyPreview();

                return;
            }

            if (isInvalidActivity()) {
                return;
            }

            // The field text changed while the request was running, so the result is dropped and
            // the field keeps its current text.
            if (!url.equals(mLinkUrl.getText().toString().trim())) {
                return;
            }

            // The only place mOGLinkData gets a value, and only for the URL matching the current
            // text; a null from parsing leaves Done blocked.
            mOGLinkData = OGLinkUtils.getOGLinkDataFrom(result);
            if (mOGLinkData != null) {
                showPreview(mOGLinkData);
            } else {
                showEmptyPreview();
            }
        }, error -> showEmptyPreview());
    }

    /**
     * Each case inflates a new layout and fills it; any type other than BIG, DEFAULT or SHOPPING
     * uses the default layout as a text-only card.
     */
    private void showPreview(OGLinkData ogLinkData) {
        View preview;

        switch (ogLinkData.getTagViewType()) {
            case BIG:
                preview = mLayoutInflater.inflate(R.layout.se_component_oglink_big, null, false);
                showBigPreview(preview, ogLinkData);
                break;
            case DEFAULT:
                preview = mLayoutInflater.inflate(R.layout.se_component_oglink, null, false);
                showDefaultPreview(preview, ogLinkData);
                break;
            case SHOPPING:
                preview = mLayoutInflater.inflate(R.layout.se_component_oglink_shopping, null, false);
                showShoppingPreview(preview, ogLinkData);
                break;
            default:
                preview = mLayoutInflater.inflate(R.layout.se_component_oglink, null, false);
                showTextPreview(preview, ogLinkData);
                break;
        }

        preview.setPadding(ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(10));

        // set result container to preview
        mResultContainer.removeAllViews();
        mResultContainer.addView(preview);
    }

    private void hideAllPreviews() {
        mResultContainer.removeAllViews();
    }

    private void showLoadingPreview() {
        // An already showing loading view is kept, so each keystroke in a burst does not
        // re-inflate it.
        View loading = mResultContainer.findViewById(R.id.loading_dialog);
        if (loading != null) {
            return;
        }

        mResultContainer.removeAllViews();
        mResultContainer.addView(mLayoutInflater.inflate(R.layout.se_layout_oglink_setting_dialog_loading, null, false));
    }

    private void showEmptyPreview() {
        mResultContainer.removeAllViews();
        View emptyPreview = mLayoutInflater.inflate(R.layout.se_layout_oglink_setting_dialog_empty, null, false);
        mResultContainer.addView(emptyPreview);
    }

    /**
     * Text-only card: a fixed 100dp height, and the null URL makes setThumbnail hide the image
     * block.
     */
    private void showTextPreview(View preview, OGLinkData ogLinkData) {
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(100)));
        setTextContents(preview, ogLinkData.getTagTitle(), ogLinkData.getTagDescription(), ogLinkData.getTagDomain());
        setThumbnail(preview, null, false);
    }

    private void showDefaultPreview(View preview, OGLinkData ogLinkData) {
        setTextContents(preview, ogLinkData.getTagTitle(), ogLinkData.getTagDescription(), ogLinkData.getTagDomain());
        setThumbnail(preview, ogLinkData.getTagThumbnailUrl(), ogLinkData.isVideoTag(), ogLinkData.getWidth(), ogLinkData.getHeight());
    }

    private void showShoppingPreview(View preview, OGLinkData ogLinkData) {
        // Shopping cards show a fixed label in place of the domain and never show the video
        // overlay.
        setTextContents(preview, ogLinkData.getTagTitle(), ogLinkData.getTagDescription(), "상품 정보보기 >");
        setThumbnail(preview, ogLinkData.getTagThumbnailUrl(), false, ogLinkData.getWidth(), ogLinkData.getHeight());
    }

    private void showBigPreview(View preview, OGLinkData ogLinkData) {
        // Sets the image block to 115dp high; setThumbnail may still hide it when the URL is
        // empty.
        preview.findViewById(R.id.rl_default_style).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(115)));
        setTextContents(preview, ogLinkData.getTagTitle(), ogLinkData.getTagDescription(), ogLinkData.getTagDomain());
        setThumbnail(preview, ogLinkData.getTagThumbnailUrl(), ogLinkData.isVideoTag(), ogLinkData.getWidth(), ogLinkData.getHeight());
    }

    private void setTextContents(View previewView, String tileText, String descriptionText, String domainText) {
        ((TextView) previewView.findViewById(R.id.title)).setText(tileText);
        ((TextView) previewView.findViewById(R.id.link)).setText(domainText);

        // An empty or null description hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(descriptionText)) {
            previewView.findViewById(R.id.desc).setVisibility(View.GONE);
        } else {
            ((TextView) previewView.findViewById(R.id.desc)).setText(descriptionText);
        }
    }

    /**
     * Used only by the text preview, whose null URL returns before width and height are read.
     */
    private void setThumbnail(View previewView, String thumbnailUrl, boolean isVideoTag) {
        setThumbnail(previewView, thumbnailUrl, isVideoTag, 0, 0);
    }

    private void setThumbnail(View previewView, String thumbnailUrl, boolean isVideoTag, int width, int height) {
        // An empty URL hides the image block and leaves the thumbnail and play button untouched.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            previewView.findViewById(R.id.rl_default_style).setVisibility(View.GONE);
            return;
        }

        NetworkImageView thumbnailView = previewView.findViewById(R.id.thumbnail);
        Button videoPlay = previewView.findViewById(R.id.btn_video_play);

        thumbnailView.bindTo(thumbnailUrl, width, height);

        if (isVideoTag) {
            // Video thumbnails get a black color filter and alpha value 230, then the play button
            // is shown over them.
            int imageAlpha = 230;

            thumbnailView.setColorFilter(Color.BLACK);
            thumbnailView.setAlpha(imageAlpha);

            videoPlay.setVisibility(View.VISIBLE);
        } else {
            videoPlay.setVisibility(View.GONE);
        }
    }

    private boolean isInvalidActivity() {
        // Results are drawn only while the fragment is attached to an SEEditorActivity; a detached
        // fragment counts as invalid.
        return getActivity() == null || !(getActivity() instanceof SEEditorActivity);
    }

    /**
     * Reads tagUrl when it runs, not when posted, so the URL fetched is the one from the latest
     * setTagUrl call.
     */
    private class OGTagRunnable implements Runnable {
        private String tagUrl;

        @Override
        public void run() {
            // api 호출 전에 url 패턴 검사를 한번 한다.
            if (TextUtils.isEmpty(tagUrl) || !SEPatternChecker.isUrlPattern(tagUrl)) {
                // Text that fails the pattern check, such as a plain word, shows the empty preview
                // without sending any request.
                showEmptyPreview();
            } else {
                getOGTagFromApi(tagUrl);
            }
        }

        void setTagUrl(String url) {
            this.tagUrl = url.trim();
        }
    }

    /**
     * Must be set before the user presses Done; the listener receives the built SEOGLink.
     */
    public void setResultListener(OGLinkSettingFinishListener settingFinishListener) {
        mSettingFinishListener = settingFinishListener;
    }
}
