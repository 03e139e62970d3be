package com.nhn.android.post.comm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.StringUtils;

/**
 * Unknown JSON fields are ignored, so extra fields from the server do not break conversion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostApiErrorResult {

	/**
	 * Code strings that may arrive in errorCode. The checks below compare against them ignoring
	 * case.
	 */
	public static class PostApiErrorCodeConstants{
		
		public static final String NOT_LOGIN = "NOT_LOGIN";
		
		public static final String NOT_EXIST_USER = "NOT_EXIST_USER";
		
		public static final String NOT_EXIST_AUTHOR = "NOT_EXIST_AUTHOR";
		
		/**
		 * 초대되지 않은 사용자 
		 */
		public static final String NOT_INVITED_USER = "NOT_INVITED_USER";
		
		public static final String COMMENT_INVALID_RESPONSE = "COMMENT_INVALID_RESPONSE";
		
		public static final String INVALID_VOLUME = "INVALID_VOLUME";
		
		public static final String COMMENT_PROCESS_FAIL = "COMMENT_PROCESS_FAIL";
		
		public static final String NOT_EXIST_VOLUME = "NOT_EXIST_VOLUME";
		
		public static final String INVALID_INTRODUCE_URL = "INVALID_INTRODUCE_URL";
		
		public final static String PWM_FILTERED = "PWM_FILTERED"; 
		
		/**
		 * 시리즈를 이미 구독하고 있는 경우. 
		 */
		public static final String ALREADY_SUBSCRIBED = "ALREADY_SUBSCRIBED";
		
		public static final String BLOCKED_USER = "BLOCKED_USER";
	}
	
	
	/**
	 * 미연동 상태여부 리턴 
	 * 
	 * @return 미연동이면 true 
	 */
	public boolean isNotLogin(){
		
		// Each is-check below compares errorCode with exactly one constant, so at most one of them
		// is true for a given code.
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.NOT_LOGIN, errorCode);
	}
	
	/**
	 * 현재 로그인한 사용자의 정보와 작성자 상세보기에서 보고 있는 작성자 정보가 같은 경우  
	 * 
	 * @return
	 */
	public boolean isAuthorNotExistUser(){
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.NOT_EXIST_USER, errorCode);
	}
	
	/**
	 * 현재 로그인한 사용자의 정보와 작성자 상세보기에서 보고 있는 작성자 정보가 다른 경우  
	 * 
	 * @return
	 */
	public boolean isAuthorNotExistAuthor(){
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.NOT_EXIST_AUTHOR, errorCode);
	}
	
	/**
	 * 초대되지 않은 사용자 
	 * 
	 * @return
	 */
	public boolean isNotInvited() {
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.NOT_INVITED_USER, errorCode);
	}
	
	/**
	 * 댓글 삭제에 대한 응답 값의 오류 
	 * 
	 * @return
	 */
	public boolean isCommentDeleteInvalidResponse() {
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.COMMENT_INVALID_RESPONSE, errorCode);
	}
	
	/**
	 * 글작성에서 발입 작성 불가능한 볼륨에 글을 작성하려고 할때 발생하는 오류
	 * 
	 * @return
	 */
	public boolean isInvalidVolumeCommentWrite() {
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.INVALID_VOLUME, errorCode);
	}
	
	/**
	 * 내부 로직 처리 중 문제가 발생
	 * 
	 * @return
	 */
	public boolean isCommentProcessFail(){
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.COMMENT_PROCESS_FAIL, errorCode);
	}
	
	/**
	 * 존재하지 않는 글 
	 * 
	 * @return
	 */
	public boolean isNotExistVolume(){
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.NOT_EXIST_VOLUME, errorCode);
	}
	
	/**
	 * 작성자 관리 페이지 수정시 URL이 유효하지 않은경우 
	 * @return
	 */
	public boolean isProfileEditError(){
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.INVALID_INTRODUCE_URL, errorCode);
	}
	
	/**
	 * PWM에 의해 필터링 되었을 경우 
	 * @return
	 */
	public boolean isPwmFilteredError(){
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.PWM_FILTERED, errorCode);
	}
	
	/**
	 * True when the response carried no code. PostApiCallback builds such a result itself when
	 * conversion fails, setting only the message.
	 */
	public boolean isUnknownErrorResponse() {
		return StringUtils.isEmpty(errorCode);
	}
	
	/**
	 * 접근 차단된 유저일 경우 
	 * @return
	 */
	public boolean isBlockedUser(){
		return StringUtils.equalsIgnoreCase(PostApiErrorCodeConstants.BLOCKED_USER, errorCode);
	}
	
	
	/**
	 * Set through the setters during JSON conversion.
	 */
	private String errorCode;
	
	private String errorMessage;

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	
}
