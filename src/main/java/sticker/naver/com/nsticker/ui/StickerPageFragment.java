/*
 * Shows one sticker pack's stickers in a themed page, configured by the pack, style resource and
 * grid decoration that newInstance stores as arguments. onViewCreated subscribes to a
 * StickerPageViewModel shared per pack through StickerPageViewModelCache, then fills the list from
 * the pack's sticker info file. Later list and download progress updates from the view model are
 * pushed into the binding and StickerListAdapter. A NetworkReceiver, registered only between
 * onResume and onPause, keeps the network flag current. Downloads are requested only while online.
 * The adapter takes the item listener held when the view is created.
 */
package sticker.naver.com.nsticker.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import org.parceler.Parcels;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.cache.StickerPageViewModelCache;
import sticker.naver.com.nsticker.databinding.FragmentStickerPageBinding;
import sticker.naver.com.nsticker.listener.StickerItemListener;
import sticker.naver.com.nsticker.listener.StickerPageListener;
import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.receiver.NetworkReceiver;
import sticker.naver.com.nsticker.ui.model.StickerDownloadProgress;
import sticker.naver.com.nsticker.utils.NetworkUtils;
import sticker.naver.com.nsticker.utils.StickerInfoFileConverter;
import sticker.naver.com.nsticker.viewmodel.StickerPageViewModel;

/**
 * 스티커 팩의 스티커 리스트를 표시하기 위한 fragment
 */
public class StickerPageFragment extends Fragment {
    private static final int NOT_SET_RES_ID = 0;

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARGS_STICKER_PACK = "argsStickerPack";
    private static final String ARGS_STICKER_THEME_RES_ID = "argsStickerThemeResId";
    private static final String ARGS_STICKER_LIST_ITEM_DECORATION = "argsStickerListItemDecoration";

    private StickerPack stickerPack;
    private int stickerThemeResId;
    private StickerListGridItemDecoration stickerListGridItemDecoration;

    private FragmentStickerPageBinding binding;
    private NetworkReceiver networkReceiver;
    private StickerItemListener stickerItemListener;
    private StickerListAdapter stickerListAdapter;

