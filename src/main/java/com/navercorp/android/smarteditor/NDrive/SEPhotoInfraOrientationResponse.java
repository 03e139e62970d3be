/*
 * Maps an XML reply holding an image orientation, with an error code and message beside it, in the
 * same message/error/result layout as the EXIF response.
 */
package com.navercorp.android.smarteditor.NDrive;

import com.navercorp.android.smarteditor.volley.SEIgnoreProguard;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="message", strict=false)
@SEIgnoreProguard
public class SEPhotoInfraOrientationResponse {
	@Element(required = false)
	@Path("error")
	public String code;
	
	@Element(required = false)
	@Path("error")
	public String message;

	@Element(required = false)
	@Path("result")
	public String orientation;

}
