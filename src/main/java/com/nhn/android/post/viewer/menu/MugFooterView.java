/*
 * Footer bar for the post viewer that inflates its layout, wires share, like, comment and
 * like-list taps to an OnFooterViewListener and shows like and comment counters. Ownership is
 * worked out once at construction by comparing the logged-in member with the numeric author id,
 * and it gates every path that reveals or edits the sound-platform button. Record and attach
 * requests from that button pass a RECORD_AUDIO permission check before reaching the separately
 * registered OnSPClickListener. The liked state lives as a Boolean tag on the like-count text, so
 * setLikeit must run before any like tap, which init ensures. Clicks are ignored while
 * setMenuBarAnimFlag(true) is in effect.
 */
package com.nhn.android.post.viewer.menu;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.android.permissionlib.PermissionUtil;
import com.nhn.android.post.R;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.soundplatform.SoundPlatformHelper;
import com.nhn.android.post.viewer.viewer.MugTemplateType;
import com.nhn.android.soundplatform.view.SoundPlatformFloatView;

public class MugFooterView extends LinearLayout implements View.OnClickListener {

    /**
     * Counts above this are shown as MAX_COUNT_TEXT instead of the number.
     */
    private static final int MAX_COUNT = 999;
    private static final String MAX_COUNT_TEXT = "999+";

	private boolean isMenuBarAnim;
	private boolean isRecommend;
	private boolean isOwnPost;
	private TextView txtComment;
	private TextView txtLikeit;
	private ImageView imgLikeIt;
	private OnFooterViewListener onFooterViewListener;
	private SoundPlatformFloatView btnSoundPlatform;
	private SoundPlatformFloatView.OnSPClickListener onSPClickListener;
	private View layoutSoundPlatform;
	private View bottomMenuLayout;
	private View bottomMenu;

