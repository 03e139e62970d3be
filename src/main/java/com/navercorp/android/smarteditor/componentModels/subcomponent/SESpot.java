/*
 * Models a map spot sub-component with required id, title, address and search-engine strings. The
 * search engine is stored as plain text in its field, and getSearchEngine and setSearchEngine
 * translate between that text and the SearchEngine enum. The field setters instead swap whole
 * field objects and report the change.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;

/**
 * <p>
 * 지도 컴포넌트
 * <p/>
 */
public class SESpot extends SEComponentBase<SESpot> {

    /**
     * These stored strings equal the enum constant names, so the field text and the SearchEngine
     * names stay in step.
     */
    private final String NAVER = "NAVER";
    private final String GOOGLE = "GOOGLE";

    @SEComponentField(name = "id", required = true)
    public SEStringField id;

    @SEComponentField(name = "title", required = true)
    public SEStringField title;

    @SEComponentField(name = "address", required = true)
    public SEStringField address;

    @SEComponentField(name = "searchEngine", required = true)
    public SEStringField searchEngine;

    public enum SearchEngine {
        NAVER,
        GOOGLE,
    }

    public SESpot(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[] { id, title, address, searchEngine };
    }

    public SearchEngine getSearchEngine() {
        // Matching is exact and case-sensitive: a null field gives null, "NAVER" gives
        // SearchEngine.NAVER, and any other text, such as "naver", also gives null.
        if ( getSearchEngineField().isNull() )
            return null;

        if ( getSearchEngineField().fieldValue().equals(NAVER) )
            return SearchEngine.NAVER;

        if ( getSearchEngineField().fieldValue().equals(GOOGLE) )
            return SearchEngine.GOOGLE;

        return null;
    }

    public void setSearchEngine(SearchEngine newEngine) {
        // Switching on a null argument throws NullPointerException; the default branch is reached
        // only if a constant is added to SearchEngine without a case here.
        switch (newEngine) {
            case NAVER:
                getSearchEngineField().setFieldValue(NAVER);
                break;
            case GOOGLE:
                getSearchEngineField().setFieldValue(GOOGLE);
                break;
            default:
                throw new AssertionError("Invalid SearchEngine specified.");
        }
    }

    /**
     * Each field setter replaces the field object itself, makes this spot its owner and then
     * signals a modification, while setSearchEngine changes the text of the existing field.
     */
    public void setIdField(SEStringField field) {
        this.id = field;
        this.id.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setTitleField(SEStringField field) {
        this.title = field;
        this.title.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setAddressField(SEStringField field) {
        this.address = field;
        this.address.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setSearchEngineField (SEStringField field) {
        this.searchEngine = field;
        this.searchEngine.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEStringField getAddressField() {
        return address;
    }

    public SEStringField getIdField() {
        return id;
    }

    public SEStringField getSearchEngineField() {
        return searchEngine;
    }

    public SEStringField getTitleField() {
        return title;
    }
}
