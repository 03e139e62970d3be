/*
 * Shows and hides the sticker picker in the post editor and turns a picked sticker into a
 * StickerAttach added to the editor. The constructor looks up the footer layout and the sticker
 * button, and passes the layout id and itself as listener to an NStickerDelegate, which reports
 * picks back through the NStickerListener callbacks. The sticker button's selected state doubles
 * as the open flag: show sets it, hide clears it and onBackPressed reads it.
 */
package com.nhn.android.post.write.sticker;

import android.view.View;

import com.navercorp.android.smarteditor.sticker.NStickerDelegate;
import com.nhn.android.post.R;
import com.nhn.android.post.tools.PostAnimationUtil;
import com.nhn.android.post.write.ClipEditorActivity;
import com.nhn.android.post.write.attach.StickerAttach;

import sticker.naver.com.nsticker.listener.NStickerListener;
import sticker.naver.com.nsticker.ui.model.SelectSticker;

public class StickerAttachController implements NStickerListener {
    private final String TAG_NSTICKER_LISTENER = NStickerListener.class.getSimpleName();

    private ClipEditorActivity activity;
    private View layoutStickerFooterView;
    private View stickerBtn;
    NStickerDelegate stickerDelegate;

    public StickerAttachController(ClipEditorActivity activity) {
        this.activity = activity;
        this.layoutStickerFooterView = activity.findViewById(R.id.line_sticker_layout);
        this.stickerBtn = activity.findViewById(R.id.btn_attach_sticker);
        this.stickerDelegate = new NStickerDelegate(activity, R.id.line_sticker_layout, this);
    }

    public void showStickerLayout() {
        stickerBtn.setSelected(true);
        // 0 is the value of View.VISIBLE, so the footer is made visible before the delegate shows
        // its content.
        PostAnimationUtil.transVisibility(0, layoutStickerFooterView, 200);
        stickerDelegate.show();
    }

    public void hideStickerLayout() {
        // Skipped while the activity is finishing, so an onPause during teardown leaves the views
        // untouched.
        if (activity.isFinishing()) {
            return;
        }
        stickerBtn.setSelected(false);
        stickerDelegate.hide();
    }

    public int getStickerLayoutHeight() {
        return layoutStickerFooterView.getHeight();
    }

    public void onPause() {
        hideStickerLayout();
    }

    private void addSticker(String imageCode, String imageUrl, int originWidth, int originHeight) {

        // Keeps the code up to its last hyphen, so 'abc-12' becomes 'abc'. A code with no hyphen
        // makes substring throw, and the catch in onStickerSelected then drops the sticker.
        String code = imageCode.substring(0, imageCode.lastIndexOf("-"));
        StickerAttach sticker = new StickerAttach(imageUrl, code, originWidth, originHeight);
        activity.addSingleAttachmentToPostEditor(sticker, true);
        hideStickerLayout();
    }

    public boolean onBackPressed() {
        // Returns false so the back press goes on when the picker is closed. Otherwise it closes
        // the picker and consumes the press.
        if (!stickerBtn.isSelected()) {
            return false;
        }

        hideStickerLayout();
        return true;
    }

    @Override
    public void onStickerItemClicked(SelectSticker selectSticker) {
        if (!stickerDelegate.isVisible()) {
            stickerDelegate.remove();
        }
    }

    @Override
    public void onStickerSelected(SelectSticker selectSticker) {

        // Any exception in this block is caught and ignored, so a bad URL or code adds nothing.
        try {
            String imageUrl = selectSticker.getImageUrl();
            String divWith = "";
            if (imageUrl.contains("?")) {
                // Takes the part after the first '?' and drops its first five characters, so a URL
                // ending in '?abcd=p100_100' gives 'p100_100'.
                divWith =  imageUrl.split("\\?")[1].substring(5);
            }

            int originWidth = selectSticker.getWidth();
            int originHeight = selectSticker.getHeight();
            float ratio = 1;
            // Known size variants shrink the reported size, and the int casts truncate. A 200x200
            // 'p100_100' sticker becomes 100x100, and a 150x150 'p75_75' one becomes 100x100
            // (150*0.667=100.05). Any other query keeps ratio 1.
            if ("p100_100".equals(divWith) || "pa100_100".equals(divWith)) {
                ratio = 0.5f;
            }
            else if ("pa75_75".equals(divWith) || "p75_75".equals(divWith)) {
                ratio = 0.667f;
            }
            originWidth = (int)(originWidth * ratio);
            originHeight = (int)(originHeight * ratio);
            addSticker(selectSticker.getCode(), imageUrl, originWidth, originHeight);
            hideStickerLayout();
        }
        catch (Exception ex) {

        }
    }
    @Override
    public void onStickerPackDownloaded(boolean b) {

    }

    @Override
    public void onStickerPreviewClosed() {

    }

    @Override
    public void onMarketClick() {

    }

    @Override
    public void onMyStickerClick() {

    }
}
