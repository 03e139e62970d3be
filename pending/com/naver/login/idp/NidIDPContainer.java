/*
 * Builds the social-login button panel. The constructor inflates a layout with four fixed slots
 * and binds each slot's layout, title and image by index. It then styles and enables the first
 * NidIDPDefine.idpCount slots according to NidIDPDefine.idpTypes. A click on a slot passes that
 * slot's type to startIdpLogin, which checks the simple-login account limit before launching the
 * token activity, while a click on the more button toggles the second container. Both the
 * constructor and onClick read the static NidIDPDefine arrays, so those must be filled before the
 * view is inflated.
 */
package com.naver.login.idp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.login.core.account.NidAccountManager;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;

/**
 * SNS 로그인사용  컨테이너
 *
 */
public class NidIDPContainer extends LinearLayout implements View.OnClickListener {
	public LinearLayout moreButton;
	/**
	 * Index i of these three arrays is the same button; onClick finds the index by comparing the
	 * clicked view against idpLayouts by reference.
	 */
	public RelativeLayout idpLayouts[] = new RelativeLayout[NidIDPDefine.MAX_IDPCOUNT];
	public TextView idpTitles[] = new TextView[NidIDPDefine.MAX_IDPCOUNT];
	public ImageView idpImages[] = new ImageView[NidIDPDefine.MAX_IDPCOUNT];
	public ImageView arrowImage;
	public LinearLayout secondContainer;
	/**
	 * Tracks whether secondContainer is shown; only the more button flips it.
	 */
	public boolean expanded = false;
	public Context context;
	
	/**
	 * INIT
	 * 
	 * @param context
	 * @param attrs
	 */
	public NidIDPContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.nid_view_idp_container, this, true);
		
		moreButton = (LinearLayout)v.findViewById(R.id.nloginresource_bt_snslogin_more);
		arrowImage = (ImageView)v.findViewById(R.id.nloginresource_bt_snslogin_arrow);
		secondContainer = (LinearLayout)v.findViewById(R.id.nloginresource_idp_second_container);

		idpLayouts[0] = (RelativeLayout)v.findViewById(R.id.nloginresource_idp_first_layout);
		idpLayouts[1] = (RelativeLayout)v.findViewById(R.id.nloginresource_idp_second_layout);
		idpLayouts[2] = (RelativeLayout)v.findViewById(R.id.nloginresource_idp_third_layout);
		idpLayouts[3] = (RelativeLayout)v.findViewById(R.id.nloginresource_idp_fourth_layout);

		idpTitles[0] = (TextView)v.findViewById(R.id.nloginresource_idp_first_title);
		idpTitles[1] = (TextView)v.findViewById(R.id.nloginresource_idp_second_title);
		idpTitles[2] = (TextView)v.findViewById(R.id.nloginresource_idp_third_title);
		idpTitles[3] = (TextView)v.findViewById(R.id.nloginresource_idp_fourth_title);

		idpImages[0] = (ImageView)v.findViewById(R.id.nloginresource_idp_first_image);
		idpImages[1] = (ImageView)v.findViewById(R.id.nloginresource_idp_second_image);
		idpImages[2] = (ImageView)v.findViewById(R.id.nloginresource_idp_third_image);
		idpImages[3] = (ImageView)v.findViewById(R.id.nloginresource_idp_fourth_image);
		
		// The more button is enabled only when there are more than two slots, e.g. idpCount 3 or
		// 4; with 1 or 2 it keeps the visibility the layout gives it.
		if(NidIDPDefine.idpCount > 2){
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setClickable(true);
			moreButton.setOnClickListener(this);
		}
		
		// idpCount is read once here, so later changes do not update this view, and it must not
		// exceed MAX_IDPCOUNT (4) or the arrays overflow. A type other than the two handled leaves
		// its slot visible and clickable but with the layout's default look.
		for(int i=0; i<NidIDPDefine.idpCount; i++){
			idpLayouts[i].setVisibility(View.VISIBLE);
			idpLayouts[i].setClickable(true);
			idpLayouts[i].setOnClickListener(this);
			
			switch(NidIDPDefine.idpTypes[i]){
			case NidIDPDefine.IDP_FACEBOOK:
				idpLayouts[i].setBackgroundResource(R.drawable.nloginresource_btn_facebook_bg);
				idpImages[i].setImageResource(R.drawable.nloginresource_img_facebook_2x);
				idpTitles[i].setText(R.string.nid_idp_name_facebook);
				break;
			case NidIDPDefine.IDP_LINE:
				idpLayouts[i].setBackgroundResource(R.drawable.nloginresource_btn_line_bg);
				idpImages[i].setImageResource(R.drawable.nloginresource_img_line_2x);
				idpTitles[i].setText(R.string.nid_idp_name_line);
				break;
			}
		}
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		setClickable(true);
	}
	
	/**
	 * IDP Login을 Start하는 함수
	 * 
	 * @param idpType
	 */
	public final void startIdpLogin(int idpType){
		
		// When the limit is reached, the dialog shows the message with 3 filled in and no login
		// activity starts.
		boolean isAbleToAdd = NidAccountManager.isAbleAddingSimpleLoginAccount(context);
		if(!isAbleToAdd){
			// 추가 가능한 간편 로그인 계정 수(3개)를 초과한 경우 안내한다.
			String msg = context.getString(R.string.nloginglobal_simple_add_id_limited_max_num);
			msg = String.format(msg, Integer.valueOf(3));
			NLoginTabletDialog.showConfirmDlgNoTitleOneBtn(context, msg);
			return;
		}
		switch(idpType){
		case NidIDPDefine.IDP_FACEBOOK:
			// Request code 600 is what the hosting activity receives in onActivityResult; the cast
			// requires that the view was created with an Activity context.
			NLoginGlobalUIManager.startGetTokenActivityForResult((Activity)context, IDPType.FACEBOOK, 600);
			break;
		case NidIDPDefine.IDP_LINE:
			NLoginGlobalUIManager.startGetTokenActivityForResult((Activity)context, IDPType.LINE, 600);
			break;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v == idpLayouts[0]){
			startIdpLogin(NidIDPDefine.idpTypes[0]);
		}else if(v == idpLayouts[1]){
			startIdpLogin(NidIDPDefine.idpTypes[1]);
		}else if(v == idpLayouts[2]){
			startIdpLogin(NidIDPDefine.idpTypes[2]);
		}else if(v == idpLayouts[3]){
			startIdpLogin(NidIDPDefine.idpTypes[3]);
		}else if(v == moreButton){
			if(expanded == false){
				expanded = true;
				secondContainer.setVisibility(View.VISIBLE);
				arrowImage.setSelected(true);
			}else{
				expanded = false;
				// INVISIBLE hides the row but keeps its space, so the panel's height does not
				// change; the arrow's selected state mirrors expanded.
				secondContainer.setVisibility(View.INVISIBLE);
				arrowImage.setSelected(false);
			}
		}
	}
}
