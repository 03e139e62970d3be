/*
 * Wraps the inflated basic cover layout, holding its RelativeLayout root and twelve public view
 * fields: image views, a SquareImageView, a TitleEditText, two text views and relative layouts.
 * Either inflate overload builds the tree and passes its root to bind. bind resolves eleven
 * children by id in a fixed order and throws naming the first absent id. It also exposes the root
 * a second time as makeCoverLayout. The private constructor assigns every field once.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.write.cover.SquareImageView;
import com.nhn.android.post.write.cover.TitleEditText;

public final class FragmentMakeBasicCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView makeCoverClose;

  @NonNull
  public final ImageView makeCoverComplete;

  @NonNull
  public final TitleEditText makeCoverEdittext;

  @NonNull
  public final SquareImageView makeCoverImage;

  @NonNull
  public final RelativeLayout makeCoverImageLayout;

  @NonNull
  public final ImageView makeCoverImageviewChangeCoverImage;

  @NonNull
  public final ImageView makeCoverImageviewSimpleEditCoverImage;

  /**
   * The same object as rootView: bind assigns it from the root by cast, not by lookup, so it
   * cannot be missing once bind succeeds.
   */
  @NonNull
  public final RelativeLayout makeCoverLayout;

  @NonNull
  public final TextView makeCoverTextviewAuthor;

  @NonNull
  public final TextView makeCoverTextviewSeries;

  @NonNull
  public final RelativeLayout makeCoverTitleLayout;

  @NonNull
  public final RelativeLayout makeCoverTopMenus;

  /**
   * bind passes the root as both rootView and makeCoverLayout; the constructor stores both without
   * checking either.
   */
  private FragmentMakeBasicCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView makeCoverClose, @NonNull ImageView makeCoverComplete,
      @NonNull TitleEditText makeCoverEdittext, @NonNull SquareImageView makeCoverImage,
      @NonNull RelativeLayout makeCoverImageLayout,
      @NonNull ImageView makeCoverImageviewChangeCoverImage,
      @NonNull ImageView makeCoverImageviewSimpleEditCoverImage,
      @NonNull RelativeLayout makeCoverLayout, @NonNull TextView makeCoverTextviewAuthor,
      @NonNull TextView makeCoverTextviewSeries, @NonNull RelativeLayout makeCoverTitleLayout,
      @NonNull RelativeLayout makeCoverTopMenus) {
    this.rootView = rootView;
    this.makeCoverClose = makeCoverClose;
    this.makeCoverComplete = makeCoverComplete;
    this.makeCoverEdittext = makeCoverEdittext;
    this.makeCoverImage = makeCoverImage;
    this.makeCoverImageLayout = makeCoverImageLayout;
    this.makeCoverImageviewChangeCoverImage = makeCoverImageviewChangeCoverImage;
    this.makeCoverImageviewSimpleEditCoverImage = makeCoverImageviewSimpleEditCoverImage;
    this.makeCoverLayout = makeCoverLayout;
    this.makeCoverTextviewAuthor = makeCoverTextviewAuthor;
    this.makeCoverTextviewSeries = makeCoverTextviewSeries;
    this.makeCoverTitleLayout = makeCoverTitleLayout;
    this.makeCoverTopMenus = makeCoverTopMenus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so container-dependent layout attributes on the root are not
   * applied; delegates to the three-argument overload.
   */
  @NonNull
  public static FragmentMakeBasicCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView, after
   * inflation.
   */
  @NonNull
  public static FragmentMakeBasicCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root, which bind needs, instead of the
    // parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_make_basic_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeBasicCoverBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is updated before each lookup, so a break leaves it holding the failing id; with both
    // make_cover_close and make_cover_top_menus missing, the message names make_cover_close
    // because it is checked first.
    missingId: {
      id = R.id.make_cover_close;
      ImageView makeCoverClose = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverClose == null) {
        break missingId;
      }

      id = R.id.make_cover_complete;
      ImageView makeCoverComplete = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverComplete == null) {
        break missingId;
      }

      id = R.id.make_cover_edittext;
      // The view under make_cover_edittext must be a TitleEditText; any other class throws
      // ClassCastException at this assignment, not the missing-view error.
      TitleEditText makeCoverEdittext = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverEdittext == null) {
        break missingId;
      }

      id = R.id.make_cover_image;
      // The same cast rule applies: a view under make_cover_image that is not a SquareImageView
      // fails here with ClassCastException.
      SquareImageView makeCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverImage == null) {
        break missingId;
      }

      id = R.id.make_cover_image_layout;
      RelativeLayout makeCoverImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverImageLayout == null) {
        break missingId;
      }

      id = R.id.make_cover_imageview_change_cover_image;
      ImageView makeCoverImageviewChangeCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverImageviewChangeCoverImage == null) {
        break missingId;
      }

      id = R.id.make_cover_imageview_simple_edit_cover_image;
      ImageView makeCoverImageviewSimpleEditCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverImageviewSimpleEditCoverImage == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root cannot be found by id and is
      // reused by cast; id is left unchanged here, so later failures still report their own ids.
      RelativeLayout makeCoverLayout = (RelativeLayout) rootView;

      id = R.id.make_cover_textview_author;
      TextView makeCoverTextviewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverTextviewAuthor == null) {
        break missingId;
      }

      id = R.id.make_cover_textview_series;
      TextView makeCoverTextviewSeries = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverTextviewSeries == null) {
        break missingId;
      }

      id = R.id.make_cover_title_layout;
      RelativeLayout makeCoverTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverTitleLayout == null) {
        break missingId;
      }

      id = R.id.make_cover_top_menus;
      RelativeLayout makeCoverTopMenus = ViewBindings.findChildViewById(rootView, id);
      if (makeCoverTopMenus == null) {
        break missingId;
      }

      return new FragmentMakeBasicCoverBinding((RelativeLayout) rootView, makeCoverClose,
          makeCoverComplete, makeCoverEdittext, makeCoverImage, makeCoverImageLayout,
          makeCoverImageviewChangeCoverImage, makeCoverImageviewSimpleEditCoverImage, makeCoverLayout,
          makeCoverTextviewAuthor, makeCoverTextviewSeries, makeCoverTitleLayout, makeCoverTopMenus);
    }
    // getResourceName gives "package:type/entry" form, so the message ends like
    // "id/make_cover_title_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
