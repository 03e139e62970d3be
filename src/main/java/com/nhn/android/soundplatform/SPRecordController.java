/*
 * Runs the sound-recording screen. It records voice into a result file while stamping page-turn
 * and sound-effect time events at the recorder's position, plays that file back as a preview that
 * fires those events on time, and uploads or deletes the result through the request interface. Two
 * parallel sets of recorder manager, record model and event manager exist: base for the main
 * recording and temp for re-recording one page. changeObjectToBase and changeObjectTemp point the
 * working fields at one set or the other, and most recording methods act only through those
 * working fields. Two maps keep page start times in step with the event list. The hosting activity
 * calls onResume, onPause and onDestroy, and onDestroy nulls the activity reference so late
 * callbacks stop early.
 */
package com.nhn.android.soundplatform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.nhn.android.soundplatform.bgm.SPBgmController;
import com.nhn.android.soundplatform.bgm.SPBgmListener;
import com.nhn.android.soundplatform.bgm.SPBgmVO;
import com.nhn.android.soundplatform.constants.SPNClicksData;
import com.nhn.android.soundplatform.dialog.SPAgreementDialog;
import com.nhn.android.soundplatform.dialog.SPAttachEventEditCoachDialog;
import com.nhn.android.soundplatform.dialog.SPCloseConfirmDialog;
import com.nhn.android.soundplatform.dialog.SPConfirmDialog;
import com.nhn.android.soundplatform.dialog.SPCountDownDialog;
import com.nhn.android.soundplatform.dialog.SPLoadingDialog;
import com.nhn.android.soundplatform.dialog.SPRecordChoiceDialog;
import com.nhn.android.soundplatform.dialog.SPSimpleLoadingDialog;
import com.nhn.android.soundplatform.interfaces.OnResponseBgmListListener;
import com.nhn.android.soundplatform.interfaces.OnResponseUrlListener;
import com.nhn.android.soundplatform.interfaces.SPNetworkRequestInterface;
import com.nhn.android.soundplatform.interfaces.SoundActivityInterface;
import com.nhn.android.soundplatform.media.MediaRecorderManager;
import com.nhn.android.soundplatform.media.SPMediaPlayer;
import com.nhn.android.soundplatform.media.SoundEffectMediaPlayer;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.model.SPEventManager;
import com.nhn.android.soundplatform.model.SPPlayStatus;
import com.nhn.android.soundplatform.model.SoundEffectEvent;
import com.nhn.android.soundplatform.model.SoundEffectModel;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.preference.SPPreference;
import com.nhn.android.soundplatform.utils.MediaUtils;
import com.nhn.android.soundplatform.utils.MutableBoolean;
import com.nhn.android.soundplatform.utils.SPAsyncExecutor;
import com.nhn.android.soundplatform.utils.SPJacksonUtils;
import com.nhn.android.soundplatform.utils.SPPageRecordHelper;
import com.nhn.android.soundplatform.utils.SoundFileHelper;
import com.nhn.android.soundplatform.view.OnNetworkResponsed;
import com.nhn.android.soundplatform.view.SoundEffectView;
import com.nhn.android.soundplatform.view.SoundPlatformView;
import com.nhn.android.soundplatform.view.soundtime.SoundAttachInfoProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundTimeProgressView;
import com.nhn.android.soundplatform.view.soundtime.SoundTrashView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Queue;
import java.util.TreeMap;

/**
 * 녹음 화면 로직이 구현된 클래스
 * activity 와 view, 모델 오브젝트들을 가지고 작업을 할 수 있도록 구현한 클래스.
 */
