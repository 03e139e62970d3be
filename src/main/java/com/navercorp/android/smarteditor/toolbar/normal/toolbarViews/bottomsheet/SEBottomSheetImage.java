/*
 * Drives the bottom-sheet menu for a focused image component: it wires the alignment, change,
 * edit, link and delete buttons, and each time the sheet opens it sets their visibility and
 * selection from the image's state. Changing or editing an image leaves the editor, so the focused
 * position is first stored in the host's state bundle and read back when the picker callback or
 * the editor result arrives. Both paths end in updateImageComponentAndToolbar, which copies the
 * new file's fields into the focused image and refreshes the list row and the buttons. The code
 * casts the host context to Activity, ComponentActivity, SEStateStorageProvider and
 * SEEditorActivity, so it must be all four.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.componentCore.SEImageEditor;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent.Alignment;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.customview.SEImageButtonView;
import com.navercorp.android.smarteditor.rich.SEImageUrlDialog;
import com.navercorp.android.smarteditor.utils.SEPatternChecker;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.XmpUtil;
import com.navercorp.android.smarteditorextends.imageeditor.SimpleImageEditorResultContract;

import java.io.FileNotFoundException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class SEBottomSheetImage extends SEBottomSheet implements View.OnClickListener {
	protected View mBtnDelete;	// 이미지 삭제 버튼

	private ImageView mBtnAlign;
	private View mBtnAlignJustify;
	private View mBtnAlignExtend;
	private SEImageButtonView mBtnEditImg;    // 이미지 편집 버튼
	private View mBtnChangeImg;        // 이미지 변경 버튼
	private View mBtnImageUrl;    //이미지 링크 버튼
	/**
	 * Delivers picked media through the callback given in the constructor; results reach it only
	 * through onActivityResult below.
	 */
	private SEImageVideoPicker imageFactory = null;
	private SEImageEditor imageEditor = null;
	/**
	 * Launches the image editor; its result comes back to handleEditImageResult as a list of file
	 * paths.
	 */
	private ActivityResultLauncher<Bundle> editImageLauncher;

	public SEBottomSheetImage(SEEditorPresenter presenter, ViewGroup parent) {
		super(presenter, parent);
		// The callback ignores an empty pick and a pick whose first item is not an image; if
		// several models arrive, only the first is used.
		imageFactory = new SEImageVideoPicker((Activity) context, componentModels -> {
			if (componentModels.size() == 0) {
				return;
			}

			if (!(componentModels.get(0) instanceof SEImage)) {
				return;
			}

			Bundle bundle = ((SEStateStorageProvider) context).bundle();
			int position = bundle.getInt("FOCUSED_POSITION");
			updateImageComponentAndToolbar((SEImage) componentModels.get(0), position, context);
		});
		imageEditor = new SEImageEditor((Activity) context);
		// AndroidX requires result launchers to be registered before the activity reaches STARTED,
		// so this sheet has to be built while the activity is still being created.
		editImageLauncher = ((ComponentActivity) context)
				.registerForActivityResult(new SimpleImageEditorResultContract(), this::handleEditImageResult);
	}

	/**
	 * Copies only the file-related fields and the generation format from the new image into the
	 * focused one, so its style, alignment and link survive a change or an edit. The focused
	 * component must still be the item at position. If the new width no longer allows the stored
	 * alignment, the alignment is recomputed from the width.
	 */
	private void updateImageComponentAndToolbar(SEImage ComponentModels, int position, Context context) {
		SEImage seImage = getSEImage();

		seImage.setImageUrlField(ComponentModels.getImageUrlField());
		seImage.setDomainField(ComponentModels.getDomainField());
		seImage.setPathField(ComponentModels.getPathField());
		seImage.setUploadedLocalField(ComponentModels.getUploadedLocalField());
		seImage.setFileNameField(ComponentModels.getFileNameField());
		seImage.setGenerationFormat(ComponentModels.getGenerationFormat());
		if ("vr360".equals(seImage.getGenerationFormat().fieldValue())) {
			seImage.getLinkField().setFieldValue(null);   // vr360 을 선택한 경우 외부링크를 null 로 초기화한다, null 이어야 view 를 새로고침했을 때 삭제된다.
		}

		if (!seImage.isValidAlign()) {
			seImage.determineAlignByWidth(context);
		}

		editorPresenter.notifyComponentItemChanged(position);
		editorPresenter.getView().scrollToPosition(position);        // 선택된 컴포넌트를 제일 아래로 보낸다.
		setAlignMenuVisibility(seImage.isWideImage());        // 이미지가 초과/채우기 가능한 조건인지 표시해준다.
		updateUrlButtonStatus(seImage);
	}

	/**
	 * Inflates without attaching and adds the view afterwards, so the returned view is the
	 * inflated layout itself and lookups stay inside it. Delete goes through the shared
	 * deleteBtnListener rather than through onClick.
	 */
	@Override
	protected void initView(Context context, ViewGroup attachView) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.se_layout_bottom_sheet_img, attachView, false);
		attachView.addView(layout);
		mBottomSheetLayout = layout.findViewById(R.id.img_menu_layout);

		mBtnChangeImg = mBottomSheetLayout.findViewById(R.id.btn_img_change);
		mBtnEditImg = mBottomSheetLayout.findViewById(R.id.btn_img_edit);
		mBtnAlign = mBottomSheetLayout.findViewById(R.id.btn_align);
		mBtnAlignJustify = mBottomSheetLayout.findViewById(R.id.btn_align_justify);
		mBtnAlignExtend = mBottomSheetLayout.findViewById(R.id.btn_align_extend);
		mBtnImageUrl = mBottomSheetLayout.findViewById(R.id.btn_img_url);
		mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);

		mBtnChangeImg.setOnClickListener(this);
		mBtnEditImg.setOnClickListener(this);
		mBtnAlign.setOnClickListener(this);
		mBtnAlignJustify.setOnClickListener(this);
		mBtnAlignExtend.setOnClickListener(this);
		mBtnImageUrl.setOnClickListener(this);
		mBtnDelete.setOnClickListener(deleteBtnListener);
	}

	@Override
	public void showBottomSheet() {
		super.showBottomSheet();

		SEImage ci = getSEImage();

		// An image with a malformed path hides the edit, link and all alignment buttons, leaving
		// change and delete. The else branch makes each of them visible again, because the same
		// sheet is reused for the next image.
		if (ci.isMalformedPathImage()) {
			mBtnEditImg.setVisibility(View.GONE);
			mBtnImageUrl.setVisibility(View.GONE);
			mBtnAlign.setVisibility(View.GONE);
			mBtnAlignJustify.setVisibility(View.GONE);
			mBtnAlignExtend.setVisibility(View.GONE);
		} else {
			mBtnEditImg.setVisibility(View.VISIBLE);
			setAlignMenuVisibility(ci.isWideImage());
			setAlignButtonSelection(ci.getStyle().getAlign(), ci.isRepresent());
			updateUrlButtonStatus(ci);
		}
	}

	/**
	 * A vr360 image never gets a link button; otherwise the button shows as selected whenever a
	 * non-empty link is stored.
	 */
	protected void updateUrlButtonStatus(SEImage ci) {
		if ("vr360".equals(ci.getGenerationFormat().fieldValue())) {    // vr360 일 경우 외부링크를 넣지 않는다.
			mBtnImageUrl.setVisibility(View.GONE);
		} else {
			mBtnImageUrl.setVisibility(View.VISIBLE);
			mBtnImageUrl.setSelected(!StringUtils.isEmpty(ci.getLinkField().fieldValue()));
		}
	}

	/**
	 * All three buttons are cleared first. Justify and extend are shown as selected, while left,
	 * center and right only swap the icon of the cycling button, which stays unselected. An
	 * unknown value leaves the icon as it was.
	 */
	protected void setAlignButtonSelection(String align, boolean isRepresent) {
		mBtnAlignJustify.setSelected(false);
		mBtnAlignExtend.setSelected(false);
		mBtnAlign.setSelected(false);
		if (Alignment.justify.value.equals(align)) {
			mBtnAlignJustify.setSelected(true);
		} else if (Alignment.extend.value.equals(align)) {
			mBtnAlignExtend.setSelected(true);
		} else if (Alignment.left.value.equals(align)) {
			mBtnAlign.setImageResource(R.drawable.se_btn_selector_toolbar_align_left);
		} else if (Alignment.center.value.equals(align)) {
			mBtnAlign.setImageResource(R.drawable.se_btn_selector_toolbar_align_center);
		} else if (Alignment.right.value.equals(align)) {
			mBtnAlign.setImageResource(R.drawable.se_btn_selector_toolbar_align_rigt);
		}
	}

	/**
	 * Fit is always offered. A wide image gets the extend button instead of the left/center/right
	 * cycle, and a narrower image gets the reverse.
	 */
	private void setAlignMenuVisibility(boolean isWideImage) {
		mBtnAlignJustify.setVisibility(View.VISIBLE);
		mBtnAlignExtend.setVisibility(isWideImage ? View.VISIBLE : View.GONE);
		mBtnAlign.setVisibility(isWideImage ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored. A failed attach shows a toast, while a JSONException is
		// only printed and the image stays unchanged.
		if (requestCode == SERequestCode.CHANGE_IMAGE_ITEM) {
			try {
				imageFactory.onActivityResult(requestCode, resultCode, data);
			} catch (SEImageVideoPicker.CanNotAttachException e) {
				Toast.makeText(context, R.string.smarteditor_toast_attach_file_failed, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null list returns with no message. An empty list or more than one path counts as a failed
	 * edit and shows the edit-failed toast, as does a file that cannot be found. An
	 * equirectangular panorama becomes a vr360 image, whose link is then cleared.
	 */
	private void handleEditImageResult(List<? extends String> paths) {
		if (paths == null) {
			return;
		}

		try {
			if (paths.size() != 1) {
				throw new SEImageEditor.CanNotEditImageException();
			} else {
				String path = paths.get(0);
				SEImage image;
				if (XmpUtil.isEquirectangularPanoramaImage(path)) {
					image = SEImage.createFromImagePath(context, path, 0, 0, "vr360");
				} else {
					image = SEImage.createFromImagePath(context, path, 0, 0);
				}

				// The edit button stored this position before the editor opened.
				Bundle bundle = ((SEStateStorageProvider) context).bundle();
				int position = bundle.getInt("FOCUSED_POSITION");
				updateImageComponentAndToolbar(image, position, context);
			}
		} catch (SEImageEditor.CanNotEditImageException | FileNotFoundException e) {
			Toast.makeText(context, R.string.smarteditor_toast_edit_image_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View view) {
		SEImage ci = getSEImage();
		int position = getFocusedPosition();

		// Each press steps from left to center to right and back to left; any other value, such as
		// justify or extend, also goes to left. For example, align "center" becomes "right".
		if (view == mBtnAlign) {
			// 좌 -> 중 -> 우 순서로 클릭할때마다 변경
			if (Alignment.left.value.equals(ci.getStyle().getAlign())) {
				SEConfigs.sendNclicks("3ph.center");
				changeImageAlign(ci, position, Alignment.center.value);
			} else if (Alignment.center.value.equals(ci.getStyle().getAlign())) {
				SEConfigs.sendNclicks("3ph.right");
				changeImageAlign(ci, position, Alignment.right.value);
			} else {
				SEConfigs.sendNclicks("3ph.left");
				changeImageAlign(ci, position, Alignment.left.value);
			}
		} else if (view == mBtnAlignJustify) {
			SEConfigs.sendNclicks("3ph.fit");
			changeImageAlign(ci, position, Alignment.justify.value);
		} else if (view == mBtnAlignExtend) {
			SEConfigs.sendNclicks("3ph.over");
			changeImageAlign(ci, position, Alignment.extend.value);
		} else if (view == mBtnChangeImg) {
			SEConfigs.sendNclicks("3ph.change");
			try {
				// The picker result arrives later, so the current position is saved for the
				// constructor's callback to read.
				Bundle bundle = ((SEStateStorageProvider) context).bundle();
				bundle.putInt("FOCUSED_POSITION", position);
				imageFactory.pick(true, true, SERequestCode.CHANGE_IMAGE_ITEM);
			} catch (GalleryPickerConfigsNotDefinedException e) {
				e.printStackTrace();
				SEUtils.showUnknownErrorToast(context, e);
			} catch (SEConfigNotDefinedException e) {
				e.printStackTrace();
				SEUtils.showUnknownErrorToast(context, e);
			}
		} else if (view == mBtnEditImg) {
			SEConfigs.sendNclicks("3ph.edit");
			Bundle bundle = ((SEStateStorageProvider) context).bundle();
			bundle.putInt("FOCUSED_POSITION", position);
			imageEditor.edit(view, ci, editImageLauncher);
		} else if (view == mBtnImageUrl) {

			doImageUrl();

		}
	}

	/**
	 * The dialog opens with the current link. Confirm accepts an empty entry, which clears the
	 * link and deselects the button, or a URL or phone number; anything else shows a toast and
	 * leaves the dialog open for correction.
	 */
	private void doImageUrl() {
		final SEImageUrlDialog dialog = SEImageUrlDialog.newInstance(getSEImage().getLinkField().fieldValue());
		dialog.setOnClickCompleteListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String url = dialog.getUrlFromEditText();
				if (StringUtils.isEmpty(url) || SEPatternChecker.isUrlOrTel(url)) {
					getSEImage().getLinkField().setFieldValue(url);
					mBtnImageUrl.setSelected(!StringUtils.isEmpty(url));
					dialog.dismiss();
				} else {
					Toast.makeText(v.getContext(), R.string.smarteditor_toast_url_abnormal, Toast.LENGTH_SHORT).show();
				}

			}
		});
		dialog.show(((SEEditorActivity) context).getSupportFragmentManager(), "UrlDialog");
	}

	/**
	 * Casts without a check, so this sheet must only be shown while an image component is focused.
	 */
	protected SEImage getSEImage() {
		return (SEImage) editorPresenter.getFocusedComponent();
	}

	/**
	 * Stores the new alignment in the image style, redraws the buttons from the stored value and
	 * notifies the presenter so the list row is rebound.
	 */
	protected void changeImageAlign(SEImage ci, int position, String align) {
		ci.getStyle().setAlign(align);

		setAlignButtonSelection(ci.getStyle().getAlign(), ci.isRepresent());
		editorPresenter.notifyComponentItemChanged(position);
	}

}
