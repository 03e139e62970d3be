/*
 * Converts a post clip's content between the editor's attach objects and the HTML that is stored
 * for publishing. In the publishing direction, convertToPublishHtml reads the JSON attach list
 * saved with a clip and wraps each attach in a p tag that carries its type and alignment. Two
 * consecutive attaches that share a group id are merged into one group table, and clip number 0 is
 * built as a cover by createCoverTag from the current post's title and series. In the reading
 * direction, convertClipHtmlToContent parses the HTML with HtmlCleaner, picks out elements that
 * have data-attach-type, and dispatches on that type to the add*Attach helpers; each helper
 * appends one PostEditorClipAttach, and a MutableInt counter shared across paragraphs numbers the
 * group tables. The add*LayoutToEditor methods insert view data into a clip's editor layout at an
 * index, and the remaining helpers build thumbnails, attach ids and span tags.
 */
package com.nhn.android.post.write.attach;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.PostUrlEncoder;
import com.nhn.android.post.tools.graphics.ViewUtil;
import com.nhn.android.post.write.ClipEditorViewData;
import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.location.LocationModel;
import com.nhn.android.post.write.oglink.OGTagDataJson;
import com.nhn.android.post.write.oglink.OGTagUtils;
import com.nhn.android.post.write.publish.ClipParam;
import com.nhn.android.post.write.publish.PostEditorClipAttach;
import com.nhn.android.post.write.temp.TempSavedClip;
import com.nhn.android.post.write.temp.TempSavedClipAttach;
import com.nhn.android.post.write.temp.TempSavedPost;
import com.nhn.android.post.write.text.HtmlConverter;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.childview.PostEditorChildClickListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipAttachManager {
	private static final String ATTR_DATA_ATTCH_TYPE = "data-attach-type";
    private static final String ATTR_DATA_ATTCH_TYPE_GROUP = "group";
	private static final String HTML_TAG_TABLE = "table";
	private static final String HTML_TAG_P = "p";
	private static final String HTML_TAG_DIV = "div";
	/**
	 * The {=align} placeholder is filled by replaceAttachAlign. The first attach's content goes
	 * into the first cell and the second attach's content into the third cell, while the middle
	 * cell stays empty; processTagTable skips that empty cell when reading the table back.
	 */
	private static final String HTML_TEMPLATE_GROUP = "<div style='text-align:{=align}' data-attach-type='group'><table class='se2_app_group' ><tr><td class='se2_first_child'>{=group1}</td><td class='se2_second_child'></td><td class='se2_third_child'>{=group2}</td></tr></table></div>";
	/**
	 * Filled by convertToPrivateImageTag with the image id and the URL-encoded JSON of its
	 * attributes.
	 */
	private static final String PRIVATE_IMAGE_TAG = "<img id=\"%s\" data-type=\"image\" data-json=\"%s\"/>";
	private static final String ATTR_DATA_ALT = "data-alt";

	/**
	 * Returns null for null or empty contents, and convertToPublishHtml turns that null into an
	 * empty string.
	 */
	public static List<TempSavedClipAttach> extractTempSavedClipAttachList(String contents) {
		if (TextUtils.isEmpty(contents)) {
			return null;
		}

		return JacksonUtils.listFromJson(contents, TempSavedClipAttach.class);
	}

	/**
	 * Crop position and history group are applied only when group is zero or more, so passing a
	 * negative group leaves both unset. Gravity is taken from the attach's align before the view
	 * is inserted at clipIndex.
	 */
	public static PhotoViewData addImageLayoutToEditor(ClipEditorViewData clip, PhotoAttach attach, int clipIndex,
			int group, float cropX, float cropY, PostEditorChildClickListener listener) {
		PhotoViewData photo = new PhotoViewData(clip, attach);
		photo.setGravity(attach.getAlign());
		photo.setChildClickListener(listener);
		if (group >= 0) {
			photo.setHistoryGroupId(group);
			photo.setCroppedPosition(cropX, cropY);
		}
		clip.getPostEditorLayout().add(photo, clipIndex);

		return photo;
	}

	/**
	 * Unlike the photo case, no gravity is applied, and the click listener is set after the view
	 * has been added to the layout.
	 */
	public static VideoViewData addVideoLayoutToEditor(ClipEditorViewData clip, VideoAttach attach, int clipIndex,
			PostEditorChildClickListener listener) {
		VideoViewData video = new VideoViewData(clip, attach);
		clip.getPostEditorLayout().add(video, clipIndex);
		video.setChildClickListener(listener);
		return video;
	}

	/**
	 * The text view is built from the clip's activity rather than from the clip itself, and its
	 * gravity is set after insertion.
	 */
	public static TextViewData addTextLayoutToEditor(ClipEditorViewData clip, TextAttach attach, int clipIndex) {
		TextViewData real = new TextViewData(clip.getActivity(), attach);
		clip.getPostEditorLayout().add(real, clipIndex);
		real.setGravity(attach.getAlign());
		return real;
	}

	public static OGTagViewData addOGTagLayoutToEditor(ClipEditorViewData clip, OGTagAttach ogTag, int clipIndex) {
		OGTagViewData real = new OGTagViewData(clip, ogTag);
		clip.getPostEditorLayout().add(real, clipIndex);
		return real;
	}

	/**
	 * The click listener goes into the constructor, and gravity comes from the sticker's align.
	 */
	public static StickerViewData addStickerLayoutToEditor(ClipEditorViewData clip, StickerAttach sticker,
			int clipIndex, View.OnClickListener listener) {
		StickerViewData real = new StickerViewData(clip, sticker, listener);
		clip.getPostEditorLayout().add(real, clipIndex);
		real.setGravity(sticker.getAlign());
		return real;
	}

	public static LocationViewData addLocationLayoutToEditor(ClipEditorViewData clip, LocationAttach location,
			int clipIndex) {
		LocationViewData real = new LocationViewData(clip, location);
		clip.getPostEditorLayout().add(real, clipIndex);
		return real;
	}

	public static UndefinedViewData addUndefinedLayoutToEditor(ClipEditorViewData clip, UndefinedAttach undefined,
			int clipIndex, PostEditorChildClickListener listener) {
		UndefinedViewData real = new UndefinedViewData(clip, undefined, listener);
		clip.getPostEditorLayout().add(real, clipIndex);
		return real;
	}

	/**
	 * Delegates entirely to HtmlConverter.fromHtml.
	 */
	public static Spanned convertHtmltoSpanned(String contents) {
		return HtmlConverter.fromHtml(contents);
	}

	/**
	 * DB저장용 HTML을 생성한다. 같은 그룹에 속한 두 Attach는 하나의 그룹 태그로 만든다.
	 */
	public static String convertToPublishHtml(TempSavedClip clip) {
		StringBuilder html = new StringBuilder();
		if (clip.getClipNo() == 0) {
			return createCoverTag(clip);
		}

		List<TempSavedClipAttach> clipAttachList = extractTempSavedClipAttachList(clip.getContents());
		if (clipAttachList == null) {
			return "";
		}
		
		// tempGroupId holds the group id of the attach waiting in groupAttach, and -1 is only its
		// starting value. Example with group ids [single, 3, 3, 5, single]: p, group(3,3), then 5
		// is held, and the final single flushes 5 alone before writing its own p.
		int tempGroupId = -1;
		Attach groupAttach = null;

		// Attaches with a group id are emitted in pairs. The first one is held in groupAttach, and
		// the group tag is written only when the next attach carries the same group id; otherwise
		// it is written alone. Single attaches are written as they come.
		for (TempSavedClipAttach tempSavedClipAttach : clipAttachList) {
			// An entry whose attachFromJson is null is skipped without touching the held attach,
			// so the held attach can still pair with the next entry of the same group after the
			// gap.
			Attach attach = tempSavedClipAttach.attachFromJson();
			if (attach != null) {
				if (PostEditorViewData.isSingle(tempSavedClipAttach.getGroupId())) {
					if (groupAttach != null) {
						appendOpenNewAttachElementTag(groupAttach, html);
						html.append(getTrimContent(groupAttach));
						appendCloseElementTag(html);
						groupAttach = null;
					}
					appendOpenNewAttachElementTag(attach, html);
					html.append(getTrimContent(attach));
					appendCloseElementTag(html);
				} else {

					if (groupAttach == null) {
						tempGroupId = tempSavedClipAttach.getGroupId();
						groupAttach = attach;
						continue;
					} else {
						// After a pair is written, groupAttach is null, so a third attach with the
						// same id starts a new hold instead of joining the group. Ids [4, 4, 4]
						// give one group tag followed by one lone p.
						if (tempGroupId == tempSavedClipAttach.getGroupId()) {
							appendGroupElementTag(html, groupAttach, attach);
							groupAttach = null;
							continue;
						}
						appendOpenNewAttachElementTag(groupAttach, html);
						html.append(getTrimContent(groupAttach));
						appendCloseElementTag(html);
						// A different group id flushes the held attach as a lone p, and the new
						// attach becomes the held one.
						tempGroupId = tempSavedClipAttach.getGroupId();
						groupAttach = attach;
					}
				}
			}
		}

		// A grouped attach left waiting at the end of the list has no partner, so it is written
		// alone.
		if (groupAttach != null) {
			appendOpenNewAttachElementTag(groupAttach, html);
			html.append(getTrimContent(groupAttach));
			appendCloseElementTag(html);
		}

		return html.toString();
	}

	/**
	 * Text content is kept exactly as stored, while every other type has surrounding whitespace
	 * removed by StringUtils.trim.
	 */
	private static String getTrimContent(Attach attach) {
		if (attach.getType().isText()) {
			return attach.getContent();
		} else {
			return StringUtils.trim(attach.getContent());
		}
	}

	/**
	 * The post comes from the PostEditorManager singleton, and clip's contents are overwritten
	 * with the updated cover JSON as a side effect. The result is a p tag with data-attach-type
	 * cover that wraps a span whose data-json is the encoded cover JSON.
	 */
	public static String createCoverTag(TempSavedClip clip) {
		if (clip == null) {
			return "";
		}

		StringBuilder stringBuilder = new StringBuilder();

		TempSavedPost post = PostEditorManager.getInstance().getPostVO().getPost();

		CoverData coverData = JacksonUtils.objectFromJson(clip.getContents(), CoverData.class);
		if (coverData == null) {
			coverData = new CoverData();
		}

		// 커버 데이타를 업데이트 한다.
		if ((coverData.getTitle() != null && !coverData.getTitle().equals(post.getTitle()))
				|| (coverData.getSeriesNo() != null && !coverData.getSeriesNo().equals(post.getSeriesNo()))) {
			// The stored HTML fragments are cleared only when a non-null stored title or series
			// number differs from the post's current one; a null stored value never clears them.
			// For example, stored title "A" with post title "B" clears the fragments, and then the
			// title is set to "B".
			coverData.setAuthorHTML("");
			coverData.setTitleHTML("");
			coverData.setSeriesHTML("");
		}
		coverData.setTitle(post.getTitle());
		coverData.setSeriesNo(post.getSeriesNo());
		coverData.setAuthorNo(PostMemberManager.getInstance().getMemberNo());

		// Serialising before the tag is built makes the published span reflect the title, series
		// and member number just set.
		clip.setContents(JacksonUtils.jsonFromObject(coverData));
		stringBuilder.append("<p data-attach-type='cover'>");
		stringBuilder.append(makeCoverTag(Attach.ATTACH_TYPE.COVER.getName(), cleanCoverContents(clip.getContents())));
		stringBuilder.append("</p>");
		return stringBuilder.toString();
	}

	/**
	 * Parses the cover JSON, drops coverPhotoAttach from it and encodes the rest with
	 * PostUrlEncoder. If parsing fails, it returns an empty string, which leaves the span's
	 * data-json empty.
	 */
	private static String cleanCoverContents(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			obj.remove("coverPhotoAttach");
			return PostUrlEncoder.encode(obj.toString(), "");
		} catch (JSONException e) {
			return "";
		}
	}

	private static void appendOpenNewAttachElementTag(Attach attach, StringBuilder html) {
		// Holds the data-attach-type attribute fragment; its closing quote is added by the append
		// of "'>" two lines below.
		String align = " data-attach-type='" + attach.getType().getName();

		// Align is written both as a CSS text-align value and as an align attribute. An image
		// aligned right yields <p style='text-align:right' align = 'right'
		// data-attach-type='...'>.
		html.append(replaceAttachAlign("<p style='text-align:{=align}' align = '{=align}' ", attach.getAlign()));
		html.append(align);
		html.append("'>");
	}

	/**
	 * Only exact matches for Gravity.RIGHT and Gravity.CENTER are mapped, so any other value gives
	 * left. For example, Gravity.CENTER_HORIZONTAL (1) is not equal to Gravity.CENTER (17) and
	 * therefore maps to left.
	 */
	private static String replaceAttachAlign(String txt, int align) {
		String alignStyle = "left";

		if (align == Gravity.RIGHT) {
			alignStyle = "right";
		} else if (align == Gravity.CENTER) {
			alignStyle = "center";
		}

		return txt.replace("{=align}", alignStyle);
	}

	private static void appendCloseElementTag(StringBuilder html) {
		html.append("</p>");
	}

	/**
	 * The whole group takes the first attach's alignment, and the second attach's align is not
	 * used.
	 */
	private static void appendGroupElementTag(StringBuilder html, Attach attach1, Attach attach2) {
		html.append(StringUtils
				.replace(
						replaceAttachAlign(HTML_TEMPLATE_GROUP, attach1.getAlign()), 
							"{=group1}", getTrimContent(attach1)).replace("{=group2}", getTrimContent(attach2)));
	}

	/**
	 * API로 수신한 Clip Content를 Clip단위로 Attach로 만들어 반환한다.
	 */
	public static List<PostEditorClipAttach> convertClipHtmlToContent(String clipContentHtml) {
		// Blank input returns an empty list, not null.
		List<PostEditorClipAttach> result = new ArrayList<PostEditorClipAttach>();
		if (StringUtils.isBlank(clipContentHtml)) {
			return result;
		}

		HtmlCleaner cleaner = new HtmlCleaner();
		TagNode root = cleaner.clean(clipContentHtml);
		// The search is recursive, so elements that are nested inside group containers are
		// returned too, in document order.
		List<TagNode> attachElements = root.getElementListHavingAttribute(ATTR_DATA_ATTCH_TYPE, true);
		
		/*
		 * groupId is only increased when a group was parsed,
		 * so an empty group does not use up an id
		 */
		MutableInt groupId = new MutableInt(0);
		
		for (TagNode clipAttachElement : attachElements) {
			if (StringUtils.equalsIgnoreCase(HTML_TAG_P, clipAttachElement.getName())
					|| StringUtils.equalsIgnoreCase(HTML_TAG_DIV, clipAttachElement.getName())) {
				processTagParagraph(result, cleaner, clipAttachElement, groupId);

			} else if (StringUtils.equalsIgnoreCase(HTML_TAG_TABLE, clipAttachElement.getName())) {
				// table 자체는 처리하지 않는다.
			}
		}

		return result;
	}

	/**
	 * Returns false for a table without children so that the caller does not use up a group id.
	 * Otherwise every td with content, found recursively, becomes a photo attach with the same
	 * groupId, and the method returns true even when every td was empty.
	 */
	private static boolean processTagTable(List<PostEditorClipAttach> result, HtmlCleaner cleaner,
			TagNode tableElement, int attachAlign, int groupId) {
		if (tableElement.getAllChildren().isEmpty()) {
			return false;
		}

		List<TagNode> tdElements = tableElement.getAllElementsList(true);
		for (TagNode tdElement : tdElements) {
			if (StringUtils.equalsIgnoreCase("td", tdElement.getName())) {
				if (tdElement.getAllChildren().isEmpty() == false) {
					String html = "";
					// If the first child tag has a src attribute, it is rewritten as the private
					// image tag; otherwise the td's inner HTML is stored unchanged.
					TagNode groupElement = tdElement.getChildTagList().get(0);
					if (isNeedConverToPrivateTag(groupElement)) {
						html = convertToPrivateImageTag(groupElement);
					} else {
						html = cleaner.getInnerHtml(tdElement);
					}

					addPhotoAttach(result, (TagNode) tdElement.getAllChildren().get(0), html, groupId, attachAlign);
				}
			}
		}
		return true;
	}

	// <img id=\"%s\" data-type=\"image\" data-json=\"%s\"/> 형태의 content 생성
	private static String convertToPrivateImageTag(TagNode imgElement) {
		String nid = imgElement.getAttributeByName("id");
		String src = imgElement.getAttributeByName("src");
		// Keeps only the part of src after the first ".net"; for example "img.host.net/a/b.jpg"
		// becomes "/a/b.jpg".
		String dataSrc = src.substring(src.indexOf(".net") + 4, src.length());
		String dataALt = imgElement.getAttributeByName("alt");
		String dataWidth = imgElement.getAttributeByName("data-width");
		String dataRecmArea = imgElement.getAttributeByName("data-recm-area");
		String json = "";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("src", dataSrc);
			jsonObject.put("alt", dataALt);
			jsonObject.put("data-recm-area", dataRecmArea);
			jsonObject.put("data-width", dataWidth);
			// Width is stored under both data-width and width with the same value.
			jsonObject.put("width", dataWidth);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		json = jsonObject.toString();
		try {
			json = URLEncoder.encode(json, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// 인코딩 실패 시 인코딩 전 json을 사용한다.
		}

		return String.format(PRIVATE_IMAGE_TAG, nid, json);
	}

	/**
	 * True whenever a src attribute exists, even if it is empty.
	 */
	private static boolean isNeedConverToPrivateTag(TagNode element) {
		String source = element.getAttributeByName("src");

		if (source == null) {
			return false;
		} else {
			return true;
		}
	}

	private static void processTagParagraph(List<PostEditorClipAttach> result, HtmlCleaner cleaner, TagNode tagP,
			MutableInt groupId) {
		// Alignment is read from the paragraph's own style before dispatching on its type.
		int attachAlign = extractTagAttributeAlign(tagP);
		String attachType = tagP.getAttributeByName(ATTR_DATA_ATTCH_TYPE);

		if (StringUtils.equalsIgnoreCase(attachType, Attach.ATTACH_TYPE.TEXT.getName())) {
			// Text 그 자체가 Content이다. 다른 태그안에 담겨있는 것이 아니다.
			addTextAttach(result, cleaner, tagP, attachAlign);
		} else {

			// Every non-text type needs at least one child tag and uses only the first one; a
			// paragraph with no child tags adds nothing.
			List<TagNode> tagPChildList = tagP.getChildTagList();
			if (tagPChildList.isEmpty()) {
				return;
			}
			TagNode childAttachElement = tagPChildList.get(0);
			if (StringUtils.equalsIgnoreCase(attachType, Attach.ATTACH_TYPE.IMAGE.getName())) {
				// Image인 경우
				addPhotoAttach(result, childAttachElement, cleaner.getInnerHtml(childAttachElement.getParent()),
						-1, attachAlign);
			} else if (StringUtils.equalsIgnoreCase(attachType, Attach.ATTACH_TYPE.STICKER.getName())) {

				// The HTML passed on is the inner HTML of the child's parent, which is the
				// paragraph itself. All single attaches get group id -1.
				addStickerAttach(result, childAttachElement, cleaner.getInnerHtml(childAttachElement.getParent()),
						-1, attachAlign);
			} else if (StringUtils.equalsIgnoreCase(attachType, Attach.ATTACH_TYPE.VIDEO.getName())) {
				// Video인 경우
				addVideoAttach(result, childAttachElement, cleaner.getInnerHtml(childAttachElement.getParent()),
						-1, attachAlign);
			} else if (StringUtils.equalsIgnoreCase(attachType, Attach.ATTACH_TYPE.LOCATION.getName())) {
				// Location인 경우
				addLocationAttach(result, childAttachElement, cleaner.getInnerHtml(childAttachElement.getParent()),
						-1, attachAlign);
			} else if (StringUtils.equalsIgnoreCase(attachType, Attach.ATTACH_TYPE.OGTAG.getName())) {
				addOGTagAttach(result, childAttachElement, cleaner.getInnerHtml(childAttachElement.getParent()),
						-1, attachAlign);
			} else if (StringUtils.equalsIgnoreCase(attachType, Attach.ATTACH_TYPE.COVER.getName())) {
				// The cover path reads only the child's data-json and does not use any HTML.
				addJosnCoverClipAttach(result, childAttachElement, -1, attachAlign);
			} else if (StringUtils.equalsIgnoreCase(attachType, ATTR_DATA_ATTCH_TYPE_GROUP)) {

				// A group is processed only when its first child is a table, and the shared
				// counter advances only after processTagTable reports a non-empty table. Two
				// non-empty groups therefore get ids 0 and 1.
				if (StringUtils.equalsIgnoreCase(childAttachElement.getName(), HTML_TAG_TABLE)) {
					// table
					if (processTagTable(result, cleaner, childAttachElement, attachAlign, groupId.getValue())) {
						groupId.increment();
					}
				}

			} else {
				// Any type that is not recognised, including a missing one, becomes an undefined
				// attach and keeps its HTML.
				addJsonUndefinedAttach(result, childAttachElement, cleaner.getInnerHtml(childAttachElement.getParent()),
						-1, attachAlign);
			}

		}
	}

	/**
	 * Builds one photo attach from the first image in the decoded cover JSON and only when its src
	 * is not blank; the full cover JSON is kept on the saved attach. A decoding failure adds
	 * nothing.
	 */
	private static void addJosnCoverClipAttach(List<PostEditorClipAttach> result, TagNode childAttachElement,
			int groupId, int align) {
		String json;
		try {
			json = getDataJsonFromTagNode(childAttachElement);

			CoverData coverData = JacksonUtils.objectFromJson(json, CoverData.class);
			CoverData.CoverImage coverImage = null;
			if (coverData != null && coverData.getImage() != null && coverData.getImage().size() > 0) {
				coverImage = coverData.getImage().get(0);
				if (StringUtils.isNotBlank(coverImage.getImageSrc())) {
					PhotoAttach photoAttachData = new PhotoAttach();
					photoAttachData.setImageId(coverImage.getImageId());
					photoAttachData.setName(coverImage.getImageAlt());
					photoAttachData.setUrl(coverImage.getImageSrc());
					photoAttachData.setAlign(align);
					photoAttachData.setImageTag(coverImage.getImageSrc());
					TempSavedClipAttach tempSavedClipAttach = new TempSavedClipAttach(photoAttachData);
					tempSavedClipAttach.setJson(json);

					PostEditorClipAttach attach = new PostEditorClipAttach(photoAttachData, tempSavedClipAttach);
					result.add(attach);
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Reads the data-json attribute and URL-decodes it as UTF-8, so a '+' in the attribute becomes
	 * a space.
	 */
	private static String getDataJsonFromTagNode(TagNode childAttachElement) throws UnsupportedEncodingException {
		String data = childAttachElement.getAttributeByName("data-json");
		return URLDecoder.decode(data, "UTF-8");
	}

	/**
	 * Parses the parameter's content and decodes the data-json of the first element found anywhere
	 * in the tree; it returns an empty string when no element has that attribute.
	 */
	public static String getDataJsonFromClipParam(ClipParam clipParam) throws UnsupportedEncodingException {
		String content = clipParam.getContent();

		HtmlCleaner cleaner = new HtmlCleaner();
		TagNode tagData = cleaner.clean(content);
		if (tagData.findElementHavingAttribute("data-json", true) == null) {
			return "";
		}

		TagNode node = tagData.findElementHavingAttribute("data-json", true);
		String data = node.getAttributeByName("data-json");
		String json = URLDecoder.decode(data, "UTF-8");
		return json;
	}

	/**
	 * The oid and the type come from the parent paragraph's data-alt and data-attach-type, and the
	 * element's id is passed as the first constructor argument. The saved attach carries the
	 * attach's JSON and a size of 0.
	 */
	protected static void addJsonUndefinedAttach(List<PostEditorClipAttach> result, TagNode clipAttachElement,
			String html, int groupId, int align) {
		String oid = "";

		oid = clipAttachElement.getParent().getAttributeByName(ATTR_DATA_ALT);
		String type = clipAttachElement.getParent().getAttributeByName("data-attach-type");
		String json = clipAttachElement.getAttributeByName("id");
		UndefinedAttach attach = new UndefinedAttach(json, oid, html, type);
		attach.setAlign(align);

		TempSavedClipAttach param = new TempSavedClipAttach(attach.getType().getValue(), attach.toJson(), 0);
		result.add(new PostEditorClipAttach(attach, param));
	}

	protected static void addTextAttach(List<PostEditorClipAttach> result, HtmlCleaner cleaner, TagNode textElement,
			int attachAlign) {
		// The paragraph's inner HTML is the text content, and its string length is recorded as the
		// saved size.
		TextAttach attach = new TextAttach(cleaner.getInnerHtml(textElement), attachAlign);
		TempSavedClipAttach param = new TempSavedClipAttach(attach.getType().getValue(), attach.toJson(), attach
				.getContent().length());
		result.add(new PostEditorClipAttach(attach, param));
	}

	/**
	 * Saves the attach with null JSON and its own getSize(), and tags it with groupId; -1 is used
	 * for single attaches.
	 */
	protected static void addAttachList(int groupId, List<PostEditorClipAttach> result, Attach attach) {
		TempSavedClipAttach param = new TempSavedClipAttach(attach.getType().getValue(), null, attach.getSize());
		param.setGroupId(groupId);
		result.add(new PostEditorClipAttach(attach, param));
	}

	private static void addPhotoAttach(List<PostEditorClipAttach> result, TagNode clipAttachElement, String html,
			int groupId, int attachAlign) {
		PhotoAttach photoAttach = new PhotoAttach();

		photoAttach.setImageId(clipAttachElement.getAttributeByName("id"));
		photoAttach.setImageTag(html);
		photoAttach.setAlign(attachAlign);
		// data-alt is read from the parent element, which is the paragraph for single images or
		// the td for grouped ones.
		photoAttach.setDataAlt(clipAttachElement.getParent().getAttributeByName(ATTR_DATA_ALT));

		addAttachList(groupId, result, photoAttach);
	}

	private static void addVideoAttach(List<PostEditorClipAttach> result, TagNode clipAttachElement, String html,
			int groupId, int attachAlign) {
		VideoAttach videoAttach = new VideoAttach();

		videoAttach.setPostVideoId(clipAttachElement.getAttributeByName("id"));
		videoAttach.setVideoTag(html);
		videoAttach.setAlign(attachAlign);
		addAttachList(groupId, result, videoAttach);
	}

	/**
	 * If decoding or setJsonData throws, the sticker is dropped and nothing is added to the
	 * result.
	 */
	private static void addStickerAttach(List<PostEditorClipAttach> result, TagNode clipAttachElement, String html,
			int groupId, int attachAlign) {
		StickerAttach stickerAttach = new StickerAttach();

		try {
			stickerAttach.setJsonData(getDataJsonFromTagNode(clipAttachElement));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		stickerAttach.setAlign(attachAlign);
		addAttachList(groupId, result, stickerAttach);
	}

	/**
	 * org.json's getString, getInt and getDouble throw JSONException when a key is missing.
	 * locationType, placeId, title, address, zoomLevel and both center coordinates are therefore
	 * required, and if any is absent the location is dropped.
	 */
	private static void addLocationAttach(List<PostEditorClipAttach> result, TagNode clipAttachElement, String html,
			int groupId, int attachAlign) {
		String json_src;
		try {
			LocationModel dataModel;
			json_src = getDataJsonFromTagNode(clipAttachElement);
			JSONObject jsonObject = new JSONObject(json_src);

			String locationID = clipAttachElement.getAttributeByName("id");
			String locationType = jsonObject.getString("locationType");
			String title = "";
			String thumbnailUrl = "";
			String type = "";

			// thumbnailUrl is read only when that text appears somewhere in the raw JSON, and type
			// only when the key exists; otherwise both stay empty.
			if (json_src.contains("thumbnailUrl")) {
				thumbnailUrl = jsonObject.getString("thumbnailUrl");
			}
			String placeId = jsonObject.getString("placeId");
			title = jsonObject.getString("title");

			String address = jsonObject.getString("address");
			int zoomLevel = jsonObject.getInt("zoomLevel");
			double centerLongitude = jsonObject.getDouble("centerLongitude");
			double centerLatitude = jsonObject.getDouble("centerLatitude");

			if (jsonObject.has("type")) {
				type = jsonObject.getString("type");
			}

			dataModel = new LocationModel(locationType, thumbnailUrl, placeId, title, address, zoomLevel,
					centerLongitude, centerLatitude, type);

			LocationAttach locationAttach = new LocationAttach(dataModel);

			locationAttach.setAlign(attachAlign);
			// The post location id is set only when the element has an id attribute.
			if (locationID != null) {
				locationAttach.setPostLocationId(locationID);
			}

			addAttachList(groupId, result, locationAttach);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void addOGTagAttach(List<PostEditorClipAttach> result, TagNode clipAttachElement, String html,
			int groupId, int attachAlign) {

		try {
			// When the decoded JSON gives no object, the method returns without adding an attach.
			OGTagDataJson data = JacksonUtils.objectFromJson(getDataJsonFromTagNode(clipAttachElement),
					OGTagDataJson.class);
			if (data == null) {
				return;
			}
			// Title and description pass through specialCharacterReplace first, then
			// dataOrIfEmptyBlank turns null, empty or literal "null" into an empty string.
			String title = dataOrIfEmptyBlank(OGTagUtils.specialCharacterReplace(data.getTitle()));
			String description = dataOrIfEmptyBlank(OGTagUtils.specialCharacterReplace(data.getDescription()));
			String postOGTagId = clipAttachElement.getAttributeByName("id");

			OGTagAttach ogTagAttach = new OGTagAttach(data.getLayoutType(), title, description, data.getDomain(), data
					.getImageSrc(), data.getUrl(), data.getVideo(), data.getAudio(), data.getWidth(), data.getHeight());

			ogTagAttach.setAlign(attachAlign);
			if (postOGTagId != null) {
				ogTagAttach.setPostOGTagId(postOGTagId);
			}

			addAttachList(groupId, result, ogTagAttach);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The literal text "null" is treated as empty as well, so a JSON value that was stored as the
	 * word null shows as blank.
	 */
	private static String dataOrIfEmptyBlank(String data) {

		if (data == null || data.isEmpty() || data.equals("null")) {
			return "";
		} else {
			return data;
		}

	}

	/**
	 * style속성값이 없는 경우 left를 반환한다.
	 */
	private static int extractTagAttributeAlign(TagNode tag) {
		String style = tag.getAttributeByName("style");
		int attachAlign = Gravity.LEFT;

		if (StringUtils.isBlank(style)) {
			return attachAlign;
		}

		// Splits the style into key:value pairs on ';' and trims both sides. Values other than
		// center or right leave the current result unchanged, and a later text-align pair
		// overrides an earlier one. For example, "color:red; text-align: Center" gives
		// Gravity.CENTER.
		String[] styles = style.split(";");
		for (String stylePair : styles) {
			String key = StringUtils.substringBefore(stylePair, ":").trim();
			String value = StringUtils.substringAfter(stylePair, ":").trim();

			if (StringUtils.equalsIgnoreCase(key, "text-align")) {
				if (StringUtils.equalsIgnoreCase(value, "center")) {
					attachAlign = Gravity.CENTER;
				} else if (StringUtils.equalsIgnoreCase(value, "right")) {
					attachAlign = Gravity.RIGHT;
				}
			}

		}

		return attachAlign;
	}

	/**
	 * Saves the view as clipIndex.png in the series' thumbnail folder at a 0.25 scale factor. A
	 * transparent color is replaced by white for the capture, and the original color is restored
	 * after saving. It returns null when the save reports failure.
	 */
	public static File createClipThumbnail(long seriesNo, int clipIndex, int color, View rlRoot) {

		String path = FileDownloadConstants.Stream.getClipThumbPath(seriesNo);
		String filename = clipIndex + ".png";
		int backgroundColor = color;
		rlRoot.setBackgroundColor(backgroundColor);
		if (backgroundColor == Color.TRANSPARENT) {
			rlRoot.setBackgroundColor(Color.WHITE);
		}
		boolean success;
		try {
			success = ViewUtil.saveBitmapFromView(rlRoot, path, filename, 0.25F);
			rlRoot.setBackgroundColor(backgroundColor);
			if (!success) {
				return null;
			}
		} catch (Throwable e) {
			// 예외가 발생해도 파일 경로는 반환한다.
		}

		return new File(path, filename);
	}

	// attach id 생성
	public static String makeAttchId() {
		// The id is "mug_obj_" followed by the current milliseconds and a five-digit, zero-padded
		// random number.
		return "mug_obj_" + System.currentTimeMillis() + getRandomNum(5);
	}

	/**
	 * Returns a random number in [0, 10^digit) padded with zeros to digit places; for example,
	 * digit 5 with a draw of 42 gives "00042". A digit of 0 returns "0".
	 */
	public static String getRandomNum(int digit) {
		if (digit == 0)
			return "0";

		int num = (int) (Math.random() * Math.pow(10, digit));
		String fmt = "%0" + digit + "d";
		return String.format(fmt, num);
	}

	// content 태그 생성
	public static String makeContentTag(String attachId, String attachType, String json) {
		// Values are inserted between single quotes without escaping, so a value that contains a
		// single quote would end the attribute early. Cover JSON is URL-encoded by
		// cleanCoverContents before it reaches makeCoverTag.
		return "<span id='" + attachId + "' data-type='" + attachType + "' data-json='" + json + "'></span>";
	}

	// cover 태그 생성
	public static String makeCoverTag(String attachType, String json) {
		// Same as makeContentTag but without an id attribute; createCoverTag uses it for the cover
		// span.
		return "<span data-type='" + attachType + "' data-json='" + json + "'></span>";
	}

}
