/*
 * Keeps recent search words stored oldest first, capped at maxSize, and shows them newest first.
 * Every change (add, remove one, clear all) writes the whole list back through the fragment's
 * setPreferenceLatelyWordList. getView and removeLatelyWord use the same reversed index: display
 * position p maps to stored index size - 1 - p. Because of this, the position handed to
 * onDeleteClick can go straight to removeLatelyWord. Tapping a row sends an NClicks event and then
 * passes the word to onClick.
 */
package com.nhn.android.post.sub.fragment.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchLatelyWordAdapter extends BaseAdapter {

    /**
     * Stored index of the oldest word, which is dropped when the list is full.
     */
    private static final int FIRST_INDEX = 0;
    private Activity activity;
    private SearchFragment fragment;
    private List<String> latelyWordList;
    private OnItemClickListener onItemClickListener;
    /**
     * The cap is checked only for equality, so a list that is already longer than maxSize is not
     * trimmed when a word is added.
     */
    private int maxSize;

    public SearchLatelyWordAdapter(Activity activity, SearchFragment fragment, List<String> latelyWordList, int maxSize) {
        this.activity = activity;
        this.fragment = fragment;
        this.latelyWordList = latelyWordList;
        this.maxSize = maxSize;
        // A null or empty list is replaced with a new one; a non-empty list is kept by reference,
        // so edits also change the caller's list.
        if (latelyWordList == null || latelyWordList.size() == 0) {
            this.latelyWordList = new ArrayList<>();
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, String word);
        void onDeleteClick(View v, int position);
    }

    /**
     * A repeated word is moved to the end (newest) instead of being stored twice, e.g. [a, b, c]
     * plus "a" gives [b, c, a]; the size does not change, so the cap is not checked on that path.
     */
    public void addLatelyWord(String word) {
        if (StringUtils.isEmpty(word))
            return;

        for (int i=0; i < latelyWordList.size(); i++) {
            if (word.equals(latelyWordList.get(i))) {
                latelyWordList.remove(i);
                latelyWordList.add(word);
                fragment.setPreferenceLatelyWordList(latelyWordList);
                return;
            }
        }

        // With maxSize 3, [a, b, c] plus "d" drops "a" and gives [b, c, d].
        if (latelyWordList.size() == maxSize)
            latelyWordList.remove(FIRST_INDEX);

        latelyWordList.add(word);
        fragment.setPreferenceLatelyWordList(latelyWordList);
    }

    public void removeLatelyWord(int i) {
        // Takes a display position, not a stored index: with 4 words, i = 0 removes stored index
        // 3, the newest word. An i outside the list throws IndexOutOfBoundsException.
        latelyWordList.remove(latelyWordList.size() - 1 - i);
        fragment.setPreferenceLatelyWordList(latelyWordList);
    }

    public void removeAllLatelyWord() {
        // A fresh list instead of clear(), so a list passed to the constructor keeps its contents.
        latelyWordList = new ArrayList<>();
        fragment.setPreferenceLatelyWordList(latelyWordList);
    }

    @Override
    public int getCount() {
        return latelyWordList.size();
    }

    /**
     * Indexes in stored order, not display order, so getItem(0) is the oldest word while row 0
     * shows the newest.
     */
    @Override
    public Object getItem(int position) {
        return latelyWordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final String searchWord;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_lately_word_item, null);
        }

        // Reverses the order for display, e.g. with 3 words, position 0 shows stored index 2.
        searchWord = latelyWordList.get(latelyWordList.size()- 1 - position);

        TextView tv = (TextView) ViewHolder.get(view,R.id.tv_lately_word_item);
        tv.setText(searchWord);
        tv.setTag(searchWord);

        ((ImageView) ViewHolder.get(view,R.id.iv_lately_word_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    // Passes the display position, which is the form removeLatelyWord expects.
                    onItemClickListener.onDeleteClick(v, position);
                }
            }
        });

        // The listener is set on the whole row, so a tap anywhere outside the delete icon selects
        // the word.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
					NClicksHelper.requestNClicks(NClicksData.SCH_HKW);
                    onItemClickListener.onClick(v, searchWord);
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
