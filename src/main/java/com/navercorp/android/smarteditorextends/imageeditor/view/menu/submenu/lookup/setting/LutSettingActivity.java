/*
 * Shows a screen where the user drags LUT filters into a new order. The screen reads the saved
 * order from preferences as JSON and shows it in a RecyclerView, with a drag helper and a
 * presenter that renders a filtered thumbnail of the passed image for each row. Storage or media
 * permission is checked on every start. If it is denied the screen closes, and once it is granted
 * the rows rebind so their thumbnails load. Done writes the adapter's reordered list back to
 * preferences and returns RESULT_OK, while cancel closes without saving.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.common.ImageEditorPreference;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutFilterSubMenuItem;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

import java.util.ArrayList;

public class LutSettingActivity extends RxAppCompatActivity implements LutSettingContract.View {
    private final Gson gson;
    private LutSettingAdapter mAdapter;
    private ActivityResultLauncher<String[]> mPermissionLauncher;

    public LutSettingActivity() {
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lut_setting_activity);

        Intent intent = getIntent();
        // The image given under "image.path" is the source that every row's filtered thumbnail is
        // rendered from.
        String imagePath = intent.getStringExtra("image.path");

        LutSettingContract.Presenter presenter = new LutSettingPresenter(this, imagePath);

        RecyclerView recyclerView = findViewById(R.id.lut_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LutSettingItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_lut_setting_recyclerview)));

        // The same helper goes to the adapter, so a touch on a row's handle can start a drag by
        // hand. Long-press drag is turned off in the callback.
        ItemTouchHelper.Callback itemTouchHelperCallback = new LutSettingItemTouchHelperCallback();
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // Restores the last saved order. The adapter keeps this list and changes it in place as
        // rows are dragged.
        ArrayList<LutFilterSubMenuItem> currentFilterOrder = gson.fromJson(ImageEditorPreference.getFilterOrder(this), new TypeToken<ArrayList<LutFilterSubMenuItem>>(){}.getType());

        mAdapter = new LutSettingAdapter(currentFilterOrder, mItemTouchHelper, presenter);
        recyclerView.setAdapter(mAdapter);

        TextView title = findViewById(R.id.title);
        title.setText(R.string.se_ie_lut_change_order);
        title.setVisibility(View.VISIBLE);
        title.setTypeface(null, Typeface.BOLD);

        TextView cancel = findViewById(R.id.cancel);
        // Cancel finishes without setting a result or touching preferences, so any reordering is
        // dropped.
        cancel.setOnClickListener(view -> {
            finish();
            NClicks.broadcastNclicks(this, "3or.cancel");});
        TextView done = findViewById(R.id.save_image);
        done.setOnClickListener(view -> {
            // The adapter hands back its own list, already changed by the drag swaps, so the saved
            // JSON matches what is on screen.
            ImageEditorPreference.setFilterOrder(this, gson.toJson(mAdapter.getFilterOrder()));
            setResult(Activity.RESULT_OK);
            finish();
            NClicks.broadcastNclicks(this, "3or.ok");});

        mPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // A single denied permission in the result map is enough to show the
                    // storage-permission toast and close the screen.
                    if(permissions.containsValue(false)) {
                        Toast.makeText(this, getString(R.string.se_popup_message_permission_request,
                                        getString(R.string.se_popup_message_permission_item_storage),
                                        getString(R.string.se_popup_message_permission_item_storage)),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Rebinds every row so thumbnail loads that needed storage access run
                        // again now that access is granted.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onStart() {
        // The contract gives a non-null synchronous result only when every requested permission is
        // already granted, so the dialog is launched only when something is missing. This runs on
        // each start, including a return from the background.
        if (mPermissionLauncher.getContract().getSynchronousResult(this, getPermissions()) == null) {
            mPermissionLauncher.launch(getPermissions());
        }
        super.onStart();
    }

    private String[] getPermissions() {
        // Both the device API level and the app's target level decide the set. For example, device
        // 34 with target 34 gives READ_MEDIA_IMAGES, but device 30 with target 29 fails the second
        // test and asks for read and write external storage.
        if ((Build.VERSION.SDK_INT >= 33) && (getApplicationInfo().targetSdkVersion >= 33)) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if ((Build.VERSION.SDK_INT > 29) && (getApplicationInfo().targetSdkVersion > 29)) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    @Override
    public <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Stops the stream at onDestroy, so a thumbnail still being rendered does not outlive the
        // activity.
        return observable.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY));
    }

    @Override
    public Context getContext() {
        return this;
    }
}
