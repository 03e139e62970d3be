// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout cineditor_fragment_preview (no served compiler plugin makes them).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.cineditor_fragment_preview

import android.view.View
import androidx.fragment.app.Fragment
import com.navercorp.cineditor.R
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.navercorp.cineditor.common.widget.CineditorSeekbar
import com.navercorp.cineditor.common.widget.CineditorTextureView
import com.navercorp.cineditor.presentation.preview.PreviewSignTouchLayout

/**
 * Every Fragment accessor here goes through requireView, so reading one before the fragment has a
 * view, or after onDestroyView, throws IllegalStateException; Kotlin Android Extensions gives null
 * in that case. It also caches Fragment lookups until onDestroyView, while these call findViewById
 * on each read. An id that is not in the layout gives a NullPointerException here, because the
 * declared types are non-null; there it comes back as null.
 */
internal inline val Fragment.btnBigPlayPause: ImageView get() = requireView().findViewById(R.id.btnBigPlayPause)
internal inline val View.btnBigPlayPause: ImageView get() = findViewById(R.id.btnBigPlayPause)
internal inline val Fragment.btnCancel: TextView get() = requireView().findViewById(R.id.btnCancel)
internal inline val View.btnCancel: TextView get() = findViewById(R.id.btnCancel)
internal inline val Fragment.btnDone: TextView get() = requireView().findViewById(R.id.btnDone)
internal inline val View.btnDone: TextView get() = findViewById(R.id.btnDone)
internal inline val Fragment.btnFullScreenPlay: ImageButton get() = requireView().findViewById(R.id.btnFullScreenPlay)
internal inline val View.btnFullScreenPlay: ImageButton get() = findViewById(R.id.btnFullScreenPlay)
internal inline val Fragment.btnFullscreen: ImageButton get() = requireView().findViewById(R.id.btnFullscreen)
internal inline val View.btnFullscreen: ImageButton get() = findViewById(R.id.btnFullscreen)
internal inline val Fragment.btnPlay: ImageButton get() = requireView().findViewById(R.id.btnPlay)
internal inline val View.btnPlay: ImageButton get() = findViewById(R.id.btnPlay)
internal inline val Fragment.btnRedo: ImageButton get() = requireView().findViewById(R.id.btnRedo)
internal inline val View.btnRedo: ImageButton get() = findViewById(R.id.btnRedo)
internal inline val Fragment.btnUndo: ImageButton get() = requireView().findViewById(R.id.btnUndo)
internal inline val View.btnUndo: ImageButton get() = findViewById(R.id.btnUndo)
internal inline val Fragment.controlContainer: ConstraintLayout get() = requireView().findViewById(R.id.controlContainer)
internal inline val View.controlContainer: ConstraintLayout get() = findViewById(R.id.controlContainer)
internal inline val Fragment.currentTimeText: TextView get() = requireView().findViewById(R.id.currentTimeText)
internal inline val View.currentTimeText: TextView get() = findViewById(R.id.currentTimeText)
internal inline val Fragment.fullScreenGroup: Group get() = requireView().findViewById(R.id.fullScreenGroup)
internal inline val View.fullScreenGroup: Group get() = findViewById(R.id.fullScreenGroup)
internal inline val Fragment.fullScreenSeekbar: CineditorSeekbar get() = requireView().findViewById(R.id.fullScreenSeekbar)
internal inline val View.fullScreenSeekbar: CineditorSeekbar get() = findViewById(R.id.fullScreenSeekbar)
internal inline val Fragment.playerBlockView: View get() = requireView().findViewById(R.id.playerBlockView)
internal inline val View.playerBlockView: View get() = findViewById(R.id.playerBlockView)
internal inline val Fragment.playerPlayPauseTouchArea: FrameLayout get() = requireView().findViewById(R.id.playerPlayPauseTouchArea)
internal inline val View.playerPlayPauseTouchArea: FrameLayout get() = findViewById(R.id.playerPlayPauseTouchArea)
internal inline val Fragment.playerView: CineditorTextureView get() = requireView().findViewById(R.id.playerView)
internal inline val View.playerView: CineditorTextureView get() = findViewById(R.id.playerView)
internal inline val Fragment.previewLayout: ConstraintLayout get() = requireView().findViewById(R.id.previewLayout)
internal inline val View.previewLayout: ConstraintLayout get() = findViewById(R.id.previewLayout)
internal inline val Fragment.signImageView: PreviewSignTouchLayout get() = requireView().findViewById(R.id.signImageView)
internal inline val View.signImageView: PreviewSignTouchLayout get() = findViewById(R.id.signImageView)
internal inline val Fragment.smallScreen: ImageButton get() = requireView().findViewById(R.id.smallScreen)
internal inline val View.smallScreen: ImageButton get() = findViewById(R.id.smallScreen)
internal inline val Fragment.totalPlayTimeText: TextView get() = requireView().findViewById(R.id.totalPlayTimeText)
internal inline val View.totalPlayTimeText: TextView get() = findViewById(R.id.totalPlayTimeText)
internal inline val Fragment.tvTotalDuration: TextView get() = requireView().findViewById(R.id.tvTotalDuration)
internal inline val View.tvTotalDuration: TextView get() = findViewById(R.id.tvTotalDuration)
internal inline val Fragment.zoomGuideView: TextView get() = requireView().findViewById(R.id.zoomGuideView)
internal inline val View.zoomGuideView: TextView get() = findViewById(R.id.zoomGuideView)
