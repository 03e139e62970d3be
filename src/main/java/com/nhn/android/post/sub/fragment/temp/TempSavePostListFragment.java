/*
 * Shows temporarily saved posts in two tabs: posts stored on the device (mobile) and posts kept on
 * the server (PC), which are fetched page by page through Volley. onCreateView sets up the tabs
 * and starts loading both sources, and onActivityCreated then creates the list adapter, which is
 * why the early notifyData calls return without doing anything. Each server response replaces or
 * extends remoteTempSavedPostList. reloadTempListCount then updates the tab counts and the title,
 * and notifyData binds the selected tab's list to the adapter. Edit mode lets the user delete
 * selected or all posts: local posts are removed at once, and server posts are removed only after
 * the server reports success.
 */
package com.nhn.android.post.sub.fragment.temp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.home.PagerSlidingTabStrip;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.fragment.SubFragment;
import com.nhn.android.post.tools.PostAnimationUtil;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.write.AbstractPublishListener;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.dialog.PostBasicConfirmDialog;
import com.nhn.android.post.write.publish.PostModifyType;
import com.nhn.android.post.write.publish.PostPublisher;
import com.nhn.android.post.write.publish.PublishError;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.temp.TempSavedPostBO;
import com.nhn.android.post.write.temp.database.TempSavedTemplateType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener for the edit, delete-selected and delete-all buttons, which setEvent
 * registers and onClick routes by view id.
 */
public class TempSavePostListFragment extends SubFragment implements View.OnClickListener {

	/**
	 * These indexes are the tab strip positions stored in tabAdapter; isTabMobile compares the
	 * selected position against the literal 0, which equals TAB_MOBILE.
	 */
	public static final int TAB_MOBILE = 0;
	public static final int TAB_PC = 1;
    /**
     * Set while a server page request is pending and cleared in every callback path, including
     * when the fragment is detached, so the scroll listener cannot start a second request for the
     * same page.
     */
    boolean isProcessingRetriveRmote = false;

	// 임시 저장 모바일/PC VIEW
	private View layoutHeaderMessage;
	private TextView tvHeaderMessage;
	private TextView tvHeaderTitle;
	private TextView tvBtnEdit;
	private View btnEdit;
	private View editlayout;
	private View btnDeleteSelectedPosts;
	private View btnDeleteAllPosts;
	private TextView selectCount;
	private View emptylayout;
	// 임시 목록
	private TempSavedPostAdapter postAdapter;
	private TempSavePostListTabAdapter tabAdapter;
	private ListView lvTempSavedPost;
	// 탭
	private PagerSlidingTabStrip tabs;
	private List<TempSavedPostVO> localTempSavedPostList;
	/**
	 * Replaced on page 1 or on an unsuccessful response, and extended in place for later pages.
	 */
	private List<TempSavedPostVO> remoteTempSavedPostList = new ArrayList<TempSavedPostVO>();
    /**
     * Total taken from the page 1 response; used for the PC tab count, for the title and to decide
     * whether more pages exist; reduced by the server's deleted count after a remote delete.
     */
    private int remoteTempSavedPostTotalCount = 0;
    /**
     * Next page to request: reset to 1 by retrieveAllPost and advanced only after a successful
     * response.
     */
    private int remoteTempPageNo = 1;
    // 관련 Class
	private TempSavedPostBO tempSavedPostBO;

	private boolean isNoTitle;
    public static final int PC_POST_PAGE_SIZE = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tempSavedPostBO = new TempSavedPostBO();
		// getArguments() must return a Bundle here; when the key is absent the flag is false and
		// the title bar stays visible.
		isNoTitle = getArguments().getBoolean(
				"com.nhn.android.post.write.postEditor.tempsavedNotitle", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_temp_saved_post_list, null);
		// 헤더 타이틀
		View titleLayout = v.findViewById(R.id.layout_title_temp_saved);
		btnEdit = v.findViewById(R.id.layout_edit_btn);
		tvBtnEdit = (TextView) v.findViewById(R.id.tv_edit_btn);
		tvHeaderTitle = (TextView) v.findViewById(R.id.tv_gnb_title);

		// 수정모드 버튼
		editlayout = v.findViewById(R.id.layout_temp_saved_edit);
		btnDeleteSelectedPosts = v.findViewById(R.id.btn_delete);
		btnDeleteAllPosts = v.findViewById(R.id.btn_delete_all);		
		selectCount = (TextView) v.findViewById(R.id.tv_select_count);

