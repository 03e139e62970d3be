/*
 * Builds the sticker picker screen: a strip of sticker pack tabs above a pager with one sticker
 * grid per pack, plus a preview view that lives in the host activity. onCreate reads the arguments
 * for theme, sizes and options. onCreateView inflates the layout and wires both adapters, and
 * onViewCreated gets the view model, subscribes to its pack list data and makes the first request.
 * Each emission pushes the same list into the tab adapter and the pager adapter, so a tab index
 * and a page index always mean the same pack. Tab clicks, page swipes, restored selections and the
 * selected-sticker restore all change the pack through onStickerPackClick, and sticker choices are
 * reported to the host through NStickerListener.
 */
package sticker.naver.com.nsticker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

import sticker.naver.com.nsticker.GlobalContext;
import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.configuration.StickerListOptions;
import sticker.naver.com.nsticker.configuration.StickerOptions;
import sticker.naver.com.nsticker.configuration.StickerPackListOptions;
import sticker.naver.com.nsticker.databinding.FragmentStickerMainBinding;
import sticker.naver.com.nsticker.listener.NStickerListener;
import sticker.naver.com.nsticker.listener.StickerItemListener;
import sticker.naver.com.nsticker.listener.StickerListViewPageListener;
import sticker.naver.com.nsticker.listener.StickerPackListener;
import sticker.naver.com.nsticker.listener.StickerRetryListener;
import sticker.naver.com.nsticker.listener.StickerSettingListener;
import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.RetrofitClient;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.network.model.StickerPackKey;
import sticker.naver.com.nsticker.repository.request.StickerPackListRequestParam;
import sticker.naver.com.nsticker.ui.model.LoadSelectedSticker;
import sticker.naver.com.nsticker.ui.model.SelectSticker;
import sticker.naver.com.nsticker.ui.model.StickerPackListUiData;
import sticker.naver.com.nsticker.ui.preview.StickerPreview;
import sticker.naver.com.nsticker.ui.webview.StickerWebViewActivity;
import sticker.naver.com.nsticker.utils.CollectionUtils;
import sticker.naver.com.nsticker.utils.DisplayUtils;
import sticker.naver.com.nsticker.utils.FragmentUtils;
import sticker.naver.com.nsticker.utils.NetworkUtils;
import sticker.naver.com.nsticker.utils.ScrollDispatcher;
import sticker.naver.com.nsticker.utils.StickerInfoFileConverter;
import sticker.naver.com.nsticker.utils.StickerPreferenceUtils;
import sticker.naver.com.nsticker.utils.StickerUtils;
import sticker.naver.com.nsticker.viewmodel.StickerMainViewModel;

public class StickerMainFragment extends Fragment {

    public static final String TAG = StickerMainFragment.class.getSimpleName();

    /**
     * Bundle keys read in onCreate; the selected sticker key is also re-read each time the
     * fragment becomes visible. The options entry supplies the heights, backgrounds and
     * decorations used while inflating and building the tabs.
     */
    public static final String ARGS_SERVICE_CODE = "argsServiceCode";
    public static final String ARGS_RESOLUTION = "argsResolution";
    public static final String ARGS_PREVIEW_RES_ID = "argsPreviewResId";
    public static final String ARGS_STICKER_THEME_RES_ID = "argsStickerThemeResId";
    public static final String ARGS_STICKER_OPTIONS = "argsStickerOptions";
    public static final String ARGS_LOAD_SELECTED_STICKER = "argsLoadSelectedSticker";
    public static final String ARGS_STICKER_PACK_KEY = "argsStickerPackKey";

    /**
     * A background resource equal to zero counts as "not configured", so the layout's own
     * background is left as it is.
     */
    private static final int NOT_SET_RES_ID = 0;
    /**
     * Milliseconds to wait before scrolling the tab strip. The selection runnables are posted
     * without delay, so they run before this scroll and getClickIndex already points at the new
     * pack.
     */
    private static final long STICKER_PACK_SCROLL_MOVE_DELAY = 150;

    private String serviceCode = "";
    private String resolution = "xhdpi";
    private int stickerPreviewResId;
    private int stickerThemeResId;

