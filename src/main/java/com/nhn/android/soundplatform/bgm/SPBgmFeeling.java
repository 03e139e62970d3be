/*
 * Holds one music category as bound by Jackson: its number, its feeling label and its list of
 * tracks. Unknown JSON properties are ignored, so extra fields in the response do not break
 * parsing.
 */
package com.nhn.android.soundplatform.bgm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SPBgmFeeling {
    private int categoryNo;
    private String feeling;
    private List<SPBgmVO> list;

    @Override
    public String toString() {
        return "SPBgmFeeling{" +
                "categoryNo=" + categoryNo +
                ", feeling='" + feeling + '\'' +
                ", list='" + list + '\'' +
                '}';
    }

    public int getCategoryNo() {
        return categoryNo;
    }

    public String getFeeling() {
        return feeling;
    }

    public List<SPBgmVO> getList() {
        return list;
    }

    public void setCategoryNo(int categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public void setList(List<SPBgmVO> list) {
        this.list = list;
    }
}
