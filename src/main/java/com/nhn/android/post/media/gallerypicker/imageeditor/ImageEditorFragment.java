/*
 * Hosts one ImageEditor as a page. The fragment never creates the editor itself: it must be handed
 * one through setImageEditor before its view is built. onCreateView inflates the layout, passes
 * the image view, sign text field, colour list and its layout to the editor, and then starts the
 * bitmap load. onDestroyView clears the image and releases the editor's views, then drops the
 * editor, so a recreated view needs the editor set again.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.HorizontialListView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageSignEditText;

public class ImageEditorFragment extends Fragment {
    private ImageEditorView displayImageView;
    private ImageEditor imageEditor;

    /**
     * Returns a fragment with no editor; one must be set with setImageEditor before onCreateView
     * runs.
     */
    public static ImageEditorFragment newInstance(String imagePath) {

        ImageEditorFragment fragment = new ImageEditorFragment();

        return fragment;

    }

    @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.image_editor_fragment, container, false);
        displayImageView = (ImageEditorView) view.findViewById(R.id.image_editor_frame_image);
        HorizontialListView colorListView = (HorizontialListView) view.findViewById(R.id.image_editor_color_list);
		ImageSignEditText signEditText = (ImageSignEditText) view.findViewById(R.id.image_editor_sign);
		RelativeLayout colorListLayout = (RelativeLayout) view.findViewById(R.id.image_editor_list_layout);
		// With no editor set, the page is inflated but stays empty and nothing is loaded.
		if (imageEditor != null) {
			imageEditor.setDisplayImageView(displayImageView);
			imageEditor.setDisplayEditImageView(signEditText);
			imageEditor.setDisplayColorImageLayoutView(colorListLayout);
			imageEditor.setDisplayColorImageView(colorListView);
			// The load comes after the views are wired in, since loadBitmap returns at once when
			// the editor has no display view.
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
        if (displayImageView != null) {
            // Removing the drawable stops the view from keeping the bitmap after the page's view
            // is gone.
            displayImageView.setImageDrawable(null);
            displayImageView = null;
        }
        if (imageEditor != null) {
            // Once the editor is dropped here, isLoaded reports false until a new editor is set.
            imageEditor.releaseViews();
            imageEditor = null;
        }
        super.onDestroyView();
    }

    @Override
    public String toString() {
        return String.format("ImageEditorFragment imageEditorDO %s",  imageEditor);
    }

    /**
     * True only when an editor is attached and its own loaded flag is set.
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
