package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridController;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.GridChildView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.canvas.CNTextureManager;

import java.util.ArrayList;

/**
 * 콜라주 편집을 위한 뷰
 * 
 * <전체적인 구조>
 * - 이 뷰는 SurfaceView 로 부터 상속받았다.
 * - 그리드뷰의 생명주기는 별도의 Thread(GVThread)의 Looper 에서 메시지로 관리한다.
 * 
 * <세부 구조>
 * - 이 뷰가 생성되면 SurfaceHolder 에 이 뷰를 콜백으로 등록한다.
 *   Surface 가 준비되면(surfaceChanged) GVThread 에 재개(doResume)를 요청한다.
 * 
 * -GVThread 의 생명주기는
 *     최초 구동시 : GVThread.start() -> CollageAssetsForEdit 를 초기화(onCreated)
 *     GV의 리소스 정보가 (XML) 업데이트 됨 : GV를 업데이트(onGridXMLResource)
 *     재개 : 리스너에 활성화를 전달(onActivited)
 *     일시정지 : 상태를 저장하고 리스너에 비활성화를 전달(onDeActivited)
 *     쓰레드 종료 시 : 리소스를 해제(onDestory)
 * 
 * <쓰레드가 종료 될 때>
 *     스레드가 CollageAssetsForEdit.dispose();를 호출하여 리소스를 해제 하고 그리드 뷰(컨트롤러)도 해제 한다.
 */