    private FragmentStickerMainBinding binding;
    private RecyclerView stickerPackRecycler;
    private StickerPackAdapter stickerPackAdapter;
    private StickerPackListener stickerPackListener;
    private StickerOptions stickerOptions;
    private StickerListViewPager stickerListViewPager;
    private StickerListViewPagerAdapter stickerListViewPagerAdapter;
    private StickerPreview stickerPreview;
    /**
     * When present at start, the first request is flagged so that the observer calls
     * loadSelectedStickerIfHas once the pack list arrives.
     */
    private LoadSelectedSticker loadSelectedSticker;
    private NStickerListener nstickerListener;
    /**
     * A non-null key switches on single pack mode: the tab layer is hidden and the list is cut
     * down to the first matching pack.
     */
    private StickerPackKey stickerPackKey;
    private StickerMainViewModel viewModel;

    /**
     * 각 스티커 아이템에 대한 이벤트 처리
     */
    private final StickerItemListener stickerItemListener = new StickerItemListener() {
        // The first tap on a sticker notifies onStickerItemClicked and shows it in the preview. A
        // tap on the sticker the view model reports as already selected in the preview becomes a
        // selection only when the double-click option is on, and is otherwise ignored.
        @Override
        public void onItemClick(Sticker sticker) {
            // Drops callbacks that arrive after FragmentUtils reports the fragment is no longer
            // usable, so binding and preview are not touched.
            if (FragmentUtils.isNotValid(StickerMainFragment.this)) {
                return;
            }
            if (viewModel.isStickerSelected(sticker, stickerPreview)) {
                if (nstickerListener != null && stickerOptions != null && stickerOptions.isEnableDoubleClickSelected()) {
                    nstickerListener.onStickerSelected(new SelectSticker(sticker));
                }

                return;
            }
            if (nstickerListener != null) {
                nstickerListener.onStickerItemClicked(new SelectSticker(sticker));
            }
            stickerPreview.show(sticker);
        }

        @Override
        public void onItemLoadCompleted(final StickerPack stickerPack) {
            if (FragmentUtils.isNotValid(StickerMainFragment.this)) {
                return;
            }
            // The loading flag is cleared when any pack's grid reports that it has loaded, not
            // only the visible one.
            if (binding.getIsLoading()) {
                binding.setIsLoading(false);
            }
        }
    };

