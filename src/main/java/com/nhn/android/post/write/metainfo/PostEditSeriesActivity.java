/*
 * Lets the author edit an existing series: its title, category, open status and tags, or delete
 * it. onCreate reads the series number, and requestSeriesInfo loads the series, checks that the
 * current member is its author, and fills the form. A second request then resolves the category
 * name. The category is picked in a dialog, the open status in dialog 1441, and the tags in
 * PostTagActivity, whose result replaces the whole tag set. onClickComplete sends the edited state
 * through modifySeries, onClickDeleteSeries sends deleteSeries, and each passes its outcome back
 * to the caller with setResult before finishing.
 */
package com.nhn.android.post.write.metainfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.customview.FlowLayout;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.constants.MugResultCode;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.home.HomeMenuType;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.login.PostMemberVO;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.profile.MyProfileEditFragment;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategory;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryDAO;
import com.nhn.android.post.sub.fragment.search.series.SeriesCategoryResult;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.ListUtils;
import com.nhn.android.post.write.dialog.PostSelectCategoryDialog;
import com.nhn.android.post.write.publish.PublishError;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.tag.PostTagVO;
import com.nhn.android.soundplatform.dialog.SPConfirmDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the edited series state in fields (categoryNo, status, postTagList) until onClickComplete
 * sends it in one modifySeries call.
 */
public class PostEditSeriesActivity extends BaseActivity {

    /**
     * Passed to PostTagHelper.isLimitPostTag as its edit-mode flag, so the tag limit check runs in
     * series-edit mode.
     */
    public static final boolean IS_SERIES_EDIT_MODE_TRUE = true;

    private EditText etTitle;
    private TextView tvCategoryTitle;
    private List<SeriesCategory> categoryList;
    private FlowLayout layoutPostTag;
    private TextView tvOpenType;
    private View tagBottomLine;
    private View flowLayoutBottomLine;

    /**
     * Mirrors the tag views in layoutPostTag one to one. addPostTag appends to both, afterAddTag
     * clears both, and the list is also what goes to PostTagActivity and into getTagString.
     */
    private ArrayList<PostTagVO> postTagList = new ArrayList<>();

    /**
     * A value of 0 means no category is chosen, and onClickComplete refuses to save in that state.
     * The value comes from the loaded series or from the category dialog.
     */
    private int categoryNo = 0;
    /**
     * Stays null until a loaded response reaches initStatus. onClickComplete treats null as a
     * series that could not be loaded.
     */
    private SeriesInfoResult.SeriesStatus status;