public class SPRecordController implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener {
    /**
     * Sentinel that the background merge in asyncMakeRecordFile returns in place of a duration in
     * milliseconds; onPostExecute compares against it to choose the failure path.
     */
    public static final int MAKE_FILE_FAIL = -1;
    public static final String RESULT_RECORD_FILE_NAME = "record.m4a";
    public static final String RESULT_TEMP_RECORD_FILE_NAME = "record_temp.m4a";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms. The "continue recording" choice is refused once the existing
     * result file's duration reaches this value.
     */
    public static final int MAXIMUM_RECORD_DURATION = 30 * 60 * 1000;
    /**
     * 10 × 60 × 1000 = 600,000 ms. When the existing file is at least this long, re-recording a
     * page first shows a confirmation dialog.
     */
    public static final int WARN_RECORD_DURATION = 10 * 60 * 1000;
    /**
     * Page numbering in reorderPageEvent starts from this value. It is also restored as the view's
     * first page number once a temp page recording ends.
     */
    public static final int FIRST_PAGE_NO = 1;
    /**
     * Delay between recording progress ticks. At 50 ms the time indicator updates about 20 times
     * per second.
     */
    public static final int PROGRESS_UPDATE_DELAY_MILLIS = 50;
    public static final int VIEW_PAGER_TASK_DELAY_MILLIS = 200;
    /**
     * A single preview player reused across previews; resetMediaPlayers resets it and re-attaches
     * its listeners before each new data source.
     */
    private final SPMediaPlayer mediaRecordPlayer = new SPMediaPlayer();
    /**
     * The directory string is joined directly with the file names, so it must already end with a
     * path separator.
     */
    private final String RECORD_FILE_DIR;
    private final String DEFAULT_RECORD_FILE_PATH;
    private final String TEMP_RECORD_FILE_PATH;
    /**
     * Working recorder. It points at the base or the temp manager, and isTempRecord tells which by
     * comparing references.
     */
    private MediaRecorderManager mediaRecorderManager;
    private MediaRecorderManager baseMediaRecorderManager;
    private MediaRecorderManager tempMediaRecorderManager;
    private SoundEffectMediaPlayer mediaSoundEffectPlayer;
    /**
     * Page index of the latest page event. A non-temp recording moves the pager here before it
     * starts.
     */
    private int lastRecordIndexPage = 0;
    /**
     * Page that the temp recording replaces, captured when the temp recording is prepared.
     */
    private int tempRecordIndexPage = 0;
    /**
     * Event start time in ms mapped to the runnable that performs it; handed to the preview player
     * by refreshEventList.
     */
    private NavigableMap<Integer, Runnable> preparedTimeEvents;
    private SPBgmController bgmController;
    private AudioManager am;
    private Handler playHandler;
    private RecordModel tempRecordModel;
    private RecordModel recordModel;
    private RecordModel baseRecordModel;
    /**
     * Preview state read by togglePreview. WAITING_INTRO covers the 2-second BGM intro before the
     * voice starts.
     */
    private SPPlayStatus previewStatus = SPPlayStatus.STOP;
    /**
     * Page index to start time in ms. Page 0 is looked up as time 0 by onPageSelected.
     */
    private Map<Integer, Integer> pageTimeInfoMap = new HashMap<Integer, Integer>();
    /**
     * Reverse of pageTimeInfoMap, sorted by time, so floorEntry finds the page that covers any
     * playback position.
     */
    private NavigableMap<Integer, Integer> timePageInfoNaviMap = new TreeMap<Integer, Integer>();
    private SoundActivityInterface activityInterface;
    private SPNetworkRequestInterface requestInterface;
    private boolean isEditMode = false;
    private boolean isStereoMicDevice = true;
    /**
     * Minimum horizontal drag in pixels that counts as a swipe. The constructor replaces the
     * default 200 with a dimension resource.
     */
    private int swipeDetect = 200;
    private float dispatchedDownPositionX;
    /**
     * While true, further swipe drags are ignored so a toast is not shown again; cleared 3 seconds
     * after a toast.
     */
    private boolean swipeToastShowing = false;
    /**
     * True for 150 ms after a finger lifts on the pager. It lets onPageSelected treat a page
     * change as user-driven.
     */
    private boolean isViewPagerTouched = false;
    /**
     * Set by every recording start. In edit mode this decides whether completing re-uploads the
     * audio file or only the model.
     */
    private boolean editedAudioFile = false;
    private long downloadedFileSize;
    /**
     * Completion listener set on the preview player; when the voice track ends the whole preview
     * stops.
     */
    private MediaPlayer.OnCompletionListener complete = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopPreview();
        }
    };
    /**
     * Snapshot of the event list taken when attach-edit mode starts; restored if the edit is
     * cancelled and cleared when it completes.
     */
    private List<TimeEvent> tempTimeEventList;
    /**
     * True while the pager task queue is being drained, so that new tasks only enqueue and do not
     * start a second drain loop.
     */
    private boolean pullingStarted = false;
    private Queue<Runnable> viewPagerTask;
    /**
     * Last page index that scrolling the time bar asked for; -1 means none yet.
     */
    private int scrollTargetIndex = -1;
    /**
     * Starts true until onResume. Count-down callbacks that finish while paused do nothing, so
     * recording never starts in the background.
     */
    private boolean isActivityPaused = true;
    private ArrayList<Integer> clipNoList;
    /**
     * Last focus state requested or reported, so a new focus request is skipped while focus is
     * already held.
     */
    private int currentAudioFocus = AudioManager.AUDIOFOCUS_NONE;
    private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            currentAudioFocus = focusChange;
            // Gains change nothing; any kind of loss, even a short or duckable one, stops
            // recording or pauses the preview and gives up focus.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    stopSPRecordController();
                    break;
                default:
            }
        }
    };
    private SPEventManager eventManager;
    @SuppressWarnings("FieldCanBeLocal")
    private SPEventManager baseEventManager;
    private SPEventManager tempEventManager;
    private SPLoadingDialog loadingDialog;
    private SPSimpleLoadingDialog simpleLoadingDialog;
    /**
     * Shared gate for time-bar and pager syncing. While true, further scroll or page events do not
     * trigger seeks or page moves, preventing feedback loops.
     */
    private MutableBoolean prohibitContinuousEvent;
    private MusicIntentReceiver musicIntentReceiver;

    /**
     * Order matters. Audio focus and event managers come first, the view listeners need the base
     * model, and the BGM controller must exist before initMediaPlayers uses it. In edit mode the
     * existing audio is downloaded and the base objects become the working set before the
     * agreement check.
     */
    public SPRecordController(SoundActivityInterface activityInterface, String recordFileDir, RecordModel baseRecordModel, boolean isEditMode,
                              ArrayList<Integer> clipNoList, boolean alreadyAgree) {
        this.activityInterface = activityInterface;
        this.requestInterface = activityInterface.getRequestListener();
        this.baseRecordModel = baseRecordModel;
        this.isEditMode = isEditMode;
        swipeDetect = activityInterface.getContext().getResources().
                getDimensionPixelSize(R.dimen.left_swipe_detect_length);
        this.clipNoList = clipNoList;
        viewPagerTask = new LinkedList<Runnable>();
        RECORD_FILE_DIR = recordFileDir;
        DEFAULT_RECORD_FILE_PATH = RECORD_FILE_DIR + RESULT_RECORD_FILE_NAME;
        TEMP_RECORD_FILE_PATH = RECORD_FILE_DIR + RESULT_TEMP_RECORD_FILE_NAME;
        am = (AudioManager) this.activityInterface.getContext().getSystemService(Context.AUDIO_SERVICE);
        musicIntentReceiver = new MusicIntentReceiver();
        playHandler = new Handler();
        requestAudioFocusIfNeed();
        initEventManager();
        initSoundPlatformViewListener(activityInterface);
        initBgmController();
        initMediaPlayers();
        showSimpleLoading();
        if (this.isEditMode) {
            editModeSetting();
            changeObjectToBase();
        }

        soundPlatformAgreementInit(alreadyAgree);
    }

    /**
     * When the caller already agreed, the preference is written first, so the check that follows
     * skips the agreement dialog and shows the 30-minute toast.
     */
    private void soundPlatformAgreementInit(boolean alreadyAgree) {
        if (alreadyAgree) {
            userAlreadyAgreed();
        }
        if (!getPreference().getSoundPlatformAgree()) {
            showAgreementDialog();
        } else {
            showMaxTimeToast();
        }
    }

    /**
     * The base event manager starts as the working one and wraps the base model's event list, so
     * events added through it land in baseRecordModel.
     */
    private void initEventManager() {
        baseEventManager = new SPEventManager();
        tempEventManager = new SPEventManager();
        eventManager = baseEventManager;
        eventManager.setTimeEventList(baseRecordModel.getConvertedEventList());
    }

    /**
     * Attaches the controller's handlers to the view's sound-effect buttons, attach-edit mode and
     * trash can. Handlers mostly send click logs and forward to controller methods.
     */
    private void initSoundPlatformViewListener(SoundActivityInterface activityInterface) {
        SoundPlatformView views = getViews();
        views.setSoundEffectListener(new SoundEffectView.SoundEffectListener() {
            @Override
            public void onClickSoundEffect(SoundEffectModel model) {
                performSoundEffect(model.getSoundEffectNo());
            }
        });

        views.setSoundEditAttachModeListener(new SoundAttachInfoProgressView.SoundEditAttachModeListener() {
            @Override
            public void onStartEdit() {
                // Takes the snapshot only when an event list exists, because
                // copyTimeEventListToTemp iterates it.
                if (baseRecordModel.getConvertedEventList() != null) {
                    copyTimeEventListToTemp();
                }
                activityInterface.requestNclicks(SPNClicksData.SDP_EFXEDIT.getClickName());
            }

            @Override
            public void refreshPageEvents() {
                SPRecordController.this.refreshPageEvents();
            }

            @Override
            public void onCompleteEdit() {
                activityInterface.requestNclicks(SPNClicksData.SDP_EFXDELCAN.getClickName());
                SPRecordController.this.tempTimeEventList = null;
            }

            @Override
            public void onCancelEdit() {
                // Restores the snapshot into the model, the event manager, the page maps and the
                // edit view, passing -1 as the duration. It then takes a fresh snapshot so a later
                // cancel can restore again.
                if (tempTimeEventList != null) {
                    baseRecordModel.setConvertedEventList(SPRecordController.this.tempTimeEventList);
                    eventManager.setTimeEventList(baseRecordModel.getConvertedEventList());
                    resetTimeEventMap(baseRecordModel.getConvertedEventList());
                    initSoundEditView(-1, baseRecordModel);
                }
                copyTimeEventListToTemp();
                activityInterface.requestNclicks(SPNClicksData.SDP_EDITCAN.getClickName());
            }
        });

        views.setRemoveEventLisener(new SoundTrashView.RemoveEventLisener() {
            @Override
            public void onItemHover(TimeEvent timeEvent, MotionEvent motionEvent) {
                getViews().onItemOnTrashCan();
            }

            @Override
            public void onItemRemoved(TimeEvent timeEvent, MotionEvent motionEvent) {
                if (timeEvent.isPageEvent()) {
                    activityInterface.requestNclicks(SPNClicksData.SDP_MARKDEL.getClickName());
                } else if (timeEvent.isSoundEffectEvent()) {
                    activityInterface.requestNclicks(SPNClicksData.SDP_EFXDEL.getClickName());
                }
                getViews().onItemGoneFromTrashCan();
            }

            @Override
            public void onItemGone() {
                getViews().onItemGoneFromTrashCan();
            }
        });
    }

    /**
     * The new list holds clone() of each event, so sorting or removing in the live list does not
     * alter the snapshot's list.
     */
    private void copyTimeEventListToTemp() {
        tempTimeEventList = new ArrayList<TimeEvent>(this.baseRecordModel.getConvertedEventList().size());
        for (TimeEvent e : baseRecordModel.getConvertedEventList()) {
            tempTimeEventList.add(e.clone());
        }
    }

    private void initBgmController() {
        // Adapter that lets the BGM controller reach the context, fragment manager, network
        // requests and click logging through this controller. The context lookup returns null once
        // onDestroy has cleared the activity reference.
        bgmController = new SPBgmController(new SPBgmListener() {
            @Override
            public Context getContext() {
                return activityInterface == null ? null : activityInterface.getContext();
            }

            @Override
            public FragmentManager getSupportFragmentManager() {
                return activityInterface.getSupportFragmentManager();
            }

            @Override
            public void getImage(String url, ImageView ivBgmImage) {
                requestInterface.getImage(url, ivBgmImage);
            }

            @Override
            public void getBGMList(OnResponseBgmListListener listener) {
                requestInterface.getBGMList(listener);
            }

            @Override
            public void getBGMPath(int bgmNo, RecordModel recordModel, OnResponseUrlListener listener) {
                requestInterface.getBGMPath(bgmNo, recordModel, listener);
            }

            @Override
            public void onStartMusic() {
                requestAudioFocusIfNeed();
            }

            @Override
            public void requestNclicks(String nclicks) {
                activityInterface.requestNclicks(nclicks);
            }

            @Override
            public void onSelectBgmItem(SPBgmVO bgm) {
                getViews().onSelectBGM(bgm);
                // A null selection means BGM was removed, so the BGM player is set up again from
                // scratch.
                if (bgm == null) {
                    bgmController.initBgmMediaPlayer();
                }
            }

            @Override
            public boolean isActivityFinishing() {
                return activityInterface == null || activityInterface.isFinishing();
            }
        });

        bgmController.requestBgmFeelingList();
    }

    private void initMediaPlayers() {
        bgmController.initBgmMediaPlayer();
        mediaSoundEffectPlayer = new SoundEffectMediaPlayer(activityInterface.getContext());
        mediaSoundEffectPlayer.setOnBufferingUpdateListener(this);
        mediaSoundEffectPlayer.setOnCompletionListener(this);
        // The preview player reports progress to getPlayListener's callback at a 50 ms interval.
        mediaRecordPlayer.setOnPlayerListener(getPlayListener(), 50);
    }

    /**
     * Back is always consumed here and routed through the same close flow as the close button.
     */
    public boolean onBackPressed() {
        onClickClose();
        return true;
    }

    public boolean isRecording() {
        return getViews().isRecording();
    }

    public boolean isPreviewing() {
        return getViews().isPreviewing();
    }

    /**
     * 플레이어의 진행도(Progress)가 변했을 때 호출되며, 여기서 진행도과 변경됨에 따라
     * 시간을 표시하는 텍스트 뷰를 업데이트 한다.
     *
     * @return 시간에 관한 리스너
     */
    public SPMediaPlayer.OnPlayerListener getPlayListener() {
        // Each callback moves the progress bar. positionSEC is whole seconds, so 2500 ms gives 2,
        // and the time text is rewritten when that exceeds prePositionSEC.
        return new SPMediaPlayer.OnPlayerListener() {
            private int prePositionSEC = 0;

            @Override
            public void onProgress(int progress) {
                // 현재 기록된 seekbar의 progress 값이 1초다 되어야 setTimeTextView를 하도록 한다.
                getViews().setProgressTime(progress);
                int positionSEC = progress / 1000;
                if (positionSEC - prePositionSEC > 0) {
                    setTimeTvText(progress);
                }

            }
        };
    }

    /**
     * Watches raw drags for blocked swipes. A leftward drag is down X minus current X, so a press
     * at 500 dragged to 250 gives 250, a swipe when swipeDetect is below that. While recording, a
     * temp recording or the last page gets a toast. A rightward swipe warns only for temp
     * recordings. Each toast resets the down position and locks further toasts for 3 seconds.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                dispatchedDownPositionX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (swipeToastShowing) {
                    break;
                }
                float positionOnDownMoveX = dispatchedDownPositionX - event.getX();
                if (positionOnDownMoveX > swipeDetect) {
                    if (isRecording()) {
                        if (isTempRecord()) {
                            showTempRecordToast(event);
                        } else if (isLastPage()) {
                            dispatchedDownPositionX = event.getX();
                            swipeToastShowing = true;
                            activityInterface.showToast(getString(R.string.sound_platform_last_page));
                            playHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    swipeToastShowing = false;
                                }
                            }, 3000L);
                        }
                    }
                } else if (event.getX() - dispatchedDownPositionX > swipeDetect && isTempRecord()) {
                    showTempRecordToast(event);
                }
                break;
            }
        }
    }

    /**
     * Renumbers pages from the sorted event list, then pushes the list to the edit view and
     * redraws the time bar.
     */
    private void refreshPageEvents() {
        reorderPageEvent();
        setSoundEditView(eventManager.getTimeEventList());
        getViews().invalidateTimeProgressAndReorder();
    }

    /**
     * Sorts all events by time and numbers page events 1, 2, 3 in that order, rebuilding both page
     * maps. For example, page events at 0, 4000 and 9000 ms become pages 1 to 3 and give {0:1,
     * 4000:2, 9000:3}. Unlike resetTimeEventMap, no page-0 entry is added. A clip number is set
     * only when the page number is a valid index in clipNoList.
     */
    private void reorderPageEvent() {
        lastRecordIndexPage = 0;
        pageTimeInfoMap.clear();
        timePageInfoNaviMap.clear();
        Collections.sort(eventManager.getTimeEventList());
        int pageNo = FIRST_PAGE_NO;
        for (final TimeEvent timeEvent : eventManager.getTimeEventList()) {
            if (timeEvent.isPageEvent()) {
                PageEvent pageEvent = (PageEvent) timeEvent;
                pageEvent.setPageIndex(pageNo);
                if (clipNoList != null && pageNo < clipNoList.size())
                    pageEvent.setClipNo(clipNoList.get(pageNo));
                pageTimeInfoMap.put(pageNo, timeEvent.getTime());
                timePageInfoNaviMap.put(timeEvent.getTime(), pageNo);
                lastRecordIndexPage = pageEvent.getPageIndex();
                pageNo++;
            }
        }
    }

    private void showTempRecordToast(MotionEvent event) {
        dispatchedDownPositionX = event.getX();
        swipeToastShowing = true;
        activityInterface.showToast(getString(R.string.sound_platform_temp_record_cannot_swipe));
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToastShowing = false;
            }
        }, 3000L);
    }

    private boolean isLastPage() {
        // The current pager item is the last one when it equals list size minus one.
        return (getViews().getCurrentItem() == getViews().getListSize() - 1);
    }

    /**
     * Only ACTION_UP opens the 150 ms touched window. Returning false leaves the event for the
     * pager to handle normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isViewPagerTouched = true;
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isViewPagerTouched = false;
                }
            }, 150L);
        }
        return false;
    }

    /**
     * Returns true when the current pager item has a page event. Item 0 also matches page index 1,
     * because numbering of recorded pages starts at 1.
     */
    public boolean isPageRecorded() {
        int currentPage = getViews().getCurrentItem();
        for (TimeEvent timeEvent : baseRecordModel.getConvertedEventList()) {
            if (timeEvent.isPageEvent()) {
                if (currentPage == 0 && ((PageEvent) timeEvent).getPageIndex() == 1) {
                    return true;
                }
                if (((PageEvent) timeEvent).getPageIndex() == currentPage) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Background taps cannot dismiss the dialog; only the agree button writes the agreement
     * preference.
     */
    private void showAgreementDialog() {
        SPAgreementDialog agreementDialog = new SPAgreementDialog();
        agreementDialog.setDismissOnClickBackground(false);
        agreementDialog.setOnClickAgreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreference().setSoundPlatformAgree(true);
            }
        });
        agreementDialog.show(activityInterface.getSupportFragmentManager(), "SPAgreementDialog");
    }

    private void showMaxTimeToast() {
        activityInterface.showToast(getString(R.string.sound_platform_max_time_is_30));
    }

    public void userAlreadyAgreed() {
        getPreference().setSoundPlatformAgree(true);
    }

    /**
     * Edit-mode setup: the audio is downloaded only when the model carries an audio id. The delete
     * button and the saved BGM are then shown, and clip numbers are applied.
     */
    private void editModeSetting() {
        if (baseRecordModel.getRecordedAudioId() != null) {
            downloadAudioFile();
        }
        this.getViews().showDeleteBtn();
        getViews().onSelectBGM(baseRecordModel.getBgmVO());
        addClipNumbers();
    }

    /**
     * Uses each page event's own index directly as a position in clipNoList, skipping indexes past
     * its end.
     */
    private void addClipNumbers() {
        if (baseRecordModel.getConvertedEventList() != null && clipNoList != null) {
            for (TimeEvent timeEvent : baseRecordModel.getConvertedEventList()) {
                if (timeEvent.isPageEvent()) {
                    PageEvent pageEvent = (PageEvent) timeEvent;
                    int pageIndex = pageEvent.getPageIndex();
                    if (pageIndex < clipNoList.size()) {
                        pageEvent.setClipNo(clipNoList.get(pageIndex));
                    }
                }
            }
        }
    }

    /**
     * Swaps the simple spinner for a loading dialog whose back press cancels the download and
     * finishes. On success the downloaded file is checked for stereo in the background. The
     * preview player is prepared on the main thread. A positive duration builds the edit view and
     * a base recorder offset by that duration, so new recording continues after the existing
     * audio.
     */
    private void downloadAudioFile() {
        hideSimpleLoading();
        SPLoadingDialog.OnBackPressedListener canceler = new SPLoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                requestInterface.cancelDownloadAudioFile();
                activityInterface.finish();
            }
        };
        showLoading(getString(R.string.dialog_msg_downloading), null, canceler);

        requestInterface.downloadAudioFile(baseRecordModel.getRecordedAudioId(), new OnNetworkResponsed() {
            @Override
            public void onResponse(Object object) {
                if (isActivityGone()) return;

                final File downloadFile = new File(DEFAULT_RECORD_FILE_PATH);
                if (downloadFile.exists()) {
                    // Channel detection reads the file, so it runs off the main thread; the result
                    // is passed to onPostExecute as a Boolean.
                    SPAsyncExecutor.execute(new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] objects) {
                            boolean stereo = true;
                            try {
                                // Only a reported single channel marks the device as mono; an
                                // IOException leaves the default of stereo. The flag later enables
                                // the continue button in the record choice dialog.
                                if (1 == MediaUtils.getDeviceChannelCount(RECORD_FILE_DIR)) {
                                    stereo = false;
                                }
                            } catch (IOException e) {
                            }

                            return stereo;
                        }

                        @Override
                        protected void onPostExecute(Object object) {
                            super.onPostExecute(object);
                            if (activityInterface == null || activityInterface.getContext() == null) return;

                            hideLoading();
                            isStereoMicDevice = (boolean) object;
                            downloadedFileSize = downloadFile.length();

                            // A zero-length download counts as failure: a toast is shown and the
                            // screen finishes.
                            if (downloadedFileSize == 0) {
                                activityInterface.showToast(getString(R.string.sound_platform_error_file_download));
                                activityInterface.finish();
                                return;
                            }

                            try {
                                mediaRecordPlayer.setDataSource(activityInterface.getContext(), Uri.parse(DEFAULT_RECORD_FILE_PATH));
                                mediaRecordPlayer.prepare();
                                if (mediaRecordPlayer.getDuration() > 0) {
                                    resetTimeEventMap(baseRecordModel.getConvertedEventList());
                                    initSoundEditView(mediaRecordPlayer.getDuration(), baseRecordModel);
                                    // The base recorder is created with the existing duration as
                                    // its starting position, then made the working recorder.
                                    createMediaRecorderManager(mediaRecordPlayer.getDuration()); // get mediaRecorderManager for adding event
                                    mediaRecorderManager = baseMediaRecorderManager; // set basicRecord
                                    getViews().startEditMode();
                                }
                            } catch (IOException e) {
                                activityInterface.onExeptionOccur("SPRecordController", e.getMessage(), e);
                            }
                        }
                    });
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onError() {
                hideLoading();
                isActivityGone();
            }
        });
    }

    /**
     * activity reference gone After network callback
     */
    private boolean isActivityGone() {
        return activityInterface == null || activityInterface.getContext() == null || activityInterface.isFinishing();
    }

    /**
     * Rebuilds both page maps from page events, seeding page 0 at time 0 so positions before the
     * first page event resolve to page 0. For example, one page event of index 2 at 5000 ms gives
     * {0:0, 2:5000} and {0:0, 5000:2}. A null or empty list leaves the maps untouched.
     */
    private void resetTimeEventMap(List<TimeEvent> timeEventList) {
        if (timeEventList == null || timeEventList.isEmpty()) return;

        pageTimeInfoMap.clear();
        timePageInfoNaviMap.clear();

        this.pageTimeInfoMap.put(0, 0);
        this.timePageInfoNaviMap.put(0, 0);

        for (TimeEvent e : timeEventList) {
            if (e.isPageEvent()) {
                this.pageTimeInfoMap.put(((PageEvent) e).getPageIndex(), e.getTime());
                timePageInfoNaviMap.put(e.getTime(), ((PageEvent) e).getPageIndex());
                lastRecordIndexPage = ((PageEvent) e).getPageIndex();
            }
        }
    }

    /**
     * Stops any recording or preview, releases focus, and unregisters the headset receiver that
     * onResume registered.
     */
    public void onPause() {
        isActivityPaused = true;
        stopSPRecordController();
        if (activityInterface.getContext() != null) {
            activityInterface.getContext().unregisterReceiver(musicIntentReceiver);
        }
    }

    /**
     * Clears the pause flag so finishing count-downs may start recording, regains focus, and
     * listens for headset plug changes until onPause.
     */
    public void onResume() {
        isActivityPaused = false;
        requestAudioFocusIfNeed();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        if (activityInterface.getContext() != null) {
            activityInterface.getContext().registerReceiver(musicIntentReceiver, intentFilter);
        }
    }

    /**
     * Requests full, long-lived focus on the music stream unless focus is already held. The
     * granted or failed result is stored for the next call.
     */
    private boolean requestAudioFocusIfNeed() {
        if (currentAudioFocus == AudioManager.AUDIOFOCUS_GAIN) return true;
        boolean success = false;
        currentAudioFocus = am.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (currentAudioFocus == AudioManager.AUDIOFOCUS_GAIN) {
            success = true;
        }
        return success;
    }

    private void abandonAudioFocus() {
        am.abandonAudioFocus(onAudioFocusChangeListener);
        currentAudioFocus = AudioManager.AUDIOFOCUS_NONE;
    }

    /**
     * Called on pause and on focus loss. An active recording is stopped and merged, an active
     * preview only paused, and in both cases BGM pauses and focus is released.
     */
    private void stopSPRecordController() {
        // 녹음 중이라면 안드로이드 자체 포커스에 의해 녹음이 일시정지
        if (mediaRecorderManager != null && mediaRecorderManager.isRecording()) {
            stopRecord();
        } else if (isPreviewing()) { // 미리듣기 중이라면 안드로이드 자체 포커스에 의해 미리듣기가 일시정지
            pausePreview();
        }
        bgmController.pauseBgmMediaPlayer();
        abandonAudioFocus();
    }

    /**
     * Builds a time-ordered map of event runnables for the preview player. Two events with the
     * same time share one key, so only the later one in the list stays. A null list gives an empty
     * map.
     */
    private NavigableMap<Integer, Runnable> createTimeEventRunnable(List<TimeEvent> timeEventList) {
        NavigableMap<Integer, Runnable> map = new TreeMap<Integer, Runnable>();
        // 시간이 되면 Handler를 이용하여 특정 행동을 수행
        if (timeEventList == null)
            return map;
        for (TimeEvent timeEvent : timeEventList) {
            Runnable runnable = new TimeEventRunnable(timeEvent);
            map.put(timeEvent.getTime(), runnable);
        }
        return map;
    }

    /**
     * 이벤트를 즉시 수행하기 위한 메소드.
     * 현재는 페이지 넘김과 효과음을 담당하고있음.
     *
     * @param timeEvent 수행할 이벤트
     */
    public void performEventImmediately(TimeEvent timeEvent) {
        if (timeEvent.isPageEvent()) {
            getViews().setCurrentItem(((PageEvent) timeEvent).getPageIndex());
        } else if (timeEvent.isSoundEffectEvent()) {
            if (mediaSoundEffectPlayer != null)
                mediaSoundEffectPlayer.playSoundEffect(((SoundEffectEvent) timeEvent).getSoundEffectId());
        }
    }

    /**
     * Releases every player. The base recorder also deletes its recording storage, while the temp
     * recorder is only released. Pending handler work is dropped, and the activity reference is
     * cleared last, so later async callbacks see isActivityGone as true.
     */
    public void onDestroy() {
        if (mediaRecordPlayer != null) {
            mediaRecordPlayer.release();
        }
        if (mediaSoundEffectPlayer != null) {
            mediaSoundEffectPlayer.release();
        }
        mediaRecorderManager = null;
        if (baseMediaRecorderManager != null) {
            baseMediaRecorderManager.release();
            baseMediaRecorderManager.deleteRecordStorage();
        }
        if (tempMediaRecorderManager != null) {
            tempMediaRecorderManager.release();
        }
        abandonAudioFocus();
        bgmController.releaseBgmMediaPlayer();
        playHandler.removeCallbacksAndMessages(null);
        activityInterface = null;
        playHandler = null;
    }

    private void onClickBgmTitle() {
        activityInterface.requestNclicks(SPNClicksData.SDP_BGMADD.getClickName());
        bgmController.showBGMSelectDialog(baseRecordModel);
    }

    /**
     * A model with neither voice nor BGM is rejected with a toast. Without voice only the model is
     * uploaded. With voice the result file must exist. A new recording, or an edit whose audio
     * changed, uploads the file and then the model; an unchanged edit uploads only the model.
     */
    private void onClickComplete() {
        if (hasNoInformation()) {
            activityInterface.showToast(getString(R.string.sound_platform_no_info));
            return;
        }
        showSimpleLoading();
        if (!baseRecordModel.getIsVoiceInclude()) {
            uploadRecordModel();
        } else {
            if (!new File(DEFAULT_RECORD_FILE_PATH).exists()) {
                activityInterface.showToast(getString(R.string.sound_platform_error_file_not_exist));
                hideSimpleLoading();
                return;
            }
            if (!isEditMode || editedAudioFile) {
                uploadAudioFileAndModel();
            } else {
                uploadRecordModel();
            }

        }
    }

    /**
     * When a recording is still running, the merge runs first and the upload starts from its
     * post-execute callback.
     */
    private void uploadAudioFileAndModel() {
        if (mediaRecorderManager != null && mediaRecorderManager.isRecording()) {
            asyncMakeRecordFile(new Runnable() {
                @Override
                public void run() {
                    requestUploadFileAndModel();
                }
            }, isTempRecord());
        } else {
            requestUploadFileAndModel();
        }
    }

    /**
     * On success the server map's audioId and filename are written into the model before the model
     * upload, so the uploaded model refers to the new file.
     */
    private void requestUploadFileAndModel() {
        requestInterface.uploadAudioFile(DEFAULT_RECORD_FILE_PATH, new OnNetworkResponsed() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object object) {
                if (isActivityGone()) return;

                if (object instanceof Map) {
                    Map<String, String> map = (Map<String, String>) object;
                    String audioId = map.get("audioId");
                    String fileName = map.get("filename");
                    baseRecordModel.setRecordedAudioId(audioId);
                    baseRecordModel.setFileName(fileName);
                }

                uploadRecordModel();
            }

            @Override
            public void onError() {
                if (isActivityGone()) return;

                activityInterface.showToast(getString(R.string.sound_platform_error_file_upload));
                hideSimpleLoading();
            }
        });
    }

    /**
     * True only when a model exists with neither voice nor BGM; a null model gives false.
     */
    private boolean hasNoInformation() {
        return baseRecordModel != null &&
                !baseRecordModel.getIsVoiceInclude() && baseRecordModel.getBgmVO() == null;
    }

    /**
     * On success the model is returned to the calling activity as JSON in the result intent, and
     * the screen finishes.
     */
    private void uploadRecordModel() {
        requestInterface.uploadRecordModel(baseRecordModel, new OnNetworkResponsed() {
            @Override
            public void onResponse(Object object) {
                if (isActivityGone())
                    return;
                Intent intent = new Intent();
                intent.putExtra("com.nhn.android.soundplatform.constants.recordModel", SPJacksonUtils.jsonFromObject(baseRecordModel));
                hideSimpleLoading();
                activityInterface.setResult(Activity.RESULT_OK, intent);
                activityInterface.finish();
            }

            @Override
            public void onError() {
                if (isActivityGone())
                    return;
                activityInterface.showToast(getString(R.string.sound_platform_error_info_upload));
                hideSimpleLoading();
            }
        });
    }

    /**
     * With nothing to save the screen closes at once. Otherwise a dialog offers discard, which
     * stops any preview first, save, which runs the complete flow, or cancel.
     */
    private void onClickClose() {
        if (hasNoInformation()) {
            activityInterface.finish();
            return;
        }
        SPCloseConfirmDialog closeConfirmDialog = new SPCloseConfirmDialog();
        closeConfirmDialog.setOnClickDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPreviewing()) {
                    stopPreview();
                }
                activityInterface.requestNclicks(SPNClicksData.SDP_OUT.getClickName());
                activityInterface.finish();
            }
        });
        closeConfirmDialog.setOnClickSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.requestNclicks(SPNClicksData.SDP_REGIOUT.getClickName());
                onClickComplete();
            }
        });
        closeConfirmDialog.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.requestNclicks(SPNClicksData.SDP_CANCEL.getClickName());
            }
        });
        closeConfirmDialog.show(activityInterface.getSupportFragmentManager(), closeConfirmDialog.getClass().getSimpleName());
    }

    /**
     * While recording, the button stops. If a base recording exists and is paused, a choice dialog
     * offers continue, reset or re-record the current page. Continue is enabled only on stereo
     * devices, and the page option shows only when the current page has a page event. Without an
     * earlier recording, a count-down starts a fresh recording.
     */
    private void onClickStartRecord() {
        if (getViews().isRecording()) {
            activityInterface.requestNclicks(SPNClicksData.SDP_RCDSTOP.getClickName());
            stopRecord();
        } else {
            activityInterface.requestNclicks(SPNClicksData.SDP_RCD.getClickName());
            if (baseMediaRecorderManager != null && baseMediaRecorderManager.isPaused()) {
                SPRecordChoiceDialog dialog = new SPRecordChoiceDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.nhn.android.soundplatform.ENABLE_PLUS_BUTTON", isStereoMicDevice);
                bundle.putBoolean("com.nhn.android.soundplatform.SHOW_PAGE_BUTTON", isPageRecorded());
                dialog.setArguments(bundle);
                getViews().showShader(R.color.shadow_black_alpha_20);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getViews().hideShader();
                    }
                });
                dialog.setOnClickPlusListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityInterface.requestNclicks(SPNClicksData.SDP_RCDCONT.getClickName());
                        // Continuing is refused once the saved file has reached the 30-minute
                        // limit.
                        if (MediaUtils.getDuration(DEFAULT_RECORD_FILE_PATH) >= MAXIMUM_RECORD_DURATION) {
                            activityInterface.showToast(getString(R.string.sound_platform_is_over_time));
                            return;
                        }
                        showCountDownDialog(getFinishCountDownListener(false, false));
                    }
                });
                dialog.setOnClickResetListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityInterface.requestNclicks(SPNClicksData.SDP_RCDINIT.getClickName());
                        showCountDownDialog(getFinishCountDownListener(true, true));
                    }
                });
                dialog.setOnClickRecordPageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityInterface.requestNclicks(SPNClicksData.SDP_RCDAGAIN.getClickName());
                        int previousDuration = MediaUtils.getDuration(DEFAULT_RECORD_FILE_PATH);
                        if (previousDuration >= WARN_RECORD_DURATION) {
                            showRecordWarningDialog();
                        } else {
                            startRecordPageAgainCountDown();
                        }
                    }
                });
                dialog.show(activityInterface.getSupportFragmentManager(), "SPRecordChoiceDialog");
            } else {
                showCountDownDialog(getFinishCountDownListener(true, false));
            }
        }
    }

    /**
     * The bundle asks the count-down dialog to show the page re-record coach. When it ends,
     * recording starts on the temp objects unless the activity is paused.
     */
    private void startRecordPageAgainCountDown() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.nhn.android.soundplatform.SHOW_PAGE_RECORD_COACH", true);
        showCountDownDialog(new SPCountDownDialog.OnFinishCountDownListener() {
            @Override
            public void onFinishCountDown() {
                if (isActivityPaused) {
                    return;
                }
                startRecord(false, true);
            }
        }, bundle);
    }

    private void showRecordWarningDialog() {
        SPConfirmDialog spConfirmDialog = new SPConfirmDialog()
                .setTitleString(getString(R.string.dialog_record_again_title))
                .setSubTitleString(getString(R.string.dialog_record_again_description));
        spConfirmDialog.setOnClickConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.requestNclicks(SPNClicksData.SDP_RCDOK.getClickName());
                startRecordPageAgainCountDown();
            }
        });
        spConfirmDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.requestNclicks(SPNClicksData.SDP_RCDCAN.getClickName());
            }
        });
        spConfirmDialog.show(activityInterface.getSupportFragmentManager(), "SPConfirmDialog");
    }

    /**
     * Builds the count-down callback for base recordings. Fresh start passes (true, false): events
     * cleared. Continue passes (false, false): events kept. Reset passes (true, true): page maps
     * cleared and base recorder reset, released if reset throws. A fresh recorder is created first
     * when none exists, showing a toast if that fails.
     */
    public SPCountDownDialog.OnFinishCountDownListener getFinishCountDownListener(final boolean newRecord, final boolean resetRecord) {
        return new SPCountDownDialog.OnFinishCountDownListener() {
            @Override
            public void onFinishCountDown() {
                if (isActivityPaused) {
                    return;
                }
                if (resetRecord) {
                    if (baseMediaRecorderManager == null) {
                        try {
                            createMediaRecorderManager();
                        } catch (IOException e) {
                            activityInterface.showToast(getString(R.string.error_record));
                            return;
                        }
                    }
                    timePageInfoNaviMap.clear();
                    pageTimeInfoMap.clear();
                    try {
                        baseMediaRecorderManager.reset();
                    } catch (IOException | IllegalStateException e) {
                        baseMediaRecorderManager.release();
                    }
                }
                startRecord(newRecord, false);
            }
        };
    }

    public void showCountDownDialog(SPCountDownDialog.OnFinishCountDownListener listener) {
        showCountDownDialog(listener, null);
    }

    /**
     * The optional bundle becomes the dialog's arguments, letting callers turn on extra dialog
     * content.
     */
    public void showCountDownDialog(SPCountDownDialog.OnFinishCountDownListener listener, Bundle bundle) {
        SPCountDownDialog countDownDialog = new SPCountDownDialog();
        countDownDialog.setOnFinishCountListener(listener);
        if (bundle != null) {
            countDownDialog.setArguments(bundle);
        }
        countDownDialog.show(activityInterface.getSupportFragmentManager(), "SPCountDownDialog");
    }

    /**
     * Updates the view, then builds the edit view at the working recorder's position (0 when none
     * exists) from the working model, then merges the recorded segments. The sound-effect coach
     * appears once, after a recording whose base events include a sound effect, and dismissing it
     * sets the preference.
     */
    private void stopRecord() {
        getViews().stopRecord();
        initSoundEditView((mediaRecorderManager == null ? 0 : mediaRecorderManager.getPosition()), recordModel);
        stopMediaRecord(isTempRecord());
        if (!getPreference().getSoundEffectCoachMark() &&
                baseRecordModel != null && baseRecordModel.getConvertedEventList() != null && isHasSoundEffectEvent()) {
            showEffectCoachDialog();
        }
    }

    /**
     * Scans the whole base event list; one sound-effect event is enough for true.
     */
    private boolean isHasSoundEffectEvent() {
        boolean result = false;
        for (TimeEvent event : baseRecordModel.getConvertedEventList()) {
            if (event.isSoundEffectEvent()) {
                result = true;
            }
        }
        return result;
    }

    private void showEffectCoachDialog() {
        SPAttachEventEditCoachDialog spSoundEffectCoachDialog = new SPAttachEventEditCoachDialog();
        spSoundEffectCoachDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getPreference().setSoundEffectCoachMark(true);
            }
        });
        spSoundEffectCoachDialog.show(activityInterface.getSupportFragmentManager(), "SPSoundEffectCoachDialog");
    }

    private void stopPreview() {
        // Does nothing unless the view reports a preview in progress.
        if (!isPreviewing()) return;
        stopAllMediaPlayers();
        getViews().stopPreview();
    }

    /**
     * The effect is heard only with a wired headset or when not recording. While recording, the
     * event is stamped at the recorder's position; otherwise it is placed at the progress bar's
     * current time.
     */
    private void performSoundEffect(int soundEffectNo) {
        if (am.isWiredHeadsetOn() || !isRecording()) {
            if (mediaSoundEffectPlayer != null) {
                mediaSoundEffectPlayer.playSoundEffect(soundEffectNo);
            }
        }
        if (mediaRecorderManager != null && mediaRecorderManager.isRecording()) {
            addSoundEffectEvent(soundEffectNo);
        } else {
            addSoundEffectEvent(soundEffectNo, getViews().getProgressCurrentTime());
        }
    }

    /**
     * Every recording start marks the audio as edited and the model as containing voice before the
     * working recorder starts and progress polling begins.
     */
    private void startRecord() {
        editedAudioFile = true;
        baseRecordModel.setIsVoiceInclude(true);
        mediaRecorderManager.start();
        startUpdateProgress();
    }

    /**
     * The prepare step returns true on failure, which aborts here. A base recording moves the
     * pager to the last recorded page, while a temp recording stays on the current page. With a
     * BGM chosen, its URL is fetched first when not already selected, then recording and BGM start
     * together.
     */
    private void startRecord(boolean isBgmStartSecondWithPaused, boolean fromTempRecord) {
        if (fromTempRecord) {
            if (prepareTempRecord()) return;
        } else {
            if (prepareRecord(isBgmStartSecondWithPaused)) return;
        }
        if (!fromTempRecord) {
            getViews().setCurrentItem(lastRecordIndexPage);
        }
        getViews().startRecord(fromTempRecord);

        if (baseRecordModel.getBgmVO() == null) {
            bgmController.setBgmUrl(null);
            startRecord();
        } else {
            boolean selectedBgmUrl = bgmController.isSelectedBgmUrl(baseRecordModel.getBgmVO().getBgmNo());
            if (selectedBgmUrl) {
                startRecordWithBgmPlaying();
            } else {
                bgmController.requestBGMPath(baseRecordModel.getBgmVO().getBgmNo(), null, new OnResponseUrlListener() {
                    @Override
                    public void onResponseUrl(String result) {
                        if (isActivityGone()) return;
                        startRecordWithBgmPlaying();
                    }
                });
            }
        }
    }

    /**
     * Returns true on failure. A fresh recording empties the event list and resets the last page.
     * An existing base manager is re-bound to the model's current list. The base objects become
     * the working set.
     */
    private boolean prepareRecord(boolean isBgmStartSecondWithPaused) {
        if (isBgmStartSecondWithPaused) {
            baseRecordModel.setConvertedEventList(new ArrayList<TimeEvent>());
            lastRecordIndexPage = 0;
        }
        if (baseMediaRecorderManager == null) {
            try {
                createMediaRecorderManager();
            } catch (IOException e) {
                return true;
            }
        } else {
            baseEventManager.setTimeEventList(baseRecordModel.getConvertedEventList());
        }
        changeObjectToBase();
        return false;
    }

    /**
     * Returns true on failure. Remembers the current page and gives the temp recording its own
     * empty event list. The temp recorder is created once and reused, and the temp objects become
     * the working set.
     */
    private boolean prepareTempRecord() {
        tempRecordIndexPage = getViews().getCurrentItem();
        tempRecordModel = new RecordModel();
        tempRecordModel.setConvertedEventList(new ArrayList<TimeEvent>());
        if (tempMediaRecorderManager == null) {
            try {
                createTempMediaRecorderManager(0);
            } catch (IOException e) {
                return true;
            }
        } else {
            tempEventManager.setTimeEventList(tempRecordModel.getConvertedEventList());
        }
        changeObjectTemp();
        return false;
    }

    /**
     * Voice recording starts before the BGM player is prepared, so BGM joins once preparation
     * completes. A preparation IOException leaves the voice recording running without BGM.
     */
    private void startRecordWithBgmPlaying() {
        startRecord();
        try {
            bgmController.prepareBgmPlayer(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startBGMPlayer(false, false);
                }
            });
        } catch (IOException e) {
        }
    }

    private void createMediaRecorderManager() throws IOException {
        createMediaRecorderManager(0);
    }

    /**
     * position is the starting offset in ms for the new recorder, such as the existing audio's
     * duration. Recorder info for unknown errors, full storage or maximum duration shows a toast
     * and stops recording; the duration case first pins the indicator to the final position.
     */
    private void createMediaRecorderManager(int position) throws IOException {
        baseEventManager.setTimeEventList(baseRecordModel.getConvertedEventList());
        baseMediaRecorderManager = new MediaRecorderManager(DEFAULT_RECORD_FILE_PATH, position);
        baseMediaRecorderManager.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN) {
                    activityInterface.showToast(getString(R.string.error_record));
                    stopRecord();
                } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    activityInterface.showToast(getString(R.string.error_record_not_enough_memory));
                    stopRecord();
                } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    activityInterface.showToast(getString(R.string.error_record_over_time));
                    getViews().setPlayTimeWhileRecording(baseMediaRecorderManager.getPosition());
                    stopRecord();
                }
            }
        });
    }

    /**
     * Same recorder setup as the base version, but writing to the temp file and bound to the temp
     * event list.
     */
    private void createTempMediaRecorderManager(int position) throws IOException {
        tempEventManager.setTimeEventList(tempRecordModel.getConvertedEventList());
        tempMediaRecorderManager = new MediaRecorderManager(TEMP_RECORD_FILE_PATH, position);
        tempMediaRecorderManager.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN) {
                    activityInterface.showToast(getString(R.string.error_record));
                    stopRecord();
                } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    activityInterface.showToast(getString(R.string.error_record_not_enough_memory));
                    stopRecord();
                } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    activityInterface.showToast(getString(R.string.error_record_over_time));
                    getViews().setPlayTimeWhileRecording(tempMediaRecorderManager.getPosition());
                    stopRecord();
                }
            }
        });
    }

    /**
     * During recording, each page change records a page event. Otherwise a change that follows a
     * user touch seeks the preview to that page's start time: page 0 maps to 0, and a page without
     * a stored time is ignored. The shared gate then blocks repeats for 250 ms.
     */
    public void onPageSelected(int changedPosition) {
        if (isRecording()) {
            addPageEvent(changedPosition);
        }
        if (getViews().isSoundTimeProgressViewInitialized()) {
            if (prohibitContinuousEvent == null) {
                return;
            }
            if (!prohibitContinuousEvent.value && isViewPagerTouched) {
                Integer pageTime = 0;
                if (changedPosition != 0) {
                    pageTime = pageTimeInfoMap.get(changedPosition);
                }
                if (pageTime == null) return;
                getViews().setProgressTime(pageTime);
                mediaRecordPlayer.seekTo(pageTime);
                prohibitContinuousEvent.value = true;
                playHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prohibitContinuousEvent.value = false;
                    }
                }, 250);
            }
        }
    }

    /**
     * BGM is started only with a wired headset plugged in or during a preview.
     */
    private void startBGMPlayer(boolean afterPrepare, boolean startWithIntroMusic) {
        if (am.isWiredHeadsetOn() || isPreviewing()) {
            bgmController.startBGMPlayer(afterPrepare, startWithIntroMusic);
        }
    }

    public void setTimeTvText(int progress) {
        getViews().setTimeTvText(progress);
    }

    /**
     * Returns null once onDestroy has cleared the activity reference.
     */
    public SoundPlatformView getViews() {
        if (activityInterface != null) {
            return activityInterface.getActivityViews();
        }
        return null;
    }

    /**
     * Rewinds pager and timer to the start, resets the players, then starts playback from 0. BGM's
     * URL is fetched first when not yet selected, and an empty URL shows a toast instead of
     * playing.
     */
    public void startPreview() {
        gotoFirstPage();
        setTimeTvText(0);
        getViews().startPreview();
        resetMediaPlayers();

        if (baseRecordModel.getBgmVO() != null) {
            boolean selectedBgmUrl = bgmController.isSelectedBgmUrl(baseRecordModel.getBgmVO().getBgmNo());
            if (selectedBgmUrl) {
                startPreviewPlayers(0);
            } else {
                bgmController.requestBGMPath(baseRecordModel.getBgmVO().getBgmNo(), null, new OnResponseUrlListener() {
                    @Override
                    public void onResponseUrl(String result) {
                        if (isActivityGone()) {
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            // BGM Url 을 처리하지 못했을때
                            activityInterface.showToast(activityInterface.getContext().getString(R.string.bgm_could_not_find_bgm_url));
                            return;
                        }
                        startPreviewPlayers(0);
                    }
                });
            }
        } else {
            bgmController.setBgmUrl(null);
            startPreviewPlayers(0);
        }
    }

    /**
     * Reset clears the player's listeners and data source, so buffering and completion listeners
     * are attached again afterwards.
     */
    private void resetMediaPlayers() {
        if (mediaRecordPlayer != null) {
            mediaRecordPlayer.reset();
            mediaRecordPlayer.setOnBufferingUpdateListener(this);
            mediaRecordPlayer.setOnCompletionListener(complete);
        }
        if (mediaSoundEffectPlayer != null) {
            mediaSoundEffectPlayer.reset();
        }
        if (bgmController != null) {
            bgmController.initBgmMediaPlayer();
        }
    }

    /**
     * Rebuilds event runnables, then prepares the voice file asynchronously. Without BGM playback
     * starts once prepared. From position 0 with BGM, state becomes WAITING_INTRO and the voice
     * starts 2 seconds after the BGM intro, unless a stop changed the state meanwhile. From any
     * other position both start at once. Setup failures stop the preview with a file-missing
     * toast.
     */
    private void startPreviewPlayers(final int position) {
        try {
            refreshEventList();
            mediaRecordPlayer.setDataSource(activityInterface.getContext(), Uri.parse(DEFAULT_RECORD_FILE_PATH));
            mediaRecordPlayer.setVolume(1, 1);
            mediaRecordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer player) {
                    if (bgmController.isEmptyBgmUrl()) {
                        startMediaRecordPlayer(position);
                    } else {
                        try {
                            bgmController.prepareBgmPlayer(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (position != 0) {
                                        startMediaRecordPlayer(position);
                                        startBGMPlayer(true, false);
                                    } else {
                                        previewStatus = SPPlayStatus.WAITING_INTRO;
                                        playHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (previewStatus == SPPlayStatus.WAITING_INTRO) {
                                                    startMediaRecordPlayer(position);
                                                }
                                            }
                                        }, 2000);
                                        startBGMPlayer(true, true);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            startMediaRecordPlayer(position);
                        }
                    }
                }
            });
            mediaRecordPlayer.prepareAsync();
        } catch (Exception e) {
            previewStatus = SPPlayStatus.STOP;
            getViews().stopPreview();
            activityInterface.showToast(getString(R.string.sound_platform_error_file_not_exist));
        }
    }

    private void startMediaRecordPlayer() {
        startMediaRecordPlayer(-1);
    }

    /**
     * The no-argument form passes -1, so playback continues from where it was paused instead of
     * seeking.
     */
    private void startMediaRecordPlayer(int position) {
        previewStatus = SPPlayStatus.PLAY;
        if (position > 0) {
            mediaRecordPlayer.seekTo(position);
        }
        mediaRecordPlayer.start();
    }

    private void gotoFirstPage() {
        getViews().setCurrentItem(0);
    }

    /**
     * Sets state to STOP before stopping players. The effect player is stopped only if it is
     * playing.
     */
    private void stopAllMediaPlayers() {
        previewStatus = SPPlayStatus.STOP;
        bgmController.stopBgmMediaPlayer();
        if (mediaRecordPlayer != null) {
            mediaRecordPlayer.stop();
        }
        if (mediaSoundEffectPlayer.isPlaying()) {
            mediaSoundEffectPlayer.stop();
        }
    }

    /**
     * PAUSE state lets resumePreview and time-bar scrolling reuse the prepared player, seeking
     * instead of restarting.
     */
    private void pauseAllMediaPlayers() {
        previewStatus = SPPlayStatus.PAUSE;
        bgmController.pauseBgmMediaPlayer();
        if (mediaRecordPlayer != null) {
            mediaRecordPlayer.pause();
        }
        if (mediaSoundEffectPlayer != null) {
            mediaSoundEffectPlayer.pause();
        }
    }

    /**
     * Always writes to the base event manager using the base recorder's position, and updates both
     * page maps with the time the manager returns. The clip number is -1 when no clip list was
     * given.
     */
    public void addPageEvent(int pageIndex) {
        int clipNo = -1;
        if (clipNoList != null) {
            clipNo = clipNoList.get(pageIndex);
        }
        int time = baseEventManager.addPageEvent(pageIndex, clipNo, baseMediaRecorderManager.getPosition());
        this.pageTimeInfoMap.put(pageIndex, time);
        this.timePageInfoNaviMap.put(time, pageIndex);
        this.lastRecordIndexPage = pageIndex;
    }

    /**
     * Ignored when no working recorder or event manager exists yet, since placing an event needs a
     * recording to attach to.
     */
    public void addSoundEffectEvent(int sourceId, int time) {
        if (mediaRecorderManager != null && eventManager != null) {
            eventManager.addSoundEffectEvent(sourceId, time);
            getViews().invalidateTimeProgressAndReorder();
        }
    }

    /**
     * Stamps the effect at the working recorder's current position.
     */
    public void addSoundEffectEvent(int sourceId) {
        eventManager.addSoundEffectEvent(sourceId, mediaRecorderManager.getPosition());
    }

    /**
     * 녹음 업데이트를 위한 핸들러 Task 를 수행함.
     */
    private void startUpdateProgress() {
        if (!mediaRecorderManager.isRecording()) {
            return;
        }
        if (isTempRecord()) {
            getViews().setFirstPageNo(getViews().getCurrentItem() + 1);
        }
        Runnable task = new Runnable() {
            // 한번만 setTimeTvText를 호출되도록 체크하기 위함.
            int recordDurationSEC = 0;

            @Override
            public void run() {
                if (mediaRecorderManager != null && mediaRecorderManager.isRecording()) {
                    int position = mediaRecorderManager.getPosition();
                    int positionSEC = position / 1000;
                    // 실제 녹음 중간 중 한 번만 setTimeTvText를 호출되도록
                    if (positionSEC - recordDurationSEC > 0) {
                        recordDurationSEC = positionSEC;
                        setTimeTvText(position);
                    }
                    setSoundEditView(recordModel.getConvertedEventList());
                    // indicator 를 녹음하고 있는 시간에 맞추기 위해 쓰이는 함수.
                    getViews().setPlayTimeWhileRecording(position);
                    playHandler.postDelayed(this, PROGRESS_UPDATE_DELAY_MILLIS);
                }
            }
        };
        getViews().post(task);
    }

    /**
     * Only a recording in progress is merged; BGM stops before the merge begins.
     */
    private void stopMediaRecord(boolean saveTempRecord) {
        if (mediaRecorderManager != null && mediaRecorderManager.isRecording()) {
            bgmController.stopBgmMediaPlayer();
            asyncMakeRecordFile(null, saveTempRecord);
        }
    }

    /**
     * Creates a fresh gate and fills the edit view. Time-bar scrolling is ignored while recording,
     * previewing or loading. Otherwise it moves the pager only when the target page changes, holds
     * the gate 50 ms, and seeks the paused preview player.
     */
    private void initSoundEditView(final int duration, final RecordModel record) {
        prohibitContinuousEvent = new MutableBoolean(false);
        final SoundPlatformView views = getViews();
        views.setSoundEditView(duration, record.getConvertedEventList());
        refreshPageEvents();

        views.setDelegateScrollTimeProgressBarListener(new SoundTimeProgressView.OnScrollTimeProgressBarListener() {
            @Override
            public void onScrollTimeProgress(int position) {
                if (prohibitContinuousEvent.value || isRecording() || isPreviewing() || loadingDialog != null) {
                    return;
                }
                movePageOnScroll(position);
                if (previewStatus == SPPlayStatus.PAUSE) {
                    mediaRecordPlayer.seekTo(position);
                }
            }

            private void movePageOnScroll(final int progress) {
                int targetIndex = getPageIndex(progress);
                if (scrollTargetIndex != targetIndex) {
                    scrollTargetIndex = targetIndex;
                    prohibitContinuousEvent.value = true;
                    setCurrentItemWithDelay(targetIndex);
                    playHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prohibitContinuousEvent.value = false;
                        }
                    }, 50);
                }
            }
        });
    }


    /**
     * ViewPager 값을 변경하는 액션은 마지막 액션이 적용이 안 되는 경우가 발생 해서
     * Queue 에 context 를 task 담아서 최종 결과를 보장 하기 위한 메소드
     *
     * @param targetIndex 목표로하는 아이템의 페이지 인덱스
     */
    public void setCurrentItemWithDelay(final int targetIndex) {
        viewPagerTask.add(new Runnable() {
            @Override
            public void run() {
                getViews().setCurrentItem(targetIndex);
                startPullingViewPagerTask();
            }
        });
        startPullingViewPagerTask();
    }

    /**
     * Runs the first queued task at once and checks the queue again after 200 ms. The
     * pullingStarted flag keeps a second drain loop from starting.
     */
    private void startPullingViewPagerTask() {
        if (!pullingStarted && viewPagerTask != null && !viewPagerTask.isEmpty()) {
            pullingStarted = true;
            viewPagerTask.poll().run();
            getViews().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkViewPagerTask();
                }
            }, VIEW_PAGER_TASK_DELAY_MILLIS);
        }
    }

    /**
     * Drops every queued task but the newest, runs it, and checks again after 300 ms; an empty
     * queue ends the loop. For example, targets 2, 3 and 4 queued quickly: 2 runs at once, then 3
     * is dropped and 4 runs.
     */
    private void checkViewPagerTask() {
        if (viewPagerTask != null && viewPagerTask.isEmpty()) {
            pullingStarted = false;
            return;
        }
        dropPassedTask();
        viewPagerTask.poll().run();
        getViews().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkViewPagerTask();
            }
        }, VIEW_PAGER_TASK_DELAY_MILLIS + 100);
    }

    private void dropPassedTask() {
        if (viewPagerTask == null || viewPagerTask.isEmpty()) return;
        while (viewPagerTask.size() > 1) {
            viewPagerTask.poll();
        }
    }

    private void setSoundEditView(List<TimeEvent> eventList) {
        getViews().setSoundEditView(eventList);
    }

    /**
     * Returns the page whose start time is the greatest one not after progress. With {0:1, 4000:2,
     * 9000:3}, progress 5000 gives page 2. A progress before every entry gives 0.
     */
    public int getPageIndex(int progress) {
        Map.Entry<Integer, Integer> pageInfo = timePageInfoNaviMap.floorEntry(progress);
        if (pageInfo == null) {
            return 0;
        }
        return pageInfo.getValue();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each click first regains audio focus if it was lost.
        requestAudioFocusIfNeed();
        if (viewId == R.id.s_iv_startRecord) {
            onClickStartRecord();
        } else if (viewId == R.id.s_iv_bgm_btn) {
            onClickBgmTitle();
        } else if (viewId == R.id.s_iv_sound_preview) {
            togglePreview();
        } else if (viewId == R.id.s_iv_close) {
            onClickClose();
        } else if (viewId == R.id.s_tv_complete) {
            activityInterface.requestNclicks(SPNClicksData.SDP_SNDREGI.getClickName());
            onClickComplete();
        } else if (viewId == R.id.s_iv_sound_effect_toggle) {
            onClickSoundEffectToggle(v);
        } else if (viewId == R.id.s_tv_delete) {
            activityInterface.requestNclicks(SPNClicksData.SDP_SNDDEL.getClickName());
            onClickDelete();
        }
    }

    /**
     * After confirmation the sound info is deleted on the server. Success returns a deleted flag
     * to the caller and finishes; failure shows a toast.
     */
    private void onClickDelete() {
        SPConfirmDialog spConfirmDialog = new SPConfirmDialog()
                .setTitleString(getString(R.string.dialog_delete_confirm_title))
                .setSubTitleString(getString(R.string.dialog_delete_confirm_description));
        spConfirmDialog.setOnClickConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.requestNclicks(SPNClicksData.SDP_DELOK.getClickName());
                showSimpleLoading();
                requestInterface.deleteSoundInfo(baseRecordModel, new OnNetworkResponsed() {
                    @Override
                    public void onResponse(Object object) {
                        if (isActivityGone()) return;

                        Intent intent = new Intent();
                        intent.putExtra("com.nhn.android.soundplatform.constants.recordDeleted", true);
                        hideSimpleLoading();
                        activityInterface.setResult(Activity.RESULT_OK, intent);
                        activityInterface.finish();
                    }

                    @Override
                    public void onError() {
                        if (isActivityGone()) {
                            return;
                        }
                        activityInterface.showToast(getString(R.string.sound_platform_delete_fail));
                        hideSimpleLoading();
                    }
                });
            }
        });
        spConfirmDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.requestNclicks(SPNClicksData.SDP_DELCAN.getClickName());
            }
        });
        spConfirmDialog.show(activityInterface.getSupportFragmentManager(), "SPConfirmDialog");
    }

    /**
     * The toggle's selected state before the click decides whether the shade is hidden or shown.
     */
    private void onClickSoundEffectToggle(View v) {
        if (v.isSelected()) {
            activityInterface.requestNclicks(SPNClicksData.SDP_EFXCAN.getClickName());
            getViews().hideShader();
        } else {
            activityInterface.requestNclicks(SPNClicksData.SDP_EFXADD.getClickName());
            getViews().showShader(R.color.shadow_black_alpha_40);
        }
    }

    /**
     * PLAY pauses, PAUSE resumes the same player, WAITING_INTRO stops fully. STOP restarts from
     * the beginning when the time bar is at an edge, otherwise from the bar's current time.
     */
    private void togglePreview() {
        switch (previewStatus) {
            case PLAY:
                activityInterface.requestNclicks(SPNClicksData.SDP_RCDPSTOP.getClickName());
                pausePreview();
                break;
            case PAUSE:
                activityInterface.requestNclicks(SPNClicksData.SDP_RCDPLAY.getClickName());
                resumePreview();
                break;
            case STOP:
                activityInterface.requestNclicks(SPNClicksData.SDP_RCDPLAY.getClickName());
                if (isNeedToStartFromBegin()) {
                    startPreview();
                } else {
                    startPreviewFromSpecificPosition(getViews().getProgressCurrentTime());
                }
                break;
            case WAITING_INTRO: {
                activityInterface.requestNclicks(SPNClicksData.SDP_RCDPSTOP.getClickName());
                stopPreview();
                break;
            }
        }
    }

    /**
     * Like startPreview but starts at the given position without rewinding the pager and timer, so
     * the BGM and voice begin together there.
     */
    private void startPreviewFromSpecificPosition(final int position) {
        getViews().resumePreview();
        resetMediaPlayers();
        if (baseRecordModel.getBgmVO() != null) {
            boolean selectedBgmUrl = bgmController.isSelectedBgmUrl(baseRecordModel.getBgmVO().getBgmNo());
            if (selectedBgmUrl) {
                startPreviewPlayers(position);
            } else {
                bgmController.requestBGMPath(baseRecordModel.getBgmVO().getBgmNo(), null, new OnResponseUrlListener() {
                    @Override
                    public void onResponseUrl(String url) {
                        if (isActivityGone()) {
                            return;
                        }
                        if (TextUtils.isEmpty(url)) {
                            // BGM Url 을 처리하지 못했을때
                            activityInterface.showToast(activityInterface.getContext().getString(R.string.bgm_could_not_find_bgm_url));
                            return;
                        }
                        startPreviewPlayers(position);
                    }
                });
            }
        } else {
            bgmController.setBgmUrl(null);
            startPreviewPlayers(position);
        }
    }

    private boolean isNeedToStartFromBegin() {
        return getViews().isScrollAtEdge();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * 특정 쓰레드에서 녹음된 파일을 합쳐서 새로운 녹음 파일을 만드는 메소드.
     * 녹음 중단 이벤트 뿐만 아니라, 구간 녹음 저장 기능도 포함되어 있음.
     *
     * @param postExecute runnable for executing after record file created.
     * @param isTempRecord indicate for saving temp record
     */
    private void asyncMakeRecordFile(final Runnable postExecute, final boolean isTempRecord) {
        if (mediaRecorderManager == null) {
            return;
        }

        showLoading(getString(R.string.sound_platform_loading), getString(R.string.sound_platform_confirm_backpress_during_merge), null);
        try {
            mediaRecorderManager.pause();
        } catch (Throwable th) {
            hideLoading();
            activityInterface.showToast(getString(R.string.sound_platform_error_file_merge));
            return;
        }
        SPAsyncExecutor.execute(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // An empty result path from the merge means failure.
                String resultPath = mediaRecorderManager.makeResultFile();

                if (TextUtils.isEmpty(resultPath)) {
                    return MAKE_FILE_FAIL;
                }

                return MediaUtils.getDuration(resultPath);
            }

            @Override
            protected void onPostExecute(Object o) {
                if (activityInterface == null) {
                    return;
                }

                // The background result is the Integer duration or MAKE_FILE_FAIL, so the cast
                // holds on both paths.
                Integer fileDuration = (Integer) o;
                if (fileDuration == MAKE_FILE_FAIL) {
                    hideLoading();
                    activityInterface.showToast(getString(R.string.sound_platform_error_file_merge));
                    // 실패했을 시 이전에 녹음된 파일의 마지막으로 이동해서 녹음시작할 수 있도록
                    int position = MediaUtils.getDuration(DEFAULT_RECORD_FILE_PATH);
                    getViews().setPlayTime(position);
                    try {
                        if (isTempRecord) {
                            createTempMediaRecorderManager(0);
                        } else {
                            createMediaRecorderManager(position);
                        }
                        changeObjectToBase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (isTempRecord) {
                        afterTempRecordFinish();
                    } else {
                        afterRecordFinish(fileDuration, postExecute);
                        super.onPostExecute(o);
                    }
                }
            }
        });
    }

    /**
     * Stores whole seconds, so 12,400 ms becomes 12. The gap between file duration and recorder
     * position goes to changePauseTime: 12,400 against 12,000 gives 400. The optional follow-up,
     * such as the upload, runs before the players reset.
     */
    private void afterRecordFinish(int fileDuration, Runnable postExecute) {
        hideLoading();
        getViews().setPlayTime(fileDuration);

        baseRecordModel.setPlayTimeSec(fileDuration / 1000);

        int pauseTime = fileDuration - mediaRecorderManager.getPosition();
        mediaRecorderManager.changePauseTime(pauseTime);

        if (postExecute != null) {
            postExecute.run();
        }
        resetMediaPlayers();
        previewStatus = SPPlayStatus.STOP;
    }

    /**
     * Splices the temp recording into the result file at the captured page. On success the base
     * events are shifted to match and the page maps rebuilt. In either case the temp recorder is
     * reset, with errors ignored, and the base set becomes working again.
     */
    private void afterTempRecordFinish() {
        final int recordedPageIndex = tempRecordIndexPage;
        SoundFileHelper.splitAndMerge(recordedPageIndex, baseRecordModel.getConvertedEventList(), DEFAULT_RECORD_FILE_PATH,
                TEMP_RECORD_FILE_PATH, new SoundFileHelper.OnAsyncTaskDoneLisetner() {

                    @Override
                    public void onAsyncTaskDone(boolean result) {
                        if (activityInterface == null) return;

                        if (!result) {
                            activityInterface.showToast(getString(R.string.sound_platform_error_file_merge));
                        } else {
                            SPPageRecordHelper.calculateTimeEventChange(recordedPageIndex, baseRecordModel.getConvertedEventList(), tempRecordModel.getConvertedEventList(), baseMediaRecorderManager, tempMediaRecorderManager);
                            resetTimeEventMap(baseRecordModel.getConvertedEventList());
                        }
                        hideLoading();
                        try {
                            tempMediaRecorderManager.reset();
                        } catch (IOException e) {
                        } catch (IllegalStateException e) {
                        }
                        changeObjectToBase();
                        baseRecordModel.setPlayTimeSec(mediaRecorderManager.getPosition() / 1000);
                        tempRecordViewSetting();
                        resetMediaPlayers();
                        previewStatus = SPPlayStatus.STOP;
                    }

                    /**
                     * post outer frame to
                     * record temp page in viewPager
                     */
                    private void tempRecordViewSetting() {
                        final SoundPlatformView spView = getViews();
                        spView.setFirstPageNo(FIRST_PAGE_NO);
                        spView.setSoundEditView(mediaRecorderManager.getPosition(), baseRecordModel.getConvertedEventList());
                        spView.invalidateTimeProgressAndReorder();

                        spView.post(new Runnable() {
                            @Override
                            public void run() {
                                spView.setProgressTime(pageTimeInfoMap.get(tempRecordIndexPage));
                                spView.setCurrentItem(tempRecordIndexPage);
                            }
                        });
                    }
                });
    }

    /**
     * The voice player resumes in place; an effect player that cannot start from its state is
     * skipped.
     */
    private void resumeAllMediaPlayers() {
        bgmController.resumeBgmMediaPlayer();
        if (mediaRecordPlayer != null) {
            startMediaRecordPlayer();
        }

        if (mediaSoundEffectPlayer != null) {
            try {
                mediaSoundEffectPlayer.start();
            } catch (IllegalStateException e) {

            }
        }
    }

    private void resumePreview() {
        // Event runnables are rebuilt before resuming, so edits made while paused take effect.
        refreshEventList();
        resumeAllMediaPlayers();
        getViews().resumePreview();
    }

    /**
     * Builds the runnables from the base model's events, not the working model, so previews always
     * follow the main recording.
     */
    private void refreshEventList() {
        if(baseRecordModel != null && mediaRecordPlayer != null) {
            preparedTimeEvents = createTimeEventRunnable(baseRecordModel.getConvertedEventList());
            mediaRecordPlayer.setEventNavigableMap(preparedTimeEvents);
        }
    }

    private void pausePreview() {
        pauseAllMediaPlayers();
        getViews().stopPreview();
    }

    public void setDebug(boolean debug) {
    }

    /**
     * At most one loading dialog exists; calls while one is shown are ignored until hideLoading.
     * The dialog is not cancelable, so only the given back listener or a double-back message
     * handles back presses.
     */
    public void showLoading(String msg, String twiceBackPressMessage, SPLoadingDialog.OnBackPressedListener backPressedListener) {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new SPLoadingDialog(activityInterface.getContext());
        loadingDialog.setMessage(msg);
        if (backPressedListener != null) {
            loadingDialog.setBackPressedListener(backPressedListener);
        }
        if (twiceBackPressMessage != null) {
            loadingDialog.setTwiceBackPress(twiceBackPressMessage);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Like showLoading, a second call while the spinner is shown does nothing.
     */
    public void showSimpleLoading() {
        if (simpleLoadingDialog != null) {
            return;
        }
        simpleLoadingDialog = new SPSimpleLoadingDialog(activityInterface.getContext());
        simpleLoadingDialog.show();
    }

    public void hideSimpleLoading() {
        if (simpleLoadingDialog != null) {
            simpleLoadingDialog.dismiss();
            simpleLoadingDialog = null;
        }
    }

    private String getString(int id) {
        return activityInterface.getContext().getString(id);
    }

    private SPPreference getPreference() {
        return SPPreference.getInstance(activityInterface.getContext());
    }

    /**
     * Points the working recorder, model and event manager at the temp set; the base set stays
     * intact for the later splice.
     */
    private void changeObjectTemp() {
        mediaRecorderManager = tempMediaRecorderManager;
        recordModel = tempRecordModel;
        eventManager = tempEventManager;
    }

    private void changeObjectToBase() {
        mediaRecorderManager = baseMediaRecorderManager;
        recordModel = baseRecordModel;
        eventManager = baseEventManager;
    }

    /**
     * Reference comparison; false when no working recorder exists.
     */
    public boolean isTempRecord() {
        return mediaRecorderManager != null && mediaRecorderManager == tempMediaRecorderManager;
    }

    /**
     * Wraps one event so the preview player can run it when playback reaches the event's time.
     */
    private class TimeEventRunnable implements Runnable {
        private TimeEvent timeEvent;

        public TimeEventRunnable(TimeEvent timeEvent) {
            this.timeEvent = timeEvent;
        }

        @Override
        public void run() {
            performEventImmediately(timeEvent);
        }
    }

    /**
     * Reacts to headset plug broadcasts. Unplugging stops a preview, or, during recording, pauses
     * BGM and stops a playing effect. Plugging in during a recording with BGM restarts the BGM.
     * Other states are ignored.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0: // headset unplugged
                        if (getViews().isPreviewing()) {
                            stopPreview();
                        } else if (getViews().isRecording()) {
                            if (baseRecordModel.getBgmVO() != null) {
                                bgmController.pauseBgmMediaPlayer();
                            }
                            if (mediaSoundEffectPlayer.isPlaying()) {
                                mediaSoundEffectPlayer.stop();
                            }
                        }
                        break;
                    case 1: // headset plugged in
                        if (getViews().isRecording() && baseRecordModel.getBgmVO() != null) {
                            bgmController.startBGMPlayer(false, false);
                        }
                        break;
                }
            }
        }
    }
}
