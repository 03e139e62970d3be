/*
 * Runs the post search screen: typing in the search field switches a panel between recent search
 * words and server tag suggestions, and submitting loads a search result URL into the inherited
 * web view. Series categories are fetched into a grid with a row of subject links below it, and
 * each link opens a subject list in a new sub activity. List item clicks are routed through
 * SearchFragmentHandler, and the on/off menus go through activity dialogs whose confirm buttons
 * write the flags to PostMemberPreference. searchSubListChanger decides which panel is visible,
 * and currentUrl, read from the arguments first, decides whether the screen runs in author post
 * search mode, which has no tabs or categories.
 */
package com.nhn.android.post.sub.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.home.PagerSlidingTabStrip;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksDynamicData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.sub.fragment.search.SearchAutoCompleteAdapter;
import com.nhn.android.post.sub.fragment.search.SearchLatelyWordAdapter;
import com.nhn.android.post.sub.fragment.search.SearchScopeType;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategory;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryAdapter;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryDAO;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryResult;
import com.nhn.android.post.sub.fragment.search.series.SubjectType;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.AutoCompleteUtils;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.tools.graphics.ViewUtil;
import com.nhn.android.post.write.tag.PostTagDAO;
import com.nhn.android.post.write.tag.PostTagResult;
import com.nhn.android.post.write.tag.PostTagVO;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchFragment extends SubFragment implements View.OnClickListener, SubActivity.Callbacks  {

	/**
	 * States accepted by searchSubListChanger, each naming which panel under the search field is
	 * shown.
	 */
	private static final int ALL_GONE = 0;
	private static final int AUTO_COMPLETE_VISIBLE = 1;
	private static final int LATELY_WORD_VISIBLE = 2;
	private static final int SUBJECT_VISIBLE = 3;

	/**
	 * Delay in milliseconds before the posted keyboard show and hide runnables run.
	 */
	private static final int KEYBOARD_DELAY_TIME = 100;

	/**
	 * Screen height dpi at or below which the suggestion and recent word limit drops from 10 to 8.
	 */
	private static final int STANDARD_SMALL_SIZE_240 = 240;

	private EditText edtSearch;
	private View btnClearEditor;

	protected View layoutEmpty;

	/**
	 * Upper bound on suggestions built by makeList and on words handed to the recent word adapter;
	 * getMaxSizeFromDisplay can lower it before the adapter is created.
	 */
	private int maxSize = 10;

	/**
	 * In-memory copies of the stored preferences, read in the init methods and updated by the
	 * dialog confirm buttons together with the preference.
	 */
	private boolean useLatelyWord = false;
	private boolean useAutoComplete = false;

	private PagerSlidingTabStrip tabs;
	private String[] searchTabMenus;

	private SearchFragmentHandler searchFragmentHandler;
	private View llSearchLatelyWord;
	private ListView lvLatelyWordList;
	private View viewLatelyWordDivider;
	private View tvLatelyWordAllDelete;
	private View viewLatelyWordMenuDivider;
	private View tvLatelyWordOff;
	private View tvLatelyWordOn;

	private SearchLatelyWordAdapter latelyAdapter;

	private View llSearchAutoComplete;
	private ListView lvAutoTagList;
	private View viewAutoCompleteDivider;
	private TextView tvAutoCompleteUsing;

	private SearchAutoCompleteAdapter autoTagAdapter;
	private PostTagDAO cloudTagDAO;
	private PostMemberPreference preference;
	/**
	 * Reused for every suggestion response and cleared at the start of each one, so it only holds
	 * the latest server result.
	 */
	private List<PostTagVO> autoTagList = new ArrayList<PostTagVO>();

    private GridView gvSeriesCategory;
    /**
     * Tab-selected scope used to build the search URL; the USER scope turns off suggestions while
     * typing, and clearSearchForm resets it to POST.
     */
    private SearchScopeType scopeType = SearchScopeType.POST;

	private TextView txtSoundPost;
	private TextView txtCollaboPost;
	private TextView txtFundingPost;
	private TextView txtEventPost;
	private View llSeriesFooter;

    private ScrollView svBodySearchResult;

    private View layoutSearchLately;

    private SeriesCategoryAdapter seriesCategoryAdapter;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initArgs must run first because currentUrl, set there, is what isAuthorPostSearchUrl
		// checks in initBodyWebView and what initHeader parses for a keyword.
		this.inflater = inflater;
		fragmentView = inflater.inflate(R.layout.fragment_search_post, container, false);
		initArgs();
		initTitleLayout();
		initBodyWebView();
		initHeader();

		return fragmentView;
	}

	@Override
	public void initBodyWebView() {
		edtSearch = (EditText) fragmentView.findViewById(R.id.edt_search);
		layoutEmpty = fragmentView.findViewById(R.id.layout_empty);
		btnClearEditor = fragmentView.findViewById(R.id.iv_clear_editor);
		View searchIcon = fragmentView.findViewById(R.id.iv_search_icon);
		// Built in onCreateView on the main thread, so the no-argument Handler posts messages to
		// the main looper.
		searchFragmentHandler = new SearchFragmentHandler();

		svBodySearchResult = (ScrollView) fragmentView.findViewById(R.id.sv_body_view);
		// The preference object must exist before initLatelyWordListView reads the stored word
		// list and flags.
		preference = new PostMemberPreference(BaseApplication.getCurrentApplication());

		// Runs before initLatelyWordListView because maxSize is passed into the recent word
		// adapter's constructor.
		getMaxSizeFromDisplay();
		initSearchDetail();

		initLatelyWordListView();
		initAutoCompleteListView();
		initEditSearchListener();
        initSubjectView();

        if (isAuthorPostSearchUrl()) {
            edtSearch.setHint(R.string.message_must_input_my_search_word);
        }
		btnClearEditor.setOnClickListener(this);
		searchIcon.setOnClickListener(this);

		postSwipeRefreshView = (PostSwipeRefreshView) fragmentView.findViewById(R.id.pull_refresh_webview);
		// Pull to refresh tags the web view as loading from a swipe and reloads whatever search
		// URL is current.
		postSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				postWebView.setTag(R.id.isPostSwipeRefreshLoading, true);
				postWebView.loadUrl(currentUrl);
			}
		});

		// The listener above reads postWebView only when a refresh happens, so assigning it after
		// the listener is set is enough.
		postWebView = postSwipeRefreshView.getWebView();
		webViewSetting();
		// Runs after edtSearch is found, since adjustDpi may change its text size.
		adjustDpi(fragmentView);
	}

    /**
     * Requests the series categories; the grid is built only for a non-null, non-empty result
     * while the fragment is still attached, and a failed request is ignored, leaving no grid or
     * footer.
     */
    private void getSeriesCategory(){
        Response.Listener listener = new Response.Listener<SeriesCategoryResult>() {
            @Override
            public void onResponse(SeriesCategoryResult result) {

                if (result == null) {
                    return;
                }
                if (result.getResult() == null) {
                    return;
                }
                if (result.getResult().isEmpty()) {
                    return;
                }
                if (ActivityUtils.isFragmentActivityFinished(getActivity(), SearchFragment.this)) {
                    return;
                }
                initSeriesCategoryView(result);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        new SeriesCategoryDAO().getSeriesCategory(listener, errorListener);
    }

     /**
      * The adapter is created before the grid null check, so with no grid in the layout the method
      * returns without showing the subject footer.
      */
     private void initSeriesCategoryView(final SeriesCategoryResult seriesCategoryResult){
        gvSeriesCategory = (GridView) fragmentView.findViewById(R.id.gv_series_category);

        seriesCategoryAdapter = new SeriesCategoryAdapter(getActivity(), seriesCategoryResult.getResult());
         if ( gvSeriesCategory == null ) {
             return;
         }
        gvSeriesCategory.setAdapter(seriesCategoryAdapter);
        seriesCategoryAdapter.setOnItemClickListener(new SeriesCategoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // Looks the item up by position in the response list; any exception is
                    // swallowed so a bad position or item type does nothing instead of crashing.
                    sendSubjectsNclick(((SeriesCategory) seriesCategoryResult.getResult().get(position)).getNclicks());
                    goSubjectPage(String.valueOf(((SeriesCategory) seriesCategoryResult.getResult().get(position)).getCategoryNo()), SubjectType.CATEGORY);
                } catch (Throwable e) {
                }
            }
        });
        // Posted so it runs after layout, when getNumColumns gives the real column count; the
        // height is item height times row count so every row fits without the grid scrolling on
        // its own.
        gvSeriesCategory.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = gvSeriesCategory.getLayoutParams();
                int gridRowCount = getGridRowCount(seriesCategoryResult.getResult().size(), gvSeriesCategory.getNumColumns());
                params.height = getResources().getDimensionPixelSize(R.dimen.search_categoty_item_height) * gridRowCount;
                gvSeriesCategory.setLayoutParams(params);
            }
        });
        initSeriesFooterView();
    }

    /**
     * Ceiling division: 7 items in 3 columns gives quotient 2 and remainder 1, so 3 rows; 6 items
     * gives exactly 2. A column count of zero throws ArithmeticException.
     */
    private int getGridRowCount(int itemCount, int columnCount) {
        int quotient = itemCount / columnCount;
        int remainder = itemCount % columnCount;
        quotient = remainder == 0 ? quotient : quotient + 1;
        return quotient;
    }

    /**
     * A missing code is logged as the generic CTL_ETC click; otherwise the code gets a "ctl."
     * prefix, so "abc" is sent as "ctl.abc".
     */
    private void sendSubjectsNclick(String nclick) {
        if (StringUtils.isEmpty(nclick)) {
            NClicksHelper.requestNClicks(NClicksData.CTL_ETC);
            return;
        }

        NClicksHelper.requestNClicks(new NClicksDynamicData("ctl." + nclick));
    }

    /**
     * Shown only after categories have loaded, from initSeriesCategoryView.
     */
    private void initSeriesFooterView() {

        llSeriesFooter = fragmentView.findViewById(R.id.layout_footer_view);
        llSeriesFooter.setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.txt_official_post).setOnClickListener(this);
        fragmentView.findViewById(R.id.txt_magazine_post).setOnClickListener(this);
        txtSoundPost = (TextView)fragmentView.findViewById(R.id.txt_sound_post);
        txtSoundPost.setOnClickListener(this);
        txtCollaboPost = (TextView)fragmentView.findViewById(R.id.txt_collabo_post);
        txtCollaboPost.setOnClickListener(this);
        txtFundingPost = (TextView)fragmentView.findViewById(R.id.txt_funding_post);
        txtFundingPost.setOnClickListener(this);
        txtEventPost = (TextView)fragmentView.findViewById(R.id.txt_event_post);
        txtEventPost.setOnClickListener(this);
    }

    /**
     * Author post search mode has no category area, so nothing is fetched.
     */
    private void initSubjectView() {
        if (isAuthorPostSearchUrl()) {
            return;
        }
        getSeriesCategory();
    }

    /**
     * With height dpi 240 or less the limit becomes 8; any other value keeps the default of 10.
     */
    private void getMaxSizeFromDisplay() {
		float heightDpi = ScreenUtility.getHeightDpi();

		if (heightDpi <= STANDARD_SMALL_SIZE_240) {
			maxSize = 8;
		}
	}

	/**
	 * The menu titles are loaded before the author mode check, but tabs stays null in author mode,
	 * which is why searchPost checks the same mode before touching it.
	 */
	private void initSearchDetail() {
		searchTabMenus = getResources().getStringArray(R.array.search_tab_menu);

        if (isAuthorPostSearchUrl()) {
            return;
        }

		tabs = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tabs_home_search);
		tabs.setSlidingTapAdapter(new SearchTabAdapter());
		// Choosing a tab changes the scope, logs that scope's click code and runs the search again
		// with the text already in the field.
		tabs.setTabItemClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
			@Override
			public void OnTabItemClick(int position) {
				scopeType = SearchScopeType.findSearchScopeType(position);
				NClicksHelper.requestNClicks(scopeType.getNClick());
				searchPost();
			}
		});
	}

	/**
	 * The adapter starts from the stored recent word list, limited by maxSize; its clicks and
	 * delete buttons post handler messages instead of acting directly.
	 */
	private void initLatelyWordListView() {
		latelyAdapter = new SearchLatelyWordAdapter(getActivity(), this, preference.getSearchLatelyWordList(), maxSize);
		layoutSearchLately = fragmentView.findViewById(R.id.layout_search_lately);
		llSearchLatelyWord = fragmentView.findViewById(R.id.layout_search_lately_word);
		lvLatelyWordList = (ListView) fragmentView.findViewById(R.id.list_search_lately_word);
		lvLatelyWordList.setAdapter(latelyAdapter);
		lvLatelyWordList.setOnScrollListener(searchScrollListener);

		latelyAdapter.setOnItemClickListener(new SearchLatelyWordAdapter.OnItemClickListener() {
			@Override
			public void onClick(View view, String skd) {
				searchFragmentHandler.sendMessage(SearchFragmentHandler.MSG_LATELY_WORD_SEARCH, skd);
			}
			
			@Override
			public void onDeleteClick(View view, int position) {
				searchFragmentHandler.sendMessage(SearchFragmentHandler.MSG_LATELY_WORD_DELETE, position);
			}
		});

		viewLatelyWordDivider = fragmentView.findViewById(R.id.divider_search_lately_word);
		tvLatelyWordAllDelete = fragmentView.findViewById(R.id.tv_search_lately_word_all_delete);
		viewLatelyWordMenuDivider = fragmentView.findViewById(R.id.divider_search_lately_word_menu);
		tvLatelyWordOff = fragmentView.findViewById(R.id.tv_search_lately_word_off);
		tvLatelyWordOn = fragmentView.findViewById(R.id.tv_search_lately_word_on);

		tvLatelyWordAllDelete.setOnClickListener(this);
		tvLatelyWordOff.setOnClickListener(this);
		tvLatelyWordOn.setOnClickListener(this);

		useLatelyWord = getUsingLatelyWord();
		changeUsingLatelyWord();
	}

	/**
	 * 
	 * 최근 검색어 사용 설정에 따라 화면 변경
	 */
	private void changeUsingLatelyWord() {
		// When enabled, the recent area is hidden if no words are stored; when disabled, the area
		// stays visible so the turn-on button can be reached, while the delete-all and turn-off
		// items are hidden.
		if (useLatelyWord == true) {
			
			if (preference.getSearchLatelyWordList().size() == 0) {
				layoutSearchLately.setVisibility(View.GONE);
				viewLatelyWordDivider.setVisibility(View.GONE);
			} else {
				layoutSearchLately.setVisibility(View.VISIBLE);
				viewLatelyWordDivider.setVisibility(View.VISIBLE);
			}
		
			tvLatelyWordAllDelete.setVisibility(View.VISIBLE);
			viewLatelyWordMenuDivider.setVisibility(View.VISIBLE);
			tvLatelyWordOff.setVisibility(View.VISIBLE);
			tvLatelyWordOn.setVisibility(View.GONE);
		} else if (useLatelyWord == false) {
			layoutSearchLately.setVisibility(View.VISIBLE);
			viewLatelyWordDivider.setVisibility(View.GONE);
			
			tvLatelyWordAllDelete.setVisibility(View.GONE);
			viewLatelyWordMenuDivider.setVisibility(View.GONE);
			tvLatelyWordOff.setVisibility(View.GONE);
			tvLatelyWordOn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Suggestion taps post a message that searches at once, and the insert button posts one that
	 * only copies the suggestion into the field.
	 */
	private void initAutoCompleteListView() {
		autoTagAdapter = new SearchAutoCompleteAdapter(getActivity());
		llSearchAutoComplete = fragmentView.findViewById(R.id.layout_search_auto_complete);
		lvAutoTagList = (ListView) fragmentView.findViewById(R.id.list_search_auto_complete);
		lvAutoTagList.setAdapter(autoTagAdapter);
		lvAutoTagList.setOnScrollListener(searchScrollListener);

		autoTagAdapter.setOnItemClickListener(new SearchAutoCompleteAdapter.OnItemClickListener() {
			/**
			 * 자동완성 검색단어 검색
			 */
			@Override
			public void onClick(View view, SpannableStringBuilder ssb) {
				searchFragmentHandler.sendMessage(SearchFragmentHandler.MSG_AUTO_COMPLETE_SEARCH, ssb.toString());
			}

			/**
			 * 자동완성 검색단어 텍스트박스에 삽입
			 */
			@Override
			public void onAutoCompleteBtnClick(View view, SpannableStringBuilder ssb) {
				searchFragmentHandler.sendMessage(SearchFragmentHandler.MSG_AUTO_COMPLETE_TEXT_VIEW, ssb.toString());
			}
		});

		viewAutoCompleteDivider = fragmentView.findViewById(R.id.divider_search_auto_complete);
		tvAutoCompleteUsing = (TextView) fragmentView.findViewById(R.id.tv_search_auto_complete_menu_using);
		tvAutoCompleteUsing.setOnClickListener(this);

		// The stored flag is read first, then applied to the divider and to the on/off label text.
		useAutoComplete = getUsingAutoComplete();
		changeUsingAutoComplete();
	}

	/**
	 * 검색 자동완성 사용 설정 변경
	 */
	private void changeUsingAutoComplete() {
		if (useAutoComplete == true) {
			viewAutoCompleteDivider.setVisibility(View.VISIBLE);
			tvAutoCompleteUsing.setText(R.string.search_list_auto_complete_menu_off);
		} else if (useAutoComplete == false) {
			viewAutoCompleteDivider.setVisibility(View.GONE);
			tvAutoCompleteUsing.setText(R.string.search_list_auto_complete_menu_on);
		}
	}

	/**
	 * Wires the search field: text changes drive suggestions and panels, the keyboard search
	 * action submits, and gaining focus picks the panel from the current text.
	 */
	private void initEditSearchListener() {
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field brings back the recent word panel and hides the clear button.
				if (s.length() == 0) {
					searchSubListChanger(LATELY_WORD_VISIBLE);
					btnClearEditor.setVisibility(View.GONE);
				} else {
					btnClearEditor.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

                // In the USER scope typing neither requests suggestions nor changes the panel.
                if(scopeType.equals(SearchScopeType.USER)){
                    return;
                }

				// lastSeq is the end of the changed region, so the prefix up to there is sent:
				// typing "c" after "ab" gives start 2 and count 1, so "abc"; deleting the last
				// letter of "abc" gives start 2 and count 0, so "ab". Deleting everything gives 0,
				// so the panels go to ALL_GONE and afterTextChanged then switches to the recent
				// words.
				int lastSeq = start + count;

				if (s.length() >= lastSeq && s.length() >= 0 && lastSeq > 0) {
					CharSequence cs = s.subSequence(0, lastSeq);
					requestAutoComplete(cs.toString());
					searchSubListChanger(AUTO_COMPLETE_VISIBLE);
				} else {
					searchSubListChanger(ALL_GONE);
				}
			}
		});

		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isProcessed = false;

				// Only the keyboard's search action is consumed; any other action returns false so
				// the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchPost();
					isProcessed = true;
				}
				return isProcessed;
			}
		});

		edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus with text shows suggestions, except in the USER scope; an empty field
				// shows the recent words.
				if (hasFocus) {
					if (hasText() == true) {

                        if(scopeType.equals(SearchScopeType.USER)){
                            return;
                        }
						searchSubListChanger(AUTO_COMPLETE_VISIBLE);
					} else {
						searchSubListChanger(LATELY_WORD_VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 검색 자동완성 요청
	 */
	private void requestAutoComplete(final String keyword) {
		// 네트워크 체크
		if (NetworkUtil.isOnline() == false) {
			return;
		}
		// The tag DAO is created on first use and reused for later keystrokes; offline requests
		// are skipped with no message.
		if (autoTagAdapter == null) {
			return;
		}
		if (cloudTagDAO == null) {
			cloudTagDAO = new PostTagDAO();
		}

		// Each top-level entry of the first items group contributes its first cell as a tag when
		// that cell is not blank; the list is then trimmed and highlighted, and the list view
		// height is refit before the adapter refreshes.
		Response.Listener listener = new Response.Listener<PostTagResult>() {
			@Override
			public void onResponse(PostTagResult response) {

				if (response == null) {
					return;
				}
				if (response.getItems() == null) {
					return;
				}

				autoTagList.clear();

				String[][][] items = response.getItems()[0];
				for (String[][] item : items) {
					if (StringUtils.isNotBlank(item[0][0])) {
						autoTagList.add(new PostTagVO(item[0][0]));
					}
				}
				makeList(autoTagList);
				ViewUtil.setListViewHeightBasedOnChildren(lvAutoTagList);
				autoTagAdapter.notifyDataSetChanged();
			}
		};

		// Any failed suggestion request shows the offline toast at the bottom, and only while the
		// fragment still has an activity.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				FragmentActivity activity = getActivity();
				if (activity == null) {
					return;
				}

				String networkOfflineMsg = activity.getResources().getString(R.string.error_network_offline_check_connection);
				Toast toast = Toast.makeText(getActivity(), networkOfflineMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
		};

		// 키워드 검색
		cloudTagDAO.getCloudTagAutoComplete(keyword, listener, errorListener);
	}

	/**
	 * 자동완성 텍스트 만들기
	 */
	private void makeList(List<PostTagVO> list) {
		// Builds at most listSize entries and stops at the first null tag; the highlight uses the
		// field's current text rather than the keyword sent, and an empty field skips every tag,
		// so the adapter receives an empty list.
		List<SpannableStringBuilder> makedSearchTagList = new ArrayList<SpannableStringBuilder>();
		int size = listSize(list);
		for (int i = 0; i < size; i++) {
			if (list.size() == 0) {
				break;
			}

			if (list.get(i) == null) {
				break;
			}

			PostTagVO tag = list.get(i);
			String etKeyword = edtSearch.getText().toString();

			if (etKeyword == null || etKeyword.isEmpty()) {
				continue;
			}

			SpannableStringBuilder ssb = AutoCompleteUtils.makeSpannableSB(tag.getTag(), etKeyword);
			makedSearchTagList.add(ssb);
		}

		autoTagAdapter.setTagList(makedSearchTagList);
	}

	/**
	 * Returns the smaller of the list size and maxSize: 15 tags with maxSize 10 gives 10, and 4
	 * tags gives 4.
	 */
	private int listSize(List<PostTagVO> list) {
		int size;
		if (list.size() < maxSize) {
			size = list.size();
		} else {
			size = maxSize;
		}
		return size;
	}

	private boolean hasText() {
		boolean hasText = false;

		if (edtSearch.length() != 0) {
			hasText = true;
		}

		return hasText;
	}

	/**
	 * Shared by both panel lists: once the first visible row is past 0 and at least six rows are
	 * on screen, the keyboard is hidden in a runnable posted after the scroll callback.
	 */
	private AbsListView.OnScrollListener searchScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0) {
				return;
			}

			if (visibleItemCount >= 6) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {

						FragmentActivity activity = getActivity();

						if (activity == null) {
							return;
						}

						InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (edtSearch != null) {
							in.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
						}
					}

				});
			}

		}
	};

	/**
	 * With no arguments currentUrl keeps whatever value the base class holds.
	 */
	private void initArgs() {
		Bundle args = getArguments();
		if ( args == null ) {
			return;
		}
        currentUrl = args.getString("com.nhn.android.post.url");
    }

    /**
     * False for an empty or null currentUrl; otherwise PostUrlParser decides whether it is an
     * author post search URL.
     */
    private boolean isAuthorPostSearchUrl() {
        return !StringUtils.isEmpty(currentUrl) && PostUrlParser.isAuthorPostSearchUrl(currentUrl);
    }

	/**
	 * isHome defaults to true; only a false value makes the keyword parameter in currentUrl
	 * pre-fill the field, and every other path focuses the field and opens the keyboard.
	 */
	private void initHeader() {
        Bundle args = getArguments();
        if ( args == null ) {
            focusOnText();
            return;
        }

        boolean isHome = args.getBoolean("com.nhn.android.post.isHome", true);
        if (isHome == false) {
            PostUrlParser parser = PostUrlParser.newInstance(currentUrl);
            String keyword = parser.getParameter("keyword");
            processSearchKeyword(keyword);
        } else {
            focusOnText();
        }
    }

	private void focusOnText() {
        edtSearch.requestFocus();
        showSoftKeyboard();
    }

	/**
	 * A blank keyword changes nothing. Setting the text fires the text watcher, so a suggestion
	 * request and the suggestion panel follow, and the posted click on the field comes 200 ms
	 * later.
	 */
	private void processSearchKeyword(String keyword) {
		if (StringUtils.isBlank(keyword)) {
			return;
		}
		hideSoftKeyboard();
		edtSearch.setText(keyword);
        layoutEmpty.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				edtSearch.performClick();
			}
		}, 200);
	}

	/**
	 * Runs the list actions posted by the two adapters on the main looper. In the search cases
	 * setText first fires the text watcher, and searchPost then hides every panel.
	 */
	public class SearchFragmentHandler extends Handler {

		public static final int MSG_AUTO_COMPLETE_SEARCH = 1;
		public static final int MSG_LATELY_WORD_SEARCH = 2;
		public static final int MSG_LATELY_WORD_DELETE = 3;
		public static final int MSG_AUTO_COMPLETE_TEXT_VIEW = 4;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTO_COMPLETE_SEARCH: {
				String keyword = (String) msg.obj;
				edtSearch.setText(keyword);
				searchPost();
				break;
			}
			case MSG_LATELY_WORD_SEARCH: {
				String keyword = (String) msg.obj;
				edtSearch.setText(keyword);
				searchPost();
				break;
			}
			case MSG_LATELY_WORD_DELETE: {
				// The position arrives boxed as an Integer in obj; after removal the list height
				// is refit and the menu visibility rechecked in case the list is now empty.
				int position = (Integer) msg.obj;
				latelyAdapter.removeLatelyWord(position);
				ViewUtil.setListViewHeightBasedOnChildren(lvLatelyWordList);
				latelyAdapter.notifyDataSetChanged();
				changeUsingLatelyWord();
				break;
			}
			case MSG_AUTO_COMPLETE_TEXT_VIEW: {
				String keyword = (String) msg.obj;
				edtSearch.setText(keyword);
				// Puts the cursor after the inserted suggestion so the user can keep typing.
				edtSearch.setSelection(edtSearch.length());
				break;
			}
			}
		}

		/**
		 * Wraps the code and payload into a Message and passes it to Handler.sendMessage, so the
		 * work runs later on this handler's looper rather than inside the click.
		 */
		public void sendMessage(int what, Object obj) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			sendMessage(msg);
		}
	}

	/**
	 * Tab count is the number of scope enum values and each title is read from the menu array at
	 * that scope's position, so the array needs an entry for every scope.
	 */
	public class SearchTabAdapter implements PagerSlidingTabStrip.TabAdapter, PagerSlidingTabStrip.TextTabProvider {
		@Override
		public String getTitle(int position) {
			SearchScopeType scopeType = SearchScopeType.findSearchScopeType(position);
			return searchTabMenus[scopeType.getPosition()];
		}

		@Override
		public int getCount() {
			return SearchScopeType.values().length;
		}

		@Override
		public int getTextSizeInDP(int position) {
			return 16;
		}

		@Override
		public String getTextTypefacePath(int position) {
			return null;
		}
	}

	/**
	 * Only on DENSITY_HIGH screens: swaps the placeholder text view and sets the search text to
	 * 15.5 sp; other densities keep the layout as inflated.
	 */
	private void adjustDpi(View v) {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		if (dm.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			TextView tv_xhdpi = (TextView) v.findViewById(R.id.tv_placeholder_search_word_xdpi);
			TextView tv_hdpi = (TextView) v.findViewById(R.id.tv_placeholder_search_word_hdpi);

			tv_xhdpi.setVisibility(View.GONE);
			tv_hdpi.setVisibility(View.VISIBLE);

			edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5f);
		}
	}

	/**
	 * After the delay, dispatches a down and an up touch at (0,0) to the field so it behaves as if
	 * tapped; skipped if the fragment is no longer added.
	 */
	private void showSoftKeyboard() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) {
					return;
				}

				MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
				edtSearch.dispatchTouchEvent(event);

				event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
				edtSearch.dispatchTouchEvent(event);
			}
		}, KEYBOARD_DELAY_TIME);
	}

	/**
	 * Delayed like showSoftKeyboard and skipped once the fragment has lost its activity.
	 */
	public void hideSoftKeyboard() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                FragmentActivity activity = getActivity();

                if (activity == null) {
                    return;
                }
				InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (edtSearch != null) {
					in.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
				}

			}
		}, KEYBOARD_DELAY_TIME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_editor: {

			clearEditor();

			break;
		}
		case R.id.iv_search_icon: {
			tabSearchIcon();
			break;
		}
		case R.id.tv_search_lately_word_off: {
			NClicksHelper.requestNClicks(NClicksData.SCH_HISTORYOFF);
			showDialogOnActivity(DialogIds.SEARCH_LATELY_WORD_OFF_DIALOG, null);
			break;
		}
		case R.id.tv_search_lately_word_on: {
			NClicksHelper.requestNClicks(NClicksData.SCH_HISTORYON);
			showDialogOnActivity(DialogIds.SEARCH_LATELY_WORD_ON_DIALOG, null);
			break;
		}
		case R.id.tv_search_lately_word_all_delete: {
			showDialogOnActivity(DialogIds.SEARCH_LATELY_WORD_ALL_DELETE_DIALOG, null);
			break;
		}
		case R.id.tv_search_auto_complete_menu_using: {
			if (useAutoComplete == true) {
				NClicksHelper.requestNClicks(NClicksData.SCH_ACOFF);
				showDialogOnActivity(DialogIds.SEARCH_AUTO_COMPLETE_OFF_DIALOG, null);
			} else if (useAutoComplete == false) {
				NClicksHelper.requestNClicks(NClicksData.SCH_ACON);
				showDialogOnActivity(DialogIds.SEARCH_AUTO_COMPLETE_ON_DIALOG, null);
			}
			break;
		}
		case R.id.txt_collabo_post: {
			NClicksHelper.requestNClicks(NClicksData.CTL_COLLABO);
			goSubjectPage("", SubjectType.COLLABO);
			break;
		}
		case R.id.txt_funding_post: {
			NClicksHelper.requestNClicks(NClicksData.CTL_FUNDING);
			goSubjectPage("", SubjectType.FUNDING);
			break;
		}
		case R.id.txt_event_post: {
			NClicksHelper.requestNClicks(NClicksData.CTL_EVENT);
			goSubjectPage("", SubjectType.EVENT);
			break;
		}
		case R.id.txt_magazine_post: {
			NClicksHelper.requestNClicks(NClicksData.CTL_MAGAZINE);
			goSubjectPage("", SubjectType.MAGAZINE);
			break;
		}
		case R.id.txt_official_post: {
			NClicksHelper.requestNClicks(NClicksData.CTL_OFFICIAL);
			goSubjectPage("", SubjectType.OFFICIAL);
			break;
		}
		case R.id.txt_sound_post: {
			NClicksHelper.requestNClicks(NClicksData.CTL_SOUND);
			goSubjectPage("", SubjectType.SOUND);
			break;
		}
		}
	}

	/**
	 * With text the icon submits; with an empty field it focuses the field and opens the keyboard.
	 */
	private void tabSearchIcon() {
		if (hasText() == true) {
			searchPost();
		} else {
			focusOnText();
		}
	}

	/**
	 * Opens the subject list URL for the given category number and subject path in a NORMAL sub
	 * activity.
	 */
	private void goSubjectPage(final String mCategoryNo,final SubjectType type){
	    SubActivity.open(getActivity(), SubType.NORMAL, PostUrlParser.getSubjectListUrl(mCategoryNo, type.getSubjectPath()));
    }

	protected void finish() {
		clearSearchForm();
	}

	private void finishActivity() {
		getActivity().finish();
	}

	/**
	 * Clearing the editor fires the text watcher, which shows the recent words; the web view is
	 * then blanked, the empty layout shown and the scope reset to POST.
	 */
	public void clearSearchForm() {

        hideSoftKeyboard();
        clearEditor();

		postWebView.loadData("", "text/plaIn", "UTF-8");
		layoutEmpty.setVisibility(View.VISIBLE);

        scopeType = SearchScopeType.POST;
    }

    /**
     * The keyword is read before focus is cleared and all panels are hidden. It is handed to the
     * recent word adapter before the blank check, so blank input still reaches addLatelyWord, but
     * it stops before any URL loads.
     */
    private void searchPost() {
		String keyword = edtSearch.getText().toString();
		edtSearch.clearFocus();

		searchSubListChanger(ALL_GONE);

		latelyAdapter.addLatelyWord(keyword);
		ViewUtil.setListViewHeightBasedOnChildren(lvLatelyWordList);
		latelyAdapter.notifyDataSetChanged();

		if (isAuthorPostSearchUrl() == false) {
			tabs.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isBlank(keyword)) {
			return;
		}

		if (layoutEmpty.isShown()) {
			layoutEmpty.setVisibility(View.GONE);
		}
		hideSoftKeyboard();

		// Storing the URL in currentUrl lets reload and pull to refresh repeat this exact search.
		currentUrl = getSearchUrl();
		postWebView.loadUrl(currentUrl);
	}

	/**
	 * Thin pass-throughs to PostMemberPreference; the setters change only the stored values, not
	 * the cached fields or the views.
	 */
	public boolean getUsingLatelyWord() {
		return preference.getUsingLatelyWord();
	}

	public void setUsingLatelyWord(boolean useley) {
		preference.setUsingLatelyWord(useley);
	}

	public void setPreferenceLatelyWordList(List<String> list) {
		preference.setSearchLatelyWordList(list);
	}

	public boolean getUsingAutoComplete() {
		return preference.getUsingAutoComplete();
	}

	public void setUsingAutoComplete(boolean using) {
		preference.setUsingAutoComplete(using);
	}

    /**
     * Uses the one-argument URLEncoder.encode, which applies the platform default charset and
     * turns "a b" into "a+b". Author mode appends "&keyword=" to the member's author search URL;
     * otherwise the scope type string is followed by "?keyword=", and a null scope gives an empty
     * string.
     */
    protected String getSearchUrl() {

        String keyword = URLEncoder.encode(edtSearch.getText().toString());

        if (isAuthorPostSearchUrl()) {
            String target = PostUrlParser.newInstance(currentUrl).getMemberNo();
            return PostUrlParser.getAuthorPostSearchUrl(target) + "&keyword=" + keyword;
        }

        StringBuilder scopeBilder = new StringBuilder();
        if (scopeType != null) {
            scopeBilder.append(scopeType.getType() + "?keyword=" + keyword);
        }
        return scopeBilder.toString();
    }


	/**
	 * Setting empty text fires the text watcher, which switches to the recent word panel and hides
	 * the clear button.
	 */
	public void clearEditor() {
		if (edtSearch == null) {
			return;
		}
		edtSearch.setText("");

	}

	@Override
	public void reload() {
		if (postWebView != null) {
			postWebView.scrollTo(0, 0);
			postWebView.loadUrl(currentUrl);
		}
	}

	/**
	 * 검색 자동완성창 또는 최근 검색어창이 보이고 있는지 확인
	 * 
	 * @return boolean 보임 - true, 안보임 - false
	 */
	private boolean isVisibleSubList() {
		// Anything not GONE counts as shown, so an INVISIBLE panel also returns true.
		if (llSearchAutoComplete.getVisibility() != View.GONE || llSearchLatelyWord.getVisibility() != View.GONE) {
			return true;
		}
		return false;
	}

	// --------------------dialog---------------------------

	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {
		FragmentActivity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return null;
		}

		DialogInterface.OnClickListener onClickListener;
		AlertDialog.Builder builder;
		switch (id) {
		case DialogIds.SEARCH_LATELY_WORD_ON_DIALOG:
			onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialgo, int which) {

					// Shows the recent word panel again so the new setting appears at once.
					useLatelyWord = true;
					setUsingLatelyWord(useLatelyWord);

					searchSubListChanger(LATELY_WORD_VISIBLE);
				}
			};

			builder = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.search_dialog_lately_word_off)).setPositiveButton(R.string.ok,
					onClickListener).setNegativeButton(R.string.no, null);

			return builder.create();
		case DialogIds.SEARCH_LATELY_WORD_OFF_DIALOG:
			onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialgo, int which) {
					useLatelyWord = false;
					setUsingLatelyWord(useLatelyWord);

					searchSubListChanger(LATELY_WORD_VISIBLE);
				}
			};

			builder = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.search_dialog_lately_word_on)).setPositiveButton(R.string.ok,
					onClickListener).setNegativeButton(R.string.no, null);

			return builder.create();
		case DialogIds.SEARCH_LATELY_WORD_ALL_DELETE_DIALOG:
			onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialgo, int which) {
					// After deleting everything, the list height is refit and
					// changeUsingLatelyWord hides the now empty area.
					latelyAdapter.removeAllLatelyWord();

					ViewUtil.setListViewHeightBasedOnChildren(lvLatelyWordList);
					latelyAdapter.notifyDataSetChanged();
					changeUsingLatelyWord();
				}
			};

			builder = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.search_dialog_lately_word_all_delete)).setPositiveButton(
					R.string.ok, onClickListener).setNegativeButton(R.string.no, null);

			return builder.create();
		case DialogIds.SEARCH_AUTO_COMPLETE_ON_DIALOG:
			onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialgo, int which) {

					// Shows the suggestion panel so lvAutoTagList visibility follows the new flag.
					useAutoComplete = true;
					setUsingAutoComplete(useAutoComplete);

					searchSubListChanger(AUTO_COMPLETE_VISIBLE);
				}
			};

			builder = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.search_dialog_auto_complete_off)).setPositiveButton(R.string.ok,
					onClickListener).setNegativeButton(R.string.no, null);

			return builder.create();
		case DialogIds.SEARCH_AUTO_COMPLETE_OFF_DIALOG:
			onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialgo, int which) {
					useAutoComplete = false;
					setUsingAutoComplete(useAutoComplete);

					searchSubListChanger(AUTO_COMPLETE_VISIBLE);
				}
			};

			builder = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.search_dialog_auto_complete_on)).setPositiveButton(R.string.ok,
					onClickListener).setNegativeButton(R.string.no, null);

			return builder.create();
		default:
			return null;
		}
	}

	@Override
	protected void initTitleLayoutChileViews(View view) {
		view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		TextView title = (TextView) view.findViewById(R.id.title);
        Bundle args = getArguments();
        if ( args == null ) {
            title.setText(R.string.search_header_title);
            return;
        }
        String titleStr = args.getString("com.nhn.android.post.title");
		if (StringUtils.isEmpty(titleStr)) {
			title.setText(R.string.search_header_title);
		} else {
			title.setText(titleStr);
		}
	}

	@Override
	public void onPause() {
		// Hides the keyboard before the base pause handling runs.
		hideSoftKeyboard();
		super.onPause();
	}

	/**
	 * 자동완성 단어 리스트, 최근 검색어 리스트, 카테고리 리스트를 설정값에 따라 바꿔줍니다
	 *
	 */
	private void searchSubListChanger(int state) {

		changeUsingLatelyWord();
		changeUsingAutoComplete();
        svBodySearchResult.setVisibility(View.VISIBLE);
        switch (state) {

        case ALL_GONE:
            svBodySearchResult.setVisibility(View.GONE);
            llSearchAutoComplete.setVisibility(View.GONE);
            llSearchLatelyWord.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.layout_body_series_category).setVisibility(View.GONE);
            break;
        case AUTO_COMPLETE_VISIBLE:
            // With suggestions turned off only the list is hidden, so the container and its on/off
            // menu stay reachable.
            lvAutoTagList.setVisibility((useAutoComplete == true) ? View.VISIBLE : View.GONE);
            llSearchAutoComplete.setVisibility(View.VISIBLE);
            llSearchLatelyWord.setVisibility(View.GONE);

            break;
        case LATELY_WORD_VISIBLE:
            fragmentView.findViewById(R.id.layout_body_series_category).setVisibility(View.GONE);
            // Likewise, the recent word container stays visible when the feature is off so its
            // turn-on item can be used.
            lvLatelyWordList.setVisibility((useLatelyWord == true) ? View.VISIBLE : View.GONE);
            llSearchAutoComplete.setVisibility(View.GONE);
            llSearchLatelyWord.setVisibility(View.VISIBLE);
            break;
        case SUBJECT_VISIBLE:
            fragmentView.findViewById(R.id.layout_body_series_category).setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public boolean onBackPressedCallback() {
        // With a panel open, back hides everything and then shows the categories; since each call
        // starts by making the scroll view visible, the second call undoes ALL_GONE's hiding of
        // it. Returning true consumes back, false lets the activity handle it.
        if (isVisibleSubList()) {
			searchSubListChanger(ALL_GONE);
            searchSubListChanger(SUBJECT_VISIBLE);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_subject;
	}
}
