/*
 * Backs a grid of gallery thumbnails for a picker fragment, loading media page by page on a
 * background task and keeping a list of the items the user has picked. The constructor starts from
 * the first bucket of the fragment's bucket list and calls init, which sizes square cells from the
 * screen width and column count and starts loading page 1; loadMoreImageList fetches later pages,
 * and changeBucket starts over at page 1. getView binds each item, marks picked ones, and routes
 * taps to togglePicker, which edits the picked list and asks the fragment to refresh its count.
 * Index 0 holds a blank item, and a camera or video record button is built separately and attached
 * to a parent view passed to whenTopIsVisible. mType 0 means photos and 1 means videos.
 */
package com.nhn.android.post.media.gallerypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.FileHelper;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.util.FileSizeUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 갤러리의 이미지리스트를 보여주기 위한 그리드 형태의 Adapter
 * 
 * 사용된 위치 : GalleryPickerFragment
 * 
 */
public class GalleryGridAdapter extends BaseAdapter {

	/**
	 * Index in the fragment's bucket list of the bucket shown first.
	 */
	private static final int INDEX_ALL_ITEM_DEAULT = 0;

	private int cellWidth;
	private int cellHeight;
	/**
	 * Child counts of the camera parent before and after the camera views were first added; later
	 * calls compare against them to tell whether a parent already holds those views.
	 */
	private int childViewCountDefault = 0;
	private int childViewCountCameraAttached = 0;

	private boolean previewMode = false;
	private boolean isImageComment = false;

	private String mBucketId;
	private int mType;
	/**
	 * Next page to request. It is post-incremented at each request, so it stays one past the last
	 * page asked for.
	 */
	private int pageNo;
	/**
	 * Total items in the current bucket, or -1 until the first load reports it; while it is -1 the
	 * background task also queries the total.
	 */
	private int totalCount;

	/**
	 * Byte limit that is converted to MB and shown in the over-size message for image comments.
	 */
	private long availeableFileSize = 0L;

	private ImageView mCameraBackGroundView;
	private ImageView mCameraImageView;
	private GalleryPickerFragment mFragment;
	/**
	 * mPhotoList holds loaded items in grid order; mPickedList holds picks in the order made, and
	 * a pick's index plus one is the number drawn on its cell.
	 */
	private ArrayList<GalleryItem> mPhotoList;
	private ArrayList<GalleryItem> mPickedList;
	private ViewGroup mCameraParentView;
	private DoFindImageList mFindImageListAsyncTask;

	/**
	 * Raw screen position of the last ACTION_DOWN on a preview icon, handed to showPager on
	 * ACTION_UP.
	 */
	private int mTouchX;
	private int mTouchY;

	public GalleryGridAdapter(GalleryPickerFragment fragment) {
		this.mFragment = fragment;
		this.mBucketId = fragment.getmBucketListAdapter().getItem(INDEX_ALL_ITEM_DEAULT).getId();
		this.mType = fragment.getmType();
		this.mPickedList = new ArrayList<GalleryItem>();
		this.isImageComment = fragment.isImageComment();
		this.availeableFileSize = fragment.getAvailableFileSize();
		init();
	}

	private Activity getActivity() {
		if (mFragment == null) {
			return null;
		}
		return mFragment.getActivity();
	}

	private void init() {
		// set cell width based on device width
		int deviceWidth = ScreenUtility.getDisplaySize().x;
		// Width split evenly over the columns, then 1dp is taken off and width set equal to
		// height. For example, 1080 px over 3 columns gives 360, and if 1dp is 3 px each cell is
		// 357 by 357.
		cellWidth = deviceWidth / mFragment.getmColumnNum();

		// set cell height
		cellHeight = cellWidth;
		cellHeight -= ScreenUtility.getPixelFromDP(1);
		cellWidth = cellHeight;

		// A new list replaces the loaded items, but mPickedList is kept, so picks survive a bucket
		// change.
		mPhotoList = new ArrayList<GalleryItem>();

		this.pageNo = 1;
		this.totalCount = -1;

		// first page is required
		if (mFindImageListAsyncTask != null) {
			// A task that is still running for the previous bucket is cancelled, and a cancelled
			// AsyncTask does not run onPostExecute, so its stale page is never appended to the new
			// list.
			mFindImageListAsyncTask.cancel(false);
		}
		mFindImageListAsyncTask = new DoFindImageList();
		// Passes page 1 and leaves pageNo at 2.
		AsyncExecutor.execute(mFindImageListAsyncTask, new Integer[] { this.pageNo++ });
	}

	@Override
	public int getCount() {
		return mPhotoList.size();
	}

