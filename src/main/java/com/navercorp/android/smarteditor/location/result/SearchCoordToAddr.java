/*
 * One address match filled from JSON, with do, si and dong parts, codes, a Jibun lot object and a
 * position. getName and the deprecated getAddress join those parts into display text, and Jibun
 * prefixes 산 to lot numbers whose san flag matches.
 */
package com.navercorp.android.smarteditor.location.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchCoordToAddr {
	String formattedAddress;
	String addrSi;
	String addrDo;
	String addrDong;
	String code;
	String bcode;
	String hcode;
	Jibun jibun;
	double longitude;
	double latitude;
	
	
	public String getBcode() {
		return bcode;
	}
	public String getCode() {
		return code;
	}
	public String getFormattedAddress() {
		return formattedAddress;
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
	 * Jackson derives the JSON key do from this setter's name, so that key fills addrDo; setSi and
	 * setDong work the same way.
	 */
	public void setDo(String do1) {
		this.addrDo = do1;
	}
	public void setDong(String dong) {
		this.addrDong = dong;
	}
	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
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
	public void setSi(String si) {
        this.addrSi = si;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	class Jibun {
		
		private static final String SAN_CODE = "2";
		String number;
		String san;
		public Jibun() {}
		/**
		 * Example: san "2" and number "12-3" give "산12-3". Any other san, including null, gives
		 * "12-3", because equals is called on the constant.
		 */
		public String getNumber() {
			return new StringBuilder()
			.append(SAN_CODE.equals(getSan()) ? "산" : "")
			.append(number).toString();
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

	@Deprecated
	public String getAddress() {
		// Joins do, si, dong and the jibun number with single spaces. For example, "A", "B", "C"
		// with number "5" and san "2" give "A B C 산5". jibun must be set, and a null part is
		// appended as the text null.
		StringBuilder addressBuilder = new StringBuilder()
		.append(addrDo).append(" ")
		.append(addrSi).append(" ")
		.append(addrDong).append(" ")
		.append(jibun.getNumber());
		
		return addressBuilder.toString();
	}

	/**
	 * Shorter form with only dong and the jibun number; the same example gives "C 산5".
	 */
	public String getName() {
		StringBuilder addressBuilder = new StringBuilder()
			.append(addrDong).append(" ")
			.append(jibun.getNumber());
		
		return addressBuilder.toString();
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
}
