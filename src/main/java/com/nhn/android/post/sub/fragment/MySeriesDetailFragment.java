/*
 * Shows a series detail page with a fading title, a share button and an edit button that appears
 * only for the series owner. The series number comes from currentUrl, and a series-info request
 * decides ownership. The edit button opens the series editor for a result, and that result either
 * closes this screen when the shown series was deleted or reloads the page when it was modified.
 * The seriesNo field links the lookup, the editor launch and the result handling.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.constants.MugResultCode;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryDAO;
import com.nhn.android.post.write.metainfo.PostEditSeriesActivity;
import com.nhn.android.post.write.metainfo.SeriesInfoResult;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MySeriesDetailFragment extends SubFragment {

    public static final String SERIES_NO = "seriesNo";

    private TextView txtTitle;

    private TextView btnEditSeries;

    private TitleAlphaPopupController titleAlphaPopupController;

    /**
     * Set from currentUrl during title setup and read later by the edit intent and by the deletion
     * check in onActivityResult. It may hold a non-numeric value, in which case no lookup is made.
     */
    private String seriesNo;

    @Override
    protected void initTitleLayoutChileViews(View titleLayout) {
        txtTitle = (TextView) titleLayout.findViewById(R.id.txt_my_board_detail_header_title);
        btnEditSeries = (TextView) titleLayout.findViewById(R.id.txt_edit_series);

        View shareImg = titleLayout.findViewById(R.id.img_share);
        shareImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.SER_SHARE);
                String jsFunctionName = "mug.common.Sharer.getAppData()";
                callJavaScriptFunction(jsFunctionName);
            }
        });

        setTranslateTitle();
        titleAlphaPopupController = new TitleAlphaPopupController(this, txtTitle);
        setButtonView();
    }

    private void setButtonView() {
        PostUrlParser fragmentUrlParser = PostUrlParser.newInstance(currentUrl);
        if (fragmentUrlParser == null) {
            return;
        }

        seriesNo = fragmentUrlParser.getParameter(SERIES_NO);
        String masterNo = fragmentUrlParser.getMemberNo();
        // Both the member number and the series number must be numeric before any request is sent;
        // otherwise the edit button is never wired.
        if (!NumberUtils.isNumber(masterNo) || !NumberUtils.isNumber(seriesNo)) {
            return;
        }

        SeriesCategoryDAO dao = new SeriesCategoryDAO();
        dao.getSeriesInfo(seriesNo, new Response.Listener<SeriesInfoResult>() {

            @Override
            public void onResponse(SeriesInfoResult response) {
                // A null response, a missing master number or a series reported as not existing
                // leaves the edit button as the layout defined it.
                if (response == null || response.getMasterNo() == null
                        || response.getStatus() == SeriesInfoResult.SeriesStatus.NOT_EXIST) {
                    return;
                }
                // Only the owner of the series, compared against the logged-in user, gets the
                // button made visible and clickable.
                if (PostMemberManager.getInstance().isUserEqualsAuthor(response.getMasterNo())) {
                    btnEditSeries.setVisibility(View.VISIBLE);

                    btnEditSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NClicksHelper.requestNClicks(NClicksData.SER_EDIT);
                            Intent intent = new Intent(getActivity(), PostEditSeriesActivity.class);
                            intent.putExtra("com.nhn.android.post.SeriesNo", seriesNo);
                            // Launched for a result so that the editor's delete or modify outcome
                            // comes back to onActivityResult.
                            startActivityForResult(intent, MugRequestCode.EDIT_SERIES);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void initBodyWebView() {
        super.initBodyWebView();
        // Attached only once the title controller exists, which requires the title layout to have
        // been set up.
        if (titleAlphaPopupController != null) {
            titleAlphaPopupController.setWebViewScrollListener();
        }
    }

    private void setTranslateTitle() {
        if (txtTitle == null) {
            return;
        }

        txtTitle.setAlpha(0.0f);
    }

    @Override
    public void processUrl(PostUrlParser urlParser) {
        super.processUrl(urlParser);

        if (urlParser == null) {
            return;
        }

        if (urlParser.isSetHeaderTitle()) {
            String comTitle = urlParser.getParameter("title");
            if (txtTitle != null && StringUtils.isNotBlank(comTitle)) {
                txtTitle.setText(Html.fromHtml(comTitle));
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (titleAlphaPopupController != null) {
            titleAlphaPopupController.onDestroy();
            titleAlphaPopupController = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getTitleLayoutResourceId() {
        return R.layout.layout_title_my_board_detail;
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on the result code alone, so these outcomes are handled whatever request
        // produced them.
        switch (resultCode) {
        case MugResultCode.SERIES_DELETE:
            if (StringUtils.isBlank(seriesNo)) {
                break;
            }

            if (data == null || !data.hasExtra("com.nhn.android.post.SeriesNo.deleted")) {
                break;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                break;
            }

            String deletedSeriesNo = data.getStringExtra("com.nhn.android.post.SeriesNo.deleted");

            // Only a deletion of the series shown here closes the screen and passes
            // FINISH_AND_REFRESH to the caller. For example, deleting series 12 while viewing 12
            // finishes the activity, while deleting series 7 does nothing.
            if (StringUtils.equals(deletedSeriesNo, seriesNo)) {
                getActivity().setResult(MugResultCode.FINISH_AND_REFRESH);
                getActivity().finish();
            }
            break;
        case MugResultCode.SERIES_MODIFIED:
            // Any modification reloads the page so the edited series details are shown.
            reload();
            break;
        default:
            break;
        }
    }
}