	@Override
	public GalleryItem getItem(int position) {
		return mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GalleryItem photo = mPhotoList.get(position);
		
		final GalleryHolder holder;
		final FrameLayout frameLayout;
		
		if (convertView == null) {
			holder = new GalleryHolder();
			frameLayout = (FrameLayout)getActivity().getLayoutInflater().inflate(R.layout.imageview_picker, parent, false);
			holder.imageView = (ImageView) frameLayout.findViewById(R.id.iv_picker);
			holder.selectedView = (TextView) frameLayout.findViewById(R.id.tv_picker_selected);
			holder.shadowView = frameLayout.findViewById(R.id.view_picker_selected_shadow);
			holder.imagePreview = (ImageView) frameLayout.findViewById(R.id.iv_picker_preview);
			holder.selectedCheck = (ImageView) frameLayout.findViewById(R.id.iv_picker_selected_check);
			holder.videoInfo = frameLayout.findViewById(R.id.relative_layout_video_info);
			holder.videoIcon = frameLayout.findViewById(R.id.relative_layout_video_icon);
			holder.videoDuration = (TextView) frameLayout.findViewById(R.id.tv_video_play_time);
			
			// Image and shadow get the same cell size, so the selection shadow covers the whole
			// thumbnail.
			final FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			layoutParam.gravity = Gravity.CENTER;
			holder.imageView.setLayoutParams(layoutParam);
			holder.shadowView.setLayoutParams(layoutParam);
			frameLayout.setTag(holder);
		} else if (convertView instanceof FrameLayout) {
			frameLayout = (FrameLayout) convertView;
			holder = (GalleryHolder) frameLayout.getTag();
		} else {
			frameLayout = null;
			holder = null;
		}
		
		// GridView Header
		if (photo.getId() == null) {
			// The blank item at index 0 is returned without any binding or listeners.
			return frameLayout;
		}

		// GridView Item
		initViewType(photo, holder);

		// 선택된 이미지의 View 표시
		if (isPickedPhoto(photo)) {
			holder.shadowView.setVisibility(View.VISIBLE);
			// In single-attach mode a check mark is shown instead of a number; otherwise the
			// 1-based pick order is shown, so the third pick reads "3".
			if (mFragment.isAttachOnlyOne()) {
				holder.selectedView.setText("");
				holder.selectedCheck.setVisibility(View.VISIBLE);
			} else {
				holder.selectedView.setVisibility(View.VISIBLE);
				holder.selectedCheck.setVisibility(View.GONE);
				holder.selectedView.setText((mPickedList.indexOf(photo) + 1) + "");
			}
		}
		else {
			holder.shadowView.setVisibility(View.GONE);
			holder.selectedCheck.setVisibility(View.GONE);
			holder.selectedView.setVisibility(View.GONE);
		}
		

		// Listeners are set again on every bind so that a recycled view acts on its current photo
		// and position.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePicker(photo);
			}
		});

		holder.imagePreview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_DOWN keeps this view receiving the gesture, so the
				// later ACTION_UP arrives and opens the pager; other actions return false.
				boolean result = false;
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN: {
						mTouchX = (int) event.getRawX();
						mTouchY =(int) event.getRawY();

						result = true;
						break;
					}

					case MotionEvent.ACTION_UP: {
						NClicksHelper.requestNClicks(NClicksData.PPI_ENL);
						mFragment.showPager(position, mTouchX, mTouchY);
						result = true;
						break;
					}
				}
				return result;
			}
		});

		// Runs after initViewType has made the preview icon visible for photos, so preview mode
		// hides it for every type.
		if (previewMode) {
			holder.imagePreview.setVisibility(View.GONE);
		}
		
		return frameLayout;
	}

	/**
	 * Photo ids must be numeric strings, because both branches parse them with Integer.parseInt.
	 * For type 1 the video icon opens the file in an external player through a FileProvider URI
	 * whose authority is the package name plus ".provider", with read permission granted; any
	 * other type leaves the views as they were.
	 */
	private void initViewType(final GalleryItem photo, GalleryHolder holder) {
		switch (mType) {
			// photo album
			case 0: {
				mFragment.getImageLoader().displayImage(Integer.parseInt(photo.getId()), photo.getPath(), holder.imageView, cellHeight);
				holder.imagePreview.setVisibility(View.VISIBLE);
				holder.videoInfo.setVisibility(View.GONE);
				break;
			}

			// video album
			case 1: {
				mFragment.getImageLoader().displayVideoThumbnail(Integer.parseInt(photo.getId()), photo.getPath(), holder.imageView, cellHeight);
				holder.videoInfo.setVisibility(View.VISIBLE);
				holder.imagePreview.setVisibility(View.GONE);
				holder.videoDuration.setText(photo.getDuration());
				holder.videoIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(FileProvider.getUriForFile(mFragment.getContext(),
								mFragment.getContext().getPackageName() + ".provider", new File(photo.getPath())), "video/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						mFragment.startActivity(intent);
					}
				});
				break;
			}
		}
	}

	/**
	 * Returns false only when the file size is zero; an over-size item is not added, but the call
	 * still returns true.
	 */
	public boolean togglePicker(GalleryItem photo) {
		if (isPickedPhoto(photo)) {
			this.mPickedList.remove(photo);
		} else {
			// In single-attach mode the earlier pick is dropped before the size checks run.
			if (mFragment.isAttachOnlyOne() && this.mPickedList.size() > 0) {
				this.mPickedList.remove(0);
			}

			// A zero-size file is rejected and returns false, after refreshing the count and the
			// grid.
			if (FileHelper.getFileSize(photo.getPath()) == 0) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.gallery_picker_video_file_has_problem), Toast.LENGTH_SHORT)
						.show();
				mFragment.refreshCount();
				notifyDataSetChanged();
				return false;
			}

			// An over-size item is not added; the message depends on the album type, and image
			// comments show the limit in MB.
			if (mFragment.isMediaOverSize(photo.getPath(), mType)) {
				if (isPhotoAlbumType()) {
					if (isImageComment) {
						Toast.makeText(getActivity(), getActivity().getString(R.string.gallery_picker_image_over_size_arguments,
								FileSizeUtil.convertByteToMb(availeableFileSize)), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getActivity().getString(R.string.gallery_picker_image_over_size), Toast.LENGTH_SHORT)
								.show();
					}
				} else if (isVideoAlbumType()) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.gallery_picker_video_over_size), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Video picks send a click-statistics event before being added.
				if(!this.isPhotoAlbumType()){
					NClicksHelper.requestNClicks(NClicksData.PMO_VSE);
				}
				this.mPickedList.add(photo);
			}
		}

		mFragment.refreshCount();
		notifyDataSetChanged();

		return true;
	}

	/**
	 * Drops the earliest pick and redraws the grid; unlike togglePicker, it does not ask the
	 * fragment to refresh its count.
	 */
	public void removePickedOne() {
		if (this.mPickedList.size() > 0) {
			this.mPickedList.remove(0);
		}
		notifyDataSetChanged();
	}

	public boolean isPickedPhoto(int position) {
		return isPickedPhoto(this.mPhotoList.get(position));
	}

	public boolean isPickedPhoto(GalleryItem photo) {
		// Matching relies on GalleryItem's equals.
		return this.mPickedList.contains(photo);
	}

	public void changeBucket(String bucketId) {
		this.mBucketId = bucketId;

		init(); // re-initialize and refresh (re-put the camera or video record image at the top)
	}

	/**
	 * The first call builds the camera views and records the child counts; a later call re-adds
	 * them only when the new parent has the default count, meaning it does not hold them yet. The
	 * parent is always recorded for later removal.
	 */
	public void whenTopIsVisible(ViewGroup cameraParentView) {
		if (cameraParentView == null) {
			return;
		}

		if (mCameraBackGroundView == null) {
			final FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			layoutParam.gravity = Gravity.CENTER;

			mCameraBackGroundView = new ImageView(getActivity());
			mCameraBackGroundView.setLayoutParams(layoutParam);
			mCameraBackGroundView.setBackgroundColor(mFragment.getResources().getColor(R.color.gallery_picker_camera_background));
			// The tap opens photo capture for photo albums and video recording for video albums.
			mCameraBackGroundView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isPhotoAlbumType()) {
						mFragment.showTakePhotoView(null);
					} else {
						mFragment.showTakeVideoView(null);
					}
				}
			});

			final FrameLayout.LayoutParams ibLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			ibLayoutParam.gravity = Gravity.CENTER;
			mCameraImageView = new ImageView(getActivity());
			mCameraImageView.setLayoutParams(ibLayoutParam);
			if (isPhotoAlbumType()) {
				mCameraImageView.setImageResource(R.drawable.btn_camera);
			} else {
				mCameraImageView.setImageResource(R.drawable.btn_video);
			}

			childViewCountDefault = cameraParentView.getChildCount();
			cameraParentView.addView(mCameraBackGroundView);
			cameraParentView.addView(mCameraImageView);
			childViewCountCameraAttached = cameraParentView.getChildCount();
		} else if (cameraParentView.getChildCount() == childViewCountDefault) {
			// camera views are not attached to the new parent; detach them from the old one and re-attach
			if (this.mCameraParentView.getChildCount() == childViewCountCameraAttached) {
				removeCameraViewFromParent();
			}
			cameraParentView.addView(mCameraBackGroundView);
			cameraParentView.addView(mCameraImageView);
		}

		this.mCameraParentView = cameraParentView;
	}

	public void whenTopIsInvisible() {
		removeCameraViewFromParent();
	}

	/**
	 * Views are removed only while still attached to the recorded parent, so a second call does
	 * nothing.
	 */
	private void removeCameraViewFromParent() {
		if (mCameraBackGroundView != null) {
			ViewParent parent = mCameraBackGroundView.getParent();
			if (parent == mCameraParentView) {
				mCameraParentView.removeView(mCameraBackGroundView);
				mCameraParentView.removeView(mCameraImageView);
			}
		}
	}

	/**
	 * load next image area (5000)
	 */
	public void loadMoreImageList() {
		// A new page is requested only after the previous task has finished, so at most one load
		// runs at a time and calls made during a load are ignored.
		if (mFindImageListAsyncTask != null
				&& mFindImageListAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			// Another page is requested only while totalCount exceeds (pageNo - 1) * 5000, with pageNo
			// already pointing at the next page. For example, with pageNo 2 and totalCount 12000,
			// 12000 > 5000, so page 2 is fetched and pageNo becomes 3. Then 12000 > 10000 fetches
			// page 3, and 12000 > 15000 fails at pageNo 4, so loading stops.
			if (this.totalCount > (pageNo - 1) * 5000) {
				mFindImageListAsyncTask = new DoFindImageList();
				AsyncExecutor.execute(mFindImageListAsyncTask, new Integer[] { this.pageNo++ });
			}
		}
	}

	private boolean isPhotoAlbumType() {
		return mType == 0;
	}

	private boolean isVideoAlbumType() {
		return mType == 1;
	}

	public ArrayList<GalleryItem> getPhotoList() {
		return mPhotoList;
	}

	public ArrayList<GalleryItem> getPickedList() {
		return mPickedList;
	}

	/**
	 * Queries the loader off the main thread and keeps the page and total in fields, which
	 * onPostExecute applies on the main thread.
	 */
	private class DoFindImageList extends AsyncTask<Integer, Integer, Long> {
		private ArrayList<GalleryItem> mResultList;
		private int mPage;
		private int mTotal = -1;


		public DoFindImageList() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(Integer... pageNo) {
			int page = pageNo[0];
			Activity activity = getActivity();
			if (activity == null) {
				// Once the activity is gone, mResultList stays null, so onPostExecute appends
				// nothing.
				return 0L;
			}

			final Context ctx = activity.getApplicationContext();
			ArrayList<GalleryItem> tmpList = null;

			if (mFragment.getmType() == 0) {
				tmpList = GalleryListLoader.getInstance().findImageThumbnailList(ctx, mBucketId, page);
				// The total is queried only while the adapter's count is still -1, which in
				// practice means on the first page of a bucket.
				if (totalCount == -1) {
					mTotal = GalleryListLoader.getInstance().getImageTotalCount(ctx, mBucketId, page);
				}
			} else {
				tmpList = GalleryListLoader.getInstance().findVideoThumbnailList(ctx, mBucketId, page);
				if (totalCount == -1) {
					mTotal = GalleryListLoader.getInstance().getVideoTotalCount(ctx, mBucketId, page);
				}
			}

			mResultList = tmpList;
			mPage = page;

			return (long)totalCount;
		}

		@Override
		protected void onPostExecute(Long totalCount) {
			// Skips the update when the adapter was destroyed (mFragment null) or the fragment is
			// no longer added.
			if (mFragment == null || !mFragment.isAdded()) {
				return;
			}
			if (mTotal != -1) {
				GalleryGridAdapter.this.totalCount = mTotal;
			}
			if (mPhotoList != null && mResultList != null) {
				// On page 1 the blank item is inserted after the results, shifting every loaded
				// item one place, so grid position equals loader index plus one.
				mPhotoList.addAll(mResultList);
				// need to put an empty item for camera or video record image
				if (mPage == 1) {
					GalleryItem photo = new GalleryItem();
					mPhotoList.add(0, photo);
				}
			}
			notifyDataSetChanged();
			// The fragment is notified after every page, not only the first.
			mFragment.afterInitGridAdapter();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * After this, a task still running returns early in onPostExecute because mFragment is null.
	 */
	public void onDestroy() {
		mFragment = null;
		mPhotoList = null;
		mPickedList = null;
	}

	/**
	 * Takes effect the next time each cell is bound.
	 */
	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}


	/**
	 * Caches a cell's child views in the layout's tag so that recycled cells skip findViewById.
	 */
	private class GalleryHolder {
		ImageView imageView;
		TextView selectedView;
		View shadowView;
		ImageView imagePreview;
		ImageView selectedCheck;
		View videoInfo;
		View videoIcon;
		TextView videoDuration;

		public GalleryHolder() { }
	}
}
