/*
 * Full-screen pager for a list of image URLs, with previous/next arrows, an "n / total" counter
 * and a header and footer that a tap shows or hides. open turns navigation entries into the URL
 * list and a zero-based start index, passed as intent extras. onCreate reads them, or the index
 * saved by onSaveInstanceState, then measures the usable window and builds the pager. It also sets
 * up an image loader backed by a temporary disk cache made for this launch. Each page loads its
 * image through that loader and, once the bitmap arrives, zooms it to fit the window and centers
 * it. selectedImageIndex is the shared position read by the arrows, the counter and state saving.
 */
package com.nhn.android.post.imageviewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhn.android.post.viewer.viewer.MugImagesNavigation;
import com.nhn.android.post.volley.ImageLoaderBitmapCache;
import com.nhn.android.post.volley.volleyview.TwoLevelDoubleTapZoomNetworkImageView;

import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity implements  View.OnClickListener {

    /**
     * Built with a timestamp in onCreate, so each launch gets its own cache directory, cleared in
     * finish and onDestroy.
     */
    private String tempFolder;

    private ImageLoaderBitmapCache imageDiskCache; // 缓存

    private GestureDetector gestureDetector;

    private ImageView imageViewPrev = null;

    private ImageView imageViewNext = null;

    private FrameLayout frameLayoutTop = null;

    private LinearLayout linearLayoutBottom = null;

    private NonSwipableViewPager viewPager = null;

    private FrameLayout frameLayoutFull = null;

    private TextView textViewIndex = null;

    /**
     * Zero-based; the counter shows it plus one.
     */
    private int selectedImageIndex = 0; // 选中图片的下标

    private ArrayList<String> imageList = new ArrayList<String>(); // 所有图片

    private boolean showIndex = true;

    private Matrix imageMatrix;


    private ImageLoader mImageLoader;
    // 待观看图片在原始窗口的显示比率
    private float windowWidth = 0; // 原始窗口的宽度
    private float windowHeight = 0; // 原始窗口的高度
    private float windowRatio = 0; // 窗口的宽度／窗口的高度
    /**
     * Replaced by the fit scale of each loaded bitmap before it is used for zooming.
     */
    private float firstScale = .90F; // 显示到可视区的**%范围内

    public static void open(Activity activity, ArrayList<MugImagesNavigation> imageNav, String index, String hrefImg, MugViewerViewType type) {
        open(activity, imageNav, index, hrefImg, type, true, true);
    }

    public static void open(Activity activity, ArrayList<MugImagesNavigation> imageNav , String index , String hrefImg ,MugViewerViewType type, boolean showIndex , boolean isShowSave) {
        ArrayList<String> imageList = new ArrayList<String>();
        int tmpIdx = 0;
        // The start index comes from the parsed index string when hrefImg is null, otherwise from
        // the entry whose data image id equals hrefImg; if none matches it stays 0.
        for ( MugImagesNavigation navi : imageNav ) {
            imageList.add(navi.getHref());
            if ( hrefImg == null) {
                // Integer.parseInt throws NumberFormatException for a non-numeric index.
                tmpIdx = Integer.parseInt(index);
            } else if ( hrefImg.equals(navi.getDataImageId()) ) {
                tmpIdx = navi.getIndex();
            }
        }

        Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
        intent.putStringArrayListExtra("com.nhn.android.post.ImageViewUrls", imageList);
        // Navigation indices are treated as one-based; e.g. entry index 3 starts the pager at
        // position 2, and an unmatched hrefImg sends -1.
        intent.putExtra("com.nhn.android.post.IndexSelected", tmpIdx - 1);
        intent.putExtra("com.nhn.android.post.viewType", type.getViewType());
        intent.putExtra("com.nhn.android.post.imageview.isshowindex", showIndex);
        intent.putExtra("com.nhn.android.post.imageview.isshowsave", isShowSave);
        intent.putExtra("com.nhn.android.post.IsNoAnimaion", true);
        activity.startActivity(intent);
    }

    /**
     * Created on first request and reused afterwards.
     */
    public Matrix getMatrix() {
        if ( imageMatrix == null ) {
            imageMatrix = new Matrix();
        }
        return imageMatrix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);

        // Read before drawView, which hides the counter when this is false.
        showIndex = getIntent().getBooleanExtra("com.nhn.android.post.imageview.isshowindex", true);

        // The URL list must be loaded before drawView, whose adapter reads it; a missing or empty
        // list closes the activity.
        if (setAndCheckFieldFromExtra(savedInstanceState) == false) {
            finish();
            return;
        }

        // Window size and ratio must be set before any bitmap response, which scales against them.
        initDisplayProperties();

        drawView();
        setGestureEvent();

        tempFolder = FileDownloadConstants.Stream.TEMP_DIR_PATH + System.currentTimeMillis() +"/";
        imageDiskCache = new ImageLoaderBitmapCache(tempFolder);
        // Images load through the application's shared Volley queue, cached in this launch's
        // folder.
        mImageLoader = new ImageLoader(BaseApplication.mRequestQueue, imageDiskCache);
    }

    private void initDisplayProperties() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        windowWidth = displayMetrics.widthPixels;
        windowHeight = displayMetrics.heightPixels;

        // 减去状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension does not exist, and the full height is then
        // kept.
        if (resourceId > 0) {
            windowHeight -= getResources().getDimensionPixelSize(resourceId);
        }

        // E.g. a 1080×1920 screen with a 63 px status bar gives height 1857 and a ratio of about
        // 0.58.
        windowRatio = windowWidth / windowHeight;
    }

    @Override
    public void finish() {
        super.finish();

        if(imageDiskCache != null ) {
            imageDiskCache.clear();
        }

        // Replaces the default exit animation; it is called right after super.finish so it applies
        // to this transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setGestureEvent() {
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap toggles the header and footer, using the bottom bar's
                // visibility as the current state.
                if (linearLayoutBottom.isShown() == false) {
                    showHeaderFooterLayouts();
                    showNavigationControls();
                } else {
                    hideHeaderFooterLayouts();
                }
                return super.onSingleTapConfirmed(e);
            }
        });

        frameLayoutFull.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the touch continue to the pager and image views.
                return false;
            }
        });
    }

    private boolean setAndCheckFieldFromExtra(Bundle savedInstanceState) {

        imageList = getIntent().getStringArrayListExtra("com.nhn.android.post.ImageViewUrls");

        if (imageList == null || imageList.isEmpty()) {
            return false;
        }

        int selectedIndex = -1;
        // After recreation the saved index wins over the intent extra; -1 marks it as absent.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("com.nhn.android.post.IndexSelected", -1);
        }
        if (selectedIndex < 0) {
            selectedIndex = getIntent().getIntExtra("com.nhn.android.post.IndexSelected", 0);
        }
        selectedImageIndex = selectedIndex;

        // Negative intent values, such as -1 from an unmatched open call, fall back to the first
        // image.
        if (selectedImageIndex < 0) {
            selectedImageIndex = 0;
        }

        return true;
    }

    public void drawView() {
        setContentView(R.layout.view_post_attachment);

        viewPager = (NonSwipableViewPager) findViewById(R.id.imageViewPager);
        imageViewPrev = (ImageView) findViewById(R.id.imageView_prev);
        imageViewNext = (ImageView) findViewById(R.id.imageView_next);
        textViewIndex = (TextView) findViewById(R.id.textView_index);
        frameLayoutTop = (FrameLayout) findViewById(R.id.frameLayout_top);
        linearLayoutBottom = (LinearLayout) findViewById(R.id.linearLayout_bottom);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                // For lists of two or more, showNavigationControls below replaces this GONE with
                // INVISIBLE.
                if (position == 0) {
                    imageViewPrev.setVisibility(View.GONE);
                }

                selectedImageIndex = position;
                showNavigationControls();
            }
        });

        imageViewPrev.setOnClickListener(this);
        imageViewNext.setOnClickListener(this);

        frameLayoutFull = (FrameLayout) findViewById(R.id.frameLayout_full);
        frameLayoutFull.setOnClickListener(this);

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.IMG_BACK);
                finish();
            }
        });

        if (!showIndex) {
            textViewIndex.setVisibility(View.GONE);
        }

        viewPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return imageList.size();
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page builds a fresh zoomable view, adds it to the container itself and returns
            // it as the page key, which isViewFromObject compares by identity.
            public Object instantiateItem(ViewGroup container, final int position) {

                final TwoLevelDoubleTapZoomNetworkImageView imageView = new TwoLevelDoubleTapZoomNetworkImageView(ImageViewActivity.this);
                container.addView(imageView);

                final String imageUrl = imageList.get(position);

                imageView.setDelegateImageListener(
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(ImageViewActivity.this, getString(R.string.imageview_fail), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                // Responses without a bitmap are ignored.
                                if (response.getBitmap() == null) {
                                    return;
                                }

                                imageView.setScaleType(ImageView.ScaleType.MATRIX);

                                float imageRatio = (float) response.getBitmap().getWidth() / (float) response.getBitmap().getHeight();

                                // Images wider than the window fit by width, taller ones by
                                // height; e.g. against ratio 0.58, a 2000×1000 bitmap (ratio 2.0)
                                // gets 1080/2000 = 0.54, and a 500×3000 bitmap gets 1857/3000 ≈
                                // 0.62.
                                if ( imageRatio >= windowRatio ) { // 宽图:
                                    firstScale = windowWidth / response.getBitmap().getWidth();
                                } else { // 长图:
                                    firstScale = windowHeight / response.getBitmap().getHeight();
                                }
                                // Copied into a final local because firstScale is shared by all
                                // pages and may change before the posted task runs.
                                final float fitScale = firstScale;

                                // Posted so the view has been laid out and getWidth and getHeight
                                // give its real size when centering.
                                imageView.post(new Runnable() {
                                    public void run() {

                                        // The image view can switch pager swiping off and back on
                                        // through these callbacks.
                                        imageView.setEnableViewPagerScrollListener(new TwoLevelDoubleTapZoomNetworkImageView.EnableViewPagerScrollListener() {
                                            @Override
                                            public void enableScroll() { viewPager.setPagingEnabled(true); }

                                            @Override
                                            public void disableScroll() { viewPager.setPagingEnabled(false); }
                                        });// 先保存初次比率到窗口最适比率
                                        // The zoomTo offsets center the scaled bitmap; e.g. a 1080
                                        // px wide view and a 2000 px bitmap at 0.54 give an x
                                        // offset of (1080 - 1080) / 2 = 0.
                                        imageView.setFitZoomScale(fitScale);
                                        // 图片的显示位置
                                        imageView.zoomTo(fitScale, (imageView.getWidth() - response.getBitmap().getWidth() * fitScale) / 2, (imageView.getHeight() - response.getBitmap().getHeight()
                                                * fitScale) / 2);
                                    }
                                });
                            }
                        }
                );

                // Starts the load; the result reaches the listener set above.
                imageView.setImageUrl(imageUrl, mImageLoader);

                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                TwoLevelDoubleTapZoomNetworkImageView imageView = ((TwoLevelDoubleTapZoomNetworkImageView) object);
                // Drops the bitmap reference, and removes the view only if it is still a child of
                // this container.
                imageView.setImageDrawable(null);
                if (imageView.getParent() == container ) {
                    container.removeView((imageView));
                }

            }
        });

        if (imageList.size() <= 1) {
            // 하나 이하온경우에는 화살표 보이지 않게 해야한다.
            imageViewNext.setVisibility(View.INVISIBLE);
            imageViewPrev.setVisibility(View.INVISIBLE);
        }

        // Sets arrows and counter for the start index before moving the pager there.
        showNavigationControls();
        viewPager.setCurrentItem(selectedImageIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in setAndCheckFieldFromExtra so recreation keeps the current page.
        outState.putInt("com.nhn.android.post.IndexSelected", selectedImageIndex);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // showNavigationControls hides the arrow at each end, and an invisible view takes no
            // clicks, so these steps stay within the list.
            case R.id.imageView_next:
                NClicksHelper.requestNClicks(NClicksData.IMG_NEXT);
                viewPager.setCurrentItem(selectedImageIndex + 1);
                showNavigationControls();
                break;
            case R.id.imageView_prev:
                NClicksHelper.requestNClicks(NClicksData.IMG_PREV);
                viewPager.setCurrentItem(selectedImageIndex - 1);
                showNavigationControls();
                break;
        }
    }

    public void showHeaderFooterLayouts() {
        linearLayoutBottom.setVisibility(View.VISIBLE);
        frameLayoutTop.setVisibility(View.VISIBLE);
        showNavigationControls();
    }

    public void hideHeaderFooterLayouts() {
        linearLayoutBottom.setVisibility(View.GONE);
        frameLayoutTop.setVisibility(View.GONE);
    }

    private void showNavigationControls() {
        // Arrow logic runs only for two or more images, since drawView already hid both for one;
        // e.g. with 5 images at index 4, next is hidden, previous shown and the counter reads 5 /
        // 5.
        if ( imageList.size() > 1 ) {
            int lastIndex = imageList.size() - 1;
            if (selectedImageIndex == lastIndex) {
                imageViewNext.setVisibility(View.INVISIBLE);
                imageViewPrev.setVisibility(View.VISIBLE);
            } else if (selectedImageIndex == 0) {
                imageViewPrev.setVisibility(View.INVISIBLE);
                imageViewNext.setVisibility(View.VISIBLE);
            } else {
                imageViewPrev.setVisibility(View.VISIBLE);
                imageViewNext.setVisibility(View.VISIBLE);
            }

        }

        int tmpIdx = selectedImageIndex + 1;

        // The current number is drawn white and the " / total" part in a grey-blue tone.
        textViewIndex.setText(Html.fromHtml("<font color=#FFFFFF>"+String.valueOf(tmpIdx)+"</font>"
                +"<font color=#b5bfc9> / "+String.valueOf(imageList.size())+"</font>"));
    }

    @Override
    protected void onDestroy() {

        // Also cleared here because the activity can be destroyed without finish being called.
        if( imageDiskCache != null && tempFolder != null ) {
            imageDiskCache.clear();
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && ev != null) {
            // Touches on a visible arrow are kept from the gesture detector so an arrow tap does
            // not also toggle the header and footer.
            if (containTouchInsideView(imageViewNext, ev) == false && containTouchInsideView(imageViewPrev, ev) == false) {
                gestureDetector.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares raw screen coordinates with the view's visible rectangle on screen; a view that is
     * not shown never contains the touch.
     */
    public boolean containTouchInsideView(View view, MotionEvent ev) {
        if (view.isShown() == false) {
            return false;
        }

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            return true;
        }

        return false;
    }

}
