/*
 * Shows a grid of pictures whose paths arrive in the launching intent and returns the indices the
 * user selected. onCreate sets the grid column count from the window width, either at once or
 * after the first layout, and registers the permission launcher. onStart requests image read
 * permissions on each start unless they are already granted. A denial shows a toast and finishes
 * the activity, while a grant rebinds the grid. Apply returns RESULT_OK with the selected indices,
 * and close finishes without setting any result.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.selectpicture

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.navercorp.android.smarteditorextends.imageeditor.R
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils

class SelectPictureActivity : AppCompatActivity() {
    private lateinit var pictureRecyclerView: RecyclerView
    private lateinit var pictureAdapter: SelectPictureAdapter
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity is started, and onStart uses it.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_picture_activity)
        pictureRecyclerView = findViewById(R.id.pictures)
        pictureAdapter = SelectPictureAdapter()

        findViewById<TextView>(R.id.apply).setOnClickListener {
            finishWithResultSelectedList()
        }

        // No setResult here, so the caller receives the activity's default canceled result.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }

        // The span count depends on the decor view width, so wait for layout if needed.
        val decorView = window.decorView
        if (ViewCompat.isLaidOut(decorView) && !decorView.isLayoutRequested) {
            val calculatedSpanCount = calculateSpanCount()
            pictureRecyclerView.layoutManager = GridLayoutManager(this, calculatedSpanCount)
            pictureRecyclerView.addItemDecoration(
                SelectPictureItemDecoration(calculatedSpanCount)
            )
            // A missing extra gives an empty grid instead of a crash.
            val pictureList = intent.getStringArrayListExtra(PICTURE_PATH_EXTRA_NAME) ?: emptyList()
            pictureAdapter.addPictures(pictureList)
            pictureRecyclerView.adapter = pictureAdapter
        } else {
            decorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removing the listener first makes the setup run once; otherwise every later
                    // layout would add another decoration and append the pictures again.
                    v.removeOnLayoutChangeListener(this)
                    val calculatedSpanCount = calculateSpanCount()
                    pictureRecyclerView.layoutManager = GridLayoutManager(this@SelectPictureActivity, calculatedSpanCount)
                    pictureRecyclerView.addItemDecoration(
                        SelectPictureItemDecoration(calculatedSpanCount)
                    )
                    val pictureList = intent.getStringArrayListExtra(PICTURE_PATH_EXTRA_NAME) ?: emptyList()
                    pictureAdapter.addPictures(pictureList)
                    pictureRecyclerView.adapter = pictureAdapter
                }
            })
        }

        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            if (permissions.containsValue(false)) {
                val storageItem: String = getString(R.string.se_popup_message_permission_item_storage)
                Toast.makeText(
                    this, getString(R.string.se_popup_message_permission_request, storageItem, storageItem),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            } else {
                // Rebinds every row so images bound before access was granted are loaded again.
                pictureAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Truncating division: if the minimum cell width comes out as 360 px, a 1080 px window gives 3
     * columns and a 1000 px window gives 2.
     */
    private fun calculateSpanCount(): Int {
        val minChildViewWidth: Int = ScreenUtils.dpToPixel(120.0f)
        return this.window.decorView.width / minChildViewWidth
    }

    override fun onStart() {
        val permissionArray = getPermissions()
        // A null synchronous result means the permissions still have to be requested.
        val result = permissionLauncher.contract.getSynchronousResult(this, permissionArray)
        if (result == null) {
            permissionLauncher.launch(permissionArray)
        }
        super.onStart()
    }

    /**
     * API 33 or later, targeting 33 or later, needs READ_MEDIA_IMAGES. API 30 to 32, or API 33 or
     * later targeting 29 to 32, needs read only. API 29 or earlier, or any target below 29, needs
     * both read and write. Example: an API 30 device with target 29 asks for read only.
     */
    private fun getPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun finishWithResultSelectedList() {
        val resultIntent = Intent()
        val selectedPictureIndex: MutableList<Int> = pictureAdapter.getSelectedPictureIndex()
        // The extra needs an ArrayList, so the adapter's list is copied into one.
        resultIntent.putIntegerArrayListExtra(SELECTED_PICTURE_INDEX_EXTRA_NAME, ArrayList<Int?>(selectedPictureIndex))
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        /**
         * These keys are shared with the caller: the path list comes in and the selected indices
         * go out.
         */
        const val SELECTED_PICTURE_INDEX_EXTRA_NAME: String = "selectedPictures"
        const val PICTURE_PATH_EXTRA_NAME: String = "picturePathList"
    }
}