		// 목록
		lvTempSavedPost = (ListView) v.findViewById(R.id.list_view_temp);
		emptylayout = v.findViewById(R.id.layout_list_empty);

		layoutHeaderMessage = v.findViewById(R.id.layout_header_message);
		tvHeaderMessage = (TextView) v.findViewById(R.id.tv_header_message);

		if (isNoTitle) {
			titleLayout.setVisibility(View.GONE);
		}

		// initTabs must run first: reloadTempListCount returns early while tabAdapter is null, and
		// the remote callbacks read tabAdapter.getSelectedPosition().
		initTabs(v);
		// postAdapter does not exist yet, so only the data is loaded here; refreshList in
		// onActivityCreated binds it to the list.
		retrieveAllPost();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setEvent creates postAdapter, so refreshList has to come after it to bind the selected
		// tab's list.
		setEvent();
		refreshList();
	}
	
	@Override
	public void onDestroy() {
		if (tempSavedPostBO != null) {
			tempSavedPostBO = null;
		}
		super.onDestroy();
	}

	private void initTabs(View v) {
		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
		tabAdapter = new TempSavePostListTabAdapter(getActivity());
		tabs.setSlidingTapAdapter(tabAdapter);

		tabs.setTabItemClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
			@Override
			public void onTabItemClick(int position) {

				// Any other position leaves the selection unchanged but still runs the refresh
				// below.
				switch (position) {
				case TAB_MOBILE:
					NClicksHelper.requestNClicks(NClicksData.PDR_MLIST);
					tabAdapter.setSelectedPosition(TAB_MOBILE);
					break;

				case TAB_PC:
					NClicksHelper.requestNClicks(NClicksData.PDR_PCLIST);
					tabAdapter.setSelectedPosition(TAB_PC);
					break;
				}

				// Both branches rebind the list for the new tab, because stopEditMode itself ends
				// with refreshList.
				if (postAdapter.isEditMode()) {
					stopEditMode();
				} else {
					refreshList();
				}
			}
		});
	}

	private void setEvent() {

		postAdapter = new TempSavedPostAdapter(this);
		lvTempSavedPost.setAdapter(postAdapter);
		lvTempSavedPost.setEmptyView(emptylayout);
        // Loads further server pages when the user reaches the bottom of the PC tab; each check
        // below exits early.
        lvTempSavedPost.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isTabMobile()) {
                    return;
                }

                if (postAdapter == null) {
                    return;
                }

                if (postAdapter.isEditMode()) {
                    return;
                }

                // totalItemCount is the adapter's row count; once it reaches the server total
                // there is nothing left to fetch. Example: total 250 with 200 loaded goes on,
                // total 250 with 250 loaded stops.
                if (remoteTempSavedPostTotalCount <= totalItemCount) {
                    return;
                }

                if (isProcessingRetriveRmote) {
                    return;
                }

                // Example: firstVisibleItem 190 plus 10 visible rows gives 200, which is at least
                // a totalItemCount of 200, so the page in remoteTempPageNo (3 after two successful
                // pages) is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen >= totalItemCount) {
                    isProcessingRetriveRmote = true;
                    retrieveRemotePost(remoteTempPageNo);
                }
            }
        });
		btnEdit.setOnClickListener(this);
		btnDeleteSelectedPosts.setOnClickListener(this);
		btnDeleteAllPosts.setOnClickListener(this);

		// 스토리 저장 기본 버튼 false 처리
		btnDeleteSelectedPosts.setSelected(false);
	}

	/**
	 * In edit mode the mobile tab hides the header and the PC tab shows the edit message at 50dp;
	 * outside edit mode both tabs show their own message at 69dp.
	 */
	private void setHeaderMessage(boolean isEditMode) {
		if (isEditMode) {
			layoutHeaderMessage.setVisibility(isTabMobile() ? View.GONE : View.VISIBLE);
			if (!isTabMobile()) {
				tvHeaderMessage.setText(getString(R.string.post_editor_temp_save_list_tab_pc_header_edit_message));
				tvHeaderMessage.getLayoutParams().height = (int) ScreenUtility.getPixelFromDP(50);
			}
		} else {
			layoutHeaderMessage.setVisibility(View.VISIBLE);
			tvHeaderMessage.getLayoutParams().height = (int) ScreenUtility.getPixelFromDP(69);
			tvHeaderMessage.setText(isTabMobile() ? getString(R.string.post_editor_temp_save_list_tab_mobile_header_message) : getString(R.string.post_editor_temp_save_list_tab_pc_header_message));
		}
	}

	/**
	 * Chooses the local or server list by tab index, then updates the header to match the
	 * adapter's edit state before redrawing.
	 */
	private void notifyData(int tabIndex) {
		if (postAdapter == null) {
			return;
		}

		if (tabIndex == TAB_MOBILE) {
			postAdapter.setPostList(localTempSavedPostList);
		} else {
			postAdapter.setPostList(remoteTempSavedPostList);    	
		}
		setHeaderMessage(postAdapter.isEditMode());
		postAdapter.notifyDataSetChanged();
	}

	/**
	 * Reloads local posts synchronously and restarts server paging; page 1 replaces the list and
	 * the total.
	 */
	private void retrieveAllPost() {
		retrieveAllLocalPost();

        remoteTempPageNo = 1;
        retrieveRemotePost(1);
	}

    private void retrieveRemotePost(final int pageNo){

        // The loading indicator is hidden in both callbacks, but not on the early return taken
        // when the fragment is no longer attached.
        getBaseActivity().showSimpleLoading();
        isProcessingRetriveRmote = true;
        tempSavedPostBO.retrievePostFromPc(pageNo, PC_POST_PAGE_SIZE, new Response.Listener<RemoteTempSavedPostResult>() {

            @Override
            public void onResponse(RemoteTempSavedPostResult response) {
                // The fragment is detached, so only the flag is cleared and no view is touched.
                if (!isAdded() || getBaseActivity() == null) {
                    isProcessingRetriveRmote = false;
                    return;
                }
                // A missing result or list, or a status other than "success" (compared ignoring
                // case), empties the PC list; the stored total and the page number stay as they
                // were.
                if (response == null
                        || response.getResult() == null
                        || response.getResult().getWritingPostList() == null
                        || !StringUtils.equalsIgnoreCase(response.getResultStatus(), "success")) {

                    remoteTempSavedPostList = new ArrayList<TempSavedPostVO>();
                    reloadTempListCount();
                    notifyData(tabAdapter.getSelectedPosition());
                    getBaseActivity().hideSimpleLoading();
                    isProcessingRetriveRmote = false;
                    return;
                }

                List<TempSavedPostVO> writingPostList = response.getResult().getWritingPostList();

                // Page 1 replaces the list and sets the total; later pages append to the existing
                // list and keep the page 1 total.
                if (pageNo == 1) {
                    remoteTempSavedPostList = writingPostList;
                    remoteTempSavedPostTotalCount = response.getResult().getTotalCount();
                } else {
                    remoteTempSavedPostList.addAll(writingPostList);
                }

                // 임시저장글 개수를 다시 화면에 표시
                reloadTempListCount();
                notifyData(tabAdapter.getSelectedPosition());
                // Advanced only here, so a failed page is requested again on the next scroll to
                // the bottom.
                remoteTempPageNo++;

                getBaseActivity().hideSimpleLoading();
                isProcessingRetriveRmote =false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || getBaseActivity() == null) {
                    isProcessingRetriveRmote = false;
                    return;
                }
                // A network error on page 1 empties the list; on later pages the rows already
                // loaded are kept and the same page is retried later.
                if (pageNo == 1) {
                    remoteTempSavedPostList = new ArrayList<TempSavedPostVO>();
                }
                reloadTempListCount();
                notifyData(tabAdapter.getSelectedPosition());
                getBaseActivity().hideSimpleLoading();
                isProcessingRetriveRmote =false;
            }
        });
    }

    private void retrieveAllLocalPost() {
        // Wraps each stored post in a VO together with its clip count, which is looked up by post
        // number.
        List<TempSavedPost> retrieveAllTemporySavePostList = tempSavedPostBO.retrieveAllPost();

        localTempSavedPostList = new ArrayList<TempSavedPostVO>();

        for(TempSavedPost tempSavedPost : retrieveAllTemporySavePostList){
            localTempSavedPostList.add(new TempSavedPostVO(tempSavedPost, tempSavedPostBO.getPostClipCount(tempSavedPost.getPostNo())));
        }

        reloadTempListCount();
    }

	/**
	 * The mobile count is the number of local posts, while the PC count is the server total rather
	 * than the number of rows loaded. Example: 3 local posts and a total of 250 with 100 loaded
	 * shows 250 on the PC tab and 253 in the title.
	 */
	private void reloadTempListCount() {
		if (tabAdapter == null) {
			return ;
		}

        if (localTempSavedPostList != null) {
            tabAdapter.setTempListCountMobile(localTempSavedPostList.size());
        }

        if (remoteTempSavedPostList != null) {
            tabAdapter.setTempListCountPC(remoteTempSavedPostTotalCount);
        }

        setTitle(localTempSavedPostList.size() + remoteTempSavedPostTotalCount);

		tabs.notifyDataSetChanged();
	}

    /**
     * Deletes each post from local storage and then removes the same items from the adapter; the
     * callers end edit mode afterwards, which refreshes the view.
     */
    private void deleteLocalPost(List<TempSavedPostVO> tempSavedPosts) {
        for (TempSavedPostVO post : tempSavedPosts) {
            tempSavedPostBO.deletePost(post.getPostNo());
        }

        postAdapter.deleteTempSavedPost(tempSavedPosts );
    }

	private void deleteAllLocalPost() {
		tempSavedPostBO.deleteAllPost();
        // The in-memory list is cleared as well, so the refresh below shows an empty mobile tab
        // without reading storage again.
        localTempSavedPostList.clear();
		if (postAdapter.isEditMode()) {
			stopEditMode();
		} else {
			refreshList();
		}
	}

    private void deleteRemotePost(final List<TempSavedPostVO> deleteVolumeList) {
        if (deleteVolumeList == null || deleteVolumeList.isEmpty()) {
            return ;
        }

        List<Long> postNoList = new ArrayList<Long>();
        for (TempSavedPostVO vo : deleteVolumeList) {
            postNoList.add(vo.getPostNo());
        }
        // Builds the comma-separated post numbers, e.g. posts 11 and 12 give "11,12".
        String deletePostNos = StringUtils.join(postNoList, ",");

        tempSavedPostBO.deletePostFromPc(deletePostNos, new Response.Listener<RemoteTempSavedPostDeleteResult>() {
            @Override
            public void onResponse(RemoteTempSavedPostDeleteResult response) {
                // On an unsuccessful response nothing changes: the rows stay in the list and edit
                // mode stays on.
                if (response == null
                        || response.getResult() == null
                        || !StringUtils.equalsIgnoreCase(response.getResultStatus(), "success")) {
                    return ;
                }

                // 서버 삭제가 성공한 뒤에 목록에서 삭제한다.
                postAdapter.deleteTempSavedPost(deleteVolumeList);
                // The total is reduced by the count the server reports, not by the number of rows
                // requested, which keeps the tab count in line with the server.
                remoteTempSavedPostTotalCount = remoteTempSavedPostTotalCount - response.getResult().getDeletedCount();
                stopEditMode();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network error the adapter is rebound to the unchanged server list.
                postAdapter.setPostList(remoteTempSavedPostList);
            }
        });
    }

	/**
	 * Returns without effect until setEvent has created postAdapter. After rebinding, with no rows
	 * the edit button is disabled and the delete-all button is unselected.
	 */
	public void refreshList() {
		if (postAdapter == null) {
			return;
        }

		notifyData(tabAdapter.getSelectedPosition());

		boolean hasItems = (postAdapter.getCount() > 0) ;
		btnDeleteAllPosts.setSelected(hasItems);
		btnEdit.setSelected(!hasItems);
		btnEdit.setEnabled(hasItems);

		// 스토리 임시저장문 저장 개수 표시(PC 포함)
        setTitle(localTempSavedPostList.size() + remoteTempSavedPostTotalCount);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.isAdded()) {
			refreshList();
		}
	}

	/**
	 * A count of 0 shows the bare title; a count of 5 appends " 5".
	 */
	public void setTitle(int count) {

		String title = getString(R.string.post_editor_temp_save_list);

		if (count > 0) {
			title = title + " " + count;
		}
		tvHeaderTitle.setText(title);
	}

	/**
	 * The host activity is cast to BaseActivity, so any other host would throw ClassCastException;
	 * this returns null when the fragment is detached.
	 */
	public BaseActivity getBaseActivity() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			return (BaseActivity) activity;
		}

		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_edit_btn:
			toggleEditMode();
			break;

		case R.id.btn_delete:
			showDeleteDialog();
			break;

		case R.id.btn_delete_all:
			showDeleteAllDialog();
			break;
		}
	}

	/**
	 * Does nothing until rows are selected. Confirming deletes on the mobile tab at once and
	 * leaves edit mode; on the PC tab it waits for the server call, which ends edit mode on
	 * success.
	 */
	private void showDeleteDialog() {
        if (!btnDeleteSelectedPosts.isSelected()) {
            return;
        }

		NClicksHelper.requestNClicks(isTabMobile() ? NClicksData.PDR_MELD : NClicksData.PDR_PCELD);

		// The selection count is checked again, so a confirm dialog never opens with zero rows
		// selected.
		if (postAdapter.getSelectCount() == 0) {
			Toast.makeText(getActivity(), getString(R.string.post_editor_no_select_list), Toast.LENGTH_SHORT).show();
			return;
		}
		String postListDeleteSelectedMessage = getString(R.string.post_editor_temp_save_list_selected_post_delete_dialog_message);

		PostBasicConfirmDialog deletePostListDialog = new PostBasicConfirmDialog(postListDeleteSelectedMessage, getString(R.string.cancel), null, getString(R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                List<TempSavedPostVO> selectedTempPosts = postAdapter.getSelectedTempPosts();
				if (isTabMobile()) {
                    deleteLocalPost(selectedTempPosts);
                    stopEditMode();
				} else {
                    deleteRemotePost(selectedTempPosts);
				}
			}
		});
		deletePostListDialog.show(getFragmentManager(), "");
	}

	/**
	 * Only acts on the mobile tab; startEditMode also hides this button on the PC tab.
	 */
	private void showDeleteAllDialog() {
		if(!isTabMobile()) {
			return;
		}
		NClicksHelper.requestNClicks(NClicksData.PDR_MDAL);
		String deleteAllPostListMessage = getString(R.string.post_editor_temp_save_list_delete_all_dialog_message);
		PostBasicConfirmDialog deleteAllPostListDialog = new PostBasicConfirmDialog(deleteAllPostListMessage, getString(R.string.cancel), null, getString(R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAllLocalPost();
				stopEditMode();
			}
		});
		deleteAllPostListDialog.show(getFragmentManager(), "");
	}

	/**
	 * postAdapter.toggleEditMode() returning true means edit mode has just been entered; this
	 * method returns the same value, and false also when there is no adapter.
	 */
	public boolean toggleEditMode() {
		if (postAdapter == null) {
			return false;
		}
		if (postAdapter.toggleEditMode()) {
			NClicksHelper.requestNClicks(isTabMobile() ?
					NClicksData.PDR_MELT : NClicksData.PDR_PCELT);
			startEditMode();
			return true;
        }

		if (isTabMobile()) {
			NClicksHelper.requestNClicks(NClicksData.PDR_MEDO);
		}

		stopEditMode();
		return false;
	}

	private void startEditMode() {
		// Starts each edit session with zero selected, which hides the counter and unselects the
		// delete-selected button.
		refreshSelectCount(0);

		PostAnimationUtil.showViewFromBottom(editlayout, 200);

		//목록 하단에 삭제 버튼이 가리지 않도록해야 한다.
		lvTempSavedPost.setPadding(
				lvTempSavedPost.getPaddingLeft(),
				0,
				lvTempSavedPost.getPaddingRight(),
				getResources().getDimensionPixelSize(R.dimen.post_editor_temp_saved_listview_padding_bottom)
		);

		// Delete-all exists only for local posts, so it is hidden on the PC tab.
		btnDeleteAllPosts.setVisibility(isTabMobile() ? View.VISIBLE : View.GONE);
		btnEdit.setSelected(false);
		tvBtnEdit.setText(getString(R.string.str_done));
		setHeaderMessage(true);
	}

	/**
	 * Undoes startEditMode: hides the bar, removes the extra padding, then rebinds the list and
	 * recalculates the tab counts and the title.
	 */
	public void stopEditMode() {
		if (postAdapter == null) {
			return;
        }
		postAdapter.setEditMode(false);

		PostAnimationUtil.hideViewToBottom(View.GONE, editlayout, 200);
		lvTempSavedPost.setPadding(
				lvTempSavedPost.getPaddingLeft(),
				0,
				lvTempSavedPost.getPaddingRight(),
				0
		);

		btnEdit.setSelected(true);
		tvBtnEdit.setText(getString(R.string.edit));
		refreshList();
        reloadTempListCount();
	}

	/**
	 * A positive count selects the delete-selected button and shows the number; zero or less hides
	 * the counter.
	 */
	public void refreshSelectCount(int count) {
		if (count > 0) {
			btnDeleteSelectedPosts.setSelected(true);
			selectCount.setVisibility(View.VISIBLE);
			selectCount.setText(count + "");
		} else {
			btnDeleteSelectedPosts.setSelected(false);
			selectCount.setVisibility(View.GONE);
		}
	}

	public void clickTempSavedPost(TempSavedPostVO post) {
		BaseActivity act = getBaseActivity();

		if (!isAdded() || act == null) {
			return;
		}

		// Only posts whose template is scroll or simple can be edited; any other template shows an
		// alert instead of opening the editor.
		NClicksHelper.requestNClicks(isTabMobile() ? NClicksData.PDR_WRT : NClicksData.PDR_PCEDIT);
		TempSavedTemplateType templateType = TempSavedTemplateType.find(post.getTemplateType());
		if(! templateType.isScroll() && ! templateType.isSimple()) {
			getBaseActivity().showAlertDialog(getString(R.string.viewer_post_modify_not_support));
			return ;
		}
		// Mobile posts open by local post number, and PC posts open as a server temporary volume
		// with the same number.
		if (isTabMobile()) {
            PostEditorActivity.openPost(act, post.getPostNo());
		} else {
			PostEditorActivity.openTempSavedVolume(act, post.getPostNo());
		}
	}

	public void clickSendPc(final Long postNo) {
		NClicksHelper.requestNClicks(NClicksData.PDR_PCS);
		publishPost(postNo);
	}

	/**
	 * Publishes the stored post as REMOTE_TEMP_MODIFY; the Handler is bound to the calling
	 * thread's Looper, so it must be created on a thread that has one.
	 */
	private void publishPost(final Long postNo) {
		PostPublisher publisher = new PostPublisher(new Handler(), postNo, PostModifyType.REMOTE_TEMP_MODIFY, new AbstractPublishListener(getActivity()) {
			@Override
			public void onStart() {
				TempSavePostListFragment.this.showLoading(TempSavePostListFragment.this.getString(R.string.dialog_send_to_pc), false);
			}

			@Override
			public void onSucess(long publishedPostNo) {
				TempSavePostListFragment.this.hideLoading();

				PostToast.getInstance().showCenter(TempSavePostListFragment.this.getActivity(), TempSavePostListFragment.this.getString(R.string.post_editor_temp_save_list_send_pc_complete));

				// After a successful send the local copy is deleted, so it no longer appears on
				// the mobile tab.
				tempSavedPostBO.deletePost(postNo);

				// retrieveAllPost reloads local posts and server page 1; refreshList redraws now,
				// and the server response rebinds the list again when it arrives.
				retrieveAllPost();
				refreshList();
			}

			@Override
			public void onFail(PublishError error) {
				TempSavePostListFragment.this.hideLoading();
				super.onFail(error);
			}

			@Override
			public boolean processError(PublishError error) {
				// The base listener handles errors first; there are no extra cases here, so any
				// error it does not handle returns false.
				if (super.processError(error)) {
					return true;
				}
				switch (error) {

					default:
						return false;
				}
			}
		});

		publisher.publish();
	}

	/**
	 * The loading helpers do nothing while the fragment is detached, because the publish callbacks
	 * may arrive after it has left its activity.
	 */
	protected void hideLoading() {
		if (isAdded() && getBaseActivity() != null) {
			getBaseActivity().hideLoading();
		}
	}

	protected void showLoading(String message, boolean canCancel) {
		if (isAdded() && getBaseActivity() != null) {
			getBaseActivity().showLoading(message, canCancel);
		}
	}

	/**
	 * Requires tabAdapter, which initTabs creates in onCreateView.
	 */
	public boolean isTabMobile() {
		return tabAdapter.getSelectedPosition() == 0;
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return 0;
	}

	@Override
	protected void initTitleLayoutChileViews(View titleLayout) {

	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

    /**
     * Ends any edit session first so that no selection remains, then reloads both sources from the
     * start.
     */
    @Override
    public void reload() {
        if (postAdapter != null && postAdapter.isEditMode()) {
            stopEditMode();
        }
        retrieveAllPost();
    }
}
