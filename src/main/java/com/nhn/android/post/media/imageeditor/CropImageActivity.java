/*
 * Decodes the full picture from the intent path into a CropImageView and passes the requested
 * aspect to it. On save, it cuts the frame out of that same bitmap, writes it as a JPEG to the app
 * cache and returns its path. A missing path or an undecodable file shows the editor error toast
 * and closes at once. A failed write does the same with a cancelled result.
 */
package com.nhn.android.post.media.imageeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nhn.android.post.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "selectedImagePath" to the frame the user places (with the asked aspect) and
 * returns the path of the cropped JPEG under the same extra.
 */
public class CropImageActivity extends Activity {

	private static final String EXTRA_PATH = "com.nhn.android.post.selectedImagePath";

	private CropImageView imageView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		imageView = (CropImageView) findViewById(R.id.image);
		String path = getIntent().getStringExtra(EXTRA_PATH);
		bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			Toast.makeText(this, R.string.imageeditor_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
		// Absent aspect extras arrive as 0, which the view treats as no fixed aspect.
		imageView.setAspect(getIntent().getIntExtra("com.nhn.android.post.imageAttach.aspectX", 0),
				getIntent().getIntExtra("com.nhn.android.post.imageAttach.aspectY", 0));
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		RectF rect = imageView.getCropRect();
		// Rounds the frame, given in bitmap pixels, and clamps it to the bitmap, so createBitmap
		// gets a region that lies inside the picture.
		int left = Math.max(0, Math.round(rect.left));
		int top = Math.max(0, Math.round(rect.top));
		int width = Math.min(bitmap.getWidth() - left, Math.round(rect.width()));
		int height = Math.min(bitmap.getHeight() - top, Math.round(rect.height()));
		// If clamping leaves no area, the whole picture is saved instead.
		if (width <= 0 || height <= 0) {
			left = 0;
			top = 0;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
		// The timestamp keeps each saved crop in a separate file.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, R.string.imageeditor_error, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent data = new Intent();
		data.putExtra(EXTRA_PATH, file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
