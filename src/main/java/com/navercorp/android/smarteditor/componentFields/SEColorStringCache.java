package com.navercorp.android.smarteditor.componentFields;

/**
 * fieldValue를 생성자에서 setter로만 전달받는다는 조건하에서만 사용할 수 있다.
 * SEStringField에 color가 있으면 항상 SEColorStringCache를 사용할 것을 강제할 수는 없기 때문에 해당 제약 조건을
 * 주석으로 명시해놓는다.
 */
public class SEColorStringCache {

    /**
     * -1 means nothing is cached yet, so a color whose value is -1 is read again on every call.
     */
    private int cachedColor = -1;

    private SEStringField colorField = null;

    public SEColorStringCache(SEStringField colorField) {
        if(colorField == null) {
            throw new AssertionError("color field can not be null");
        }
        this.colorField = colorField;
    }

    /**
     * The first non-null read is kept, and later changes to the field are never seen.
     */
    public int getColor() {
        if(cachedColor != -1) {
            return cachedColor;
        }

        if(colorField.isNull()) { //null인 경우에는 외부에서 null 체크를 해주지 않은 것이기 때문에 assert를 던져준다.
            throw new AssertionError(colorField.keyName + " is null");
        }

        cachedColor = colorField.asColor();
        return cachedColor;
    }
}
