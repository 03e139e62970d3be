/*
 * Shows one video attachment inside the post editor: it inflates the video card, loads its
 * thumbnail, shows the attachment message and file size, and handles drag and click for the
 * editor. When only a file path is known, the findThumbnail runnable keeps polling once a second
 * until a thumbnail path turns up, then stores it on the attachment and shows it. Touch-down
 * coordinates saved in onTouchEvent are read later by the click listener to work out which edge
 * was tapped. Many paths go through layoutListener, so it must be set with a VideoViewData before
 * thumbnails or messages are shown, and onDestroyView clears the views and context.
 */
package com.nhn.android.post.write.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.write.attach.VideoAttach;
import com.nhn.android.post.write.attach.VideoLinkAttach;
import com.nhn.android.post.write.attach.VideoViewData;
import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorRenderMode;
import com.nhn.android.posteditor.childview.PostEditorChildClickArea;
import com.nhn.android.posteditor.childview.PostEditorChildClickListener;
import com.nhn.android.posteditor.childview.PostEditorDestroy;
import com.nhn.android.posteditor.childview.PostEditorSimpleImageLayoutListener;
import com.nhn.android.posteditor.childview.PostEditorViewDragListener;
import com.nhn.android.posteditor.childview.PostEditorVisible;

public class PostEditorVideoLayout extends RelativeLayout implements PostEditorViewDragListener, PostEditorVisible,
		PostEditorDestroy {

	/**
	 * Supplies the view data; getAttach casts it to VideoViewData, so any other data type fails
	 * with a ClassCastException.
	 */
	protected PostEditorSimpleImageLayoutListener layoutListener;

	private Context context;
	private PostEditorChildClickListener clickListener;
	/**
	 * Set when a drag starts and cleared on the next touch-down, so a click that ends a drag is
	 * ignored.
	 */
	private boolean dragSelected;
	/**
	 * Width of the edge band used to tell edge taps from center taps; init replaces this default
	 * with a dimension resource.
	 */
	private int edgeTabSize = 20;
	/**
	 * Touch-down position, kept so the click listener can find the tapped area.
	 */
	private float downX;
	private float downY;
	private TextView txtByte;
	private View layoutVideoText;
	private View layoutVideoAttachmentMessage;
	private TextView tvAttachmentMessage;

	private View backgroundVideoAttach;
	private View layoutRepLabel; // 대표라벨

	private View viewDimmed;
	private String filePath;
    private String thumbnailPath;
	private ImageView imgThumbnail;
	protected View videoLayoutAttachment;

	/**
	 * Runs on the UI thread through imgThumbnail.postDelayed and reschedules itself until a
	 * thumbnail path is known.
	 */
	private Runnable findThumbnail = new Runnable() {
		@Override
		public void run() {

			// onDestroyView clears context, so a run still queued after destruction stops here.
			if (PostEditorVideoLayout.this.context == null) {
				return;
			}

			// 1. filePath를 가지고, MediaStore에서 Thumbnail의 URI를 가지고 온다.
			// thumbnailPath(Thumbnail의 URI)가 비어있을경우
            if (PostEditorVideoLayout.this.thumbnailPath == null) {
                if (PostEditorVideoLayout.this.filePath == null) {
                    return;
                }
                // If this lookup leaves thumbnailPath null, the next run repeats it, so polling
                // goes on while the gallery has no thumbnail.
                PostEditorVideoLayout.this.thumbnailPath = DataManagerUtils.getThumbnailPath( context.getContentResolver(), PostEditorVideoLayout.this.filePath);

				/* 2. 썸네일 만드는 코드 */
                DataManagerUtils.getVideoThumbnailInGalleryDB(PostEditorVideoLayout.this.context.getContentResolver(), filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                // One second later the next run takes the else branch if the path was found, or
                // looks it up again.
                imgThumbnail.postDelayed(findThumbnail, 1000);
                // 1. Thumbnail이 있을경우 Thumbnail의 URI를 PostEditorVideoLayout의 속성으로 저장하고,
                // View에 보여준다.
            } else {
                // Saves the path on the attachment, which needs layoutListener and its
                // VideoViewData to still be set.
                getAttach().setThumbnailPath(thumbnailPath);
                setImageView(thumbnailPath);
            }
        }
    };

	public PostEditorVideoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	public PostEditorVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PostEditorVideoLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Called by each constructor; it must run before any other method, since they all use the
	 * views found here.
	 */
	public void init(Context context) {
		this.context = context;
		videoLayoutAttachment = View.inflate(getContext(), R.layout.layout_post_editor_video_view, null);
		addView(videoLayoutAttachment);

		/* 1. View와 COntext를 매치 시킨다. */
		RelativeLayout layout = (RelativeLayout)videoLayoutAttachment.findViewById(R.id.layout_post_editor_video_view);
		layoutVideoText = videoLayoutAttachment.findViewById(R.id.layout_post_editor_video_text);
		layoutVideoAttachmentMessage = videoLayoutAttachment.findViewById(R.id.layout_post_editor_video_attach_message); // 동영상 첨부를 위한 Layout 설정
		tvAttachmentMessage = (TextView)videoLayoutAttachment.findViewById(R.id.tv_video_attach_message);
		imgThumbnail = (ImageView) videoLayoutAttachment.findViewById(R.id.img_post_editor_video_thumbnail);
		txtByte = (TextView) videoLayoutAttachment.findViewById(R.id.txt_post_editor_video_size);
		backgroundVideoAttach = videoLayoutAttachment.findViewById(R.id.background_video_attach_message);
		layoutRepLabel = videoLayoutAttachment.findViewById(R.id.post_editor_representation);
		// The border view is added last so it draws over the other children of the inner layout.
		layout.addView(new DrawingView(getContext()));
		/* 2. 각각의 View들의 속성을 처리하는 부분 */
		dragSelected = false;
		edgeTabSize = getResources().getDimensionPixelSize(R.dimen.post_editor_child_edge_tab_size);
		/* 3. OnClickEvent 발생시키는 부분 */
		setOnClickListener(getOnClickListener());

	}

    /**
     *  Canvas에 그리기 위한 곳
     *
     *  @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Paints a fixed-position line with the text "Line" onto the canvas at the given pixel
        // coordinates.
        super.onDraw(canvas);

        Paint paint = getNewPaint();

        int color = getContext().getResources().getColor(R.color.shadow_black_opacity_10);
        paint.setColor(color);
        paint.setTextSize(22);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);


        // X선을 넣는 부분
        canvas.drawLine(200, 500, 300, 500, paint);
        canvas.drawText("Line", 200 , 530, paint);
    }
    // Paint 객체생성
    private Paint getNewPaint(){
        return new Paint();
    }

	@Override
	public void onVisible() {

		// The image was cleared in onInvisible, so it is reloaded from the saved path when the
		// view shows again.
		if (this.thumbnailPath != null) {
			showThumbnailImageView(thumbnailPath, null);
		}

	}

	@Override
	public void onInvisible(PostEditorRenderMode renderMode) {
		// Drops the drawable while hidden; thumbnailPath is kept so onVisible can reload it.
		imgThumbnail.setImageDrawable(null);
	}

	/**
	 * With a thumbnail path the image is shown at once; with null, the file path is saved and
	 * polling starts in one second.
	 */
	public void showThumbnailImageView(String thumbnailPath, String filePath) {

 		if (thumbnailPath == null) {
			this.filePath = filePath;
			imgThumbnail.postDelayed(findThumbnail, 1000);
		} else {
			setImageView(thumbnailPath);
		}

	}

	/* Local에 있는 video 썸네일 */
	private void setImageView(String thumbnailPath) {

		// Saved so onVisible can show the image again later.
		this.thumbnailPath = thumbnailPath;

		imgThumbnail.setImageURI(Uri.parse(thumbnailPath));
		imgThumbnail.setVisibility(VISIBLE);

		layoutVideoAttachmentMessage.setVisibility(View.VISIBLE);
		setAttachMessage();
		backgroundVideoAttach.setVisibility(View.VISIBLE);
		layoutVideoText.setVisibility(View.GONE);

	}


	/**
	 * Three cases: a link attachment gets the link message, a local attachment without a path gets
	 * the generic video message, and any attachment with a path hides the message text.
	 */
	public void setAttachMessage() {

		if (getAttach() instanceof VideoLinkAttach) {
			tvAttachmentMessage.setText(getContext().getString(R.string.link_video_attach_message));
		} else if(getAttach().getPath() == null){
			tvAttachmentMessage.setText(getContext().getString(R.string.video_attach_message));
		} else {
			tvAttachmentMessage.setVisibility(GONE);
		}
	}

	/**
	 * Shows the byte count from the VideoViewData in a readable unit; it returns quietly if the
	 * listener, its data or the text view is missing, or if the data is not video data.
	 */
	public void showVideoSize() {

		if (layoutListener == null || layoutListener.getViewData() == null) {
			return;
		}

		if (!(layoutListener.getViewData() instanceof VideoViewData)) {
			return;
		}

		VideoViewData videoViewData = (VideoViewData)layoutListener.getViewData();

		if (txtByte == null) {
			return;
		}

		// A size of zero means it is unknown, so the label is hidden instead of showing zero
		// bytes.
		if (videoViewData.getSize() == 0) {
			txtByte.setVisibility(GONE);
			return;
		}

		txtByte.setText(Formatter.formatFileSize(getContext(), videoViewData.getSize()));
		txtByte.setVisibility(VISIBLE);

	}

	@Override
	public void onDragSelected() {
		dragSelected = true;

		// Adds a white overlay as tall as the view is now; bringToFront keeps it above the card
		// while dragging.
		viewDimmed = new View(getContext());
		viewDimmed.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getMeasuredHeight()));
		viewDimmed.setBackgroundResource(R.color.shadow_white_opacity_80);
		addView(viewDimmed);
		viewDimmed.bringToFront();
	}

	@Override
	public Bitmap onDragImageChanged(float scale) {
		if (videoLayoutAttachment == null) {
			return null;
		}

		Bitmap bitmap = null;

		videoLayoutAttachment.setDrawingCacheEnabled(true);
		try {
			videoLayoutAttachment.buildDrawingCache(true);
			Bitmap cache = videoLayoutAttachment.getDrawingCache();
			bitmap = Bitmap.createScaledBitmap(
					cache, (int) (cache.getWidth() * scale), (int) (cache.getHeight() * scale), false);
		} catch (Throwable e) {
		}
		// The cache is turned off again after a success or a failure, and a failure returns null.
		videoLayoutAttachment.setDrawingCacheEnabled(false);

		return bitmap;
	}

	@Override
	public void onDrop() {
		// Removes the drag overlay; the null check makes a second drop do nothing.
		if (viewDimmed != null) {
			removeView(viewDimmed);
			viewDimmed = null;
		}
	}


	public void initAdditionalInfo(VideoAttach attach) {

		if (attach.getSize() != 0) {
			showVideoSize();
		}

	}

	//	List에서 Touch한 View를 잡아오기 위해서
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each new touch records the position for the click listener and clears the drag flag.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			dragSelected = false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Clicks are passed on only when a click listener is set and no drag is in progress.
	 */
	private OnClickListener getOnClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (clickListener == null || dragSelected) {
					return;
				}

				/* 1. 선택된 영역 찾는다. */
				PostEditorChildClickArea area = PostEditorChildClickArea.findArea(getMeasuredWidth(),
						getMeasuredHeight(), downX, downY, edgeTabSize);

				// A center tap keeps both indexes at -1; an edge tap finds this view's index in
				// the editor.
				int focusedIndex = -1;
				int nextIndex = -1;
				if (area != PostEditorChildClickArea.CENTER) {
					focusedIndex = getPostEditorLayout().getChildViewBucket().indexOf(PostEditorVideoLayout.this);
					// A left or top tap points to the previous row, and a right or bottom tap to
					// the next row.
					if (area == PostEditorChildClickArea.LEFT || area == PostEditorChildClickArea.TOP) {
						nextIndex = getPostEditorLayout().getChildViewBucket().getPrevRowIndex(v, focusedIndex);
					} else {
						nextIndex = getPostEditorLayout().getChildViewBucket().getNextRowIndex(v, focusedIndex);
					}
				}

				/* 2. 콜백을 날려준다. */
				if (layoutListener != null) {
					clickListener.onChildClick(layoutListener.getViewData(), v, area, focusedIndex, nextIndex);
				}
			}
		};
	}

	/**
	 * Returns the parent only when it is a PostEditorLayout, and null otherwise.
	 */
	private PostEditorLayout getPostEditorLayout() {
		/* 1. Parent 가 비어있지 않으면, parent 내보내 주고, 그렇지 않으면 null을 내보내 준다. */
		if (getParent() != null && getParent() instanceof PostEditorLayout) {
			return (PostEditorLayout)getParent();
		}
		return null;
	}
	/**
	 * Needs layoutListener set and its view data to be a VideoViewData.
	 */
	private VideoAttach getAttach() {
		return ((VideoViewData)layoutListener.getViewData()).getAttach();
	}

	public void showRepresentation(boolean isVisible){
		layoutRepLabel.setVisibility(isVisible ? VISIBLE : GONE);
	}

	@Override
	public void onDestroyView() {
		// Clearing context stops any queued findThumbnail run, and clearing layoutListener means
		// getAttach can no longer be used.
		context = null;
		txtByte = null;
		layoutVideoText = null;
		layoutVideoAttachmentMessage = null;
		layoutListener = null;
		backgroundVideoAttach = null;
		videoLayoutAttachment = null;
		viewDimmed = null;
	}

	/**
	 * Draws a rectangle outline the size of the video_width and video_height dimensions, with the
	 * stroke width taken from a dimension resource.
	 */
	public class DrawingView extends View {
		public DrawingView(Context context) {
			super(context);
		}

		public DrawingView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public DrawingView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint paint = PostEditorVideoLayout.this.getNewPaint();
			paint.setColor(getContext().getResources().getColor(R.color.shadow_black_opacity_10));
			paint.setAntiAlias(true);
			paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.post_write_editor_margin_bottom_dp));
			float width = getContext().getResources().getDimension(R.dimen.video_width);
			float height = getContext().getResources().getDimension(R.dimen.video_height);

			// Four lines trace the edges clockwise from the top-left corner.
			canvas.drawLine(0,0, width, 0, paint);
			canvas.drawLine(width,0, width, height, paint);
			canvas.drawLine(width,height, 0, height, paint);
			canvas.drawLine(0,height, 0, 0, paint);
		}
	}

	public void setChildClickListener(PostEditorChildClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setLayoutListener(PostEditorSimpleImageLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}
}
