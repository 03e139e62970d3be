/*
 * Computes off the main thread which editor child views lie near the scrolled window, then applies
 * the changes. doInBackground takes a snapshot of the controller's previous list and scans the
 * child data from one window height above the scroll position to two below it. It splits what it
 * finds into kept views and newly visible ones. New views are created and added, views that left
 * the range are hidden and removed, and the controller's list is replaced. All view-tree work is
 * posted to the layout's thread in that order, and onPostExecute clears the controller's executing
 * flag.
 */
package com.nhn.android.posteditor.visible;

import android.os.AsyncTask;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorRenderMode;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.childview.PostEditorVisible;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * visible 한 View 를 백그라운드에서 계산하는 작업.
 */
public class PostEditorVisibleViewFinderAsync extends AsyncTask<Object, Void, Object> {

    /**
     * Taken from the task parameters and released in onPostExecute; the helper methods reach the
     * controller through it.
     */
    private PostEditorVisibleViewController controller;

    /**
     * params holds the layout at index 0 and the controller at index 1. Any throwable is
     * swallowed, null is returned in every case, and onPostExecute still runs.
     */
    @Override
    protected Object doInBackground(Object... params) {

        List<PostEditorViewData> previousVisibleViews;
        List<PostEditorViewData> keptPreviousVisibleViews;
        List<PostEditorViewData> viewsToRemove = new ArrayList<PostEditorViewData>();

        try {

            final PostEditorLayout postEditorLayout = (PostEditorLayout) params[0];
            controller = (PostEditorVisibleViewController) params[1];

            if (postEditorLayout == null) {
                return null;
            }

            // Works on a copy, so nothing done here changes the controller's list until
            // refreshNewList replaces it.
            previousVisibleViews = controller.getVisibleViews();
            keptPreviousVisibleViews = new ArrayList<PostEditorViewData>();

            // 이전 visible view 중 드래그 중인 뷰
            PostEditorViewData dragViewDataInVisibleView = findDragViewData(postEditorLayout, previousVisibleViews);

            // Set only after the parameter checks. While it stays set, the controller's
            // delayRunnable keeps re-posting itself.
            controller.setExecutingTask(true);

            // 보이는 뷰 영역 적용
            List<PostEditorViewData> currentVisibleViews = computeVisibleViews(postEditorLayout, previousVisibleViews,
                    keptPreviousVisibleViews);

            // 화면에 새로 나타난 View 들은 visible 처리
            processNewVisibleView(postEditorLayout, currentVisibleViews);

            // 드래그 중인 뷰가 유지 목록에 없으면 추가하여 visible 상태를 유지한다.
            if (null != dragViewDataInVisibleView && !keptPreviousVisibleViews.contains(dragViewDataInVisibleView)
                    && postEditorLayout.isDragMode()) {
                // A dragged view that scrolled out of range stays in the kept list, so it is
                // neither hidden nor removed while the drag lasts.
                keptPreviousVisibleViews.add(dragViewDataInVisibleView);
            }

            // 이전 visible List 중 유지 목록에 없고 드래그 중이 아닌 View 목록
            for (PostEditorViewData prevViewContainerData : previousVisibleViews) {
                // A view the layout reports as dragged is never queued for removal, even when it
                // is missing from the kept list.
                if (!keptPreviousVisibleViews.contains(prevViewContainerData) && !postEditorLayout.isDragView(prevViewContainerData.getView())) {
                    viewsToRemove.add(prevViewContainerData);
                }
            }

            // 안보이게 되는 View 처리
            for (PostEditorViewData viewContainerData : viewsToRemove) {
                // Removals are posted after the additions from processNewVisibleView and go to the
                // same queue, so they run after those additions.
                processInvisibleViews(postEditorLayout, viewContainerData);
            }

            refreshNewList(postEditorLayout, previousVisibleViews, keptPreviousVisibleViews, currentVisibleViews);

            if (null == currentVisibleViews || currentVisibleViews.isEmpty()) {
                // Runs whenever this pass brought in no new view, including the case where nothing
                // changed.
                postEditorLayout.setScrollToEnd(false);
            }

        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * 현재 이전 visible view 중 드래그하고 있는 뷰를 반환한다.
     */
    private PostEditorViewData findDragViewData(PostEditorLayout postEditorLayout, List<PostEditorViewData> previousVisibleViews) {

        // When several previous views match, the last one in list order wins. The result is null
        // when drag mode is off or when nothing matches.
        PostEditorViewData dragVIewDataInvisibleView = null;

        // 이전 visible view 중 드래그가 되고 있는 view가 있는지 찾아낸다.
        for (PostEditorViewData viewContainerData : previousVisibleViews) {

            if (viewContainerData == null) {
                continue;
            }

            if (postEditorLayout.isDragMode() && postEditorLayout.isDragView(viewContainerData.getView())) {
                dragVIewDataInvisibleView = viewContainerData;
            }
        }

        return dragVIewDataInvisibleView;
    }

    /**
     * Returns only the views that become visible in this pass, with the top partition first. It
     * also appends to keptPreviousVisibleViews every previous view still in range plus each new
     * one. At most two new views are taken per pass; others in range wait for a later computation.
     * Example: scrollY 1000 and window height 800 give a range of 200 to 2600 and a top partition
     * of 1000 to 1800. A new view at 1500–1700 goes to the top partition, and one at 2000–2200
     * goes to the bottom.
     */
    private List<PostEditorViewData> computeVisibleViews(PostEditorLayout postEditorLayout,
            List<PostEditorViewData> previousVisibleViews, List<PostEditorViewData> keptPreviousVisibleViews) {

        int childCount = postEditorLayout.getChildCountInEditor();
        int scrollY = postEditorLayout.getScrollY();

        // 윈도우 크기의 앞 여유분을 첨가하여 보여진 것으로 처리
        int visibleTopPosition = scrollY - postEditorLayout.getWindowHeight();

        // 윈도우 크기의 뒤 여유분을 첨가하여 보여진 것으로 처리
        int visibleBottomPosition = scrollY + postEditorLayout.getWindowHeight() * 2;

        int topViewBottomPosition = scrollY + postEditorLayout.getWindowHeight();

        List<PostEditorViewData> currentVisibleViews = new ArrayList<PostEditorViewData>();
        List<PostEditorViewData> currentVisibleViewsTopPartition = new ArrayList<PostEditorViewData>();
        List<PostEditorViewData> currentVisibleViewsBottomPartition = new ArrayList<PostEditorViewData>();

        int displayCount = 0;

        for (int i = 0; i < childCount; i++) {

            PostEditorViewData viewContainerData = postEditorLayout.getChildViewBucket().getChildViewDataAt(i);
            if (viewContainerData == null) {
                continue;
            }

            int viewTopPos = viewContainerData.getViewRect().top;
            int viewBottomPos = viewContainerData.getViewRect().bottom;

            boolean isVisibleNeedTruncat = isVisiblePosition(visibleTopPosition, visibleBottomPosition, viewTopPos, viewBottomPos);
            if (isVisibleNeedTruncat) {
                if (previousVisibleViews.contains(viewContainerData)) {
                    keptPreviousVisibleViews.add(viewContainerData);
                } else if (displayCount < 2) {
                    keptPreviousVisibleViews.add(viewContainerData);
                    // Flagged visible here on the background thread, before its view is created or
                    // added.
                    viewContainerData.setVisibleInEditor(true);

                    boolean isTopPartitionView = isVisiblePosition(scrollY, topViewBottomPosition, viewTopPos, viewBottomPos);
                    if (isTopPartitionView) { // 상위 구간 처리
                        currentVisibleViewsTopPartition.add(viewContainerData);
                    } else { // 하위 구간 처리
                        currentVisibleViewsBottomPartition.add(viewContainerData);
                    }
                    displayCount++;
                }
            }

            // 현재 View가 이미 윈도우 화면 아래에 있다면 뒤는 볼 필요가 없다.
            if (viewTopPos > visibleBottomPosition) {
                // Views after this one in the bucket are never examined, so the early exit relies
                // on the bucket being ordered by top position.
                break;
            }

        }
        // 상위 구간 view 먼저 add 후, 하위 구간 view add
        currentVisibleViews.addAll(currentVisibleViewsTopPartition);
        currentVisibleViews.addAll(currentVisibleViewsBottomPartition);

        return currentVisibleViews;
    }

    /**
     * visibleViews 가 변경된 경우 layout 을 갱신하고 새로 보이는 View 에 onVisible 을 알린다.
     */
    private void refreshNewList(final PostEditorLayout postEditorLayout, List<PostEditorViewData> visibleViews,
            final List<PostEditorViewData> keptVisibleViews, final List<PostEditorViewData> newVisibleViews) {

        // visibleViews list가 변경된 경우일때만 적용.
        if (visibleViews.size() == keptVisibleViews.size() && (null == newVisibleViews || newVisibleViews.isEmpty())) {

            // Equal sizes with no new view mean that no previous view was dropped. The layout is
            // therefore not laid out again; only onCompleteLayouting is forwarded.
            PostEditorVisibleViewController controller = this.controller;
            if (controller != null) {
                controller.onCompleteLayouting();
            }

            return;
        }

        // 1. layout 처리
        postEditorLayout.post(

        new Runnable() {

            @Override
            public void run() {
                // One layout pass covers all the additions and removals posted earlier. onVisible
                // is posted from inside it, so it runs only after this pass.
                postEditorLayout.requestLayoutLite();

                // 2. layout 처리 이후 onVisible 처리
                postEditorLayout.post(onVisibleRunnable(newVisibleViews));
            }

            private Runnable onVisibleRunnable(final List<PostEditorViewData> views) {

                return new Runnable() {

                    @Override
                    public void run() {

                        for (PostEditorViewData viewContainerData : views) {
                            if (viewContainerData == null || viewContainerData.getView() == null) {
                                continue;
                            }

                            // Only views that implement PostEditorVisible are told; other views
                            // get no notice.
                            if (viewContainerData.getView() instanceof PostEditorVisible) {
                                ((PostEditorVisible) viewContainerData.getView()).onVisible();
                            }
                        }
                    }
                };
            }
        });

        PostEditorVisibleViewController controller = this.controller;

        if (controller != null) {
            // The controller's list becomes the kept list, which includes new views and any
            // dragged view, while the posted runnables may still be pending.
            controller.refreshVisibleViews(keptVisibleViews);
        }

    }

    /**
     * In TRUNCATE mode, views with no view object are built here in the background. Any view still
     * missing is built on the main thread before it is added. Each view is appended with
     * addViewInLayout at index -1, so no layout is requested per view; the requestLayoutLite
     * posted later covers them all. A failed add is skipped.
     */
    private void processNewVisibleView(final PostEditorLayout postEditorLayout, final List<PostEditorViewData> newVisibleViews) {

        if (null == newVisibleViews || newVisibleViews.isEmpty()) {
            return;
        }

        // 백그라운드에서 아래 작업 수행
        // 1. View 생성이 명시적인 관리 모드에서는 보이기 직전에 view 생성
        // 2. View 추가

        // view 생성 관리 모드 처리
        if (postEditorLayout.getRenderMode() == PostEditorRenderMode.TRUNCATE) {

            for (PostEditorViewData viewContainerData : newVisibleViews) {

                if (null != viewContainerData.getView()) {
                    continue;
                }

                viewContainerData.createViewInBackgroundThread();
            }
        }

        // 메인스레드에서 View 추가 작업 수행
        postEditorLayout.post(new Runnable() {

            @Override
            public void run() {

                // View 생성 관리 모드에서는 아직 생성되지 않은 뷰를 UI 스레드에서 생성
                for (PostEditorViewData viewContainerData : newVisibleViews) {

                    if (null == viewContainerData.getView() && postEditorLayout.getRenderMode() == PostEditorRenderMode.TRUNCATE) {
                        viewContainerData.createViewInUiThread();
                    }

                    if (null == viewContainerData.getView()) {
                        continue;
                    }

                    try {
                        // View 추가
                        // layout을 계산하지 않도록 addViewInLayout 함수 사용
                        postEditorLayout.addViewInLayout(viewContainerData.getView(), -1,
                                PostEditorValidator.getLayoutParams(viewContainerData.getView()), true);
                    } catch (Throwable t) {
                        // 추가 실패는 무시
                    }

                }
            }
        });
    }

    /**
     * The visible flag is cleared at once. onInvisible, detaching and, in TRUNCATE mode,
     * destroying the view happen later on the layout's thread, in that order.
     */
    private void processInvisibleViews(final PostEditorLayout postEditorLayout, final PostEditorViewData viewData) {

        viewData.setVisibleInEditor(false);

        postEditorLayout.post(new Runnable() {

            @Override
            public void run() {
                if (viewData.getView() != null && viewData.getView() instanceof PostEditorVisible) {
                    ((PostEditorVisible) viewData.getView()).onInvisible(postEditorLayout.getRenderMode());
                }

                if (viewData.getView() != null && viewData.getView().getParent() != null) {
                    try {
                        postEditorLayout.removeViewInLayout(viewData.getView());
                    } catch (Throwable t) {
                    }
                }

                // View 생성을 관리하는 경우 view 제거
                if (postEditorLayout.getRenderMode() == PostEditorRenderMode.TRUNCATE) {
                    viewData.destroyView();
                }

            }
        });

    }

    /**
     * Runs on the main thread after doInBackground, even after a swallowed throwable, and drops
     * the controller reference.
     */
    @Override
    protected void onPostExecute(Object processType) {

        PostEditorVisibleViewController controller = this.controller;
        if (controller == null) {
            return;
        }

        controller.onCompleteCompute();

        this.controller = null;
    }

    /**
     * True when the view crosses the top edge, crosses the bottom edge, or lies inside the range;
     * a view spanning the whole range matches the first case. Example with the range 200 to 2600:
     * a view at 100–300 matches, and one at 100–150 does not.
     */
    private boolean isVisiblePosition(final int visibleTopPosition, final int visibleBottomPosition, final int viewTopPos, final int viewBottomPos) {

        return (viewTopPos < visibleTopPosition && viewBottomPos >= visibleTopPosition) || (viewTopPos <= visibleBottomPosition
                && viewBottomPos > visibleBottomPosition) || (viewTopPos >= visibleTopPosition && viewBottomPos <= visibleBottomPosition);
    }
}
