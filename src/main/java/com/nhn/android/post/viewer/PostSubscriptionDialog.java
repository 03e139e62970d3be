/*
 * Builds a subscription request or cancellation dialog whose look depends on one of six type
 * constants passed to the constructor. onCreate inflates a fixed layout, and initLayout switches
 * on dialogType. First designType picks the icon, the bottom notice and whether a title or an icon
 * is shown. Then either initOneSubscriptionLayout fills in a single confirmation message, or
 * initChoiseSubscriptionLayout builds two selectable rows, post and series, with
 * selectClickListener keeping one row selected and recording it in selectNo. authorName,
 * seriesName and isSubscribeSeries are read during that setup, and on screens at exactly high
 * density alternate hdpi text views replace the default ones.
 */
package com.nhn.android.post.viewer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;

/**
 * 포스트 구독 다이얼로그. <br>
 * - 현재 사용하지 않음
 */
@Deprecated
public class PostSubscriptionDialog extends Dialog {

    /**
     * A value outside 0 to 5 matches no case in initLayout, so only the two buttons get wired, and
     * designType and the content setup are skipped.
     */
    public static final int      PSD_TYPE_AUTHOR               = 0; // 해당 작성자의 포스트 수신 요청
    public static final int      PSD_TYPE_SERIES               = 1; // 해당 시리즈의 포스트 수신 요청
    public static final int      PSD_TYPE_SUBSCRIPTION         = 2; // 구독의 경우(작성자, 시리즈)
    public static final int      PSD_TYPE_AUTHOR_CANCEL        = 3; // 해당 작성자의 포스트 수신 거부
    public static final int      PSD_TYPE_SERIES_CANCEL        = 4; // 해당 시리즈의 포스트 수신 거부
    public static final int      PSD_TYPE_SUBSCRIPTION_CANCEL  = 5; // 구독해지의 경우(작성자, 시리즈)

    private TextView             subscriptionTitle;
    private ImageView            subscriptionTitleUnderline;
    private ImageView            subscriptionImg;
    private View                 layoutConfirmSubscription;
    private TextView             tvMessage;
    private View                 layoutSubscriptionRequest;
    private View                 layoutRequestPost;
    private View                 layoutRequestSeries;
    private TextView             tvRequestPost;
    private TextView             tvRequestSeries;
    private TextView             tvSubcribePushNotice;

    /**
     * Default value only; the constructor always overwrites it.
     */
    private int                  dialogType                    = PSD_TYPE_AUTHOR; // 다이얼로그 타입
    private String               authorName;
    private String               seriesName;
    /**
     * When true, series-row clicks are ignored, the post row is preselected, and for
     * PSD_TYPE_SUBSCRIPTION the series row is disabled and shows the already-subscribed text.
     */
    private boolean              isSubscribeSeries             = false;          // 시리즈 구독 대상인지 검사. 시리즈를 구독중인 경우에는 구독불가능하도록
                                                                                  // 표시한다.

    private View.OnClickListener leftBtnCustomListener;                          // 확인 버튼 클릭 리스너
    /**
     * Wired to btn_cancel, while leftBtnCustomListener is wired to btn_confirm; each runs just
     * before the dialog is dismissed.
     */
    private View.OnClickListener rightBtnCustomListener;                         // 취소 버튼 클릭 리스너

    /**
     * Holds SELECT_REQUEST_POST or SELECT_REQUEST_SERIES, and only selectClickListener writes it.
     */
    private int                  selectNo                      = 0;
    private static final int     SELECT_REQUEST_POST           = 0;
    private static final int     SELECT_REQUEST_SERIES         = 1;

