/*
 * Shows one image-editing page by inflating the editor layout and handing its views to an
 * ImageEditor that was injected through setImageEditor, then starting the bitmap load.
 * setImageEditor must be called before onCreateView, or the views are never wired and no image is
 * loaded. When the view is destroyed, the fragment detaches those views from the editor and drops
 * its reference to the editor. The editor must therefore be set again before the next view is
 * created.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditorView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageHorizontialListView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageSignEditText;

public class ImageEditorFragment extends Fragment {

	/**
	 * Always returns a fresh fragment with no arguments; title is not stored anywhere.
	 */
	public static ImageEditorFragment newInstance(String title) {
		return new ImageEditorFragment();
	}

	private ImageEditorView displayImageView;
	private ImageEditor imageEditor;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.gp_image_editor_fragment, container, false);
		displayImageView = view.findViewById(R.id.image_editor_frame_image);
		ImageHorizontialListView signColorListView = view.findViewById(R.id.image_editor_color_list);
		ImageSignEditText signEditText = view.findViewById(R.id.image_editor_sign);
		RelativeLayout signColorListLayoutView = view.findViewById(R.id.image_editor_list_layout);

		// Binding happens only when an editor is already present; with none, the inflated layout
		// is returned empty and isLoaded stays false.
		if (imageEditor != null) {
			imageEditor.setDisplayImageView(displayImageView);
			imageEditor.setDisplayEditImageView(signEditText);
			imageEditor.setDisplayColorImageLayoutView(signColorListLayoutView);
			imageEditor.setDisplayColorImageView(signColorListView);
			// Loading starts last, after every view is attached, because the load's completion
			// path reads the display view and sign views from the editor.
			imageEditor.loadBitmap();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Clearing the drawable first drops the view's hold on the bitmap before the reference
		// goes away.
		if (displayImageView != null) {
			displayImageView.setImageDrawable(null);
			displayImageView = null;
		}
		if (imageEditor != null) {
			// releaseViews detaches the views but keeps the editor's edit state, so the same
			// ImageEditor can be set again when the view is recreated.
			imageEditor.releaseViews();
			imageEditor = null;
		}
		super.onDestroyView();
	}

	@Override
	public String toString() {
		return String.format("ImageEditorFragment imageEditorDO %s", imageEditor);
	}

	/**
	 * False whenever no editor is set, including after onDestroyView has cleared it.
	 */
	public boolean isLoaded() {
		return imageEditor != null && imageEditor.isLoaded();
	}

	public ImageEditor getImageEditor() {
		return imageEditor;
	}

	public void setImageEditor(ImageEditor imageEditor) {
		this.imageEditor = imageEditor;
	}
}
