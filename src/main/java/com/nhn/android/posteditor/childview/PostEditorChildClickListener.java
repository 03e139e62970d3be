package com.nhn.android.posteditor.childview;

import android.view.View;

import com.nhn.android.posteditor.PostEditorViewData;

/**
 * The Interface PostEditorChildClickListener. <br />
 * 
 * child view가 touch 되었을 때(ACTION_UP) 이벤트 전달 Interface
 * 
 */
public interface PostEditorChildClickListener
{

	/**
	 * When editor layout child clicked, trigger this event.
	 * 
	 * @param childViewData A clicked child of the PostEditorViewData instance
	 * @param childView A clicked child of the View instance
	 * @param area A clicked area of the touched child view
	 * @param x The 'x' value of the touched child view
	 * @param y The 'y' value of the touched child view
	 */
    void onChildClick(PostEditorViewData childViewData, View childView, PostEditorChildClickArea area, int x, int y);

}
