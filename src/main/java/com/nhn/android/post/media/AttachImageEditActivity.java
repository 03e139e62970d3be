/*
 * Shows the image file named by the "imagePath" extra and lets the user rotate it 90 degrees per
 * tap of the rotate control. initUI decodes the file once into bitmapImage, and showImage replaces
 * that bitmap with a rotated copy on each rotation. Confirm and cancel only set a result code and
 * finish, and back is blocked so the user must pick one of them.
 */
package com.nhn.android.post.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;

import java.io.File;

public class AttachImageEditActivity extends BaseActivity {

    private ImageView workImage;
    int rotateDegree = 0;
    private String imagePath;
    private Bitmap bitmapImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_image_edit);
        initUI();
    }

    private void initUI() {
        workImage = (ImageView)findViewById(R.id.attach_image_work);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        File imgFile = new File(imagePath);

        // A missing file leaves bitmapImage null, so the view stays empty and rotation is skipped
        // by the null check in showImage.
        if(!imgFile.exists()) {
            return;
        }
        bitmapImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        showImage(0);
    }

    private void showImage (int degree) {
        // Each turn rotates the current bitmap, so turns add up: four taps give 360 degrees.
        if (degree != 0 && bitmapImage != null) {
            bitmapImage = rotate(bitmapImage, degree);
        }
        workImage.setImageBitmap(bitmapImage);
    }

    public Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        // createBitmap builds a new bitmap through this matrix, with filtering on.
        matrix.postRotate(degrees);
        // 해당 매트릭스로 새로운 비트맵 생성
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Left empty so back does not close the screen.
     */
    @Override
    public void onBackPressed() {
        // 뒤로 가기를 막는다.
    }

    public void onClickCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClickRotate(View view) {
        showImage(90);
    }

    public void onClickConfirm(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
