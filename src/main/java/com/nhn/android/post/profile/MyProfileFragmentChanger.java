package com.nhn.android.post.profile;

import android.os.Bundle;

public interface MyProfileFragmentChanger {

    /**
     * MyProfileEditFragment saves these constant names as strings in its state, so renaming one
     * breaks restoring a saved edit screen.
     */
    public enum MyProfileFragmentType {
        PROFILE_INFO,
        EDIT_NICKNAME,
        EDIT_URL,
        EDIT_INTRO,
        EDIT_ACTIVITY_DESC,
        EDIT_TITLE,
        BANNER_TYPE_CHOICE, // 상단 배너 선택
        BOOK_LINK_NAME, // 책 링크 책이름 선택
        BOOK_LINK_INTRODUCE, // 책 링크 책소개 수정
        ONE_LINK_URL, // 원링크 URL
        ONE_LINK_EXPRESSION, // 원링크 표현
        SNS_BLOG, // 블로그
        SNS_FACEBOOK, // 페이스북
        SNS_CAFE, // 카페
        SNS_INSTAGRAM, // 인스타그램
        SNS_TVCAST, // TV 캐스트
        POPULAR_POST, // 인기글
    }

    public void changeFragment(MyProfileFragmentType fragmentType, Bundle data);
}
