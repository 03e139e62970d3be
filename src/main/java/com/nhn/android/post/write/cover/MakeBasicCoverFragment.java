/*
 * Lets the user set the post title and choose, edit and save a cover image for the first clip of
 * the post held by PostEditorManager. initArgument reads the fragment arguments and the shared
 * editor state, fills the title, series label and cover, and records the starting image path.
 * Gallery and image-editor results arrive in onActivityResult and go through changeCoverImage,
 * which remembers the chosen path in tempImagePath. complete() stores the title and temp-saves the
 * post, then either rewrites the clip, finishes unchanged, or runs CropAndSaveBitMapTask to resize
 * the image to cover.jpg before updating the clip. Close and back ask through a dialog only when
 * isContentChange reports an edit.
 */
package com.nhn.android.post.write.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.ImageLoader;
import com.nhn.android.post.comm.PostLengthFilter;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.media.gallerypicker.GalleryItem;
import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.media.gallerypicker.imageeditor.ImageEditorActivity;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.tools.PostAnimationUtil;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.ClipEditorVO;
import com.nhn.android.post.write.PostEditorConstant;
import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.PostState;
import com.nhn.android.post.write.PostVOClip;
import com.nhn.android.post.write.attach.CoverData;
import com.nhn.android.post.write.attach.PhotoAttach;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.dialog.PostTempSaveConfirmDialog;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedPost;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 포스트 커버 만들기 Fragment 
 *
 */
public class MakeBasicCoverFragment extends Fragment implements View.OnClickListener {
	/**
	 * JPEG quality used when CropAndSaveBitMapTask writes cover.jpg.
	 */
	public static final int QUALITY_90 = 90;

	private ViewGroup layout;
	private EditText editTextTitle;
	private View topLayout;
	private View btnComplete;
	private View btnClose;

	private ImageView coverImage;
	private View btnChangeCoverImage;
	private View btnSimpleEditCoverImage;
	private TextView coverSeries;

	// 콘텐츠의 변경사항 여부 판단용
	private String originaImagePath;
	private TempSavedPost tempSavedPost;
	/**
	 * Forwarded unchanged to the gallery picker.
	 */
	private long availableFileSize;
	/**
	 * Selects the cover image directory through FileDownloadConstants.Stream.getCoverImagePath and
	 * is the post number of the saved clip.
	 */
	private long targetPostNo;
	/**
	 * Path of the image now shown; null until changeCoverImage runs, and compared with
	 * originaImagePath to detect a change.
	 */
	private String tempImagePath;
	/**
	 * Target size for the cover; never SIZE_ORG, which initArgument maps to SIZE_900.
	 */
	private PostImageSizeType imageSizeType;
	private CoverData coverData;
	private PostVOCoverClip coverClip;
	private ImageLoader imageLoader;

	public MakeBasicCoverFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The loader must exist before initArgument, which may display the existing cover through
		// changeCoverImage.
		imageLoader = new ImageLoader(getActivity());
		imageLoader.setNoAniMode(true);
		imageLoader.setTempimage(R.drawable.a_cover_bg);
		return inflater.inflate(R.layout.fragment_make_basic_cover, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initView has to run first because initArgument writes into editTextTitle, coverSeries
		// and coverImage.
		initView(view);
		initArgument();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initArgument() {
		Bundle bundle = getArguments();
		// Both values come from the bundle MakeCoverActivity builds; absent keys read as 0.
		availableFileSize = bundle.getLong("com.nhn.android.post.write.galleyAvailableFileSize");
		targetPostNo = bundle.getLong("com.nhn.android.post.write.postEditor.postNo");

		// The same TempSavedPost object held by PostEditorManager, so complete() changes its title
		// in place.
		tempSavedPost = PostEditorManager.getInstance().getPostVO().getPost();

		PostVOClip postVOClip = null;
		if (!ListUtils.isEmpty(PostEditorManager.getInstance().getPostVO().getClips())) {
			postVOClip = PostEditorManager.getInstance().getPostVO().getClips().get(0);
		}

		// With no clips the activity closes and none of the later fields are set.
		if (postVOClip == null) {
			finish();
			return;
		}

		// The first clip is cast to PostVOCoverClip; any other clip type throws ClassCastException
		// here.
		coverClip = (PostVOCoverClip)postVOClip;
		coverData = coverClip.getCoverData();

		// SIZE_ORG has no fixed width to resize to, so it is replaced by SIZE_900.
		imageSizeType = tempSavedPost.getImageType() == PostImageSizeType.SIZE_ORG ?
				PostImageSizeType.SIZE_900 : tempSavedPost.getImageType();

		if (StringUtils.isNotBlank(tempSavedPost.getTitle())) {
			editTextTitle.setText(tempSavedPost.getTitle());
		}

		// With a series name the label is shown and the title loses its bottom alignment; without
		// one the label is removed and the title is pinned to the bottom.
		if (StringUtils.isNotBlank(tempSavedPost.getSeriesName())) {
			coverSeries.setVisibility(View.VISIBLE);
			coverSeries.setText(tempSavedPost.getSeriesName());

			RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) editTextTitle
					.getLayoutParams();
			relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

			editTextTitle.setLayoutParams(relativeLayoutParams);

		} else {
			coverSeries.setVisibility(View.GONE);

			RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) editTextTitle
					.getLayoutParams();
			relativeLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			editTextTitle.setLayoutParams(relativeLayoutParams);
		}

