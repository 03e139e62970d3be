/*
 * Supplies a click name chosen at run time rather than an enum constant. Every other value matches
 * what NClicksData returns: nsc is read from it, and id, m and url are equal literals.
 */
package com.nhn.android.post.nclick;

public class NClicksDynamicData implements NClicksDataInterface {

    private String clickName;

    public NClicksDynamicData (String clickName) {
        this.clickName = clickName;
    }

    @Override
    public String getNsc() {
        return NClicksData.NCLICKS_NSC;
    }

    @Override
    public String getClickName() {
        return clickName;
    }

    @Override
    public String getId() {
        return  "1";
    }

    @Override
    public String getM() {
        return  "2";
    }

    @Override
    public String getUrl() {
        return  "about:blank";
    }
}
