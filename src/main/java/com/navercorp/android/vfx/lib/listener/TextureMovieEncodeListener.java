package com.navercorp.android.vfx.lib.listener;

import java.io.File;

/** Told when a movie recording has been finished and its file closed. */
public interface TextureMovieEncodeListener {
    void onEncodeFinished(File outputFile);
}
