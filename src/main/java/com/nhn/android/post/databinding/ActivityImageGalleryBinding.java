/*
 * Gives typed access to the image gallery layout. Its LinearLayout root holds two TextViews, a
 * GridViewSpecial named grid, a RelativeLayout named noImages and an ImageView inside the layout,
 * all required. inflate builds the root and hands it to bind. bind resolves the five children in
 * field order and either returns a fully populated holder or throws a NullPointerException naming
 * the first absent id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.media.gallery.GridViewSpecial;

public final class ActivityImageGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumCheckedCountTxt;

  @NonNull
  public final TextView albumTitleTxt;

  /**
   * The lookup result is cast to GridViewSpecial when assigned. The layout's grid view must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final GridViewSpecial grid;

  @NonNull
  public final RelativeLayout noImages;

  @NonNull
  public final ImageView noPicturesImage;

  /**
   * The constructor is private and called only from bind, after every view has been found, so no
   * field of a returned holder is null.
   */
  private ActivityImageGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView albumCheckedCountTxt, @NonNull TextView albumTitleTxt,
      @NonNull GridViewSpecial grid, @NonNull RelativeLayout noImages,
      @NonNull ImageView noPicturesImage) {
    this.rootView = rootView;
    this.albumCheckedCountTxt = albumCheckedCountTxt;
    this.albumTitleTxt = albumTitleTxt;
    this.grid = grid;
    this.noImages = noImages;
    this.noPicturesImage = noPicturesImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. parent must be
    // non-null when attachToParent is true, because it is added to parent on the next line.
    View root = inflater.inflate(R.layout.activity_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageGalleryBinding bind(@NonNull View rootView) {
    // Remembers the id being searched, so the exception after the block reports the view that
    // failed.
    int id;
    // A null lookup breaks out of this block and falls through to the throw. For example, if
    // album_checked_count_txt, album_title_txt and grid are found but no_images is not, id holds
    // R.id.no_images, and no_pictures_image is never searched.
    missingId: {
      id = R.id.album_checked_count_txt;
      TextView albumCheckedCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (albumCheckedCountTxt == null) {
        break missingId;
      }

      id = R.id.album_title_txt;
      TextView albumTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (albumTitleTxt == null) {
        break missingId;
      }

      id = R.id.grid;
      GridViewSpecial grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.no_images;
      RelativeLayout noImages = ViewBindings.findChildViewById(rootView, id);
      if (noImages == null) {
        break missingId;
      }

      id = R.id.no_pictures_image;
      ImageView noPicturesImage = ViewBindings.findChildViewById(rootView, id);
      if (noPicturesImage == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A wrong root type surfaces as
      // ClassCastException only when the children are all present.
      return new ActivityImageGalleryBinding((LinearLayout) rootView, albumCheckedCountTxt,
          albumTitleTxt, grid, noImages, noPicturesImage);
    }
    // The id is turned into its resource name, so the message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
