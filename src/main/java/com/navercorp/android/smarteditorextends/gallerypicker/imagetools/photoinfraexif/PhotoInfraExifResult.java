package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.photoinfraexif;

/**
 * Plain holder for the data of one image. Every field except width and height is a String, so
 * numeric values such as fileSize, iso, focLen or latitude reach callers as text and must be
 * parsed by them. Strings that were never set are null.
 */
public class PhotoInfraExifResult {

	private String artist;
	private String copyright;
	private String coverImageYN;		// 대표 이미지 여부
	/**
	 * Stored exactly as given; no date format is checked here or in uploadDate.
	 */
	private String dateTimeOrg;		// 원본 날짜/시간
	private String expMode;
	private String expProg;
	private String expTime;
	private String fNum;
	private String fileName;
	private String filePath;
	/**
	 * Kept as text, so a value that is not a number is accepted.
	 */
	private String fileSize;
	private String focLen;				// 초점 거리
	/**
	 * width and height are 0 when never set, which callers cannot tell apart from a real zero.
	 */
	private int height;
	private String iso;
	/**
	 * latitude and latitudeRef are set independently, as are longitude and longitudeRef, so
	 * nothing keeps each pair consistent.
	 */
	private String latitude;
	private String latitudeRef;
	private String lense;
	private String longitude;
	private String longitudeRef;
	private String memo;
	private String meterMode;
	private String model;
	private String ownerIdx;
	private String shareNo;
	private String sharedRootName;
	private String subPath;
	private String uploadDate;			// 업로드 날짜/시간
	private int width;
	private String workYN;
	
	/**
	 * @return the artist
	 */
	public String getArtist() {
		return artist;
	}
	/**
	 * @return the copyright
	 */
	public String getCopyright() {
		return copyright;
	}
	/**
	 * @return the coverImageYN
	 */
	public String getCoverImageYN() {
		return coverImageYN;
	}
	/**
	 * @return the dateTimeOrg
	 */
	public String getDateTimeOrg() {
		return dateTimeOrg;
	}
	/**
	 * @return the expMode
	 */
	public String getExpMode() {
		return expMode;
	}
	/**
	 * @return the expProg
	 */
	public String getExpProg() {
		return expProg;
	}
	/**
	 * @return the expTime
	 */
	public String getExpTime() {
		return expTime;
	}
	/**
	 * @return the fNum
	 */
	public String getFNum() {
		return fNum;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}
	/**
	 * @return the fileSize
	 */
	public String getFileSize() {
		return fileSize;
	}
	/**
	 * @return the focLen
	 */
	public String getFocLen() {
		return focLen;
	}
	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * @return the iso
	 */
	public String getIso() {
		return iso;
	}
	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}
	/**
	 * @return the latitudeRef
	 */
	public String getLatitudeRef() {
		return latitudeRef;
	}
	/**
	 * @return the lense
	 */
	public String getLense() {
		return lense;
	}
	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @return the longitudeRef
	 */
	public String getLongitudeRef() {
		return longitudeRef;
	}
	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}
	/**
	 * @return the meterMode
	 */
	public String getMeterMode() {
		return meterMode;
	}
	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}
	/**
	 * @return the ownerIdx
	 */
	public String getOwnerIdx() {
		return ownerIdx;
	}
	/**
	 * @return the shareNo
	 */
	public String getShareNo() {
		return shareNo;
	}
	/**
	 * @return the sharedRootName
	 */
	public String getSharedRootName() {
		return sharedRootName;
	}
	/**
	 * @return the subPath
	 */
	public String getSubPath() {
		return subPath;
	}
	/**
	 * @return the uploadDate
	 */
	public String getUploadDate() {
		return uploadDate;
	}
	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * @return the workYN
	 */
	public String getWorkYN() {
		return workYN;
	}
	/**
	 * @param artist
	 *            the artist to set
	 */
	public void setArtist(String artist) {
		this.artist = artist;
	}
	/**
	 * @param copyright
	 *            the copyright to set
	 */
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	/**
	 * @param coverImageYN
	 *            the coverImageYN to set
	 */
	public void setCoverImageYN(String coverImageYN) {
		this.coverImageYN = coverImageYN;
	}
	/**
	 * @param dateTimeOrg
	 *            the dateTimeOrg to set
	 */
	public void setDateTimeOrg(String dateTimeOrg) {
		this.dateTimeOrg = dateTimeOrg;
	}
	/**
	 * @param expMode
	 *            the expMode to set
	 */
	public void setExpMode(String expMode) {
		this.expMode = expMode;
	}
	/**
	 * @param expProg
	 *            the expProg to set
	 */
	public void setExpProg(String expProg) {
		this.expProg = expProg;
	}
	/**
	 * @param expTime
	 *            the expTime to set
	 */
	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}
	/**
	 * @param fNum
	 *            the fNum to set
	 */
	public void setFNum(String fNum) {
		this.fNum = fNum;
	}
	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(String fileSize) {
		// Accepts any string, including null, without checking it is numeric.
		this.fileSize = fileSize;
	}
	/**
	 * @param focLen
	 *            the focLen to set
	 */
	public void setFocLen(String focLen) {
		this.focLen = focLen;
	}
	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		// Any int is accepted, including negative values.
		this.height = height;
	}
	/**
	 * @param iso
	 *            the iso to set
	 */
	public void setIso(String iso) {
		this.iso = iso;
	}
	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		// Accepts any string, including null, with no range check.
		this.latitude = latitude;
	}
	/**
	 * @param latitudeRef
	 *            the latitudeRef to set
	 */
	public void setLatitudeRef(String latitudeRef) {
		this.latitudeRef = latitudeRef;
	}
	/**
	 * @param lense
	 *            the lense to set
	 */
	public void setLense(String lense) {
		this.lense = lense;
	}
	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		// Accepts any string, including null, with no range check.
		this.longitude = longitude;
	}
	/**
	 * @param longitudeRef
	 *            the longitudeRef to set
	 */
	public void setLongitudeRef(String longitudeRef) {
		this.longitudeRef = longitudeRef;
	}
	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * @param meterMode
	 *            the meterMode to set
	 */
	public void setMeterMode(String meterMode) {
		this.meterMode = meterMode;
	}
	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}
	/**
	 * @param ownerIdx
	 *            the ownerIdx to set
	 */
	public void setOwnerIdx(String ownerIdx) {
		this.ownerIdx = ownerIdx;
	}
	/**
	 * @param shareNo
	 *            the shareNo to set
	 */
	public void setShareNo(String shareNo) {
		this.shareNo = shareNo;
	}
	/**
	 * @param sharedRootName
	 *            the sharedRootName to set
	 */
	public void setSharedRootName(String sharedRootName) {
		this.sharedRootName = sharedRootName;
	}
	/**
	 * @param subPath
	 *            the subPath to set
	 */
	public void setSubPath(String subPath) {
		this.subPath = subPath;
	}
	/**
	 * @param uploadDate
	 *            the uploadDate to set
	 */
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		// Any int is accepted, including negative values.
		this.width = width;
	}
	/**
	 * @param workYN
	 *            the workYN to set
	 */
	public void setWorkYN(String workYN) {
		this.workYN = workYN;
	}

}
