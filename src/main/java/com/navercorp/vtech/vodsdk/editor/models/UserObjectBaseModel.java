/*
 * Base for user-defined models that always writes a TypeName to JSON; either constructor
 * overwrites the field's initial value.
 */
package com.navercorp.vtech.vodsdk.editor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class UserObjectBaseModel extends BaseModel {
    //Serialize를 위해 필요합니다. 수정,삭제 금지입니다.
    @Expose
    @SerializedName("TypeName")
    protected String mTypeName = "UserObjectBaseModel";

    /**
     * Uses the runtime class's simple name, so a subclass named Sticker writes "Sticker".
     */
    public UserObjectBaseModel(){
        mTypeName = this.getClass().getSimpleName();
    }

    public UserObjectBaseModel(String customTypeName){
        mTypeName = customTypeName;
    }
}
