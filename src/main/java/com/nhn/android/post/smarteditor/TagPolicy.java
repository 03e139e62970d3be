/*
 * Pulls hash tags out of the editor's stored texts and checks a tag string against an existing
 * post tag list.
 */
package com.nhn.android.post.smarteditor;

import android.content.Context;

import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;
import com.nhn.android.post.write.tag.HashTagRegexPattern;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.tag.PostTagVO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public class TagPolicy {

    private Context context;

    public TagPolicy(Context context) {
        this.context = context;
    }

    // collects at most 10 hash tags, each cut to 20 characters
    public List<String> extractHashTagsFromText() {
        final List<String> allTexts = this.getAllTexts();
        // A failed or empty text lookup yields an empty list, never null.
        if (allTexts == null || allTexts.isEmpty()) return new ArrayList<>();

        final List<String> tags = new ArrayList<>();
        for (final String contents : allTexts) {
            Matcher matcher = HashTagRegexPattern.VALID_HASHTAG.matcher(contents);
            // The ten-tag cap is checked in both loops: here it ends matching within the current
            // text, and below it stops the scan from moving on to later texts.
            while (matcher.find() && tags.size() < 10) {
                String tag = matcher.group(0);
                // The leading '#' is stripped, so a match of "#travel" is stored as "travel".
                if (StringUtils.startsWith(tag, "#")) {
                    tag = StringUtils.substringAfter(tag, "#");
                }

                if (tag.length() > 20) {
                    tag = StringUtils.substring(tag, 0, 20);
                }

                tags.add(tag);
            }

            if (tags.size() >= 10) {
                break;
            }
        }

        return tags;
    }

    private List<String> getAllTexts() {
        try {
            // Any exception from the storage lookup is swallowed and turned into null.
            return SEPublishStorage.getAllTexts(this.context);
        } catch (Exception ignore) {
        }

        return null;
    }

    public boolean isValidatePostTag(ArrayList<PostTagVO> postTags, String tagString) {
        // Returns true only when the tag string is not already in the list.
        return !PostTagHelper.containPostTag(postTags, tagString);
    }
}
