/*
 * Adds local images to the document after passing them through the gallery picker's resize task.
 * onExecute wraps each path in an image-typed GalleryItem and runs a local Resizer that marks
 * equirectangular panoramas before the base resize. When the resize finishes, each resized item is
 * appended as an image whose format string is "vr360" or "normal". appendImages calls fireFinished
 * in a finally, and the size-check and other-result branches call it directly. Because images go
 * through addToDocument, a subclass can collect them instead, as the strip command below does.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerAsyncExecutor;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryResizeAsyncTask;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.XmpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SEAddLocalImageCommand extends SEAddToDocumentCommand {
	private ArrayList<String> imagePaths;


	/** 문서에 추가하는 이미지 크기를 검증한다. */
	public static boolean validateImagesSize(Activity activity, ArrayList<GalleryItem> galleryItems, long limitSize) {
        boolean succeed = true;
        for (GalleryItem item : galleryItems) {
            File file = new File(item.getPath());
            if (!file.exists()) {
                continue;
            }

            if (file.length() > limitSize) {
                Toast.makeText(activity, activity.getString(R.string.gallerypicker_toast_some_image_over_size_20_guide), Toast.LENGTH_SHORT).show();
                succeed = false;
                break;
            }
        }
        return succeed;
    }


	public SEAddLocalImageCommand(Activity activity, SEDocument document, ArrayList<String> imagePaths, SEAddToDocumentCommand.Listener listener) {
		super(activity, document, listener);
		this.imagePaths = imagePaths;
	}

	private void appendImage(String path, String generationFormat) {
		try {
			addToDocument(SEImage.createFromImagePath(activity, path, generationFormat));

		} catch (FileNotFoundException e) {
			// A missing image shows a dialog and is skipped; the remaining images are still
			// appended.
			SEUtils.showDialog(activity, path + " " + activity.getString(R.string.smarteditor_toast_not_found_image));

		}
	}

	private void appendImages(ArrayList<GalleryItem> resizedList) {
		try {
			for(GalleryItem item : resizedList) {
				appendImage(item.getPath(), getGenerationFormatString(item.getGenerationFormat()));
			}
		} finally {
			// fireFinished in finally advances the queue even if an append throws something other
			// than FileNotFoundException.
			fireFinished();
		}
	}

	@Override
	protected void onExecute() {
		try {
			GalleryPickerDefaultConfigs configs = GalleryPickerDefaultConfigs.getInstance();
			String tempPath = configs.getTempFileLocation();

			ArrayList<GalleryItem> list = new ArrayList<GalleryItem>(imagePaths.size());
			for (String path : imagePaths) {
				list.add(new GalleryItem(path, "image"));
			}

			class Resizer extends GalleryResizeAsyncTask {
				public Resizer(FragmentActivity fragmentActivity, int modified_date_option, ArrayList<GalleryItem> galleryItem, int type) {
					super(fragmentActivity, modified_date_option, galleryItem, type);
				}

				@Override
				protected Integer doInBackground(String... strings) {
					// 파노라마 이미지이면 VR 타입으로 지정한다.
					for (GalleryItem item : this.lists) {
						if (XmpUtil.isEquirectangularPanoramaImage(item.getPath())) {
							// Format 1 is what getGenerationFormatString maps to "vr360".
							item.setGenerationFormat(1);
							item.setViewType(6);
						}
					}	
					// The marking runs in the background pass because XmpUtil reads each file, and
					// it is done before the base resize runs.
					return super.doInBackground(strings);
				}
				
       			@Override
				protected void onPostExecute(Integer integer) {
					super.onPostExecute(integer);
					int resultCode = integer.intValue();

					// Only result codes 0 and 1 reach appendImages; other result codes call
					// fireFinished without appending.
					if (resultCode == 0 || resultCode == 1) {
						try {
							SEConfigs configs = SEConfigs.getInstance();
							int sizeCriterion = configs.getImageMaxWidthDefault();
							GalleryPickerDefaultConfigs pickerSettings = GalleryPickerDefaultConfigs.getInstance();
							// The size check applies only when the configured default max width is
							// 0; an over-limit image then ends the command with nothing added.
							if (sizeCriterion == 0 && !validateImagesSize(SEAddLocalImageCommand.this.activity, this.completeList, pickerSettings.getAvailableFileSize())) {
								fireFinished();
								return;
							}

						} catch (GalleryPickerConfigsNotDefinedException e) {
							e.printStackTrace();
							return;
						
						} catch (SEConfigNotDefinedException e) {
							// A missing SEConfigs skips the size check, and the images are still
							// appended.
							e.printStackTrace();
						}
						appendImages(this.completeList);
					} else {
						fireFinished();
					}
				}
			};

			// The cast requires the activity to be a FragmentActivity; any other activity throws
			// ClassCastException here.
			Resizer resizer = new Resizer((FragmentActivity)activity, 0, list, 0);
			GalleryPickerAsyncExecutor.execute(resizer, tempPath);

		} catch (GalleryPickerConfigsNotDefinedException e) {
			SEUtils.showUnknownErrorToast(activity, e);
		}
	}

	/**
	 * Any format other than 1, including 0, maps to "normal".
	 */
	private String getGenerationFormatString(int generationFormat) {
		String string = "normal";
		switch (generationFormat){
			case 1:
				string = "vr360";
				break;
		}
		return string;
	}
}
