/*
 * Binds the row layout layout_file_directory_item to fourteen typed final fields: three groups of
 * views whose IDs start with area_file, area_folder and area_upper, and a CheckBox. The inflate
 * overloads inflate the layout and pass its root to bind, which resolves every ID in turn. It
 * constructs the binding only when all of them exist, so callers can use any field without a null
 * check. Since each field is final, a binding stays tied to the one view tree it was built from.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutFileDirectoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout areaFile;

  @NonNull
  public final TextView areaFileDate;

  @NonNull
  public final TextView areaFileDivider;

  @NonNull
  public final ImageView areaFileIcon;

  @NonNull
  public final RelativeLayout areaFileInfo;

  @NonNull
  public final TextView areaFileName;

  @NonNull
  public final TextView areaFileSize;

  @NonNull
  public final RelativeLayout areaFolder;

  @NonNull
  public final ImageView areaFolderIcon;

  @NonNull
  public final TextView areaFolderTxt;

  @NonNull
  public final RelativeLayout areaUpper;

  @NonNull
  public final ImageView areaUpperIcon;

  @NonNull
  public final TextView areaUpperTxt;

  @NonNull
  public final CheckBox chkSelectFile;

  /**
   * Private, so bind is the only way in and every argument has already been checked for null; the
   * values are stored as given.
   */
  private LayoutFileDirectoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout areaFile, @NonNull TextView areaFileDate,
      @NonNull TextView areaFileDivider, @NonNull ImageView areaFileIcon,
      @NonNull RelativeLayout areaFileInfo, @NonNull TextView areaFileName,
      @NonNull TextView areaFileSize, @NonNull RelativeLayout areaFolder,
      @NonNull ImageView areaFolderIcon, @NonNull TextView areaFolderTxt,
      @NonNull RelativeLayout areaUpper, @NonNull ImageView areaUpperIcon,
      @NonNull TextView areaUpperTxt, @NonNull CheckBox chkSelectFile) {
    this.rootView = rootView;
    this.areaFile = areaFile;
    this.areaFileDate = areaFileDate;
    this.areaFileDivider = areaFileDivider;
    this.areaFileIcon = areaFileIcon;
    this.areaFileInfo = areaFileInfo;
    this.areaFileName = areaFileName;
    this.areaFileSize = areaFileSize;
    this.areaFolder = areaFolder;
    this.areaFolderIcon = areaFolderIcon;
    this.areaFolderTxt = areaFolderTxt;
    this.areaUpper = areaUpper;
    this.areaUpperIcon = areaUpperIcon;
    this.areaUpperTxt = areaUpperTxt;
    this.chkSelectFile = chkSelectFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileDirectoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDirectoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the returned view is always
    // the row root; parent only supplies its layout params.
    View root = inflater.inflate(R.layout.layout_file_directory_item, parent, false);
    if (attachToParent) {
      // Attaches by hand when asked; parent must be non-null in that case or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDirectoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before the null check, so the labeled break carries the
    // first missing ID to the exception below.
    missingId: {
      id = R.id.area_file;
      RelativeLayout areaFile = ViewBindings.findChildViewById(rootView, id);
      if (areaFile == null) {
        break missingId;
      }

      id = R.id.area_file_date;
      TextView areaFileDate = ViewBindings.findChildViewById(rootView, id);
      if (areaFileDate == null) {
        break missingId;
      }

      id = R.id.area_file_divider;
      TextView areaFileDivider = ViewBindings.findChildViewById(rootView, id);
      if (areaFileDivider == null) {
        break missingId;
      }

      id = R.id.area_file_icon;
      ImageView areaFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (areaFileIcon == null) {
        break missingId;
      }

      id = R.id.area_file_info;
      RelativeLayout areaFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (areaFileInfo == null) {
        break missingId;
      }

      id = R.id.area_file_name;
      TextView areaFileName = ViewBindings.findChildViewById(rootView, id);
      if (areaFileName == null) {
        break missingId;
      }

      id = R.id.area_file_size;
      TextView areaFileSize = ViewBindings.findChildViewById(rootView, id);
      if (areaFileSize == null) {
        break missingId;
      }

      // Lookups run in ID name order, which decides the reported ID when several are missing: with
      // both area_folder and chk_select_file absent, the break happens here and the message names
      // area_folder.
      id = R.id.area_folder;
      RelativeLayout areaFolder = ViewBindings.findChildViewById(rootView, id);
      if (areaFolder == null) {
        break missingId;
      }

      id = R.id.area_folder_icon;
      ImageView areaFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (areaFolderIcon == null) {
        break missingId;
      }

      id = R.id.area_folder_txt;
      TextView areaFolderTxt = ViewBindings.findChildViewById(rootView, id);
      if (areaFolderTxt == null) {
        break missingId;
      }

      id = R.id.area_upper;
      RelativeLayout areaUpper = ViewBindings.findChildViewById(rootView, id);
      if (areaUpper == null) {
        break missingId;
      }

      id = R.id.area_upper_icon;
      ImageView areaUpperIcon = ViewBindings.findChildViewById(rootView, id);
      if (areaUpperIcon == null) {
        break missingId;
      }

      id = R.id.area_upper_txt;
      TextView areaUpperTxt = ViewBindings.findChildViewById(rootView, id);
      if (areaUpperTxt == null) {
        break missingId;
      }

      id = R.id.chk_select_file;
      // The generic lookup is cast to CheckBox on assignment, so a view with this ID of another
      // type throws ClassCastException rather than giving null.
      CheckBox chkSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (chkSelectFile == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the root must itself be a RelativeLayout
      // or the cast throws ClassCastException.
      return new LayoutFileDirectoryItemBinding((RelativeLayout) rootView, areaFile, areaFileDate,
          areaFileDivider, areaFileIcon, areaFileInfo, areaFileName, areaFileSize, areaFolder,
          areaFolderIcon, areaFolderTxt, areaUpper, areaUpperIcon, areaUpperTxt, chkSelectFile);
    }
    // Converts the numeric ID into its resource name for a readable message; the thrown
    // NullPointerException ends binding, so no partly filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
