/*
 * Graph node that exposes an external image as its buffer. On each processing step it looks up the
 * input registered under its key and adopts that input's sprite as the node buffer.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.io.input.VfxInput;
import com.navercorp.android.vfx.lib.io.input.VfxInputManager;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

public class VfxInputNode extends VfxNode {
  private boolean mIsBufferCreatedHere = false;

  private String mInputKey;

  public VfxInputNode(String name, String inputKey) {
    super(name);

    this.mInputKey = inputKey;
  }

  @Override
  protected void onCreate() {}

  @Override
  protected void onRelease() {
    if (mIsBufferCreatedHere) {
      getBuffer().release();
      mIsBufferCreatedHere = false;
    }
  }

  @Override
  protected void onInit() {}

  @Override
  protected void onProc() {
    if (mInputKey != null) {
      feedInput(mVfxContext.getInputManager());
    }
  }

  @Override
  protected void onFinish() {}

  public boolean feedInput(VfxInputManager inputManager) {
    VfxInput vfxInput = inputManager.getInput(mInputKey);

    // The input must exist and its image must already be created; otherwise nothing is adopted and
    // false is returned.
    if (vfxInput != null && vfxInput.getImage() != null
        && vfxInput.getImage().isCreated()) {
      feedInput(vfxInput.getImage());
      return true;
    } else {
      if (VfxContext.VERBOSE) {
        Log.w("Vfx", "Failed to feed input: Invalid input (" + vfxInput + ").");
      }
    }

    return false;
  }

  public boolean feedInput(VfxSprite vfxSprite) {
    // A buffer this node made itself is freed before a new sprite is adopted; adopted sprites are
    // not flagged, so onRelease leaves them alone.
    if (mIsBufferCreatedHere) {
      getBuffer().release();
      mIsBufferCreatedHere = false;
    }

    if (vfxSprite != null && vfxSprite.isCreated()) {
      setBuffer(vfxSprite);
      return true;
    } else {
      if (VfxContext.VERBOSE) {
        Log.w("Vfx", "Failed to feed input: Invalid input (" + vfxSprite + ").");
      }
    }

    return false;
  }

  public String getInputKey() { return mInputKey; }
}
