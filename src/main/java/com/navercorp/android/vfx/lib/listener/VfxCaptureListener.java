package com.navercorp.android.vfx.lib.listener;

import java.io.File;

/** Told when a captured frame has been written: the saved file, or null when saving failed. */
public interface VfxCaptureListener {
    void onCaptured(File savedFile);
}