    /**
     * Receiving args bundle data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments every field keeps its initial value, and stickerOptions,
        // loadSelectedSticker and stickerPackKey stay null.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        serviceCode = args.getString(ARGS_SERVICE_CODE);
        resolution = args.getString(ARGS_RESOLUTION);
        stickerPreviewResId = args.getInt(ARGS_PREVIEW_RES_ID);
        stickerThemeResId = args.getInt(ARGS_STICKER_THEME_RES_ID);
        // These three values travel as Parceler wrappers and are unwrapped back to their model
        // types here.
        stickerOptions = Parcels.unwrap(args.getParcelable(ARGS_STICKER_OPTIONS));
        loadSelectedSticker = Parcels.unwrap(args.getParcelable(ARGS_LOAD_SELECTED_STICKER));
        stickerPackKey = Parcels.unwrap(args.getParcelable(ARGS_STICKER_PACK_KEY));
    }

    /**
     * Order matters here. inflateView sizes the layers before binding, the init methods then read
     * views from binding, and initStickerPreview looks the preview up in the activity by id.
     * viewModel is not set yet at this point; it is assigned in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //set theme of inflater
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), stickerThemeResId);
        // The cloned inflater applies stickerThemeResId to every view inflated for this fragment.
        // The same id is given to the pager adapter so the child grids share the theme.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View root = inflateView(localInflater, container);
        binding = DataBindingUtil.bind(root);

        initStickerPackTab();
        initStickerListViewPager();
        initStickerPreview();
        bindingListener();
        return binding.getRoot();
    }

    /**
     * Applies the configured heights and backgrounds before the view is attached, then checks the
     * real sizes once after the first layout pass.
     */
    private View inflateView(@NonNull LayoutInflater localInflater, @Nullable ViewGroup vg) {
        View root = localInflater.inflate(R.layout.fragment_sticker_main, vg, false);
        inflateStickerListViewPager(root);
        inflateStickerPackLayer(root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // Removing itself first makes the height check run only on the first global
                // layout.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int containerViewHeight = root.getMeasuredHeight();
                int stickerPackLayerHeight = binding.stickerPackLayer.getMeasuredHeight();
                int stickerListLayerHeight = binding.stickerListViewPager.getMeasuredHeight();
                // if stickerListViewPager is to high, try to change stickerListViewPager high to make stickerPackLayer visible
                if (containerViewHeight < stickerPackLayerHeight + stickerListLayerHeight) {
                    int newHeight = containerViewHeight - stickerPackLayerHeight;
                    binding.stickerListViewPager.getLayoutParams().height = newHeight;
                    Logger.warn(StickerMainFragment.class, "The height of Sticker container view is taller than the sum of stickerPackLayer height and stickerListLayer height. Therefore, we resize stickerListLayer height to ensure that stickerPackLayer is visible. containerViewHeight : " + containerViewHeight + ", stickerPackLayerHeight : " + stickerPackLayerHeight + ", stickerListLayerHeight(before resizing) : " + stickerListLayerHeight +", stickerListLayerHeight(after resizing) : " + newHeight);
                }
            }
        });
        return root;
    }

    private void inflateStickerPackLayer(View root) {
        // When the layout has no pack layer view, the method returns and its default height is
        // kept.
        View stickerPackLayout = root.findViewById(R.id.sticker_pack_layer);
        if (stickerPackLayout == null) {
            return;
        }
        StickerPackListOptions stickerPackListOptions = stickerOptions.getStickerPackListOptions();
        ViewGroup.LayoutParams params = stickerPackLayout.getLayoutParams();
        // The option is in dp and is converted to pixels for the layout params.
        params.height = DisplayUtils.convertDpToPx(stickerPackListOptions.getHeightDp());
        stickerPackLayout.setLayoutParams(params);
        if (stickerPackListOptions.getBackgroundRes() != NOT_SET_RES_ID) {
            stickerPackLayout.setBackgroundResource(stickerPackListOptions.getBackgroundRes());
        }
    }

    private void inflateStickerListViewPager(View root) {
        // Same sizing as the pack layer, but it uses the sticker list options.
        View stickerListViewPager = root.findViewById(R.id.sticker_list_view_pager);
        if (stickerListViewPager == null) {
            return;
        }
        StickerListOptions stickerListOptions = stickerOptions.getStickerListOptions();
        ViewGroup.LayoutParams params = stickerListViewPager.getLayoutParams();
        params.height = DisplayUtils.convertDpToPx(stickerListOptions.getHeightDp());
        stickerListViewPager.setLayoutParams(params);
        if (stickerListOptions.getBackgroundRes() != NOT_SET_RES_ID) {
            stickerListViewPager.setBackgroundResource(stickerListOptions.getBackgroundRes());
        }
    }

    /**
     * The view model is obtained only now, so nothing called from onCreateView may use it. The
     * flag tells the request whether its result should trigger the selected-sticker restore.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(StickerMainViewModel.class);
        subscribeUi();
        requestStickerPackList(loadSelectedSticker != null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stickerPreview.hide();
        } else {
            loadSelectedStickerIfHas();
        }
    }

    private void loadSelectedStickerIfHas() {
        // The argument is read again here instead of using the field, so the sticker restored is
        // whatever the arguments bundle holds at this moment.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        loadSelectedSticker = Parcels.unwrap(args.getParcelable(ARGS_LOAD_SELECTED_STICKER));
        if (loadSelectedSticker == null) {
            return;
        }
        if (nstickerListener == null) {
            Logger.warn(StickerMainFragment.class, "Need to set NStickerListener");
            return;
        }
        Logger.info(StickerMainFragment.class, "loadSelectedSticker: " + loadSelectedSticker);

        // Posted to the main looper so it runs after the adapter update in progress has finished.
        // If the pack is not in the tab adapter, failure is reported but the sticker is still
        // shown in the preview.
        new Handler().post(new Runnable() {
            @Override public void run() {
                StickerPack clickedStickerPack = stickerPackAdapter.findStickerPack(loadSelectedSticker.getPackName());
                if (clickedStickerPack == null) {
                    nstickerListener.onStickerPackDownloaded(false);
                } else {
                	List<?> downloadedStickerList = StickerInfoFileConverter.getStickerList(getContext(), clickedStickerPack.getPack());
                    // A download counts as successful when the local sticker info for the pack
                    // gives a non-empty list.
                    boolean isDownloadSuccess = CollectionUtils.isNotEmpty(downloadedStickerList);
                    nstickerListener.onStickerPackDownloaded(isDownloadSuccess);
                    onStickerPackClick(clickedStickerPack);
                }
                Sticker sticker = loadSelectedSticker.toSticker();
                stickerPreview.show(sticker);
            }
        });

        // Scrolls the tab strip after the posted selection has run, as described for
        // STICKER_PACK_SCROLL_MOVE_DELAY.
        scrollToStickerPackPosition();
    }

    @Override
    public void onDestroyView() {
        // The preview belongs to the activity, so it is hidden here or it would stay on screen
        // after this fragment's view is gone.
        if (stickerPreview != null) {
            stickerPreview.hide();
        }
        super.onDestroyView();
    }

    /**
     * Public entry for refreshing the list, also used by the retry button. It never requests the
     * selected-sticker restore.
     */
    public void requestStickerPackList() {
        requestStickerPackList(false);
    }

    private void requestStickerPackList(boolean loadSticker) {
        // The spinner shows only when the fragment is visible and no tabs exist yet, so a refresh
        // does not hide a list that is already there. The retry banner is cleared before each
        // request, and the observer sets it again from the result.
        if (isShown() && stickerPackAdapter.hasNoItem()) {
            binding.setIsLoading(true);
        }
        binding.setIsShownRetry(false);
        StickerPackListRequestParam param = new StickerPackListRequestParam(serviceCode, resolution, null, loadSticker);
        viewModel.requestStickerPackList(param);
    }

    private boolean isShown() {
        return isAdded() && !isHidden();
    }

    private void subscribeUi() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view subscribes again.
        viewModel.getObservableStickerPackListUiData().observe(getViewLifecycleOwner(), new Observer<StickerPackListUiData>() {
            @Override
            public void onChanged(@Nullable StickerPackListUiData stickerPackListUiData) {
                // The retry, loading and setting flags are set even for null data. The setting
                // icon reads back the flag that was just stored in binding.
                binding.setIsShownRetry(viewModel.isNeedShownRetry(stickerPackListUiData, stickerPackAdapter));
                binding.setIsLoading(false);
                binding.setIsShownSetting(viewModel.isShownSetting(stickerPackListUiData));
                stickerPackAdapter.setVisibleSettingIcon(binding.getIsShownSetting());
                if (stickerPackListUiData != null) {
                    // Hides the preview when the new usable list no longer matches the pack of the
                    // sticker being previewed.
                    if (!stickerPreview.hasEqualStickerPack(stickerPackListUiData.getUsableStickerPackList())) {
                        stickerPreview.hide();
                    }
                    if (stickerPackAdapter.hasNoItem()) {
                        // When the strip was empty before this update, it is scrolled to its start
                        // so a first load begins at the leftmost tab.
                        ScrollDispatcher.postScrollTo(stickerPackRecycler, 0);
                    }
                    List<StickerPack> stickerPackList = getStickerPackList(stickerPackListUiData);
                    // Both adapters get the same list object, which keeps tab positions and page
                    // positions in step.
                    stickerPackAdapter.setStickerPackList(stickerPackList);
                    stickerListViewPagerAdapter.setStickerPackList(stickerPackList);
                    if (stickerPackListener != null) {
                        // Re-applies the adapter's selected pack through the tab listener. This
                        // saves it to preferences and moves the pager to it after the list has
                        // changed.
                        stickerPackListener.onItemClick(stickerPackAdapter.getSelectedStickerPack());
                    }
                    // Sizes the pager's page cache to the number of packs, for example 5 packs
                    // give a cache size of 5.
                    stickerListViewPager.updateCachedPageSize(stickerPackList.size());
                    if (stickerPackListUiData.isLoadSticker()) {
                        loadSelectedStickerIfHas();
                    }
                }
            }
        });
    }

    /**
     * Returns a new empty synchronized list for null or empty input. In single pack mode it
     * returns a list holding only the first pack that matches stickerPackKey, which is empty if no
     * pack matches. Otherwise it returns the view model's list itself.
     */
    private List<StickerPack> getStickerPackList(StickerPackListUiData stickerPackListUiData) {
        List<StickerPack> stickerPackList = stickerPackListUiData.getUsableStickerPackList();
        if (CollectionUtils.isEmpty(stickerPackList)) {
            return Collections.synchronizedList(new ArrayList<StickerPack>());
        }
        if (isEnableSingleStickerPackMode()) {
            List<StickerPack> singleStickerPackList = new ArrayList<>();
            for (StickerPack stickerPack : stickerPackList) {
                if (StickerUtils.isMatchingStickerPack(stickerPack, stickerPackKey)) {
                    singleStickerPackList.add(stickerPack);
                    break;
                }
            }
            return singleStickerPackList;
        }
        return stickerPackList;
    }

    private void initStickerPreview() {
        // Without an activity the method returns and stickerPreview stays unset, since the preview
        // is looked up in the activity layout by stickerPreviewResId.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        stickerPreview = activity.findViewById(stickerPreviewResId);
        stickerPreview.setStickerOptions(stickerOptions);
        stickerPreview.setOnStickerPreviewListener(new StickerPreview.OnStickerPreviewListener() {
            @Override
            public void onStickerClick(Sticker sticker) {
                if (nstickerListener != null) {
                    nstickerListener.onStickerSelected(new SelectSticker(sticker));
                }
                stickerPreview.hide();
            }

            @Override
            public void onCloseClick() {
                if (nstickerListener != null) {
                    nstickerListener.onStickerPreviewClosed();
                }
                stickerPreview.hide();
            }
        });
    }

    private void initStickerListViewPager() {
        stickerListViewPager = binding.stickerListViewPager;
        // Swiping between packs is off when no options were given.
        boolean isEnableSwipe = stickerOptions == null ? false : stickerOptions.isEnableSwipeStickerPack();
        binding.setSwipeEnable(isEnableSwipe);
        if (isEnableSwipe) {
            stickerListViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    binding.stickerPackRecycler.smoothScrollToPosition(position);
                    StickerPack pack = stickerPackAdapter.findStickerPack(position);
                    if (pack != null) {
                        onStickerPackClick(pack);
                    }
                }
            });
        }
        // The default decoration is used only when no options were given; otherwise it comes from
        // the sticker list options.
        StickerListGridItemDecoration stickerListGridItemDecoration = stickerOptions == null ? new StickerListGridItemDecoration() : stickerOptions.getStickerListOptions().getStickerListGridItemDecoration();
        stickerListViewPagerAdapter = new StickerListViewPagerAdapter(getChildFragmentManager(), stickerThemeResId, stickerItemListener, stickerListGridItemDecoration);
        stickerListViewPager.setAdapter(stickerListViewPagerAdapter);
        // This page listener is added in every case, whether or not swiping is enabled.
        stickerListViewPager.addOnPageChangeListener(new StickerListViewPageListener(stickerListViewPagerAdapter));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the pack last saved in preferences by tab clicks, unless it already equals the
        // adapter's selection.
        final StickerPack stickerPack = StickerPreferenceUtils.getSelectedStickerPack();
        if (stickerPack == null) {
            Logger.info(StickerMainFragment.class, "[onViewStateRestored] saved stickerPack is null");
            return;
        }
        if (stickerPack.equals(stickerPackAdapter.getSelectedStickerPack())) {
            return;
        }
        // Posted so the click runs after the current restore pass. It goes through
        // stickerPackListener, which saves the pack again and moves both tabs and pager.
        new Handler().post(new Runnable() {
            @Override public void run() {
                stickerPackListener.onItemClick(stickerPack);
            }
        });
        scrollToStickerPackPosition();
    }

    private void scrollToStickerPackPosition() {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // Scrolls without animation to the index that the adapter recorded for the last
                // clicked tab.
                stickerPackRecycler.scrollToPosition(stickerPackAdapter.getClickIndex());
            }
        }, STICKER_PACK_SCROLL_MOVE_DELAY);
    }

    private void initStickerPackTab() {
        // Reads the pack list options, so stickerOptions must already be set from the arguments.
        StickerPackListOptions stickerPackListOptions = stickerOptions.getStickerPackListOptions();
        stickerPackRecycler = binding.stickerPackRecycler;
        binding.setStickerPackItemSpacingDecoration(stickerPackListOptions.getStickerPackItemSpacingDecoration());
        if (isEnableSingleStickerPackMode()) {
            binding.stickerPackLayer.setVisibility(View.GONE);
        }
        stickerPackListener = new StickerPackListener() {
            @Override
            public void onItemClick(StickerPack stickerPack) {
                // The pack is saved before it is selected, so onViewStateRestored can bring this
                // pack back later.
                StickerPreferenceUtils.setSelectedStickerPack(stickerPack);
                onStickerPackClick(stickerPack);
            }

            @Override
            public void onMyStickerClick() {
                if (nstickerListener != null) {
                    nstickerListener.onMyStickerClick();
                }
                // The purchases page is built on the shopHost property from RetrofitClient.
                startWebViewForResult(RetrofitClient.getProperty("shopHost", null) + "/mypage/purchase/sticker");
            }

            @Override
            public void onSelectedStickerPackRemoved() {
                // Hides the preview when the removed pack was the selected one.
                stickerPreview.hide();
            }
        };
        stickerPackAdapter = new StickerPackAdapter(stickerPackListener);
        stickerPackRecycler.setAdapter(stickerPackAdapter);
    }

    private void onStickerPackClick(StickerPack stickerPack) {
        // The adapter is updated first so that getClickIndex returns the new pack's index. The
        // pager then jumps there without animation.
        stickerPackAdapter.onTabClick(stickerPack);
        stickerListViewPager.setCurrentItem(stickerPackAdapter.getClickIndex(), false);
    }

    private void bindingListener() {
        // The settings button reports the market click and then opens the shop home page.
        binding.setStickerSettingListener(new StickerSettingListener() {
            @Override
            public void onMarketClick() {
                if (nstickerListener != null) {
                    nstickerListener.onMarketClick();
                }
                startWebViewForResult(RetrofitClient.getProperty("shopHost", null) + "/sticker/home");
            }
        });
        binding.setStickerRetryListener(new StickerRetryListener() {
            @Override
            public void onClickRetry() {
                // Retry asks for the list again without restoring a selected sticker.
                requestStickerPackList();
            }
        });
    }

    private void startWebViewForResult(String url) {
        // When offline, a toast is shown and no activity is started.
        boolean isNetworkOnline = NetworkUtils.isNetworkOnline(GlobalContext.INSTANCE.getContext());
        if (!isNetworkOnline) {
            Toast.makeText(GlobalContext.INSTANCE.getContext(), getString(R.string.sticker_download_check_network_connection),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), StickerWebViewActivity.class);
        intent.putExtra("argsUrl", url);
        // Started from the activity, so the result for STICKER_WEB_VIEW_REQUEST is delivered to
        // the activity's onActivityResult and not to this fragment.
        activity.startActivityForResult(intent, StickerWebViewActivity.STICKER_WEB_VIEW_REQUEST);
    }

    /**
     * Single pack mode depends only on whether a pack key was passed in the arguments.
     */
    private boolean isEnableSingleStickerPackMode() {
        return stickerPackKey != null;
    }

    /**
     * Must be set before a selected sticker is restored. Without it loadSelectedStickerIfHas logs
     * a warning and skips the restore, and all host notifications are skipped.
     */
    public void setNStickerListener(NStickerListener nstickerListener) {
        this.nstickerListener = nstickerListener;
    }
}