	// Forwards touch events to the footer listener without consuming them
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			onFooterViewListener.onTouch(event);
			return false;
		}
	};

	public MugFooterView(OnFooterViewListener listener, boolean isRecommend, String author, MugTemplateType tempalteType) {
		// The listener supplies the Context, so it must be non-null; it is stored before init
		// because init's setLikeit and the touch wiring rely on it.
		super(listener.getContext());
		this.isRecommend = isRecommend;
		this.onFooterViewListener = listener;
		init(author, tempalteType);
	}

	public interface OnFooterViewListener {
		void onTouch(MotionEvent event);
		void onClickedComment();
		void onClickedLikeList();
		void onClickedShare();
		void onClickedLikeit(Boolean isRecommend);
		Context getContext();
	}

	private void init(String author, MugTemplateType tempalteType) {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.layout_webview_base_footer_new, this, true);
		bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
		bottomMenu = findViewById(R.id.layout_fold_menu);
		txtComment = (TextView) findViewById(R.id.txt_comment);
		txtLikeit = (TextView) findViewById(R.id.txt_likeit);
		imgLikeIt = (ImageView) findViewById(R.id.img_likeit);

		btnSoundPlatform = (SoundPlatformFloatView) findViewById(R.id.btn_sound_platform);
		layoutSoundPlatform = findViewById(R.id.layout_sound_platform);

		// Long.parseLong throws NumberFormatException for a null or non-numeric author, so the
		// author must be a decimal id string.
		isOwnPost = PostMemberManager.getInstance().isUserEqualsAuthor(Long.parseLong(author));
		if (btnSoundPlatform != null && isOwnPost && SoundPlatformHelper.isSoundPostSupportedType(tempalteType)) {
			btnSoundPlatform.setVisibility(View.VISIBLE);
		}

		// UGC cards drop the fold menu and move the sound button up by a dimension-resource
		// margin; the cast requires the sound layout's params to be this LinearLayout's
		// LayoutParams type.
		if (tempalteType.isUgcCard()) {
			bottomMenu.setVisibility(View.GONE);
			LayoutParams fl = (LayoutParams) layoutSoundPlatform.getLayoutParams();
			fl.bottomMargin = getResources().getDimensionPixelSize(R.dimen.sound_platform_ugc_card_bottom_margin);
			layoutSoundPlatform.setLayoutParams(fl);
		}

		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_likeit).setOnClickListener(this);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.layout_like_list).setOnClickListener(this);

		for (int id : new int[] {R.id.btn_share, R.id.btn_likeit, R.id.btn_comment, R.id.layout_like_list,
				R.id.btn_sound_platform_toggle, R.id.btn_sound_platform_record, R.id.btn_sound_platform_attach}) {
			findViewById(id).setOnTouchListener(touchListener);
		}

		btnSoundPlatform.setOnSPClickListener(new SoundPlatformFloatView.OnSPClickListener() {
			@Override
			public void onClickRecordSound() {
				// Record and attach only reach the registered listener once audio permission is
				// granted; a denial is silently dropped.
				PermissionUtil.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO, new PermissionUtil.PermissionListener() {
					@Override
					public void onPermissionGranted() {
						// The field is read at callback time, so a listener registered after
						// construction is still used.
						if (onSPClickListener != null) {
							onSPClickListener.onClickRecordSound();
						}
					}

					@Override
					public void onPermissionDenied() {
					}
				});
			}

			@Override
			public void onClickAttachSound() {
				PermissionUtil.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO, new PermissionUtil.PermissionListener() {
					@Override
					public void onPermissionGranted() {
						if (onSPClickListener != null) {
							onSPClickListener.onClickAttachSound();
						}
					}

					@Override
					public void onPermissionDenied() {
					}
				});
			}

			@Override
			public void onClickEditSound() {
				if (onSPClickListener != null) {
					onSPClickListener.onClickEditSound();
				}
			}

			@Override
			public void onClickToggle(boolean isSelected) {
				if (onSPClickListener != null) {
					onSPClickListener.onClickToggle(isSelected);
				}
			}
		});

		setLikeit(isRecommend);
	}

	public void changeSoundBtnAndShowCoach(boolean isAttach) {
		// Non-owners never get the sound button switched between edit and attach states.
		if (!isOwnPost) {
			return;
		}

		btnSoundPlatform.setEditable(isAttach);
	}

	@Override
	public void onClick(View v) {

  		// While the menu bar animates, taps are swallowed so no action or click log fires
  		// mid-animation.
  		if (isMenuBarAnim) {
  			return;
  		}

		switch (v.getId()) {
			case R.id.btn_comment:
				onFooterViewListener.onClickedComment();
                NClicksHelper.requestNClicks(NClicksData.BNV_CMT);
				break;
			case R.id.btn_likeit:
				// The tag is the current state before the tap: true means already liked, so the
				// tap is logged as a dislike, false as a like.
				onFooterViewListener.onClickedLikeit((Boolean) txtLikeit.getTag());
                if ((Boolean) txtLikeit.getTag()) {
                    NClicksHelper.requestNClicks(NClicksData.BNV_DISLIKE);
                } else {
                    NClicksHelper.requestNClicks(NClicksData.BNV_LIKE);
                }
				break;
			case R.id.btn_share:
				onFooterViewListener.onClickedShare();
                NClicksHelper.requestNClicks(NClicksData.BNV_SHARE);
				break;
			case R.id.layout_like_list:
				onFooterViewListener.onClickedLikeList();
				break;
		}
	}

	public void setLikeit(boolean isRecommend) {
		imgLikeIt.setSelected(isRecommend);
		// Stored as a boxed Boolean because onClick reads it back with a cast and unboxes it; a
		// missing tag would fail there.
		txtLikeit.setTag(isRecommend);
	}

	public void onLikeitSync(boolean isRecommend, int likeCount) {
		setLikeit(isRecommend);
		setLikeitCount(likeCount);
	}

	private void setVisibilityLikeList(boolean isVisibility) {
		final View layoutLikeList = findViewById(R.id.layout_like_list);

		if (layoutLikeList == null) {
			return;
		}

		if (isVisibility) {
			layoutLikeList.setVisibility(VISIBLE);
		} else {
			layoutLikeList.setVisibility(GONE);
		}
	}

	public void setVisibilityPageInfo(boolean isVisibility) {
		View pageInfoLayout = findViewById(R.id.page_info_layout);

		if (pageInfoLayout == null) {
			return;
		}

		if (isVisibility) {
			pageInfoLayout.setVisibility(VISIBLE);
		} else {
			pageInfoLayout.setVisibility(GONE);
		}
	}

	public void setCurrentPage(String currentPage) {
		final TextView txtCurrentPage = (TextView) findViewById(R.id.tv_current_page);

		if (txtCurrentPage == null) {
			return;
		}

		txtCurrentPage.setText(currentPage);
	}

	public void setTotalPage(String totalPage) {
		final TextView txtTotalPage = (TextView) findViewById(R.id.tv_total_page);

		if (txtTotalPage == null) {
			return;
		}

		txtTotalPage.setText(totalPage);
	}

	public void setCommentCount(int comment) {

		// Example: 1500 shows "999+", 0 or a negative count shows empty text, 42 shows "42".
		if(comment > MAX_COUNT) {
			txtComment.setText(MAX_COUNT_TEXT);
		} else if (comment <= 0) {
			txtComment.setText("");
		} else {
			txtComment.setText(comment + "");
		}
	}

	public void setLikeitCount(int likeit) {
		// Same thresholds as comments, but the like-list entry is also hidden when the count is
		// zero or less and shown otherwise.
		if(likeit > MAX_COUNT) {
			txtLikeit.setText(MAX_COUNT_TEXT);
			setVisibilityLikeList(true);
		} else if(likeit <= 0) {
			txtLikeit.setText("");
			setVisibilityLikeList(false);
		} else {
			txtLikeit.setText(String.valueOf(likeit));
			setVisibilityLikeList(true);
		}
	}

	public void toggleSPFloatView(){
		btnSoundPlatform.toggle();
	}

    public void setSoundPostBtnVisibility(int visibility) {
        // Showing is refused for non-owners, while hiding is always applied.
        if(visibility == View.VISIBLE && !isOwnPost) {
            return;
        }

        btnSoundPlatform.setVisibility(visibility);
    }

	public View getBottomMenuLayout() {
		return bottomMenuLayout;
	}

	public void setMenuBarAnimFlag(boolean flag){
		isMenuBarAnim = flag;
	}

	public void setOnSPClickListener(SoundPlatformFloatView.OnSPClickListener listener){
		onSPClickListener = listener;
	}

}
