/*
 * One-shot layout listener that rescales a sticker to a player view resized after a configuration
 * change, then notifies the player. It removes itself on the first layout, reads the new
 * playerView size and multiplies each scale axis by the new-to-old size ratio.
 */
package com.navercorp.cineditor.presentation.preview

import android.view.View
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.widget.CineditorTextureView
import com.navercorp.cineditor.model.sticker.StickerClip

internal class PreviewFragmentLayoutChangeListener(
    private val clip: StickerClip,
    private val preWidth: Int,
    private val preHeight: Int,
    private val fragment: PreviewFragment
) : View.OnLayoutChangeListener {

  override fun onLayoutChange(
      view: View,
      left: Int, top: Int, right: Int, bottom: Int,
      oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
  ) {
    view.removeOnLayoutChangeListener(this)
    val newWidth = fragment.requireView().findViewById<CineditorTextureView>(R.id.playerView).width
    val newHeight = fragment.requireView().findViewById<CineditorTextureView>(R.id.playerView).height
    // Keep the sticker's size relative to the resized player view
    clip.scaleX *= (newWidth.toFloat() / preWidth)
    clip.scaleY *= (newHeight.toFloat() / preHeight)

    fragment.globalViewModel.notifyMediaUpdated()
  }
}
