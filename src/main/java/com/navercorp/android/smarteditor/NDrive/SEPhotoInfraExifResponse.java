/*
 * Maps the XML reply of the photo EXIF lookup, rooted at a message element, onto public fields
 * that SENDriveComponentMaker reads. Fields under the error element carry a failure, and all
 * others sit under the result element.
 */
package com.navercorp.android.smarteditor.NDrive;

import com.navercorp.android.smarteditor.volley.SEIgnoreProguard;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser skip elements with no matching field, and required=false on each
 * field leaves it null, or 0 for the ints, when its element is absent.
 */
@Root(name="message", strict=false)
@SEIgnoreProguard
public class SEPhotoInfraExifResponse {

	/**
	 * A non-null code marks the reply as an error; requestExifInfo treats "312" as no EXIF info
	 * and any other value as a failure.
	 */
	@Element(required = false)
	@Path("error")
	public String code;

	@Element(required = false)
	@Path("error")
	public String message;

	@Element(required = false)
	@Path("result")
	public String dateTimeOrg;

	@Element(required = false)
	@Path("result")
	public String sharedRootName;

	@Element(required = false)
	@Path("result")
	public String subPath;

	@Element(required = false)
	@Path("result")
	public String fileName;

	@Element(required = false)
	@Path("result")
	public String fileSize;

	@Element(required = false)
	@Path("result")
	public String uploadDate;

	@Element(required = false)
	@Path("result")
	public String copyright;

	@Element(required = false)
	@Path("result")
	public String filePath;

	/**
	 * Latitude and longitude stay strings and are passed to the listener unchanged, without their
	 * Ref fields.
	 */
	@Element(required = false)
	@Path("result")
	public String latitude;

	@Element(required = false)
	@Path("result")
	public String longitude;

	@Element(required = false)
	@Path("result")
	public String model;

	@Element(required = false)
	@Path("result")
	public String meterMode;

	@Element(required = false)
	@Path("result")
	public String lense;

	@Element(required = false)
	@Path("result")
	public String latitudeRef;

	@Element(required = false)
	@Path("result")
	public String longitudeRef;

	@Element(required = false)
	@Path("result")
	public String expProg;

	@Element(required = false)
	@Path("result")
	public String focLen;

	@Element(required = false)
	@Path("result")
	public String expTime;

	@Element(required = false)
	@Path("result")
	public String fNum;

	@Element(required = false)
	@Path("result")
	public String iso;

	@Element(required = false)
	@Path("result")
	public String artist;

	@Element(required = false)
	@Path("result")
	public String expMode;

	@Element(required = false)
	@Path("result")
	public String memo;

	@Element(required = false)
	@Path("result")
	public String coverImageYN;

	@Element(required = false)
	@Path("result")
	public String workYN;

	@Element(required = false)
	@Path("result")
	public String ownerIdx;

	@Element(required = false)
	@Path("result")
	public String shareNo;

	/**
	 * Width and height default to 0 when missing, so a result without them reports a 0x0 image to
	 * onGetImageInfo.
	 */
	@Element(required = false)
	@Path("result")
	public int width;

	@Element(required = false)
	@Path("result")
	public int height;

}
