package com.naver.login.idp;

/**
 * IDP 공급자 유형 정의
 *
 */
public enum IDPType {
	FACEBOOK("facebook"),
	LINE("line"),
	WEIBO("weibo"),
	WECHAT("wechat"),
	GOOGLE("google"),
	NONE("none");

	private String code;
	private IDPType(String code){
		this.code=code;
	}

	/**
	 * 코드값에 해당하는 IDPType을 반환한다.
	 * 
	 * @param code IDP 코드값
	 * @return 일치하는 IDPType, 없으면 NONE
	 */
	public static IDPType fromCode(String code){
		if(code !=null){
			for(IDPType type : values()){
				if(code.equals(type.code)){
					return type;
				}
			}
		}
		return NONE;
	}
	
	@Override
	public final String toString() {
		return code;
	}
}
