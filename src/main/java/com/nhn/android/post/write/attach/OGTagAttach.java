/*
 * Represents a link preview card built from a page's Open Graph summary and turns it into the post
 * content tag. Both constructors assign a new attachment id; one copies an OGLinkSummaryResult,
 * the other takes each field directly. getContent puts the fields into JSON, URL-encodes it as
 * UTF-8 and wraps it through ClipAttachManager.makeContentTag under the OGTAG type name, and
 * getSize is that tag's length. Jackson reads the names cp and imageSrc into domain and imgUrl,
 * the same keys the serializer writes.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.navercorp.android.smarteditor.oglink.OGLinkSummaryResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class OGTagAttach extends Attach {
	private String audio;
	private String description;
	
	/**
	 * Read and written as cp, matching the key used in getOGTagDataJson.
	 */
	@JsonProperty("cp")
	private String domain;
	private int height;
	
	@JsonProperty("imageSrc") 
	private String imgUrl; // 데이터에서는 imageSrc 라는 이름으로 오므로 imgUrl 에 매핑시키도록 함.
	/**
	 * Layout 0 is the card without a thumbnail; the view code loads no image for it and hides the
	 * thumbnail menu entry.
	 */
	private int layoutType;
	private String postOGTagId;
	private String title;
	private String url;
	private String video;
	private int width;

	public OGTagAttach() {
		super();
	}
	
	public OGTagAttach(OGLinkSummaryResult ogLinkSummaryResult, 
			  int layoutType) {
		this();
		this.postOGTagId = ClipAttachManager.makeAttchId();
		this.layoutType = layoutType;
		this.domain = ogLinkSummaryResult.getDomain();
		this.url = ogLinkSummaryResult.getUrl();
		
		// Image URL and size are copied only when the summary has an image with a URL; otherwise
		// imgUrl stays null and width and height stay 0.
		if (ogLinkSummaryResult.getImage() != null && ogLinkSummaryResult.getImage().getUrl() != null) {
			this.imgUrl = ogLinkSummaryResult.getImage().getUrl();
			this.width = ogLinkSummaryResult.getImage().getWidth();
			this.height = ogLinkSummaryResult.getImage().getHeight();
		}

		this.video = ogLinkSummaryResult.getVideo();
		this.audio = ogLinkSummaryResult.getAudio();
		this.title = ogLinkSummaryResult.getTitle();
		this.description = ogLinkSummaryResult.getDescription();
	}
	
	
	public OGTagAttach(int layoutType,
					    String title,
					    String description,
					    String domain,
					    String imgUrl,
					    String url,
					    String video,
					    String audio,
					    int width,
					    int height) {
		this();
		this.postOGTagId = ClipAttachManager.makeAttchId();
		this.layoutType = layoutType;
		this.domain = domain;
		this.url = url;
		this.imgUrl = imgUrl;
		this.video = video;
		this.audio = audio;
		this.title = title;
		this.description = description;
		this.width = width;
		this.height = height;
	}

	
	public ATTACH_TYPE getType(){
		return ATTACH_TYPE.OGTAG;
	}
	
	public String getContent() {
		return ClipAttachManager.makeContentTag(postOGTagId, 
				ATTACH_TYPE.OGTAG.getName(), getOGTagDataJson().toString());
	}

    /**
     * URLEncoder escapes reserved characters and turns spaces into plus signs, so a quote becomes
     * %22 and an opening brace %7B.
     */
    public CharSequence getOGTagDataJson() {
        JSONObject jsonObject = new JSONObject();
        
        try {
            // Null String fields are left out by put, while the int fields are always written, as
            // 0 when unset.
            jsonObject.put("layoutType", layoutType);
            jsonObject.put("imageSrc", imgUrl);
            jsonObject.put("title", title);
            jsonObject.put("description", description);
            jsonObject.put("cp", domain);
            jsonObject.put("url", url);
            jsonObject.put("video", video);
            jsonObject.put("audio", audio);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();

        try {
            jsonString = URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return jsonString;
    }
    
	// ogtagAttach 용량은 contents 내용물로 파악
	public long getSize(){
		return getContent().length();
	}


	public String getAudio() {
		return audio;
	}
	public String getDescription() {
		return description;
	}
	public String getDomain() {
		return domain;
	}
	public int getHeight() {
		return height;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getLayoutType() {
		return layoutType;
	}
	public String getPostOGTagId() {
		return postOGTagId;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getVideo() {
		return video;
	}
	public int getWidth() {
		return width;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	public void setPostOGTagId(String postOGTagId) {
		this.postOGTagId = postOGTagId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public void setWidth(int width) {
		this.width = width;
	}
}