public class CNGridView extends SurfaceView implements CollageGridView<CNDrawable>, SurfaceHolder.Callback,
		CollageGridViewInfo.GridViewInfoListener {
	/**
	 * Owns its own Looper. Lifecycle messages, render requests and queued Runnables all run on
	 * this one thread, one at a time, in the order they were queued.
	 */
	class GVThread extends Thread {
		private static final int MSG_ID_CREATE = 0x01;
		private static final int MSG_ID_DISTORY = 0x02;
		private static final int MSG_ID_RESUME = 0x04;
		private static final int MSG_ID_PAUSE = 0x08;

		private static final int MSG_ID_RENDER = 0x1000;
		private static final int MSG_ID_SET_GRID_XML = 0x1001;

		/**
		 * Caps how many render messages may wait at once. Requests beyond 10 are dropped until
		 * onDrawFrame, on each handled render message, decrements the counter.
		 */
		private static final int MAX_REFRESH_VIEW_COUNT = 10;
		
		private int mCurrentXMLResourceId;
		/**
		 * This stays null until guardedRun builds the Handler, and is null again after the loop
		 * ends. Every sender checks it, so messages sent outside that window are dropped, not
		 * queued; a resume asked for before the Handler exists is sent once it does.
		 */
		public Handler mHandler = null;

		private int mNeedRefreshViewCount = 0;
		private int mPreLifeCycleStatus;
		private boolean mResumeRequested = false;

		public GVThread() {
			super();
			mCurrentXMLResourceId = -1;
			mPreLifeCycleStatus = 0;
		}

		@Override
		public void run() {
			try {
				guardedRun();
			} catch (InterruptedException e) {
				
			} finally {
				// After the Looper quits, clearing the Handler turns every later send into a
				// no-op.
				mHandler = null;
			}
		}


		private void guardedRun() throws InterruptedException {
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_ID_RENDER:
						onDrawFrame();
						break;
					case MSG_ID_DISTORY:
						onDestory();
						break;
					case MSG_ID_SET_GRID_XML:
						onGridXMLResource(msg.arg1);
						break;
					case MSG_ID_RESUME:
						onActivited();
						break;
					case MSG_ID_PAUSE:
						onDeActivited();
						break;
					}
				}
			};
			synchronized (this) {
				if (mResumeRequested) {
					mResumeRequested = false;
					mHandler.sendEmptyMessage(MSG_ID_RESUME);
				}
			}
			// Runs after the Handler exists and before the loop starts, so this is always the
			// first work done on this thread.
			onCreated();
			Looper.loop();// Looper.quit() 이 호출될 때까지 밖으로 나가지 않음.
		}

		/** 비활성화 될 때 이전 상태들을 저장 한다. */
		protected void saveStatus() {
			// Copies the applied layout id into the view's request field so that loadStatus can
			// apply it again.
			mRequestXMLResourceId = mCurrentXMLResourceId;
		}
		/** 활성화 될 때 이전 상태들을 강제로 복구 한다.  */
		protected void loadStatus() {
						
			// Replays the requested layout on the first activation after the thread starts, or
			// when a different layout was requested while inactive.
			if ( mPreLifeCycleStatus == MSG_ID_CREATE || mRequestXMLResourceId != mCurrentXMLResourceId) {
				onGridXMLResource(mRequestXMLResourceId);
			}
		}

		private void onCreated() {
		
			if (mGridViewInfo != null) {
				CollageAssetsForEdit.load(mGridViewInfo);
			}
			mPreLifeCycleStatus = MSG_ID_CREATE;
		}

		private void onActivited() {
			// Repeated resumes, and resumes that arrive with no surface, are ignored.
			if (mActivated == true || mSurfaceCreated == false) {
				return;
			}
			mActivated = true;
			
			loadStatus();
			
			if (mLifeCycleCallback != null) {
				mLifeCycleCallback.onActivited();
			}
			mPreLifeCycleStatus = MSG_ID_RESUME;
			
			requestRender();
		}
		
		private void onDeActivited(){
			saveStatus();
			mActivated = false;
			
			if (mLifeCycleCallback != null) {
				mLifeCycleCallback.onDeactivated();
			}
			mPreLifeCycleStatus = MSG_ID_PAUSE;
		}

		private void onDestory() {
			try {
				CollageAssetsForEdit.dispose();
				if (mGridController != null) {
					mGridController.dispose();
					mGridController = null;
				}

				if (mTextureManagerForViews != null) {
					mTextureManagerForViews.dispose();
				}
			} catch (Throwable t) {
			}
			mActivated = false;
			mPreLifeCycleStatus = MSG_ID_DISTORY;
			// Quitting ends Looper.loop, so run() reaches its finally block. Errors during
			// disposal are swallowed, so the quit always happens.
			Looper.myLooper().quit();

		}
		protected void onGridXMLResource(int resourceId) {
			// If the view is not ready, or the id is negative, the id is only remembered.
			// loadStatus applies it on a later activation.
			if (mSurfaceCreated == false || mActivated == false || resourceId < 0) {
				mRequestXMLResourceId = resourceId;
				return;
			}
	 
			// The old controller and textures are released before the new layout is set on the
			// same objects.
			if (mGridController != null) {
				mGridController.dispose();
			}
			if (mTextureManagerForViews != null) {
				mTextureManagerForViews.dispose();
			}
			
			if (mGridController != null && mTextureManagerForViews != null) {
				mGridController.setGridXMLResource(resourceId);
				mTextureManagerForViews.setCanvasPolygon(mGridController.getChildView().getViewPolygon());
				
			}
		
			
			requestRender();
			if (mLifeCycleCallback != null) {
				mLifeCycleCallback.onCompletedToLodeXMLResource();
			}
			// Updated only when a layout was actually applied. saveStatus copies this value.
			mCurrentXMLResourceId = resourceId;
		 
		}

		private void onDrawFrame() {
			// Draws under the view's lock. The inner lock below is the same one requestRender
			// uses, so the pending-render counter changes under a single monitor.
			synchronized (CNGridView.this) {
				synchronized (this) {
					--mNeedRefreshViewCount;
				}
				if (mHolder == null || mHolder.getSurface().isValid() == false || mActivated == false) {
					return;
				}
				if (mGridController == null) {
					return;
				}
				GridChildView rootView = mGridController.getChildView();
				if (rootView == null) {
					return;
				}
				Canvas sc = mHolder.lockCanvas();
				if (sc == null) {
					return;
				}
				// Wraps the first canvas locked from the holder, and that drawable is kept for
				// later frames.
				if (mDrawable == null) {
					mDrawable = new CNDrawable(sc);
				}
	
				rootView.draw(mDrawable);
				mHolder.unlockCanvasAndPost(sc);
			}
		}

		/** Thread 를 종료 한다. */
		public void stopThread() {
			synchronized (this) {				
				if (mHandler == null) {
					return;
				}
				Message msg = mHandler.obtainMessage();				
				msg.what = MSG_ID_DISTORY;				
				// Goes to the front of the queue, so destroy runs before any pending render or
				// event.
				mHandler.sendMessageAtFrontOfQueue(msg);
			}
		}

		public void requestRender() {
			synchronized (this) {
				if (mHandler == null) {
					return;
				}
				if (mNeedRefreshViewCount >= MAX_REFRESH_VIEW_COUNT) {
					return;
				}
				mNeedRefreshViewCount++;
				mHandler.sendEmptyMessage(MSG_ID_RENDER);
			}
		}

		/**
		 * Runnables run on this thread, in order with lifecycle messages.
		 */
		public void queueEvent(Runnable r) {
			synchronized (this) {
				if (mHandler == null) {
					return;
				}
				mHandler.post(r);
			}
		}

		/**
		 * 활성화(재개) 메시지를 보낸다.
		 */
		public void doResume() {
			synchronized (this) {
				if (mHandler == null) {
					mResumeRequested = true;
					return;
				}
				mHandler.sendEmptyMessage(MSG_ID_RESUME);
			}
		}

		/**
		 * 비활성화(일시정지) 메시지를 보낸다.
		 */
		public void doPause() {
			if (mHandler == null) {
				return;
			}
			mHandler.sendEmptyMessage(MSG_ID_PAUSE);

		}
		/**
		 * 콜라주 XML 샘플을 선택했다.
		 * @param resourceId 그리드 XML 리소스 아이디
		 */
		public void doSetGridViewXMLResource(int resourceId){
			if (mHandler == null) {
				return;
			}
			Message message = mHandler.obtainMessage();
			message.what = MSG_ID_SET_GRID_XML;
			// arg1 carries the layout resource id to onGridXMLResource.
			message.arg1 = resourceId;
			mHandler.sendMessage(message);
			
		}
		
		
	}

	private CNTextureManager mTextureManagerForViews;
	private CNDrawable mDrawable = null;
	private CollageGridController mGridController;
	private SurfaceHolder mHolder;
	private GVThread mGVThread = null;
	private CollageGridViewInfo<CNDrawable> mGridViewInfo = new CollageGridViewInfo<CNDrawable>();
	/**
	 * A value of -1 means no layout has been requested. Negative ids are stored but never applied.
	 */
	private int mRequestXMLResourceId = -1;
	private boolean mActivated = false;
	private boolean mSurfaceCreated = false;

	private CollageGridView.LifeCycleCallback mLifeCycleCallback = null;

	public CNGridView(Context context) {
		super(context);

		mHolder = getHolder();
		mHolder.addCallback(this);
		this.mGridViewInfo.setGridView(this);
		this.mGridViewInfo.setListener(this);
	
		
		this.mTextureManagerForViews = new CNTextureManager(mGridViewInfo);
	
	}

	@Override
	public void setGridController(CollageGridController contoller) {
		if (mGridController != null) {
			mGridController.dispose(); //이전의 컨트롤러정보 삭제
		}
		mGridController = contoller;
	}

	@Override
	public void setTextureAtChild(final int childViewId, final Uri imageUri) {

		// Ignored while inactive. The texture work runs on the grid thread, and a null Uri clears
		// the child's texture.
		if(mActivated == false)return;
		
		queueEvent(new Runnable() {
			
			@Override
			public void run() {
				GridChildView childView = getChildView(childViewId);
				if (childView == null) {
					return;
				}
				if (imageUri == null) {
					CollageTextureRegion tr = childView.getTexture();
					childView.setTexture(null);
					if (mTextureManagerForViews != null) {
						mTextureManagerForViews.deleteTextureInfo(tr);
					}
				} else {

					if (mTextureManagerForViews != null) {
						// Removes the old texture before adding the new one, and refreshes the
						// canvas polygon from the root view first.
						mTextureManagerForViews.deleteTextureInfo(childView.getTexture());
						if(mGridController!=null){
							mTextureManagerForViews.setCanvasPolygon(mGridController.getChildView().getViewPolygon());						
						}
						childView.setTexture(mTextureManagerForViews.addTextureInfo(childView.getViewPolygon(), imageUri));
					}
				}
				
				requestRender();		
			}
		});

	}

	private GridChildView getChildView(int childViewId) {
		if (mGridController == null) {
			return null;
		}
		GridChildView rootview = this.mGridController.getChildView();
		if (rootview == null) {
			return null;
		}
		ArrayList<GridChildView> childViews = rootview.getChildViews();
		for (GridChildView childView : childViews) {
			if (childView.getId() == childViewId) {
				return childView;
			}
		}
		return null;
	}

	/**
	 * 콜라주 편집의 레이아웃 샘플을 설정한다.
	 */
	@Override
	public void setGridXMLResource(int resourceId) {
		// Kept even when no thread exists, so activation after onCreated can apply it.
		mRequestXMLResourceId = resourceId;
		if (mGVThread != null) {
			mGVThread.doSetGridViewXMLResource(resourceId);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Readiness is set here rather than in surfaceCreated. This callback can fire more than
		// once, and onActivited ignores the repeats.
		mSurfaceCreated = true;
		if (mGVThread != null) {
			mGVThread.doResume();
		}
	}

	/**
	 * Surface 가 삭제되면 비활성화 한다.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceCreated = false;
		this.pause();
	}

	
	private void startGVThread() {
		if (mGVThread != null) {
			return;
		}
		mGVThread = new GVThread();
		mGVThread.start();
	}

	private void stopGVThread() {
		if (mGVThread != null) {
			mGVThread.stopThread();
			// stopThread only queues the destroy. Clearing the field right away lets the next
			// start() create a fresh thread.
			mGVThread = null;
		}
	}

	/**
	 * GridView 를 위한 Thread 를 생성하여 시작한다.
	 */
	@Override
	public void start() {
		startGVThread();
	}

	
	
	/**
	 * Thread 가 없으면 시작하고 활성화를 요청한다.
	 */
	@Override
	public void resume() {
		if (mGVThread == null) {
			
			start();
		}
		// If the Handler is not built yet, the thread sends this resume once it is.
		mGVThread.doResume();
	
	}

	
	/**활성화 상태일 때 비활성화를 요청한다.*/
	@Override
	public void pause() {
		// mActivated is written on the grid thread and only read here.
		if (mActivated == false) {
			return;
		}
		
		if (mGVThread != null) {
			mGVThread.doPause();
		}

	}

	/**Thread 를 종료한다.*/
	@Override
	public void stop() {		
		stopGVThread();
	}

	/**
	 * 콜라주 편집의 Surface 의 내용을 리프레쉬 한다.
	 */
	public final void requestRender() {
		if (mGVThread == null) {
			return;
		}
		mGVThread.requestRender();
	}

	/**
	 * 콜라주 편집의 이벤트를 처리하기 위해 Thread 에 요청 한다.
	 * @param runnable Thread 에서 실행할 작업
	 */
	public final void queueEvent(Runnable runnable) {
		if (mGVThread == null) {
			return;
		}
		mGVThread.queueEvent(runnable);
	}

	/**
	 * 터치 이벤트에 대한 처리를 담당
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (mActivated == false) {

			// Touches are consumed even while inactive.
			return true;
		}
		
		if (mGridController != null) {
			mGridController.touchEvent(event);
		}

		// The render request is posted to the UI thread after the controller has handled the
		// touch.
		post(new Runnable() {
			@Override
			public void run() {
				requestRender();
			}
		});

		return true;
	}

	@Override
	public void onRequestRender() {
		requestRender();
	}

	/**
	 * Drops the thread reference without messaging the thread. The thread's own disposal runs only
	 * through stop().
	 */
	public void onDestory() {
		if (mGridController != null) {
			mGridController.dispose();
			mGridController = null;
		}
		mLifeCycleCallback = null;
		if (mHolder != null) {
			mHolder.removeCallback(this);
		}
		if (mGridViewInfo != null) {
			mGridViewInfo.onDestory();
		}

		mHolder = null;
		mGridViewInfo = null;

		if (mTextureManagerForViews != null) {
			mTextureManagerForViews.dispose();
			mTextureManagerForViews = null;
		}

		mDrawable = null;
		mGVThread = null;

		// Removes every child of the parent, not only this view.
		if (getParent() != null && getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeAllViews();
		}

	}

	@Override
	public CollageGridViewInfo<CNDrawable> getGridViewInfo() {
		return mGridViewInfo;
	}

	@Override
	public void setCallback(CollageGridView.LifeCycleCallback callback) {
		mLifeCycleCallback = callback;
	}
}
