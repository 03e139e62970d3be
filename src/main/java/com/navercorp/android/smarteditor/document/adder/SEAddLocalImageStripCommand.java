/*
 * Builds one image-strip component from two or three local images. onExecute runs a private
 * SEAddLocalImageCommand subclass whose addToDocument override collects each created SEImage
 * instead of adding it. Its finish callback then merges the collected images into a strip,
 * associates each image with the document, adds the strip and calls fireFinished.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 로컬 이미지를 이용해서 이미지 스트립 컴포넌트를 만들 수 있다.
 */
public class SEAddLocalImageStripCommand extends SEAddToDocumentCommand {
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<SEImage> images = new ArrayList<SEImage>();


	@Override
	protected void onExecute() {
		new LocalImage(activity, document, imagePaths, new SEAddToDocumentCommand.Listener(){

			@Override
			public void onFinished() {
				// With fewer than two images collected, e.g. one of two paths missing, nothing is
				// added and only fireFinished runs.
				if(images.size() >= 2) {
					try {
						SEImageStrip mergedImageStrip = SEImageStrip.createFromTwoImages(activity, images.get(0), images.get(1), false);
						// A third image exists only when a non-null last path was given and its
						// file loaded; it is merged onto the two-image strip.
						if(images.size() == 3) {
							mergedImageStrip.mergeImage(images.get(2), false);
						}

						for (SEImage image : images) {
							// The images never passed through the real addToDocument, so each is
							// associated with the document here before the strip is added.
							document.associateDocumentToComponent(image);
						}
						addToDocument(mergedImageStrip);

					} catch (SEImageStrip.TooManyImagesException e) {
						SEUtils.showUnknownErrorToast(activity, e);

					} catch (JSONException e) {
						SEUtils.showUnknownErrorToast(activity, e);

					} catch (SEUnknownComponentException e) {
						SEUtils.showUnknownErrorToast(activity, e);

					} catch (SEFieldParseException e) {
						SEUtils.showUnknownErrorToast(activity, e);
					}
				}
				fireFinished();
			}


			@Override
			public void onAdded(SEViewComponent component) {
				// noop
			}

		}).execute();
	}


	public SEAddLocalImageStripCommand(Activity activity, SEDocument document, String oneImagePath, String otherImagePath, String nullableLastOtherImage, SEAddToDocumentCommand.Listener listener) {
		super(activity, document, listener);
		imagePaths.add(oneImagePath);
		imagePaths.add(otherImagePath);
		if(nullableLastOtherImage != null) {
			imagePaths.add(nullableLastOtherImage);
		}
	}


	private class LocalImage extends SEAddLocalImageCommand {
		public LocalImage(Activity activity, SEDocument document, ArrayList<String> imagePaths, Listener listener) {
			super(activity, document, imagePaths, listener);
		}

		@Override
		protected boolean addToDocument(SEViewComponent component) {
			// Returning false without adding keeps the image out of the document; images collect
			// in the resized list's order.
			images.add((SEImage)component);
			return false;
		}
	}

}
