package com.nhn.android.post.write.publish;

public enum PostModifyType {
	LOCAL_MODIFY(0),//LocalModify - 로컬에만 존재(발행 이전)한 글 수정 
	REMOTE_TEMP_MODIFY(1),//RemoteTempModify - 서버에 등록된 임시글(로컬에는 글이 없음) 수정 
	REMOTE_PUBLISH_MODIFY(2);//RemotePublishModify - 서버에 등록되어서 발행된 글 수정 
	private int type;
	
	/**
	 * The type codes match the declaration order, 0 to 2.
	 */
	private PostModifyType(int type){
		this.type = type;
	}
	
	public boolean isLocalModify(){
		return this == LOCAL_MODIFY;
	}
	
	/**
	 * True for both server-side cases: a temporary post and a published post.
	 */
	public boolean isRemoteModify(){
		return this == REMOTE_TEMP_MODIFY || this == REMOTE_PUBLISH_MODIFY;
	}
	
	public boolean isRemotePublishModify(){
		return this == REMOTE_PUBLISH_MODIFY;
	}
}