    private SeriesCategoryDAO seriesCategoryDAO = new SeriesCategoryDAO();
    private String seriesNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_edit_series);

        seriesNo = getIntent().getStringExtra("com.nhn.android.post.SeriesNo");
        // StringUtils.isEmpty is true for both a missing extra (null) and "". In either case the
        // activity fails at creation, because every request here needs the number.
        if (StringUtils.isEmpty(seriesNo)) {
            throw new IllegalStateException("시리즈 번호가 존재하지 않습니다.");
        }

        initViews();
    }

    private void initViews() {
        layoutPostTag = (FlowLayout) findViewById(R.id.layout_tag_list);
        etTitle = (EditText) findViewById(R.id.et_series_title);
        tvCategoryTitle = (TextView) findViewById(R.id.tv_select_category);
        tvOpenType = (TextView) findViewById(R.id.tv_meta_info_open_type);
        tagBottomLine = findViewById(R.id.v_edit_series_tag_bottom_line);
        flowLayoutBottomLine = findViewById(R.id.v_edit_series_flowlayout_bottom_line);
        // The filter is built with a limit of 60. When input goes past it, the filter's callback
        // shows a centered toast instead of staying silent.
        InputFilter[] filters = new InputFilter[] {
                new MyProfileEditFragment.ByteFilter(60, new MyProfileEditFragment.ByteFilter.ByteFilterListener() {
                    @Override
                    public void excessLimit(int maxlength) {
                        PostToast.getInstance()
                                .showCenter(PostEditSeriesActivity.this,
                                        getString(R.string.post_edit_series_limit_title_scroll));
                    }
                })
        };
        etTitle.setFilters(filters);

        // Runs after every view is bound, because the response callbacks write straight into those
        // views.
        requestSeriesInfo();
    }

    private void requestSeriesInfo() {
        seriesCategoryDAO.getSeriesInfo(seriesNo, new Response.Listener<SeriesInfoResult>() {
            @Override
            public void onResponse(SeriesInfoResult response) {
                // A null response, a response without a master number, or a NOT_EXIST status all
                // mean there is nothing to edit, so the screen closes with a toast.
                if (response == null || response.getMasterNo() == null
                        || response.getStatus() == SeriesInfoResult.SeriesStatus.NOT_EXIST) {
                    Toast.makeText(PostEditSeriesActivity.this, getString(R.string.post_edit_series_not_exist),
                            Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // When the current member is not the author, the form is left empty and status
                // stays null, so a later Complete press also closes the screen.
                if (!PostMemberManager.getInstance().isUserEqualsAuthor(response.getMasterNo())) {
                    showValidDialog(1442);
                    return;
                }
                // initCategory goes last because it starts a second request; the fields filled
                // before it are ready at once.
                initTitle(response);
                initTags(response);
                initStatus(response.getStatus());
                initCategory(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the toast when the screen is already closing.
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(PostEditSeriesActivity.this,
                        getString(R.string.message_retry_after_check_connection),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initStatus(SeriesInfoResult.SeriesStatus status) {
        this.status = status;
        tvOpenType.setText(getStringByStatus(status));
    }

    private String getStringByStatus(SeriesInfoResult.SeriesStatus status) {
        switch (status) {
            case PUBLISHED:
                return getString(R.string.post_edit_series_status_publish);
            case BLIND:
                return getString(R.string.post_edit_series_status_blind);
            case TEMP:
                return getString(R.string.post_edit_series_status_temp);
            // Statuses other than the three handled above show an empty label, but the status is
            // still kept for saving.
            default:
                return "";
        }
    }

    private void initCategory(SeriesInfoResult info) {
        // With no category on the series, categoryNo stays 0 and the user has to pick one before
        // saving.
        if (info.getCategoryNo() == null) {
            return;
        }
        // Set before the list request so initCategoryName can match against it. Until the list
        // arrives, the category label stays empty.
        categoryNo = info.getCategoryNo();
        seriesCategoryDAO.getSeriesCategory(new Response.Listener<SeriesCategoryResult>() {
            @Override
            public void onResponse(SeriesCategoryResult response) {
                // A failed or empty list leaves the label blank, but categoryNo is kept, so saving
                // still sends the loaded category.
                if (isFinishing() || response == null || ListUtils.isEmpty(response.getResult())) {
                    return;
                }
                categoryList = response.getResult();
                initCategoryName();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(PostEditSeriesActivity.this,
                        getString(R.string.message_retry_after_check_connection),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initCategoryName() {
        // The whole list is scanned, so if two entries share the number the last one's name is
        // shown. With no match the label is left as it was.
        for (SeriesCategory category : categoryList) {
            if (category.getCategoryNo() == categoryNo) {
                tvCategoryTitle.setText(category.getCategoryName());
            }
        }
    }

    public void initTitle(SeriesInfoResult info) {
        // unescapeHtml4 turns HTML entities into characters, so a title of "A &amp; B" shows as "A
        // & B".
        etTitle.setText(StringEscapeUtils.unescapeHtml4(info.getTitle()));
    }

    public void initTags(SeriesInfoResult info) {
        if (StringUtils.isNotEmpty(info.getTag())) {
            // Java's split drops trailing empty pieces, so "a,b," gives ["a","b"]. Repeats such as
            // "a,b,a" are still passed on, and addPostTag drops the second "a".
            String[] tags = info.getTag().split(",");
            for (String tag : tags) {
                addPostTag(new PostTagVO(tag));
            }
        }
    }

    private void addPostTag(PostTagVO newPostTag) {
        // Rejects a tag that is already in postTagList, or any tag once the layout holds as many
        // tag views as the limit allows.
        if (!isValidatePostTag(newPostTag.getTag())) {
            return;
        }

        // The first tag accepted after a reset selects the tag line and shows the flow-layout
        // line. afterAddTag clears both, so they only come back if at least one tag is accepted.
        if (!tagBottomLine.isSelected()) {
            tagBottomLine.setSelected(true);
            flowLayoutBottomLine.setVisibility(View.VISIBLE);
        }

        // The list is updated before the view is added, keeping the list and the layout children
        // at the same count.
        postTagList.add(newPostTag);

        // Clicking a tag chip opens the full tag editor rather than removing that single tag.
        PostTagHelper.addPostTagView(this, newPostTag, false, layoutPostTag,
                12, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPostTagActivity();
                    }
                });
    }

    private boolean isValidatePostTag(String tagName) {
        // Counts layout children, not the list size, so the limit depends on the two staying in
        // step.
        return !PostTagHelper.containPostTag(postTagList, tagName)
                && !PostTagHelper.isLimitPostTag(layoutPostTag.getChildCount(), IS_SERIES_EDIT_MODE_TRUE);
    }

    public void onClickSelectCategory(View view) {
        NClicksHelper.requestNClicks(NClicksData.SED_SUBJECT);
        PostSelectCategoryDialog dialog = new PostSelectCategoryDialog();
        dialog.setSelectCategoryListener(new PostSelectCategoryDialog.SelectCategoryListener() {

            @Override
            public void onSelectCategory(SeriesCategory selectedCategory) {
                // Clearing the selection resets categoryNo to 0, which onClickComplete then
                // rejects.
                if (selectedCategory == null) {
                    tvCategoryTitle.setText(null);
                    categoryNo = 0;
                } else {
                    tvCategoryTitle.setText(selectedCategory.getCategoryName());
                    categoryNo = selectedCategory.getCategoryNo();
                }
            }

            @Override
            public void onDismiss() {
            }
        }
        );
        // Preselects the current category, or none when categoryNo is 0.
        dialog.setSelectedCategoryNo(categoryNo);
        dialog.show(getSupportFragmentManager(), "PostSelectCategoryDialog");
    }


    public void onClickAddPostTag(View view) {
        NClicksHelper.requestNClicks(NClicksData.SED_TAGADD);
        showPostTagActivity();
    }

    public void onClickOpenType(View view) {
        NClicksHelper.requestNClicks(NClicksData.SED_OPEN);
        // 1441 is the id that onCreateDialog turns into the open/closed item list.
        showValidDialog(1441);
    }

    public void onClickDeleteSeries(View view) {
        NClicksHelper.requestNClicks(NClicksData.SED_DEL);
        SPConfirmDialog dialog = new SPConfirmDialog();
        dialog.setTitleString(getString(R.string.post_edit_series_delete_confirm));
        dialog.setSubTitleString(getString(R.string.post_edit_series_delete_description));
        dialog.setOnClickConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.SED_DELOK);
                seriesCategoryDAO.deleteSeries(seriesNo, new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {

                        // On success the caller gets SERIES_DELETE along with the deleted series
                        // number.
                        if (response.isSuccessStatus()) {

                            Intent data = new Intent();
                            data.putExtra("com.nhn.android.post.SeriesNo.deleted", seriesNo);
                            setResult(MugResultCode.SERIES_DELETE, data);
                            finish();
                        } else {
                            // A failed response body is read as a map with "errorCode" and
                            // "errorMessage" keys.
                            LinkedHashMap map = (LinkedHashMap) response.result;
                            // A BOARD_FUNDING_REMOVE_ERROR shows the server's message in a second
                            // dialog. Both of its buttons open the MY menu of HomeActivity.
                            if (map.get("errorCode").equals("BOARD_FUNDING_REMOVE_ERROR")) {
                                SPConfirmDialog dialog = new SPConfirmDialog();
                                dialog.setTitleString(getString(R.string.post_edit_series_delete_fail_confirm));
                                dialog.setSubTitleString(map.get("errorMessage").toString());
                                dialog.setOnClickConfirm(view -> {
                                    HomeActivity.open(PostEditSeriesActivity.this, HomeMenuType.MY);
                                });
                                dialog.setOnClickCancel(view -> {
                                    HomeActivity.open(PostEditSeriesActivity.this, HomeMenuType.MY);
                                });
                                dialog.show(getSupportFragmentManager(), "SPConfirmDialog");;
                            } else {
                                // Any other error code only shows a toast and leaves the editor
                                // open.
                                Toast.makeText(PostEditSeriesActivity.this, getString(R.string.smarteditor_toast_api_error_unknown),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures leave the editor open so the user can retry.
                        Toast.makeText(PostEditSeriesActivity.this,
                                getString(R.string.message_retry_after_check_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.SED_DELCANCEL);
            }
        });
        dialog.show(getSupportFragmentManager(), "SPConfirmDialog");
    }

    public void onClickClose(View view) {
        finish();
    }

    public void onClickComplete(View view) {
        NClicksHelper.requestNClicks(NClicksData.SED_OK);
        // A null status means the series info never loaded (failed request, missing series, or not
        // the author), so the screen closes instead of saving.
        if (status == null) {
            Toast.makeText(this, getString(R.string.post_edit_series_not_exist), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Checks run in order (category, then title); the first one that fails shows its message
        // and stops the save.
        if (categoryNo == 0) {
            PostToast.getInstance()
                    .showCenter(PostEditSeriesActivity.this, PublishError.EMPTY_SERIES_CATEGORY.getMessage());
            return;
        }
        // Only an empty title is rejected. A title of spaces passes this check.
        if (StringUtils.isEmpty(etTitle.getText().toString())) {
            PostToast.getInstance().showCenter(PostEditSeriesActivity.this, PublishError.EMPTY_SERIES_TITLE.getMessage());
            return;
        }
        // The loading indicator stays up on success, since the screen finishes. Both failure paths
        // hide it again.
        showSimpleLoading();
        // The title is sent exactly as typed, and the tags as one comma-joined string.
        seriesCategoryDAO.modifySeries(seriesNo, etTitle.getText().toString(), categoryNo, getTagString(),
                status, new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        // On success the caller gets SERIES_MODIFIED along with the series number.
                        if (response.isSuccessStatus()) {
                            Intent data = new Intent();
                            data.putExtra("com.nhn.android.post.SeriesNo.deleted", seriesNo);
                            setResult(MugResultCode.SERIES_MODIFIED, data);
                            finish();
                        } else {
                            Toast.makeText(PostEditSeriesActivity.this, getString(R.string.smarteditor_toast_api_error_unknown),
                                    Toast.LENGTH_SHORT).show();
                            hideSimpleLoading();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(PostEditSeriesActivity.this, getString(R.string.smarteditor_toast_api_error_unknown),
                                Toast.LENGTH_SHORT).show();
                        hideSimpleLoading();
                    }
                });
    }

    /**
     * Joins the tags in list order: tags "a" and "b" give "a,b", and an empty list gives "".
     */
    public String getTagString() {
        if (ListUtils.isEmpty(postTagList)) {
            return "";
        }
        String[] tags = new String[postTagList.size()];
        for (int i = 0; i < postTagList.size(); i++) {
            String tag = postTagList.get(i).getTag();
            tags[i] = tag;
        }
        return StringUtils.join(tags, ",");
    }

    private void showPostTagActivity() {
        Intent intent = new Intent(this, PostTagActivity.class);
        // Sends the current tags so the tag screen starts from them. The SeriesEdit flag marks the
        // request as coming from series editing.
        intent.putParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag", postTagList);
        intent.putExtra("com.nhn.android.post.SeriesEdit", true);
        startActivityForResult(intent, MugRequestCode.META_INFO_POST_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case MugRequestCode.META_INFO_POST_TAG:
                // A cancelled tag screen, or one with no data, leaves the current tags as they
                // are.
                if (data == null || resultCode != Activity.RESULT_OK) {
                    return;
                }
                afterAddTag(data);
                break;
            case 10001:
                // A cancelled result leads to dialog 1442.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showValidDialog(1442);
                }
                break;
        }
    }

    private void afterAddTag(Intent intent) {
        // The returned list replaces the whole tag set; it is not merged with the old one.
        ArrayList<PostTagVO> newPostTagList = intent.getParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag");
        if (newPostTagList != null) {
            // Views and list are cleared together, keeping them in step for the addPostTag calls
            // below.
            layoutPostTag.removeAllViews();
            postTagList.clear();
            layoutPostTag.setVisibility(View.VISIBLE);

            // Resets both lines so that only an accepted tag turns them back on.
            tagBottomLine.setSelected(false);
            flowLayoutBottomLine.setVisibility(View.GONE);

            for (PostTagVO tag : newPostTagList) {
                addPostTag(tag);
            }
        }
        // An empty list hides the now-empty layout. A null list also hides it, but leaves
        // postTagList unchanged, so those tags are still saved.
        if (newPostTagList == null || newPostTagList.isEmpty()) {
            layoutPostTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSucceedAfterPostMember(PostMemberVO memberVO) {
        super.onSucceedAfterPostMember(memberVO);
        // Reloads the series once the member call succeeds, so the author check runs again.
        requestSeriesInfo();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case 1441: {
                // The chosen item is matched by its text, not its position. An item matching
                // neither string changes nothing.
                final String[] items = getResources().getStringArray(R.array.post_meta_info_open_type);
                return DialogCreator.getGeneralItemDialog(this, getString(R.string.post_editor_meta_info_open_type),
                        items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (StringUtils.equals(items[which], getString(R.string.post_editor_meta_info_open))) {
                                    NClicksHelper.requestNClicks(NClicksData.SED_OPENALL);
                                    // Sets both the stored status and its label, so the next save
                                    // sends the new status.
                                    initStatus(SeriesInfoResult.SeriesStatus.PUBLISHED);
                                } else if (StringUtils.equals(items[which],
                                        getString(R.string.post_editor_meta_info_close))) {
                                    NClicksHelper.requestNClicks(NClicksData.SED_OPENME);
                                    initStatus(SeriesInfoResult.SeriesStatus.BLIND);
                                }
                            }
                        });
            }
        }
        // Any other dialog id goes to the base implementation.
        return super.onCreateDialog(id, args);
    }

}
