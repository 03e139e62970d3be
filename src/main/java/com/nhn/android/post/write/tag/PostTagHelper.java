/*
 * Static helpers for post tags: duplicate and limit checks, adding tag chips to a FlowLayout, and
 * parsing a comma-separated string into tags. Both parsers clean each piece, validate it with
 * HashTagRegexPattern.VALID_HASHTAG and stop at the cap from getPostTagMax.
 */
package com.nhn.android.post.write.tag;

import android.content.Context;
import android.view.View;

import com.nhn.android.post.comm.customview.FlowLayout;
import com.nhn.android.post.tools.ScreenUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public class PostTagHelper {
    public static boolean containPostTag(List<PostTagVO> list, String aTag) {
        boolean contain = false;

        // Check whether the tag is already in the list
        for (PostTagVO selectedTag : list) {
            // StringUtils.equals treats two nulls as equal, so a null aTag matches an entry whose
            // tag is null.
            if (StringUtils.equals(aTag, selectedTag.getTag())) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    public static boolean isLimitPostTag(int currentTagSize) {
        return isLimitPostTag(currentTagSize, false);
    }
    public static boolean isLimitPostTag(int currentTagSize, boolean useLimitedLengthTag) {
        // True once the count reaches the cap, for example 10 tags with the default cap of 10.
        if(currentTagSize >= getPostTagMax(useLimitedLengthTag))
            return true;
        return false;
    }

    public static void addPostTagView(Context context, PostTagVO tag, FlowLayout layoutPostTag, int hightDp, View.OnClickListener listener) {
        addPostTagView(context, tag, true, layoutPostTag, hightDp, listener);
    }

    public static void addPostTagView(Context context, PostTagVO tag, boolean isRemovable, FlowLayout layoutPostTag, int hightDp, View.OnClickListener listener) {

        final PostTagView postTagView = new PostTagView(context);

        postTagView.initView(isRemovable);

        postTagView.setPostTag(tag, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A removable chip removes itself on click and hides the layout once no children
                // are left. The caller's listener runs after that either way.
                if(isRemovable && layoutPostTag != null){
                    layoutPostTag.removeView(postTagView);
                    if(layoutPostTag.getChildCount() == 0 && layoutPostTag.isShown()){
                        layoutPostTag.setVisibility(View.GONE);
                    }
                }
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });

        if(!layoutPostTag.isShown()){
            layoutPostTag.setVisibility(View.VISIBLE);
        }
        // The layout is shown before the chip is added, and both size arguments are dp values
        // converted to pixels.
        layoutPostTag.addView(postTagView, new FlowLayout.LayoutParams((int)ScreenUtility.getPixelFromDP(12), (int)ScreenUtility.getPixelFromDP(hightDp)));
    }

    public static void tagArrayToList(String tagStr, List<PostTagVO> postTagList) {
        tagArrayToList(tagStr, postTagList, false);
    }

    public static void tagArrayToList(String tagStr, List<PostTagVO> postTagList, boolean useLimitedLengthTag) {
        if (postTagList == null) {
            postTagList = new ArrayList<PostTagVO>();
        }

        // An empty tagStr splits into one empty piece, which becomes '#' alone, fails the match
        // and adds nothing. Duplicates are added as they come.
        for (String tag : tagStr.split(",")) {
            // Entries already in the list count toward the cap, so a list holding 4 tags takes at
            // most 1 more when the cap is 5.
            if (postTagList.size() >= getPostTagMax(useLimitedLengthTag)) {
                break;
            }

            // Spaces and dots are removed before matching, so ' my.tag ' becomes '#mytag'. The
            // match stops at the first character outside the tag classes, so 'ab-cd' yields 'ab',
            // and a piece that starts with such a character is skipped. Group 1 is the text after
            // '#', cut to 20 characters.
            String cleanedTag = "#" + tag.replaceAll("[ \\.]", "");
            Matcher matcher = HashTagRegexPattern.VALID_HASHTAG.matcher(cleanedTag);
            if (matcher.find()) {
                String group = matcher.group(1);
                if (group.length() > 20) {
                    group = StringUtils.substring(group, 0, 20);
                }
                PostTagVO postTagVO = new PostTagVO(group);
                postTagList.add(postTagVO);
            }
        }
    }

    /**
     * Same parsing as tagArrayToList, but for plain strings and always with the cap of 10.
     */
    public static void tagStringArrayToList(String tagStr, List<String> postTagList) {
        if (postTagList == null) {
            postTagList = new ArrayList<String>();
        }

        for (String tag : tagStr.split(",")) {
            if (postTagList.size() >= getPostTagMax(false)){
                break;
            }

            String cleanedTag = "#" + tag.replaceAll("[ \\.]", "");
            Matcher matcher = HashTagRegexPattern.VALID_HASHTAG.matcher(cleanedTag);
            if (matcher.find()) {
                String group = matcher.group(1);

                if(group.length() > 20)
                group = StringUtils.substring(group, 0, 20);

                postTagList.add(group);
            }
        }
    }

    public static int getPostTagMax(boolean useLimitedLengthTag) {
        int postTagMax;
        if(useLimitedLengthTag){
            postTagMax = 5;
        }else{
            postTagMax = 10;
        }
        return postTagMax;
    }

}
