package com.nhn.android.post.media.gallerypicker;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nhn.android.post.tools.AsyncExecutor;

import java.io.IOException;

/**
 * Preview surface that opens the camera on a background task each time its surface is created.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder;
	private Camera camera = null;
	private boolean isInitSetted = false;
	private boolean isStopTaskDone = true;
	private boolean isStartTaskDone = true;

	private CameraStartAsyncTask cameraStartTask;


	public CameraSurfaceView(Context context, ViewListener viewListener) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		listener = viewListener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new surface cancels any start task still pending, so only the latest task drives the
		// camera.
		if (cameraStartTask != null) {
			cameraStartTask.cancel(true);
		}

		cameraStartTask = new CameraStartAsyncTask();
		AsyncExecutor.execute(cameraStartTask);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera goes with its surface, so this app and others can open it again; the next
		// surfaceCreated opens it anew.
		if (cameraStartTask != null) {
			cameraStartTask.cancel(true);
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			isInitSetted = false;
		}
	}

	public interface ViewListener {
	}

	private ViewListener listener;

	public class CameraStartAsyncTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			try {
				try {
					// Waits one second before using the camera. An interrupt from cancel(true)
					// ends the wait early, and a cancelled task stops.
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
				if (isCancelled()) {
					return null;
				}

				// The camera is opened once and then reused until its surface is destroyed.
				if (camera == null) {
					camera = Camera.open();
				}
				camera.stopPreview();

				// isStartTaskDone is false only while another run is inside a camera call; this
				// run then stops.
				if (!isStartTaskDone) {
					return null;
				}
				isStartTaskDone = false;
				camera.setPreviewDisplay(mHolder);
				isStartTaskDone = true;

				if(!isInitSetted){
					Camera.Parameters parameters = camera.getParameters();
					Camera.Size previewSize = parameters.getSupportedPreviewSizes().get(0);
					parameters.setPreviewSize(previewSize.width, previewSize.height);
					camera.setParameters(parameters);
					// The first supported preview size and the 90 degree rotation are applied only
					// on the first run after the camera is opened.
					camera.setDisplayOrientation(90);
					isInitSetted = true;
				}

				if (!isStartTaskDone) {
					return null;
				}

				isStartTaskDone = false;
				camera.startPreview();
				isStartTaskDone = true;
			} catch (IOException | RuntimeException e) {
				// Camera.open throws a RuntimeException while another app holds the camera.
			}

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

		}
	}
}
