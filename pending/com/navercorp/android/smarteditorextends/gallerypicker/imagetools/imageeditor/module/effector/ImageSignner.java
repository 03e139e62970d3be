/*
 * Lets the user type a text signature, pick its color from a horizontal color list, and then place
 * it over the image editor's display view as a bitmap they can drag, resize from a corner handle,
 * or delete through a confirm dialog. activate wires the editor's views, restores the last saved
 * text from default shared preferences, installs draw and touch listeners on the editor, shows the
 * keyboard and sends SIGN_ON to the editor's handler. The first successful complete captures the
 * edit text into two bitmaps and enters placement mode (completeButtonFlag true). The next
 * complete, or any complete while the text is empty, calls inactivate. When a captured image
 * exists, inactivate maps the on-screen rect through the editor, records it in the ImageEditorDO
 * and marks the image signed. signRect, exitRect and controllerRect hold the placement in
 * display-view touch coordinates and are shared by the draw listener, the touch listener and the
 * save step.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageColorAdapter;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorDO;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorDrawListener;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorMessages;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageHorizontialListView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageSignEditText;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ImageSignner extends ImageEffector {

    /**
     * Half-extents of the delete and scale handles: each is buttonImageScale / 2, and a handle
     * rect spans that distance on every side of a sign corner, so each handle is buttonImageScale
     * pixels square.
     */
    private int exitImageWidth;
    private int exitImageHeight;
    private int controlImageWidth;
    private int controlImageHeight;

    private RelativeLayout signColorListLayoutView;
    private ImageHorizontialListView signColorListView;
    private ImageColorAdapter colorAdapter;
    private ArrayList<Integer> colorList = new ArrayList<Integer>();
    private ImageSignEditText signEditText;
    private TextWatcher textWatcher;
    /**
     * Kept in step with the text by the TextWatcher; it starts false, so untouched restored text
     * counts as non-empty.
     */
    private boolean stringIsEmpty = false;
    private int currentTextColor = Color.BLACK;
    /**
     * True once the sign bitmap has been captured and is being placed; it decides whether complete
     * captures or finishes, and whether inactivate saves.
     */
    private boolean completeButtonFlag = false;

    /**
     * Editor whose draw listener is installed; it is null after releasePrevFragment, which also
     * disables the handler messages.
     */
    private ImageEditor prevImageEditor;
    private String saveText = null;

    /**
     * Sign bounds in display-view coordinates; exitRect is centered on its top-left corner and
     * controllerRect on its bottom-right corner.
     */
    private Rect signRect = new Rect();
    private Rect exitRect = new Rect();
    private Rect controllerRect = new Rect();
    private int initX;
    private int initY;
    /**
     * Pixels the initial sign center is raised above the view center; it is loaded lazily, and 0
     * means not loaded yet.
     */
    private int signImageOffset;

    /**
     * Width of the captured bitmap; calculatorScale will not shrink the sign to half of it or
     * less.
     */
    private int signImageWidth;
    private int signImageHalfWidth = 0;
    private int signImageHalfHeight = 0;
    /**
     * Handle size from resources, loaded once; 0 means not loaded yet.
     */
    private int buttonImageScale =0;

    /**
     * lineSignTextImage keeps the edit text background and is the on-screen preview; signTextImage
     * has a transparent background, and while it is null the draw and touch listeners do nothing.
     */
    private Drawable lineSignTextImage;
    private Drawable signTextImage;
    private Drawable exitImage;
    private Drawable controllerImage;

    /**
     * Set on ACTION_DOWN for the single target that was hit, and read by ACTION_MOVE and
     * ACTION_UP.
     */
    private boolean clickExitFlag = false;
    private boolean clickControllerFlag = false;
    private boolean clickSignFlag = false;

    /**
     * Touch-down anchors, so move and scale are computed from the gesture start rather than added
     * up per event.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchDownScaleX;
    private float touchDownScaleY;
    private int touchDownLeft;
    private int touchDownTop;
    private Rect touchDownRect;

    private AlertDialog dialog;
    private InputMethodManager inputManager;

    private int offsetX;
    private int offsetY;

    private float deltaDistanceX = 1.0f;

    private static final int MAX_EDIT_TEXT_LINE = 4;

    Context baseContext ;

    /**
     * Order matters: initUI fetches the views that initEdit and initColorListView use, and the old
     * editor is released before the new one gets the listeners.
     */
    @Override
    public void activate(final Context context, ImageEditor imageEditor) {

        baseContext = context;
        initUI(context, imageEditor);

        initEdit(context);

        initColorList(context);
        initColorListView(context);
        releasePrevFragment();
        prevImageEditor = imageEditor;
        prevImageEditor.clearOnDrawListener();
        prevImageEditor.setOnDrawListener(onDrawListener);
        prevImageEditor.setDisplayImageViewOnTouchListener(signAreaTouchListener);

        showTool();
        startSignHandler();
    }

    /**
     * Runs after complete has reset completeButtonFlag, from the back-key path, or externally;
     * clearImageResourcesAndFlag nulls both views, so a repeated call returns early.
     */
    @Override
    public void inactivate(Context context, ImageEditor imageEditor) {
        super.inactivate(context, imageEditor);

        if (signColorListView == null && signEditText == null) {
            return;
        }

        // Saves only when a bitmap was captured and completeButtonFlag was already reset by
        // complete; inactivate called during placement (flag still true) falls to the unsigned
        // branch.
        if (prevImageEditor != null && signTextImage != null && !completeButtonFlag) {
            hideTool();
            endSignHandler();
            prevImageEditor.clearOnDrawListener();
            prevImageEditor.invalidateDisplayImageView();
            // signSave records the rect while prevImageEditor is still set, before setSignDrawable
            // and the release below.
            signSave(prevImageEditor);
            prevImageEditor.setSignDrawable();
        } else {
            hideTool();
            endSignHandler();
            imageEditor.getImageEditorDO().setSigned(false);

        }

        clearImageResourcesAndFlag();

        releasePrevFragment();

        // Uses the parameter because prevImageEditor was just released and is null.
        imageEditor.invalidateDisplayImageView();
        imageEditor.clearOnDrawListener();
    }


    @Override
    public void complete(Context context, ImageEditor imageEditor) {
        // A second press during placement, or any press with empty text, finishes the tool instead
        // of capturing again.
        if (completeButtonFlag || stringIsEmpty) {
            completeButtonFlag = false;
            inactivate(context, imageEditor);
        } else {
            try {
                hideTool();
                onCompleteBtn(context, imageEditor);
                // The text is persisted only after a successful capture; commit writes
                // synchronously.
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("imageeditor.save.sign.text", saveText)
                    .commit();
            } catch (Throwable e) {
                System.gc();
                signEditText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_sign_edittext_default));
                failSignHandler();
                showTool();
                return;
            }
            doSignHandler();
            imageEditor.invalidateDisplayImageView();
            completeButtonFlag = true;
        }
    }


    /**
     * Caches the editor's views and the input manager that every later UI step uses; each
     * activation fetches them again because clearImageResourcesAndFlag nulls them.
     */
    private void initUI(Context context, ImageEditor imageEditor) {
        this.inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        this.signColorListLayoutView = imageEditor.getSignColorListLayoutView();
        this.signColorListView = imageEditor.getSignColorListView();
        this.signEditText = imageEditor.getSignEditText();

        this.offsetX =  imageEditor.getDisplayImageViewRect().left;
        this.offsetY =  imageEditor.getDisplayImageViewRect().top;

    }


    private void initEdit(Context context) {

        // Removes the watcher from an earlier activation so two watchers never update saveText.
        if (textWatcher != null) {
            signEditText.removeTextChangedListener(textWatcher);
        }

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveText = s.toString();
                stringIsEmpty = s.length() == 0 ? true : false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };

        signEditText.addTextChangedListener(textWatcher);

        signEditText.setMaxLines(MAX_EDIT_TEXT_LINE);

        signEditText.setTextColor(currentTextColor);
        // Restores the last committed text; blank or missing text falls back to the configured
        // default sign, and an undefined config leaves the text as it was.
        saveText = PreferenceManager.getDefaultSharedPreferences(context).getString("imageeditor.save.sign.text", null);

        if (StringUtils.isNotBlank(saveText)){
            signEditText.setText(saveText);
        } else {
            try {
                signEditText.setText(GalleryPickerDefaultConfigs.getInstance().getImageEditorDefaultSign());
            } catch (GalleryPickerConfigsNotDefinedException e) {

            }
        }

        // Puts the cursor after the restored text.
        signEditText.setSelection(signEditText.length());

        signEditText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_sign_edittext_default));
        // Back from the keyboard closes the tool and marks the image unsigned, but leaves
        // resources until inactivate.
        signEditText.setOnEditTextBackKeyListener(new ImageSignEditText.OnEditTextBackKeyListener() {
            @Override
            public void onPressedBackKey() {
                hideTool();
                endSignHandler();
                saveFalseSign();
            }
        });
    }

    private void initColorList(Context context) {

        int[] colorArray = context.getResources().getIntArray(R.array.text_stamp_color_array);
        // Cleared first so a reactivation does not append the colors a second time.
        colorList.clear();
        for (int color : colorArray) {
            colorList.add(color);
        }
    }

    private void initColorListView(Context context) {

        signColorListView.initView();

        // The adapter is created once per activation, because clearImageResourcesAndFlag nulls it.
        if (colorAdapter == null) {
            colorAdapter = new ImageColorAdapter(colorList);
            signColorListView.setAdapter(colorAdapter);

            signColorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.thumb_text_color_image);

                    // The color comes from the thumbnail's tag, not from colorList by position.
                    currentTextColor = (Integer) imageView.getTag();
                    signEditText.setTextColor(currentTextColor);
                    colorAdapter.setSelectedIndex(position);
                    colorAdapter.notifyDataSetChanged();
                }
            });
        }


        // Preselects the entry that equals currentTextColor, a field that keeps its value across
        // activations; if none matches, the selection is left unchanged.
        int size = colorList.size();
        for (int i = 0; i < size; i++) {
            int tagColor = colorList.get(i);
            if (currentTextColor == tagColor) {
                colorAdapter.setSelectedIndex(i);
                break;
            }
        }

        signColorListView.scrollTo(0);
    }

    /**
     * Captures the edit text twice: first with its background for the on-screen preview, then with
     * a transparent background for the DO. It then lays out the sign and handles around a point
     * near the view center.
     */
    public void onCompleteBtn(Context context, ImageEditor imageEditor) {

        signEditText.clearComposingText();

        Bitmap lineBitmap = null;
        Bitmap cacheBitmap = null;

        // BG 변경 전에 bitmap 저장
        signEditText.buildDrawingCache();
        Bitmap temp = signEditText.getDrawingCache();
        if (temp != null) {
            // Bitmap.createBitmap gives a bitmap that outlives the cache released by
            // destroyDrawingCache below.
            lineBitmap = Bitmap.createBitmap(temp);
        }
        signEditText.destroyDrawingCache();

        // A transparent background makes the second capture contain only the text.
        signEditText.setBackgroundColor(Color.TRANSPARENT);


        signEditText.buildDrawingCache();
        Bitmap temp2 = signEditText.getDrawingCache();
        if (temp2 != null) {
            cacheBitmap = Bitmap.createBitmap(temp2);
        }
        signEditText.destroyDrawingCache();


        // Throwing lets complete's catch report SIGN_FAIL_BITMAP and restore the UI.
        if (lineBitmap == null || cacheBitmap == null) {
            throw new IllegalArgumentException();
        }

        ImageEditorDO imageEditorDO = imageEditor.getImageEditorDO();
        imageEditorDO.setSignTextBitmap(cacheBitmap);

        // Marked signed already here; inactivate marks it again after saving the rect.
        saveTrueSign();

        lineSignTextImage = new BitmapDrawable(lineBitmap);
        signTextImage = new BitmapDrawable(cacheBitmap);

        exitImage = context.getResources().getDrawable(R.drawable.gp_sign_controller_x_normal);
        controllerImage = context.getResources().getDrawable(R.drawable.gp_sign_controller_scale_normal);

        signImageWidth = lineBitmap.getWidth();
        // Integer halves: for a 301-pixel-wide bitmap the half is 150, so signRect ends up 300
        // wide.
        signImageHalfWidth = lineBitmap.getWidth()/2;
        signImageHalfHeight = lineBitmap.getHeight()/2;


        if (buttonImageScale == 0){
            buttonImageScale = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_sign_button_area);
        }

        imageEditorDO.setSignImageWidth(signImageWidth);

        exitImageWidth = buttonImageScale / 2;
        exitImageHeight = buttonImageScale / 2;

        controlImageWidth = buttonImageScale / 2;
        controlImageHeight = buttonImageScale / 2;

        if (signImageOffset==0){
            signImageOffset = context.getResources().getDimensionPixelSize(R.dimen.gp_image_editor_sign_center_image_offset);
        }

        // For example, a 1080x1200 view with an offset of 100 gives the center (540, 500).
        initX = (int) imageEditor.getDisplayImageView().getWidth() / 2;
        initY = (int) imageEditor.getDisplayImageView().getHeight() / 2 - signImageOffset;

        firstSetupButtons();
    }

    /**
     * Example: center (540, 500), half size 150x40 and handle half 30 give signRect
     * (390,460,690,540), exitRect (360,430,420,490) and controllerRect (660,510,720,570).
     */
    private void firstSetupButtons() {
        signRect.set(initX - signImageHalfWidth, initY - signImageHalfHeight, initX + signImageHalfWidth, initY + signImageHalfHeight);
        exitRect.set(initX - exitImageWidth - signImageHalfWidth, initY - signImageHalfHeight - exitImageHeight, initX + exitImageWidth - signImageHalfWidth, initY - signImageHalfHeight + exitImageHeight);
        controllerRect.set(initX + signImageHalfWidth - controlImageWidth, initY + signImageHalfHeight - controlImageHeight, initX + signImageHalfWidth + controlImageWidth, initY + signImageHalfHeight + controlImageHeight);

    }


    private ImageEditorDrawListener onDrawListener = new ImageEditorDrawListener() {
        @Override
        public void onDrawImageEditor(Canvas canvas) {
            // Draws nothing until a capture exists, and then only during placement, using the
            // background version and both handles.
            if (signTextImage == null) {
                return;
            }

            if (completeButtonFlag) {
                lineSignTextImage.setBounds(signRect);
                lineSignTextImage.draw(canvas);
                exitImage.setBounds(exitRect);
                controllerImage.setBounds(controllerRect);
                exitImage.draw(canvas);
                controllerImage.draw(canvas);
            }
        }
    };

    private View.OnTouchListener signAreaTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Consumes every event even with nothing placed, so the display view gets no other
            // touch handling while this tool is attached.
            if (signTextImage == null) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Checked in order delete, scale, sign, because the handles overlap the sign's
                    // corners and must win.
                    if (innerExitTouch(event)) {

                        clickExitFlag = true;

                        exitImage = baseContext.getResources().getDrawable(R.drawable.gp_sign_controller_x_pressed);
                        prevImageEditor.invalidateDisplayImageView();

                        if (baseContext != null) {
                            // The dialog is shown only when the context is not an Activity that is
                            // finishing.
                            if (!(baseContext instanceof Activity) || (!((Activity) baseContext).isFinishing())) {
                                dialog = createDialog();
                                dialog.show();
                            }
                        }

                    } else if (innerControllerTouch(event)) {

                        clickControllerFlag = true;
                        controllerImage = baseContext.getResources().getDrawable(R.drawable.gp_sign_controller_scale_pressed);
                        prevImageEditor.invalidateDisplayImageView();
                        touchDownScaleX = event.getX();
                        touchDownScaleY = event.getY();
                        // Copy of the rect at touch-down; each scale step is measured from it, not
                        // from the last step.
                        touchDownRect = new Rect(signRect);

                    } else if (innerSignTouch(event)) {

                        clickSignFlag = true;
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchDownLeft = signRect.left;
                        touchDownTop = signRect.top;

                    }

                    // Stops a parent view from intercepting the drag once a target was hit.
                    if (view.getParent() != null && (clickExitFlag || clickControllerFlag || clickSignFlag)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE:

                    if (clickControllerFlag) {
                        calculatorScale(event);
                    } else if (clickSignFlag) {
                        calculatorMove(event);
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    if (clickControllerFlag) {

                        // Restores the normal handle images on release; the delete image is also
                        // reset when the dialog is dismissed.
                        controllerImage = baseContext.getResources().getDrawable(R.drawable.gp_sign_controller_scale_normal);
                        prevImageEditor.invalidateDisplayImageView();

                        clickControllerFlag = false;

                    } else if (clickExitFlag) {

                        exitImage = baseContext.getResources().getDrawable(R.drawable.gp_sign_controller_x_normal);
                        prevImageEditor.invalidateDisplayImageView();

                        clickExitFlag = false;

                    } else if (clickSignFlag) {
                        clickSignFlag = false;
                    }

                    if (view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    break;

            }
            return true;
        }


    };

    /**
     * Target left is touchDownLeft plus the finger's travel; subtracting the current left gives
     * the step. Example: down at x=100 with left 390, finger now at 130, target 420; if left is
     * 410, all three rects shift by 10.
     */
    public void calculatorMove(MotionEvent event) {
        int dis_x = touchDownLeft + (int) (event.getX() - touchDownX) - signRect.left;
        int dis_y = touchDownTop + (int) (event.getY() - touchDownY) - signRect.top;

        signRect.offset(dis_x, dis_y);
        exitRect.offset(dis_x, dis_y);
        controllerRect.offset(dis_x, dis_y);

        prevImageEditor.invalidateDisplayImageView();
    }

    /**
     * Grows or shrinks around the touch-down center using horizontal travel only, keeping the
     * aspect ratio with integer math. Example: a 300x80 rect dragged +30 gives dis_y = 30*80/300 =
     * 8, so the rect becomes 360x96.
     */
    public void calculatorScale(MotionEvent event) {
        deltaDistanceX = event.getX() - touchDownScaleX;

        boolean minusFlag = deltaDistanceX < 0;
        int dis_x = (int) deltaDistanceX;
        int dis_y = (int) dis_x * touchDownRect.height() / touchDownRect.width();

        // If signImageWidth is 300 the floor is 150: from a 300-wide rect, dx = -75 gives 150 and
        // is ignored.
        if (minusFlag && (touchDownRect.width() + dis_x * 2) <= signImageWidth * 0.5) {
            // not shrunk below half of the original width
        } else {
            signRect.set(touchDownRect.left - dis_x, touchDownRect.top - dis_y, touchDownRect.right + dis_x, touchDownRect.bottom + dis_y);
            setupButtons();
            prevImageEditor.invalidateDisplayImageView();
        }
    }

    /**
     * Re-centers both handles on the scaled corners; moving only offsets them, so they keep their
     * relative place.
     */
    private void setupButtons() {
        exitRect.set(signRect.left - exitImageWidth, signRect.top - exitImageHeight, signRect.left + exitImageWidth, signRect.top + exitImageHeight);
        controllerRect.set(signRect.right - controlImageWidth, signRect.bottom - controlImageHeight, signRect.right + controlImageWidth, signRect.bottom + controlImageHeight);
    }


    private void releasePrevFragment() {
        if (prevImageEditor == null) {
            return;
        }

        prevImageEditor.clearOnDrawListener();
        prevImageEditor = null;
    }


    /**
     * Hides the keyboard only while the input manager reports itself active.
     */
    public void hideSoftInputFromWindow() {
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(signEditText.getWindowToken(), 0);
        }
    }

    public void showSoftInputFromWindow() {
        if (inputManager.isActive()) {
            // SHOW_FORCED opens the keyboard for the edit text without a tap.
            inputManager.showSoftInput(signEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public ImageEffectorCommand getCommand() {
        return null;
    }

    public void showTool() {
        signColorListLayoutView.setVisibility(View.VISIBLE);
        signColorListView.setVisibility(View.VISIBLE);
        signEditText.setVisibility(View.VISIBLE);
        // Focus is requested before the keyboard is shown so the input targets the edit text.
        signEditText.requestFocus();
        showSoftInputFromWindow();
    }

    public void hideTool() {
        // The keyboard is hidden first, while the edit text is still visible, using its window
        // token.
        hideSoftInputFromWindow();
        signEditText.setVisibility(View.GONE);
        signColorListView.setVisibility(View.GONE);
        signColorListLayoutView.setVisibility(View.GONE);

    }

    /**
     * Float coordinates are truncated, and Rect.contains includes left/top and excludes
     * right/bottom; innerExitTouch and innerControllerTouch below test their rects the same way.
     */
    public boolean innerSignTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        return signRect.contains(x, y);
    }

    public boolean innerExitTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        return exitRect.contains(x, y);
    }

    public boolean innerControllerTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        return controllerRect.contains(x, y);
    }

    /**
     * Confirming the delete drops the captured images, so drawing and touch stop, and marks the
     * image unsigned; both buttons dismiss through the stored field.
     */
    public AlertDialog createDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
        builder.setMessage(R.string.imageeditor_dialog_ask_delete);
        builder.setPositiveButton(R.string.gallerypicker_dialog_ok,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearImageResourcesAndFlag();
                    endSignHandler();
                    saveFalseSign();
                    setDismiss(ImageSignner.this.dialog);
                }
            });
        builder.setNegativeButton(R.string.gp_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDismiss(ImageSignner.this.dialog);
            }
        });

        return builder.create();
    }


    /**
     * Dismisses only a showing dialog and resets the delete handle to its normal image.
     */
    private void setDismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            exitImage = baseContext.getResources().getDrawable(R.drawable.gp_sign_controller_x_normal);
            prevImageEditor.invalidateDisplayImageView();
        }
    }

    /**
     * The rect is built from signRect, converted by convertMatrixCoord, and then returned.
     */
    private RectF getSignRectF(ImageEditor imageEditor) {
        RectF rectF = new RectF(signRect);
        imageEditor.convertMatrixCoord(rectF);
        return rectF;
    }


    /**
     * Skipped when the editor has no DO; otherwise it stores the converted rect and sets signed.
     */
    private void signSave(ImageEditor imageEditor) {
        ImageEditorDO imageEditorDO = imageEditor.getImageEditorDO();
        if (imageEditorDO == null) {
            return;
        }
        imageEditorDO.setSignRectF(getSignRectF(imageEditor));
        saveTrueSign();
    }

    /**
     * Requires prevImageEditor to be set; it is null after releasePrevFragment.
     */
    private void saveTrueSign() {
        prevImageEditor.getImageEditorDO().setSigned(true);
    }

    private void saveFalseSign() {
        prevImageEditor.getImageEditorDO().setSigned(false);
    }



    /**
     * Posts a SIGN_OFF message to the editor's handler; it does nothing when the editor was
     * released or has no handler, and the start, doing and fail helpers below work the same way.
     */
    private void endSignHandler() {
        if (prevImageEditor != null) {
            Handler handler = prevImageEditor.getImageEditorHandler();
            if (handler == null) {
                return;
            }

            handler.sendEmptyMessage(ImageEditorMessages.SIGN_OFF.getCode());
        }
    }

    private void startSignHandler() {
        if (prevImageEditor != null) {
            Handler handler = prevImageEditor.getImageEditorHandler();
            if (handler == null) {
                return;
            }

            handler.sendEmptyMessage(ImageEditorMessages.SIGN_ON.getCode());
        }
    }

    private void doSignHandler() {
        if (prevImageEditor != null) {
            Handler handler = prevImageEditor.getImageEditorHandler();
            if (handler == null) {
                return;
            }

            handler.sendEmptyMessage(ImageEditorMessages.SIGN_DOING.getCode());
        }
    }

    private void failSignHandler() {
        if (prevImageEditor != null) {
            Handler handler = prevImageEditor.getImageEditorHandler();
            if (handler == null) {
                return;
            }

            handler.sendEmptyMessage(ImageEditorMessages.SIGN_FAIL_BITMAP.getCode());
        }
    }

    /**
     * Clears the captured images, the adapter and completeButtonFlag, then destroys and nulls the
     * views. Until activate refetches them, showTool, hideTool and this method would find null
     * views, and the early return in inactivate relies on both views being null.
     */
    private void clearImageResourcesAndFlag() {
        colorAdapter = null;
        lineSignTextImage = null;
        signTextImage = null;
        exitImage = null;
        controllerImage = null;
        completeButtonFlag = false;

        signEditText.destory();
        signEditText.removeTextChangedListener(textWatcher);
        signEditText = null;

        signColorListView.destory();
        signColorListView = null;
        signColorListLayoutView = null;

    }

}
