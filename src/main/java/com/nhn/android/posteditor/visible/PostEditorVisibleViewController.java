/*
 * Decides when the editor layout's visible child views are recomputed, and holds the last computed
 * list. computeVisibleViews starts a PostEditorVisibleViewFinderAsync on the layout and this
 * controller, and arms delayRunnable so that a second run cannot start within 150 ms. Requests
 * that arrive while a task runs, while that window is open or while the layout animates only set
 * queueRun, and delayRunnable later replays them as a single run. The task sets isExecutingTask,
 * writes its result back through refreshVisibleViews, and clears the flag through
 * onCompleteCompute. Scroll changes are debounced before they reach computeVisibleViews.
 */
package com.nhn.android.posteditor.visible;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.util.PostEditorAsyncExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout 에 visibe 한 View 를 판단하여 적용하는 역할을 한다. 실패 가능성이 있으므로 계속 갱신하여 조작한다.
 * <p/>
 * - scroll 변경시에는 delay 를 주어 viewContainer 가 제대로 화면에 추가되지 않는 경우를 방지한다.
 */
public class PostEditorVisibleViewController {

    /**
     * Minimum gap in milliseconds between two started computations, and the retry period while a
     * task is still executing.
     */
    private static final int VISIBLE_VIEW_FIND_INTERVAL = 150;

    private PostEditorLayout postEditorLayout;

    /**
     * top 부터 postEditorVisible 중 visible 한 ViewContainerData 목록. 영역 계산을 편하게 하기 위해 별도로 갖고 있는다.
     */
    private List<PostEditorViewData> visibleViews = new ArrayList<>();

    private boolean isExecutingTask = false;
    /**
     * Set when a computation was refused. delayRunnable consumes it once, so many refused requests
     * collapse into one later run.
     */
    private boolean queueRun;
    private boolean delayRunning = false; // 연달아서 실행되지 않기 위함.

    private int prevScrollY;

    protected boolean readyScrollRunnable;

    /**
     * Ends the throttle window. While the task still runs it re-posts itself instead, so the
     * queued run never overlaps a running one.
     */
    private Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {
            final PostEditorLayout rootLayout = postEditorLayout;

            if (rootLayout == null) {
                return;
            }

            if (isExecutingTask) {
                rootLayout.removeCallbacks(delayRunnable);
                rootLayout.postDelayed(delayRunnable, VISIBLE_VIEW_FIND_INTERVAL);
            } else {

                delayRunning = false;

                if (queueRun) {
                    queueRun = false;
                    computeVisibleViews();
                }
            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            computeVisibleViews();
        }
    };
    /**
     * Runs 50 ms after the last scroll change, because onScrollChanged removes and re-posts it on
     * each change. Clearing readyScrollRunnable sends the next scroll down the 500 ms path again.
     */
    private Runnable afterScrollEndRunnable = new Runnable() {

        @Override
        public void run() {
            computeVisibleViews();
            PostEditorVisibleViewController.this.readyScrollRunnable = false;
        }
    };

    public PostEditorVisibleViewController(PostEditorLayout postEditorLayout) {
        this.postEditorLayout = postEditorLayout;
    }

    /**
     * Every entry point and pending runnable reads postEditorLayout first, so nulling it makes
     * them return early.
     */
    public synchronized void onDestroy() {
        postEditorLayout = null;
        visibleViews.clear();
    }

    /**
     * visible 한 View 를 계산한다.
     */
    public void computeVisibleViews() {

        final PostEditorLayout rootLayout = postEditorLayout;

        if (rootLayout == null) {
            return;
        }

        if (isExecutingTask || delayRunning || rootLayout.isAnimatingLayout() || rootLayout.isAnimatingDropLayout()) {
            queueRun = true;
            return;
        }

        // Removing before posting leaves only one pending delayRunnable.
        rootLayout.removeCallbacks(delayRunnable);
        rootLayout.postDelayed(delayRunnable, VISIBLE_VIEW_FIND_INTERVAL);
        delayRunning = true;

        PostEditorAsyncExecutor.execute(new PostEditorVisibleViewFinderAsync(), new Object[] { rootLayout, this });
    }

    /**
     * scroll 시 즉시 실행하지 않고, scroll 끝난 후 실행하게 한다.
     */
    public void onScrollChanged() {
        final PostEditorLayout rootLayout = postEditorLayout;
        if (rootLayout != null) {
            if (rootLayout.getScroller() == null || rootLayout.isAnimatingLayout()) {
                return;
            }
            rootLayout.getScrollY();
            prevScrollY = rootLayout.getScrollY();
            // The first scroll that is not a touch drag schedules one computation 500 ms later.
            // Until afterScrollEndRunnable runs, every further change pushes a computation to 50
            // ms after the last change.
            if (rootLayout.getScroller().isScrollingByTouch() || readyScrollRunnable) {
                rootLayout.removeCallbacks(afterScrollEndRunnable);
                rootLayout.postDelayed(afterScrollEndRunnable, 50);
            } else {
                rootLayout.postDelayed(scrollRunnable, 500);
                readyScrollRunnable = true;
            }

        }
    }

    /**
     * Returns a copy taken under the lock, so the background task can iterate it while the stored
     * list is replaced.
     */
    public synchronized List<PostEditorViewData> getVisibleViews() {
        return new ArrayList<PostEditorViewData>(visibleViews);
    }

    /**
     * Called from the background task. It is synchronized with getVisibleViews, so a reader sees
     * either the old list or the new one, never a mix.
     */
    public synchronized void refreshVisibleViews(List<PostEditorViewData> newVisibleViews) {

        visibleViews.clear();
        visibleViews.addAll(newVisibleViews);
    }

    /**
     * Layouting이 완료되었을 시 작업 처리한다.
     */
    public void onCompleteLayouting() {

        final PostEditorLayout rootLayout = postEditorLayout;

        if (rootLayout == null) {
            return;
        }

        rootLayout.onCompleteLayouting();
    }

    /**
     * True while a task runs or while a refused request still waits for delayRunnable.
     */
    public boolean isActive() {
        return isExecutingTask || queueRun;
    }

    public boolean isExecutingTask() {
        return isExecutingTask;
    }

    public void onCompleteCompute() {
        isExecutingTask = false;
    }

    public void setExecutingTask(boolean isExecutingTask) {
        this.isExecutingTask = isExecutingTask;
    }
}
