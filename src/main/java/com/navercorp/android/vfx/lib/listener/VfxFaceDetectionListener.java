package com.navercorp.android.vfx.lib.listener;

import com.navercorp.android.vfx.lib.Utils.VfxFaceDetector;

import java.util.List;

/** Receives the faces found in a frame. */
public interface VfxFaceDetectionListener {
    void onDetected(List<VfxFaceDetector.VfxFace> faces);
}
