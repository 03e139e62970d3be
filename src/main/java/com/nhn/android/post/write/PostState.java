package com.nhn.android.post.write;

public enum PostState {

    /**
     * 자동저장 버튼으로 임시저장 할 경우...
     */
    AUTO_SAVE(0),

    /**
     * 임시저장 목록에서 임시 저장글을 편집할 때
     */
    TEMP_SAVE(1),

    /**
     * 글 목록에서 글이 수정이 필요할 때
     */
    POST_MODIFY(2),

    /**
     * 글 작성 도중 발행 버튼 대신 임시 저장 버튼을 누를때...
     * 큰 이유가 없다면 TEMP_SAVE 와 동일하게 사용하면 된다.
     */
    TEMP_SAVE_WITH_POST(3);

    /**
     * 모드 구분 상태값
     */
    private int status;

    PostState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Enum constants are single instances, so a changed status is seen by every user of that
     * constant.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAutoSave() {
        return this == AUTO_SAVE;
    }

    public boolean isPostModify() {
        return this == POST_MODIFY;
    }

    /**
     * TEMP_SAVE_WITH_POST counts as a temp save here, so it is treated like TEMP_SAVE wherever
     * this check is used.
     */
    public boolean isTempSave() {
        return this == TEMP_SAVE || this == TEMP_SAVE_WITH_POST;
    }

}