		// Baseline for isContentChange and complete(); null when the cover has no photo.
		originaImagePath = getCoverImagePath();
		if (StringUtils.isNotBlank(originaImagePath)) {
			changeCoverImage(originaImagePath);
		}
	}

	/**
	 * Returns null when no cover photo is attached.
	 */
	private String getCoverImagePath() {
		PhotoAttach coverPhoto = coverData.getCoverPhotoAttach();
		return coverPhoto == null ? null : coverPhoto.getPath();
	}

	private void initView(View view) {
		layout = (ViewGroup) view.findViewById(R.id.make_cover_layout);
		editTextTitle = (EditText) view.findViewById(R.id.make_cover_edittext);

		topLayout = view.findViewById(R.id.make_cover_top_menus);
		btnComplete = view.findViewById(R.id.make_cover_complete);
		btnClose = view.findViewById(R.id.make_cover_close);
		coverSeries = (TextView) view.findViewById(R.id.make_cover_textview_series);
		coverImage = (ImageView) view.findViewById(R.id.make_cover_image);
		btnChangeCoverImage = view.findViewById(R.id.make_cover_imageview_change_cover_image);
		btnSimpleEditCoverImage = view.findViewById(R.id.make_cover_imageview_simple_edit_cover_image);

		coverImage.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnChangeCoverImage.setOnClickListener(this);
		btnSimpleEditCoverImage.setOnClickListener(this);
		layout.setOnClickListener(this);
		coverImage.setOnClickListener(this);

		PostLengthFilter.LengthFilterListener lengthFilterLinsteners = new PostLengthFilter.LengthFilterListener() {

			@Override
			public void excessLimit(int maxLength) {
				PostToast.getInstance()
						.showCenter(getActivity(), getString(R.string.post_editor_limit_title_scroll));
			}
		};

		// Titles are capped at 36; typing past it shows the toast from the listener above.
		InputFilter[] inputFilters = {
				new PostLengthFilter(36, true, lengthFilterLinsteners)
		};
		editTextTitle.setFilters(inputFilters);
	}

	/**
	 * 갤러리에서 커버 이미지 선택 요청
	 */
	private void startGalleryList(int attachType) {
		// Opens the picker for one image with a fixed crop ratio, writing into the cover
		// directory; the result returns with GALLERY_LIST.
		Intent intent = new Intent(getActivity(), GalleryPickerFragmentActivity.class);

		intent.putExtra("com.nhn.android.post.write.postImageSizeTypeIndex", imageSizeType.getIndex());
		intent.putExtra("com.nhn.android.post.write.galleyAvailableFileSize", availableFileSize);
		intent.putExtra("com.nhn.android.post.write.itemeditor.destImagePaths",
				FileDownloadConstants.Stream.getCoverImagePath(targetPostNo));
		intent.putExtra("com.nhn.android.post.media.gallerypicker.imageeditor.cropRatioFixed", true);
		intent.putExtra("com.nhn.android.post.write.attachOnlyOne", true);
		intent.putExtra("com.nhn.android.post.write.attachType", attachType);
		startActivityForResult(intent, MugRequestCode.GALLERY_LIST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.make_cover_close:
				checkWillSaveAndFinish();
				break;
			case R.id.make_cover_complete:
				NClicksHelper.requestNClicks(NClicksData.PLC_CON);
				complete();
				break;
			case R.id.make_cover_image:
			case R.id.make_cover_layout:
				toggleTopLayout();
				break;
			case R.id.make_cover_imageview_change_cover_image:
				NClicksHelper.requestNClicks(NClicksData.PLC_IMG);
				startGalleryList(0);
				break;
			case R.id.make_cover_imageview_simple_edit_cover_image:
				NClicksHelper.requestNClicks(NClicksData.PLC_IMC);
				startImageEditor();
				break;
		}
	}

	private String clearLimitChar(String string){
		String result = string;

		// Removes every occurrence of each limit character from the title.
		for(String Character : PostEditorConstant.getLimitCharacters()){
			result = result.replace(Character,"");
		}
		return result;
	}

	/**
	 * The title is always saved and the post temp-saved first; then there are three cases: no
	 * image chosen, chosen image equal to the original, or a new image processed in the
	 * background.
	 */
	private void complete() {
		String title = editTextTitle.getText().toString();
		title = clearLimitChar(title);

		tempSavedPost.setTitle(title);
		PostEditorManager.getInstance().saveTempSavedPost(getActivity(), PostState.TEMP_SAVE);
		getActivity().setResult(Activity.RESULT_OK);

		// No image chosen: saveCover(null) only rewrites the clip contents from the current
		// coverData, without a new photo.
		if (tempImagePath == null) {
			saveCover(tempImagePath);
			finish();
			return;
		}

		// Unchanged image needs no processing.
		if (originaImagePath != null && originaImagePath.equals(tempImagePath)) {
			finish();
			return;
		}
		// The activity finishes later in onPostExecute, and only on success.
		AsyncExecutor.execute(new CropAndSaveBitMapTask(), new String[] {tempImagePath});
	}

	private void saveCover(String path) {
		// A new clip record for clip 0 of targetPostNo; its contents are rebuilt entirely from
		// coverData.
		TempSavedClip tempSavedClip = new TempSavedClip(targetPostNo, 0, "", 0);

		// A photo is attached only when the path names an existing regular file; otherwise
		// coverData keeps its previous photo.
		if (path != null) {
			File file = new File(path);
			if (file.isFile() && file.exists()) {
				PhotoAttach photoAttach = new PhotoAttach(path, file.length(), 17);
				coverData.setCoverPhotoAttach(photoAttach);
				tempSavedClip.setAttachSize(photoAttach.getSize());
			}
		}

		// Serialised JSON is what PostVOCoverClip parses back into CoverData.
		tempSavedClip.setContents(JacksonUtils.jsonFromObject(coverData));
		updateCover(tempSavedClip);
	}

	private void updateCover(TempSavedClip tempSavedClip) {
		ClipEditorVO clipEditorVO = new ClipEditorVO(tempSavedClip);

		PostEditorManager.getInstance().updatePostClip(clipEditorVO);
		// Puts coverClip, whose coverData was just changed, back at index 0 of the editor's clip
		// list.
		PostEditorManager.getInstance().getPostVO().getClips().set(0, coverClip);
	}

	/**
	 * topLayout 보여줌/안보여줌 Toggle
	 */
	private void toggleTopLayout() {
		// isShown is also false when an ancestor is hidden, in which case the layout is made
		// visible.
		if (topLayout.isShown()) {
			PostAnimationUtil.transVisibility(View.INVISIBLE, topLayout, 200);
		} else {
			PostAnimationUtil.transVisibility(View.VISIBLE, topLayout, 200);
		}
	}

	private void startImageEditor() {
		// Editing needs an image; the button does nothing until one is chosen.
		if (tempImagePath == null) {
			return;
		}

		ImageEditorActivity.open(this, new String[] {tempImagePath},
				FileDownloadConstants.Stream.getCoverImagePath(targetPostNo),
				imageSizeType, true, true);
	}

	/**
	 * 첨부 모듈을 통해서 가져온 이미지 데이터를 처리
	 * @param data 갤러리 선택 결과(RequestCode=10101)로 받은 Data
	 */
	@SuppressWarnings("unchecked")
	public void changeCoverImage(Serializable data) {
		// Gallery result; only the first item is used because the picker was asked for one
		// attachment.
		if (data == null) {
			return;
		}

		ArrayList<GalleryItem> galelyItems = (ArrayList<GalleryItem>)data;
		if (galelyItems.isEmpty()) {
			return;
		}

		changeCoverImage(galelyItems.get(0).getPath());
	}

	/**
	 * 이미지 에디터를 통해서 핸들링된 이미지 데이터를 가져옴.
	 * @param paths 이미지 에디터 결과(RequestCode=10102)로 받은 Data
	 */
	public void changeCoverImage(ArrayList<String> paths) {
		if (paths == null) {
			return;
		}

		if (paths.isEmpty()) {
			return;
		}

		changeCoverImage(paths.get(0));
	}

	/**
	 * Shared end point for the initial cover and for gallery and editor results; it records the
	 * path and reveals the edit button.
	 */
	public void changeCoverImage(String path) {
		imageLoader.displayImage(path, coverImage);
		tempImagePath = path;
		btnSimpleEditCoverImage.setVisibility(View.VISIBLE);
	}

	private void checkWillSaveAndFinish() {
		// Without changes the activity closes at once, without a dialog.
		if (isContentChange()) {
			String saveText = getString(R.string.temp_save);
			String titleText = getString(R.string.post_editor_will_you_save_and_exit);

			// Editing an already published post changes the dialog wording from temp save to save.
			if (PostEditorManager.getInstance().getPostVO().isRemotePostModify()) {
				titleText = getString(R.string.post_editor_will_you_modify_and_exit);
				saveText = getString(R.string.save);
			}

			new PostTempSaveConfirmDialog(getActivity(), titleText, saveText,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NClicksHelper.requestNClicks(NClicksData.PDC_YES);
							// Saving from the dialog follows the same path as the complete button.
							complete();
						}
					}, getString(R.string.not_save), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NClicksHelper.requestNClicks(NClicksData.PDC_NO);
					finish();
				}
			}).show();
		} else {
			finish();
		}
	}

	/**
	 * Reports a change when the image path differs from the original or an image was added where
	 * none existed, or when the title differs from the saved one.
	 */
	private boolean isContentChange() {
		if (originaImagePath != null && !originaImagePath.equals(tempImagePath)) {
			return true;
		}

		// A blank tempImagePath does not count, so an original of null with no chosen image means
		// no image change.
		if (this.originaImagePath == null && StringUtils.isNotBlank(tempImagePath) ) {
			return true;
		}

		String title = editTextTitle.getText().toString();
		String subTitle = tempSavedPost.getTitle();

		// 원본과 다를 때
		if (subTitle != null && !title.equals(subTitle)) {
			return true;
		} else if ((subTitle == null) && (StringUtils.isNotBlank(title))) {
			return true;
		}

		return false;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case MugRequestCode.GALLERY_LIST:
				changeCoverImage(data.getSerializableExtra("com.nhn.android.post.attachList"));
				break;

			case MugRequestCode.IMAGE_EDITOR:
				changeCoverImage(data.getStringArrayListExtra(
						"com.nhn.android.post.write.itemeditor.destImagePaths"));
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * activity 에서 백 키 이벤트를 받았을때 처리 요청을 위한 메소드.
	 * @return true:Fragment가 처리했음을 의미함. false:activity에서 처리토록 한다.
	 */
	public boolean onBackPressed() {
		checkWillSaveAndFinish();
		return true;
	}

	public void finish() {
		getActivity().finish();
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}


	/**
	 * 커버 이미지 처리 및 저장 작업을 위한 Worker Thread
	 * 
	 */
	private class CropAndSaveBitMapTask extends AsyncTask<String, Integer, Integer> {
		/**
		 * Also returned when writing cover.jpg throws IOException.
		 */
		private static final int RESULT_NO_PATH = 0;
		private static final int RESULT_OOM_ERROR = 1;
		private static final int RESULT_SUCCESS = 2;

		@Override
		protected Integer doInBackground(String... params) {
			if (params[0] == null) {
				return RESULT_NO_PATH;
			}

			getBaseActivity().showSimpleLoading();
			// The source width read here drives every branch below.
			RectF sourceRectF = ImageUtils.readThumbnailSizeWithOutRotation(params[0]);
			Bitmap bitmap = null;
			try {
				// Running out of memory ends the task with RESULT_OOM_ERROR, shown as a
				// size-change toast.
				bitmap = ImageUtils.makeSquareBitmapCenterCrop(sourceRectF, imageSizeType, getActivity(), params[0]);
			} catch (OutOfMemoryError e) {
				return RESULT_OOM_ERROR;
			}

			// With no bitmap, an image no wider than the target is copied unchanged to
			// temp_cover.jpg; RESULT_SUCCESS is returned even if the copy fails, and only a
			// successful copy updates the cover.
			if (bitmap == null) {
				if (imageSizeType.getWidth() >= sourceRectF.width()) {
					String newFilePath = FileDownloadConstants.Stream.getCoverImagePath(targetPostNo) + "temp_cover.jpg";
					File srcFile = new File(params[0]);
					File destFile = new File(newFilePath);
					boolean success = DataManagerUtils.copy(srcFile, destFile);
					if (success) {
						saveCover(newFilePath);
					}

					return RESULT_SUCCESS;
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					if (imageSizeType.getWidth() < sourceRectF.width()) {
						// Example: source 3000 wide, target 900 gives 3000 / 900 = 3.33, truncated
						// to 3; the decoder rounds sample sizes down to a power of two, so it
						// decodes at half size.
						int sampleSize = (int)(sourceRectF.width() / imageSizeType.getWidth());
						options.inSampleSize = (sampleSize > 0 ? sampleSize : 1);
					}

					bitmap = BitmapFactory.decodeFile(params[0], options);
					// The decoded image is stretched to a target-width square whatever its aspect
					// ratio.
					bitmap = Bitmap.createScaledBitmap(bitmap, imageSizeType.getWidth(), imageSizeType.getWidth(),
							false);
				}
			} else if (imageSizeType.getWidth() < bitmap.getWidth()) {
				// A bitmap wider than the target is scaled to a target-width square; narrower ones
				// are saved as they are.
				bitmap = Bitmap.createScaledBitmap(bitmap, imageSizeType.getWidth(), imageSizeType.getWidth(), false);
			}

			// A failed save returns an error result; the exists check below decides whether the
			// cover is updated.
			File imageFile = new File(FileDownloadConstants.Stream.getCoverImagePath(targetPostNo) + "cover.jpg");
			try {
				imageFile = FileHelper.saveBitmap(FileDownloadConstants.Stream.getCoverImagePath(targetPostNo), "cover.jpg",
						Bitmap.CompressFormat.JPEG, bitmap, QUALITY_90);
			} catch (IOException ioException) {
				return RESULT_NO_PATH;
			} finally {
				// The bitmap is recycled whether the save succeeded or threw.
				ImageUtils.recycleImage(bitmap);

			}

			if (imageFile != null && imageFile.exists()) {
				saveCover(imageFile.getAbsolutePath());
			}

			return RESULT_SUCCESS;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Both error results hide the loading indicator but keep the screen open so the user
			// can try again.
			switch (result) {
				case RESULT_SUCCESS:
					getBaseActivity().hideSimpleLoading();
					finish();
					break;
				case RESULT_NO_PATH:
					Toast.makeText(getActivity(), getString(R.string.imageeditor_error), Toast.LENGTH_SHORT).show();
					getBaseActivity().hideSimpleLoading();
					break;
				case RESULT_OOM_ERROR:
					Toast.makeText(getActivity(), getString(R.string.imageeditor_oom_change_size_type),
							Toast.LENGTH_SHORT).show();
					getBaseActivity().hideSimpleLoading();
					break;
			}

			super.onPostExecute(result);
		}

	}
}
