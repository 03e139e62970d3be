/*
 * Connects SmartEditorSettingFragment's annotated fields and click handlers to the views of an
 * inflated layout, in the shape ButterKnife generates. The constructor looks up each view under
 * source by id, casts it to the field's type and assigns it. For clickable views it also registers
 * a DebouncingOnClickListener that calls the matching fragment method. Each clickable view is kept
 * in a private field so that unbind can remove its listener. unbind then clears the fragment's
 * view fields, and it may run only once.
 */
package com.nhn.android.post.smarteditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.post.R;

public class SmartEditorSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private SmartEditorSettingFragment target;

  /**
   * This and the View fields below hold views with click listeners, kept only so unbind can detach
   * those listeners.
   */
  private View viewBestCommentAllow;

  private View viewBlog;

  private View viewCommentAllow;

  private View viewTagEdit;

  private View viewSeriesCategory;

  private View viewSearchAllow;

  private View viewOpenPrivate;

  private View viewOpenAll;

  private View viewImageSize;

  private View viewSeries;

  private View viewTagList;

  public SmartEditorSettingFragment_ViewBinding(final SmartEditorSettingFragment target,
      View source) {
    // Each required lookup throws, naming the field or method, if the id is missing, so the layout
    // must contain every id used here.
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup with a type-checked cast.
    target.tvSeriesName = Utils.findRequiredViewAsType(source, R.id.series_name, "field 'tvSeriesName'", TextView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.series_category_name, "field 'tvCategoryName'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.layout_series_category, "field 'layoutCategory' and method 'openCategorySelectPage'");
    target.layoutCategory = Utils.castView(view, R.id.layout_series_category, "field 'layoutCategory'", LinearLayout.class);
    viewSeriesCategory = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCategorySelectPage();
      }
    });
    target.layoutOpenType = Utils.findRequiredViewAsType(source, R.id.layout_open_type, "field 'layoutOpenType'", LinearLayout.class);
    target.tvOpenType = Utils.findRequiredViewAsType(source, R.id.tv_open_type, "field 'tvOpenType'", TextView.class);
    target.tvImageSize = Utils.findRequiredViewAsType(source, R.id.image_size, "field 'tvImageSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_all, "field 'tvOpenAll' and method 'changeOpenTypeAllOpen'");
    target.tvOpenAll = Utils.castView(view, R.id.tv_open_all, "field 'tvOpenAll'", TextView.class);
    viewOpenAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeOpenTypeAllOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_private, "field 'tvOpenPrivate' and method 'changeOpenTypePrivate'");
    target.tvOpenPrivate = Utils.castView(view, R.id.tv_open_private, "field 'tvOpenPrivate'", TextView.class);
    viewOpenPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeOpenTypePrivate();
      }
    });
    target.tvSearchAllow = Utils.findRequiredViewAsType(source, R.id.tv_search_allow, "field 'tvSearchAllow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_allow, "field 'ivSearchAllow' and method 'changeSearchAllow'");
    target.ivSearchAllow = Utils.castView(view, R.id.iv_search_allow, "field 'ivSearchAllow'", ImageView.class);
    viewSearchAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSearchAllow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_blog, "field 'ivBlog' and method 'onClickBlogIcon'");
    target.ivBlog = Utils.castView(view, R.id.iv_blog, "field 'ivBlog'", ImageView.class);
    viewBlog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBlogIcon();
      }
    });
    // layoutTagTitle is declared as a plain View, so no cast is needed.
    target.layoutTagTitle = Utils.findRequiredView(source, R.id.layout_tag_title, "field 'layoutTagTitle'");
    view = Utils.findRequiredView(source, R.id.tv_tag_list, "field 'tvTagList' and method 'onClickTagList'");
    target.tvTagList = Utils.castView(view, R.id.tv_tag_list, "field 'tvTagList'", TextView.class);
    viewTagList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTagList();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment_allow, "field 'ivCommentAllow' and method 'onClickCommentAllow'");
    target.ivCommentAllow = Utils.castView(view, R.id.iv_comment_allow, "field 'ivCommentAllow'", ImageView.class);
    viewCommentAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommentAllow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_best_comment_allow, "field 'ivBestCommentAllow' and method 'onClickBestCommentAllow'");
    target.ivBestCommentAllow = Utils.castView(view, R.id.iv_best_comment_allow, "field 'ivBestCommentAllow'", ImageView.class);
    viewBestCommentAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBestCommentAllow();
      }
    });
    target.tvBestCommentAllow = Utils.findRequiredViewAsType(source, R.id.tv_best_comment_allow, "field 'tvBestCommentAllow'", TextView.class);
    target.ivGroupType = Utils.findRequiredViewAsType(source, R.id.iv_select_series_group_type, "field 'ivGroupType'", ImageView.class);
    target.ivSecretType = Utils.findRequiredViewAsType(source, R.id.iv_select_series_secret_type, "field 'ivSecretType'", ImageView.class);
    target.tvPublication = Utils.findRequiredViewAsType(source, R.id.text_publication, "field 'tvPublication'", TextView.class);
    target.layoutPublication = Utils.findRequiredViewAsType(source, R.id.layout_publication, "field 'layoutPublication'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_image_size, "field 'layoutImageSize' and method 'changeAttachedImageSize'");
    target.layoutImageSize = Utils.castView(view, R.id.layout_image_size, "field 'layoutImageSize'", LinearLayout.class);
    viewImageSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAttachedImageSize();
      }
    });
    // layout_series and layout_tag_edit are click targets only; the fragment has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.layout_series, "method 'openSeriesSelectPage'");
    viewSeries = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSeriesSelectPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tag_edit, "method 'editTagList'");
    viewTagEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editTagList();
      }
    });
  }

  @Override
  public void unbind() {
    SmartEditorSettingFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's setCategory and setBtnsBgAndTextColor simply return, since they
    // check their view for null.
    target.tvSeriesName = null;
    target.tvCategoryName = null;
    target.layoutCategory = null;
    target.layoutOpenType = null;
    target.tvOpenType = null;
    target.tvImageSize = null;
    target.tvOpenAll = null;
    target.tvOpenPrivate = null;
    target.tvSearchAllow = null;
    target.ivSearchAllow = null;
    target.ivBlog = null;
    target.layoutTagTitle = null;
    target.tvTagList = null;
    target.ivCommentAllow = null;
    target.ivBestCommentAllow = null;
    target.tvBestCommentAllow = null;
    target.ivGroupType = null;
    target.ivSecretType = null;
    target.tvPublication = null;
    target.layoutPublication = null;
    target.layoutImageSize = null;

    // Listeners are removed before the references are dropped, so the released views no longer
    // call back into the fragment.
    viewSeriesCategory.setOnClickListener(null);
    viewSeriesCategory = null;
    viewOpenAll.setOnClickListener(null);
    viewOpenAll = null;
    viewOpenPrivate.setOnClickListener(null);
    viewOpenPrivate = null;
    viewSearchAllow.setOnClickListener(null);
    viewSearchAllow = null;
    viewBlog.setOnClickListener(null);
    viewBlog = null;
    viewTagList.setOnClickListener(null);
    viewTagList = null;
    viewCommentAllow.setOnClickListener(null);
    viewCommentAllow = null;
    viewBestCommentAllow.setOnClickListener(null);
    viewBestCommentAllow = null;
    viewImageSize.setOnClickListener(null);
    viewImageSize = null;
    viewSeries.setOnClickListener(null);
    viewSeries = null;
    viewTagEdit.setOnClickListener(null);
    viewTagEdit = null;
  }
}
