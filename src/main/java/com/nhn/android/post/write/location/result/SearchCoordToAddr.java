/*
 * One coordinate-to-address item: administrative address parts, codes, a position and a nested
 * Jibun with a lot number. getAddress and getName build display text from these parts. Unknown
 * keys are ignored.
 */
package com.nhn.android.post.write.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchCoordToAddr {
    String addrDo;
    String addrDong;
    String addrSi;
    String bcode;
    String code;
    String hcode;
    double latitude;
    double longitude;
    Jibun jibun;

    /**
     * Joins the parts with single spaces. For addrDo "A", addrSi "B", addrDong "C" and number "12"
     * this gives "A B C 12". A null part shows as the text null, and a null jibun throws
     * NullPointerException.
     */
    public String getAddress() {
        return addrDo + " " + addrSi + " " + addrDong + " " + jibun.getNumber();
    }

    /**
     * A shorter form from the same parts: with addrDong "C" and number "12" it gives "C 12". It
     * throws when jibun is null.
     */
    public String getName() {
        return addrDong + " " + jibun.getNumber();
    }

    public String getAddrDo() {
        return addrDo;
    }

    public String getAddrDong() {
        return addrDong;
    }

    public String getAddrSi() {
        return addrSi;
    }

    public String getBcode() {
        return bcode;
    }

    public String getCode() {
        return code;
    }

    public String getHcode() {
        return hcode;
    }

    public Jibun getJibun() {
        return jibun;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setBcode(String bcode) {
        this.bcode = bcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * With Jackson's default bean naming, setDo, setDong and setSi bind the keys do, dong and si,
     * not the field names.
     */
    public void setDo(String addrDo) {
        this.addrDo = addrDo;
    }

    public void setDong(String addrDong) {
        this.addrDong = addrDong;
    }

    public void setHcode(String hcode) {
        this.hcode = hcode;
    }

    public void setJibun(Jibun jibun) {
        this.jibun = jibun;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSi(String addrSi) {
        this.addrSi = addrSi;
    }

    /**
     * Holds the lot number and the san string. The explicit no-argument constructor lets it be
     * built empty and then filled through setters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Jibun {
        String number;
        String san;

        public Jibun() {}

        public String getNumber() {
            return number;
        }

        public String getSan() {
            return san;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSan(String san) {
            this.san = san;
        }
    }
}
