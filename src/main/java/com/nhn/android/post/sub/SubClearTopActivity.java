package com.nhn.android.post.sub;

/**
 * Task의 최상단 화면이 필요없는 경우에 대해 별도의 Activity가 필요하다.
 * ClearTop Flag를 명시하기 위한 Activity
 * 연이어 상단화면까지 전부 닫아야하는 경우 사용
 */
public class SubClearTopActivity extends SubActivity {
}