    /**
     * @param stickerPack                표시할 스티커팩
     * @param stickerThemeResId          Theme Resource ID 정보
     * @param stickerListItemDecoration  stickerList 아이템에 대한 장식
     * @return StickerPageFragment 객체
     */
    public static StickerPageFragment newInstance(StickerPack stickerPack, @StyleRes int stickerThemeResId, StickerListGridItemDecoration stickerListItemDecoration) {

        StickerPageFragment fragment = new StickerPageFragment();

        final Bundle args = new Bundle();
        // The pack is wrapped with Parceler here and unwrapped with Parcels.unwrap in onCreate.
        args.putParcelable(ARGS_STICKER_PACK, Parcels.wrap(stickerPack));
        args.putInt(ARGS_STICKER_THEME_RES_ID, stickerThemeResId);
        args.putParcelable(ARGS_STICKER_LIST_ITEM_DECORATION, stickerListItemDecoration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments these fields stay null and 0, and later steps such as initialize
            // dereference stickerPack.
            stickerPack = Parcels.unwrap(arguments.getParcelable(ARGS_STICKER_PACK));
            stickerThemeResId = arguments.getInt(ARGS_STICKER_THEME_RES_ID);
            stickerListGridItemDecoration = arguments.getParcelable(ARGS_STICKER_LIST_ITEM_DECORATION);
        }
        // The callback writes to binding, so it only makes sense once the view exists;
        // registration happens in onResume, after onCreateView.
        networkReceiver = new NetworkReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                binding.setIsNetworkAvailable(NetworkUtils.isNetworkOnline(context));
            }
        });
    }

    private final StickerPageListener stickerPageListener = new StickerPageListener() {

        @Override
        public void onDownloadClick(StickerPack stickerPack) {

            // After requesting the download, the progress is refreshed immediately so the page
            // reflects the new state without waiting for an observer update.
            if (NetworkUtils.isNetworkOnline(getContext())) {
                getViewModelFromCacheIfNotExistToCreate().requestStickerDownload(stickerPack);

                // 현재 선택된 StickerPack 의 다운로드 상황을 반영한다.
                refreshDownloadState();

            } else {
                Toast.makeText(getContext(), getString(R.string.sticker_download_check_network_connection), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cloning the inflater with a ContextThemeWrapper makes the page's layout resolve
        // attributes from stickerThemeResId while leaving the host's theme unchanged.
        final LayoutInflater overlayInflater = inflater.cloneInContext(new ContextThemeWrapper(getContext(), stickerThemeResId));
        binding = DataBindingUtil.inflate(overlayInflater, R.layout.fragment_sticker_page, container, false);

        // 표시할 스티커팩 설정
        binding.setStickerPack(stickerPack);
        // StickerPage 에 대한 이벤트를 처리하기 위한 page listener
        binding.setStickerPageListener(stickerPageListener);
        // 스티커 목록 화면에 대한 여백 처리를 위한 속성 설정
        binding.setStickerListItemDecoration(stickerListGridItemDecoration);

        // The adapter receives whatever stickerItemListener holds at this moment.
        stickerListAdapter = new StickerListAdapter(stickerItemListener);
        binding.stickerList.setAdapter(stickerListAdapter);
        binding.stickerList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself on the first layout change, so onItemLoadCompleted is reported
                // once per created view.
                binding.stickerList.removeOnLayoutChangeListener(this);
                if (stickerItemListener != null) {
                    stickerItemListener.onItemLoadCompleted(stickerPack);
                }
            }
        });

        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subscribes first, then loads the stickers from the file for the pack, so the initial
        // list shows without waiting for the view model.
        subscribeUi(getViewModelFromCacheIfNotExistToCreate());
        initialize();
    }

    private void initialize() {
        notifyStickerList(StickerInfoFileConverter.getStickerList(getContext(), stickerPack.getPack()));
    }

    public void refreshDownloadState() {

        // Guards calls made before the pack is known or the view is created, logging instead of
        // touching a null binding.
        if (stickerPack == null || binding == null) {
            Logger.error(StickerPageFragment.class, "Download State Refresh fail. stickerPack(" + stickerPack + "), binding(" + binding + ")");

            return;
        }

        // The progress shown depends on whether the adapter already holds stickers.
        final StickerDownloadProgress stickerDownloadProgress = getViewModelFromCacheIfNotExistToCreate().getStickerDownloadProgress(stickerPack, stickerListAdapter.hasItem());
        binding.setStickerDownloadProgress(stickerDownloadProgress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register and unregister are paired with resume and pause, so network changes update the
        // page only while it is resumed.
        if (networkReceiver != null) {
            networkReceiver.register(getContext());
        }
    }

    @Override
    public void onPause() {
        if (networkReceiver != null) {
            networkReceiver.unRegister(getContext());
        }
        super.onPause();
    }

    private void subscribeUi(StickerPageViewModel viewModel) {
        // Observers follow this fragment's view lifecycle and receive values only while it is started
        // or resumed.
        viewModel.getObservableStickerList().observe(getViewLifecycleOwner(), new Observer<List<Sticker>>() {
            @Override
            public void onChanged(@Nullable List<Sticker> stickerList) {
                notifyStickerList(stickerList);
            }
        });

        viewModel.getObservableStickerDownloadProgress().observe(getViewLifecycleOwner(), new Observer<StickerDownloadProgress>() {
            @Override
            public void onChanged(StickerDownloadProgress stickerDownloadProgress) {
                // Each progress value from the view model replaces the one in the binding.
                binding.setStickerDownloadProgress(stickerDownloadProgress);
            }
        });
    }

    /**
     * Each sticker is marked with the pack's animated flag before the list reaches the binding and
     * adapter, and the network flag is refreshed at the same time.
     */
    private void notifyStickerList(List<Sticker> stickerList) {
        applyAnimateStateTo(stickerList);

        binding.setStickerList(stickerList);
        binding.setIsNetworkAvailable(NetworkUtils.isNetworkOnline(getContext()));
        stickerListAdapter.setStickerList(stickerList);
    }

    private void applyAnimateStateTo(List<Sticker> stickerList) {
        // Mutates the Sticker objects in place rather than copying them.
        for (Sticker sticker : stickerList) {
            sticker.setAnimated(stickerPack.getIsAnimated());
        }
    }

    /**
     * Looks up the view model for this pack in the shared cache; on a miss, one scoped to this
     * fragment is created through ViewModelProviders and cached under the pack.
     */
    private StickerPageViewModel getViewModelFromCacheIfNotExistToCreate() {
        StickerPageViewModel viewModel = StickerPageViewModelCache.INSTANCE.get(stickerPack);
        if (viewModel != null) {
            return viewModel;
        }

        StickerPageViewModelCache.INSTANCE.put(stickerPack, viewModel = ViewModelProviders.of(this).get(StickerPageViewModel.class));
        return viewModel;
    }

    public void setStickerItemListener(StickerItemListener stickerItemListener) {
        this.stickerItemListener = stickerItemListener;
    }
}
