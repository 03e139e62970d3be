package com.nhn.android.posteditor.childview;

/**
 * The Interface PostEditorChildMeasure. <br />
 * 
 * child measure listener.
 * 
 */
public interface PostEditorChildMeasure
{

	/**
	 * Called when the child view is to be measured 
	 * 
	 * @param _width The width of the child view
	 * @param _height The height of the child view
	 */
    void onMeasureInEditor(int _width, int _height);
}
