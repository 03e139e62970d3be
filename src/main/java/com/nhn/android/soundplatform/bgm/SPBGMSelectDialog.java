/*
 * Shows background music choices grouped by feeling, one SPBgmListLayout per group, and turns item
 * clicks into playback and selection calls. Playback goes through BGMSelectDialogListener, while
 * music URLs and images come from SPBgmListener. playingBgmNo and pausedMusic, each -1 for none,
 * record which item plays and which one can be resumed, so a play click on the paused item resumes
 * it instead of fetching it again. The setters must run before initView, which builds the list
 * once from feelingList.
 */
package com.nhn.android.soundplatform.bgm;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.dialog.SPTransparentDialogFragment;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SPBGMSelectDialog extends SPTransparentDialogFragment {

    private static final String HTTP_DOMAIN_PATTERN = "^https?:\\/\\/";
    private BGMSelectDialogListener listener;
    private List<SPBgmFeeling> feelingList;
    private LinearLayout layoutFeelingList;
    private String imageDomainUrl;

    private View.OnClickListener onClickCloseListener;

    private SPBgmVO selectedBgmVO;

    private SPBgmListener bgmListener;

    private int playingBgmNo = -1;
    private int pausedMusic = -1;
    private String musicPath;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_select_bgm;
    }

    @Override
    public void initView() {
        setDismissOnClickBackground(false);

        layoutFeelingList = (LinearLayout) findViewById(R.id.layout_list);
        setEvent();
        initBgmList();
    }

    private void setEvent() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The external close listener runs before the dialog dismisses.
                if (onClickCloseListener != null) {
                    onClickCloseListener.onClick(view);
                }
                dismiss();
            }
        });
    }

    /**
     * Calls the listener without a null check, as stopMusic and startMusic also do, so
     * setBGMSelectDialogListener must have been called.
     */
    private void startPausedMusic(View view) {
        listener.onClickResumeBGM(view);
        pausedMusic = -1;
    }

    private void stopMusic() {
        listener.onClickStopBGM();
        pausedMusic = -1;
    }


    /**
     * Returns false when there is no listener. Otherwise it returns whether the listener reports
     * the pause done, which onClickPause uses to decide whether the item becomes resumable.
     */
    boolean pauseMusic(View view){
        if (listener != null) {
            return listener.onClickPauseBGM(view);
        }

        return false;
    }

    private void getBgmPathAndStartMusic(final SPBgmVO bgmVO, final View view) {
        if (bgmVO == null) {
            return;
        }

        // Cleared before the request, so an older paused item can no longer be resumed once a new
        // one is requested.
        pausedMusic = -1;

        bgmListener.getBGMPath(bgmVO.getBgmNo(), null, new OnResponseUrlListener() {
            @Override
            public void onResponseUrl(String url) {
                // The response may arrive after the screen has closed; in that case nothing is
                // played or shown.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getActivity(), getString(R.string.bgm_fail_play_and_retry_later), Toast.LENGTH_SHORT).show();
                    return;
                }

                musicPath = url;
                // playingBgmNo is set only after a usable URL arrives, so a failed request leaves
                // no item marked as playing.
                playingBgmNo = bgmVO.getBgmNo();
                startMusic(view);
            }
        });
    }

    private void startMusic(View view){
        listener.onClickStartBGM(musicPath, this, view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen turns the playing item into the paused one, so a later play click on
        // it resumes playback. pausedMusic is set whatever pauseMusic returns.
        pausedMusic = playingBgmNo;
        pauseMusic(null);
        playingBgmNo = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initBgmList() {
        // Nothing is built without the layout or the feelings, and calling setFeelings after
        // initView does not change the shown list.
        if (layoutFeelingList == null || feelingList == null) {
            return;
        }

        final Pattern urlPattern = Pattern.compile(HTTP_DOMAIN_PATTERN);
        int size = feelingList.size();
        for (int i = 0; i < size; i++) {
            final SPBgmFeeling feeling = feelingList.get(i);
            SPBgmListLayout layout = new SPBgmListLayout(getActivity());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setBgmVO(selectedBgmVO,null);
            layout.setFeelingList(feeling);
            layout.setBgmItemClickListener(new SPBgmItemListener() {
                // Each feeling group gets its own listener instance, so selectedBgm and focusBgm
                // here hold only what that group's setBgmVO calls stored.
                public SPBgmVO selectedBgm;
                public SPBgmVO focusBgm;

                @Override
                public void onClickPlay(View view, SPBgmVO vo) {
                    // Example: onPause left pausedMusic at 7. A play click on item 7 resumes it,
                    // while a play click on item 9 stops playback and fetches the URL for 9.
                    if (vo.getBgmNo() == pausedMusic) {
                        startPausedMusic(view);
                        playingBgmNo = vo.getBgmNo();
                    } else {
                        stopMusic();
                        getBgmPathAndStartMusic(vo, view);
                    }
                }

                @Override
                public void onClickPause(View view, SPBgmVO vo) {
                    if (vo.getBgmNo() == playingBgmNo) {
                        // Only a confirmed pause makes the item resumable; otherwise both numbers
                        // stay as they were.
                        if (pauseMusic(view)) {
                            pausedMusic = playingBgmNo;
                            playingBgmNo = -1;
                        }
                    } else {
                        // A pause click on an item that is not playing stops all playback, marks
                        // the clicked view selected and clears the playing number.
                        stopMusic();
                        view.setSelected(true);
                       playingBgmNo = -1;
                    }
                }

                @Override
                public void onClickSelect(View view, SPBgmVO vo) {
                    listener.onSelectBGM(vo);
                    dismiss();
                }

                @Override
                public void onClickRelease() {
                    // Reports null to the listener but, unlike onClickSelect, leaves the dialog
                    // open.
                    selectedBgmVO = null;
                    listener.onSelectBGM(selectedBgmVO);
                }

                @Override
                public void notifyItem(SPBgmVO vo) {
                    // Every group refreshes the focused, selected and given items, because these
                    // may sit in different groups. focusBgm is the one stored in this listener
                    // instance.
                    for (int i = 0; i < layoutFeelingList.getChildCount(); i++) {
                        SPBgmListLayout layout = (SPBgmListLayout) layoutFeelingList.getChildAt(i);
                        layout.setBgmVO(selectedBgmVO, focusBgm);
                        layout.notifyItem(focusBgm);
                        layout.notifyItem(selectedBgmVO);
                        layout.notifyItem(vo);
                    }
                }

                @Override
                public void getImage(String url, ImageView imageView) {
                    Matcher matches = urlPattern.matcher(url);
                    if (!matches.find()) {
                        url = imageDomainUrl + url;
                    }
                    bgmListener.getImage(url, imageView);
                }

                @Override
                public void setBgmVO(SPBgmVO selected, SPBgmVO focus) {
                    selectedBgm = selected;
                    focusBgm = focus;
                }
            });
            // Only the final group is flagged as the last position.
            layout.setLastPosition(i == size - 1);
            layoutFeelingList.addView(layout);
        }
    }

    @Override
    protected String getStatusBarColorString() {
        return "#2c9942";
    }

    public void setBGMSelectDialogListener(BGMSelectDialogListener listener) {
        this.listener = listener;
    }

    public void setBgmListener(SPBgmListener bgmListener) {
        this.bgmListener = bgmListener;
    }

    public void setFeelings(List<SPBgmFeeling> feelingList) {
        this.feelingList = feelingList;
    }

    public void setImageDomainUrl(String imageDomainUrl) {
        this.imageDomainUrl = imageDomainUrl;
    }

    public void setOnClickCloseListener(View.OnClickListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }

    public void setSelectedBgm(SPBgmVO bgmVO) {
        this.selectedBgmVO = bgmVO;
    }

    /**
     * SPBGMSelectDialog 실행 시 필요한 Listener
     */
    public interface BGMSelectDialogListener {
        /**
         * Bgm 선택 시 실행
         * @param bgmVO 선택된 bgm
         */
        void onSelectBGM(SPBgmVO bgmVO);

        /**
         * bgm 재생 시 실행
         * @param bgmPath bgm 경로(url)
         * @param dialog SPBGMSelectDialog 객체
         */
        void onClickStartBGM(String bgmPath, DialogFragment dialog, View view);


        /**
         * bgm Pause 시 실행
         */
        boolean onClickPauseBGM(View view);

        /**
         * bgm resume 시 실행
         */
        void onClickResumeBGM(View view);

        /**
         * bgm stop 시 실행
         */
        void onClickStopBGM();


    }
}
