/*
 * Shows the table-of-contents fragment as a modal screen that is started for a result. open packs
 * the title and navigation list into the intent. onCreate builds the header and the fragment from
 * those extras. Choosing an entry comes back through the PageChanger methods, which hand the page
 * number and an optional sub-link to the caller and then finish the activity.
 */
package com.nhn.android.post.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.viewer.viewer.MugNavigation;
import com.nhn.android.post.viewer.viewer.PageChanger;
import com.nhn.android.post.viewer.viewer.fragment.MugTocFragment;

import java.util.ArrayList;
import java.util.List;

public class MugTocActivity extends BaseActivity implements PageChanger {

    private MugTocFragment mugTocFragment ;

    /**
     * The caller receives the choice in its activity result under requestCode; closing with the
     * close button returns no data.
     */
    public static void open(Activity activity, int requestCode, String epubTitle, List<MugNavigation> tocList) {
        Intent intent = new Intent(activity, MugTocActivity.class);
        intent.putExtra("com.nhn.android.post.epubTitle", epubTitle);
        // tocList must really be an ArrayList; any other List implementation fails this cast at
        // runtime.
        intent.putParcelableArrayListExtra("com.nhn.android.post.tocList", (ArrayList<? extends Parcelable>) tocList);
        intent.putExtra("com.nhn.android.post.IsModalView", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mug_toc);
        initHeader();
        // The list read here is the one open put into the intent, and it is handed straight to the
        // fragment.
        inflateFragment(getIntent().getParcelableArrayListExtra("com.nhn.android.post.tocList"));
    }

    private void initHeader() {
        String title = getIntent().getStringExtra("com.nhn.android.post.epubTitle");
        setTitle(title);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inflateFragment(ArrayList<MugNavigation> indexes) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The field keeps the fragment so that reload can reach it later.
        mugTocFragment = MugTocFragment.newInstance(this, indexes);
        ft.replace(R.id.mug_toc_layout, mugTocFragment, "mug table of content fragment");
        // commitAllowingStateLoss lets the replace go through even after state has been saved. If
        // the activity is restored, that transaction can be lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void gotoPage(int pageNo) {
        gotoPage(pageNo, null);
    }

    /**
     * epubSubLink is null when the one-argument overload is used. The caller always gets RESULT_OK
     * with both extras present.
     */
    @Override
    public void gotoPage(int pageNo, String epubSubLink) {
        Intent data = new Intent();
        data.putExtra("com.nhn.android.post.pageNo", pageNo);
        data.putExtra("com.nhn.android.post.epubSubLink", epubSubLink);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reloads the fragment first, when it exists, and then runs the base class reload.
     */
    @Override
    protected void reload() {
        if(mugTocFragment != null) {
            mugTocFragment.reload();
        }
        super.reload();
    }
}
