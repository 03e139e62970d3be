/*
 * Creates one fragment for each profile screen type when the factory is built and returns them by
 * type afterwards. The private constructor makes the map and then fills it through init, so the
 * only way to get a factory is createInstance, and it comes back fully populated. The edit-style
 * types each get their own MyProfileEditFragment, set up with that type. Profile info, banner
 * choice and popular post each get their own fragment class. For a given factory, every lookup of
 * a type returns the same instance.
 */
package com.nhn.android.post.profile;

import java.util.HashMap;
import java.util.Map;

import com.nhn.android.post.profile.MyProfileFragmentChanger.MyProfileFragmentType;

public class MyProfileFragmentFactory
{
	/**
	 * Holds one fragment instance per type for the whole life of this factory; nothing adds or
	 * removes entries after init.
	 */
	private Map<MyProfileFragmentType, MyProfileFragment>	fragmentMap;
	
	
	private MyProfileFragmentFactory()
	{
		this.fragmentMap = new HashMap<MyProfileFragmentType, MyProfileFragment>();
		
		// Must run after the map is assigned, because init writes straight into fragmentMap.
		init();
	}
	
	public static MyProfileFragmentFactory createInstance()
	{
		return new MyProfileFragmentFactory();
	}
	
	private void init()
	{
		fragmentMap.put(MyProfileFragmentType.PROFILE_INFO, new MyProfileInfoFragment());
		
		// Each type gets a separate instance, because setEditType configures that one object.
		// Sharing one instance would leave every key pointing at a fragment set to the last type.
		fragmentMap.put(MyProfileFragmentType.EDIT_NICKNAME, new MyProfileEditFragment().setEditType(MyProfileFragmentType.EDIT_NICKNAME));
		fragmentMap.put(MyProfileFragmentType.EDIT_URL, new MyProfileEditFragment().setEditType(MyProfileFragmentType.EDIT_URL));
		fragmentMap.put(MyProfileFragmentType.EDIT_INTRO, new MyProfileEditFragment().setEditType(MyProfileFragmentType.EDIT_INTRO));
		fragmentMap.put(MyProfileFragmentType.EDIT_ACTIVITY_DESC, new MyProfileEditFragment().setEditType(MyProfileFragmentType.EDIT_ACTIVITY_DESC));
		fragmentMap.put(MyProfileFragmentType.EDIT_TITLE, new MyProfileEditFragment().setEditType(MyProfileFragmentType.EDIT_TITLE));
		
		fragmentMap.put(MyProfileFragmentType.BOOK_LINK_INTRODUCE, new MyProfileEditFragment().setEditType(MyProfileFragmentType.BOOK_LINK_INTRODUCE));
		fragmentMap.put(MyProfileFragmentType.ONE_LINK_URL, new MyProfileEditFragment().setEditType(MyProfileFragmentType.ONE_LINK_URL));
		fragmentMap.put(MyProfileFragmentType.ONE_LINK_EXPRESSION, new MyProfileEditFragment().setEditType(MyProfileFragmentType.ONE_LINK_EXPRESSION));
		
		fragmentMap.put(MyProfileFragmentType.SNS_BLOG, new MyProfileEditFragment().setEditType(MyProfileFragmentType.SNS_BLOG));
		fragmentMap.put(MyProfileFragmentType.SNS_CAFE, new MyProfileEditFragment().setEditType(MyProfileFragmentType.SNS_CAFE));
		fragmentMap.put(MyProfileFragmentType.SNS_FACEBOOK, new MyProfileEditFragment().setEditType(MyProfileFragmentType.SNS_FACEBOOK));
		fragmentMap.put(MyProfileFragmentType.SNS_INSTAGRAM, new MyProfileEditFragment().setEditType(MyProfileFragmentType.SNS_INSTAGRAM));
		fragmentMap.put(MyProfileFragmentType.SNS_TVCAST, new MyProfileEditFragment().setEditType(MyProfileFragmentType.SNS_TVCAST));
		
		fragmentMap.put(MyProfileFragmentType.BANNER_TYPE_CHOICE, new MyProfileChoiceFragment());
		
		fragmentMap.put(MyProfileFragmentType.POPULAR_POST, new MyProfilePopularPostChoiceFragment());
	}
	
	public MyProfileFragment getMyProfileFragment(MyProfileFragmentType type)
	{
		// Returns the same cached instance on every call. Any type that init did not register
		// gives null.
		return fragmentMap.get(type);
	}
}