    // Confirm 이벤트 핸들러(내부처리)
    private View.OnClickListener leftBtnListener               = new View.OnClickListener() {
                                                                   // Caller's callback first, then dismiss; with no
                                                                   // callback set, the click only closes the dialog.
                                                                   public void onClick(View v) {
                                                                       if (leftBtnCustomListener != null) {
                                                                           leftBtnCustomListener.onClick(v);
                                                                       }
                                                                       dismiss();
                                                                   }
                                                               };
    // Cancel 이벤트 핸들러(내부처리)
    private View.OnClickListener rightBtnListener              = new View.OnClickListener() {
                                                                   // Same order as the confirm listener: callback
                                                                   // first, then dismiss.
                                                                   public void onClick(View v) {
                                                                       if (rightBtnCustomListener != null) {
                                                                           rightBtnCustomListener.onClick(v);
                                                                       }
                                                                       dismiss();
                                                                   }
                                                               };
    // 포스트 / 시리즈 선택
    private View.OnClickListener selectClickListener           = new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       // Compares view identity against the two row
                                                                       // layouts, the only views this listener is
                                                                       // registered on. Selecting one row clears the other,
                                                                       // so at most one stays selected.
                                                                       if (layoutRequestSeries == v) {

                                                                           // 이미 시리즈 구독을 구독한 경우에는 시리즈 구독을 취소하는 부분이 없으며, 더이상
                                                                           // 구독할 필요가 없기에 해당 텍스트 선택을 하지 못하도록 한다.
                                                                           if (isSubscribeSeries) {
                                                                               // Returning early leaves the previous selection and
                                                                               // selectNo untouched.
                                                                               return;
                                                                           }

                                                                           layoutRequestSeries.setSelected(true);
                                                                           layoutRequestPost.setSelected(false);
                                                                           selectNo = SELECT_REQUEST_SERIES;
                                                                       } else if (layoutRequestPost == v) {
                                                                           layoutRequestPost.setSelected(true);
                                                                           layoutRequestSeries.setSelected(false);
                                                                           selectNo = SELECT_REQUEST_POST;
                                                                       }
                                                                   }
                                                               };

    /**
     * 포스트 구독/해지를 위한 기본 생성자. <br>
     * <br>
     * 다이얼로그의 타입에 따라서 다이얼로그를 보여준다. <br>
     * 타입 - PSD_TYPE_AUTHOR, PSD_TYPE_SERIES, PSD_TYPE_SUBSCRIPTION. <br>
     */
    public PostSubscriptionDialog(Context context, int dialogType) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // This stored type drives all of the layout choices made later in onCreate.
        this.dialogType = dialogType;
    }

    /*
     * #############################################################################################
     * LIFE SYCLER
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀바를 비활성화
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or Android throws.
        setContentView(R.layout.dialog_request_subscription);
        initLayout();
    }

    /*
     * #############################################################################################
     * INITIALIZE
     */

    private void designType(boolean isRequest, boolean isSubscription) {

        if (isRequest) {
            subscriptionImg.setImageResource(R.drawable.icon_ok_adr);
            // isRequest chooses between the ok icon with the request notice and the cancel icon
            // with the stop notice.
            tvSubcribePushNotice.setText(getContext().getString(R.string.subcribe_request_bottom_message));
        } else {
            subscriptionImg.setImageResource(R.drawable.icon_cancel_adr);
            tvSubcribePushNotice.setText(getContext().getString(R.string.subcribe_stop_bottom_message));
        }

        // For choice types the title and its underline replace the icon. For example,
        // PSD_TYPE_SUBSCRIPTION_CANCEL calls designType(false, true): the stop notice is set, the
        // cancel icon is assigned but hidden, and the title is shown.
        if (isSubscription) {
            subscriptionImg.setVisibility(View.GONE);
            subscriptionTitle.setVisibility(View.VISIBLE);
            subscriptionTitleUnderline.setVisibility(View.VISIBLE);
        } else {
            subscriptionImg.setVisibility(View.VISIBLE);
            subscriptionTitle.setVisibility(View.GONE);
            subscriptionTitleUnderline.setVisibility(View.GONE);
        }
    }

    /**
     * 화면 표시 및 이벤트 성정.
     */
    private void initLayout() {

        subscriptionTitle = (TextView) findViewById(R.id.subscription_title);
        subscriptionTitleUnderline = (ImageView) findViewById(R.id.subscription_title_underline);
        subscriptionImg = (ImageView) findViewById(R.id.subscription_img);

        tvSubcribePushNotice = (TextView) findViewById(R.id.tv_subcribe_push_notice);

        // hdpi일때 사이즈 조정
        if (isHighDip()) {
            // Applies only when isHighDip is true, which means a densityDpi of exactly 240.
            tvSubcribePushNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        View btnConfirm = findViewById(R.id.btn_confirm);
        View btnCancel = findViewById(R.id.btn_cancel);
        // Confirm goes through leftBtnListener and cancel through rightBtnListener.
        btnConfirm.setOnClickListener(leftBtnListener);
        btnCancel.setOnClickListener(rightBtnListener);

        // 다이얼로그 타입에 따른 화면 구성
        switch (dialogType) {

            // 해당 작성자의 구독
            // 해당 시리즈의 구독
            // 해당 작성자의 포스트와 시리즈 구독의 선택
            case PSD_TYPE_AUTHOR :

                designType(true, false);

                initOneSubscriptionLayout(R.string.subscribe, R.string.confirm_subscribe_to_post_of_some_author, false);
                break;

            case PSD_TYPE_SERIES :

                designType(true, false);

                initOneSubscriptionLayout(R.string.series_choice, R.string.confirm_subscribe_to_post_of_some_series,
                        true);
                break;

            case PSD_TYPE_SUBSCRIPTION :

                designType(true, true);

                initChoiseSubscriptionLayout(R.string.series_subscribe);
                // This runs after initChoiseSubscriptionLayout, so it can override that method's
                // default selection and series text. With isSubscribeSeries true, initialize's
                // click on the series row returns early, and this method then clicks the post row,
                // leaving the post row selected.
                setEnableSubscriptionSeries();

                break;

            // 해당 작성자의 구독 취소
            case PSD_TYPE_AUTHOR_CANCEL :

                designType(false, false);

                initOneSubscriptionLayout(R.string.subscribe_cancel,
                        R.string.confirm_subscribe_cancel_to_post_of_some_author, false);
                break;
            case PSD_TYPE_SERIES_CANCEL :

                designType(false, false);

                // 해당 시리즈의 구독 취소
                initOneSubscriptionLayout(R.string.series_subscribe_cancel,
                        R.string.confirm_subscribe_cancel_to_post_of_some_series, true);
                break;

            case PSD_TYPE_SUBSCRIPTION_CANCEL :

                designType(false, true);

                // 해당 작성자의 포스트와 시리즈 구독의 선택 (구독 취소에 대해서)
                initChoiseSubscriptionLayout(R.string.series_subscribe_cancel);
                // setEnableSubscriptionSeries is not called here, so the series row stays enabled
                // and keeps the cancel text set in initChoiseSubscriptionLayout.
                break;
        }
    }

    // 해당 작성자의 구독 //해당 시리즈의 구독 //해당 작성자의 구독 취소/ 해당 시리즈의 구독 취소
    private void initOneSubscriptionLayout(int sentence1, int sentence2, boolean isSeries) {
        layoutConfirmSubscription = findViewById(R.id.layout_confirm_subscription);
        layoutConfirmSubscription.setVisibility(View.VISIBLE);

        // Formats the author name first; series types then overwrite the result with the series
        // name, whose spaces are made non-breaking. The author name is used as is.
        String str = getContext().getString(sentence2, authorName);
        if (isSeries)
            str = getContext().getString(sentence2, convertNoBreakSpace(seriesName));

        tvMessage = (TextView) findViewById(R.id.tv_post_subscribe_confirm_message);

        // hdpi일때 처리
        if (isHighDip()) {
            // Hides the default message view and repoints tvMessage at the hdpi variant, so the
            // text below lands in the visible view.
            tvMessage.setVisibility(View.GONE);
            tvMessage = (TextView) findViewById(R.id.hdpi_tv_post_subscribe_confirm_message);
            tvMessage.setVisibility(View.VISIBLE);
        }

        // The formatted string is parsed as HTML, so markup in the string resource is rendered.
        tvMessage.setText(Html.fromHtml(str));
    }

    /**
     * For the choice types this clicks the series row so that it becomes the default selection. It
     * needs layoutRequestSeries to be set, which only initChoiseSubscriptionLayout does.
     */
    public void initialize() {

        // 이미 시리즈를 구독하고 있다면 시리즈 선택하는 부분은 선택되지 않도록 하지만, 포스트 선택은 가능하다.
        switch (dialogType) {
            case PSD_TYPE_AUTHOR :
            case PSD_TYPE_SERIES :
            case PSD_TYPE_AUTHOR_CANCEL :
            case PSD_TYPE_SERIES_CANCEL :
                // 단순한 구독과 구독 해지, 그리고 1개의 선택 사항이 있는 경우에는 이미 선택된 부분이 있으므로 아무런 동작을 하지 않는다.
                break;

            default :
                // performClick goes through selectClickListener, so the isSubscribeSeries guard
                // applies here too.
                layoutRequestSeries.performClick();
                break;
        }
    }

    // 해당 작성자의 구독/ 해당 시리즈의 구독 선택 //해당 작성자의 구독 취소/ 해당 시리즈의 구독 취소 선택
    private void initChoiseSubscriptionLayout(int sentence) {

        // The same string id serves both as the title and as the key that picks which row texts
        // are filled in below.
        subscriptionTitle.setText(sentence);

        layoutSubscriptionRequest = findViewById(R.id.layout_request_subscription);
        layoutSubscriptionRequest.setVisibility(View.VISIBLE);
        layoutRequestPost = findViewById(R.id.layout_post_subscribe_request_post);
        layoutRequestSeries = findViewById(R.id.layout_post_subscribe_request_series);
        tvRequestPost = (TextView) findViewById(R.id.tv_post_subscribe_request_post);
        tvRequestSeries = (TextView) findViewById(R.id.tv_post_subscribe_request_series);

        // hdpi일때 처리
        if (isHighDip()) {

            tvRequestPost.setVisibility(View.GONE);
            tvRequestSeries.setVisibility(View.GONE);

            // Same swap as for the single message: the default row texts are hidden and the fields
            // are repointed to the hdpi views.
            tvRequestPost = (TextView) findViewById(R.id.hdpi_tv_post_subscribe_request_post);
            tvRequestSeries = (TextView) findViewById(R.id.hdpi_tv_post_subscribe_request_series);

            tvRequestPost.setVisibility(View.VISIBLE);
            tvRequestSeries.setVisibility(View.VISIBLE);
        }

        // Listeners must be attached before initialize, so that its performClick reaches
        // selectClickListener.
        layoutRequestPost.setOnClickListener(selectClickListener);
        layoutRequestSeries.setOnClickListener(selectClickListener);

        initialize();

        String str;

        // 해당 작성자의 포스트와 시리즈 구독의 선택
        if (sentence == R.string.series_subscribe) {
            str = getContext().getString(R.string.post_of_some_author, authorName);
            tvRequestPost.setText(Html.fromHtml(str));

            str = getContext().getString(R.string.some_series, convertNoBreakSpace(seriesName));
            tvRequestSeries.setText(Html.fromHtml(str));

        }
        // 해당 작성자의 포스트와 시리즈 구독 취소의 선택
        else if (sentence == R.string.series_subscribe_cancel) {
            str = getContext().getString(R.string.post_of_some_author_cancel, authorName);
            tvRequestPost.setText(Html.fromHtml(str));

            str = getContext().getString(R.string.some_series_cancel, convertNoBreakSpace(seriesName));
            tvRequestSeries.setText(Html.fromHtml(str));
        }
    }

    /*
     * #############################################################################################
     * PRIVATE METHOD
     */
    /**
     * 해당 시리즈의 구독 시 이미 구독 중인 경우, 시리즈 구독 버튼 Disable처리.
     */
    private void setEnableSubscriptionSeries() {
        // Both fields are set only by initChoiseSubscriptionLayout; for any other type this method
        // does nothing.
        if (tvRequestSeries == null || layoutRequestSeries == null)
            return;

        if (isSubscribeSeries) {

            // 이미 구독중이므로 작성자 구독 선택
            layoutRequestPost.performClick();

            String str = getContext().getString(R.string.message_already_subscription_series,
                    convertNoBreakSpace(seriesName));
            // Replaces the series row text with the already-subscribed message.
            tvRequestSeries.setText(Html.fromHtml(str));
        } else {
            String str = getContext().getString(R.string.some_series, convertNoBreakSpace(seriesName));
            tvRequestSeries.setText(Html.fromHtml(str));
        }
        boolean seriesSubscribeEnable = !isSubscribeSeries;
        // The row and its text are enabled exactly when the series is not already subscribed.
        layoutRequestSeries.setEnabled(seriesSubscribeEnable);
        tvRequestSeries.setEnabled(seriesSubscribeEnable);
    }

    /**
     * hdpi인지 검사한다.
     */
    private boolean isHighDip() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Only an exact match with DENSITY_HIGH (240 dpi) counts; other densities, such as 320,
        // return false.
        if (dm.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 닉네임/시리즈명에 포함된 공백에서 줄넘김되지 않도록 공백을 Non-Breaking Space로 변경한다.
     */
    private String convertNoBreakSpace(String str) {
        // A null name is returned unchanged.
        if (str == null)
            return str;
        return str.replace(" ", "\u00a0");
    }

}
