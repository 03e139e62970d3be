// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout cineditor_fragment_menu_music (no served compiler plugin makes them).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.cineditor_fragment_menu_music

import android.view.View
import androidx.fragment.app.Fragment
import com.navercorp.cineditor.R
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.navercorp.cineditor.presentation.menu.music.MusicTimelineHandlerLayout

/**
 * Each read runs findViewById again, whereas Kotlin Android Extensions caches Fragment lookups;
 * with no fragment view it gives null there, while requireView here throws IllegalStateException.
 */
internal inline val Fragment.addMusicGroup: Button get() = requireView().findViewById(R.id.addMusicGroup)
internal inline val View.addMusicGroup: Button get() = findViewById(R.id.addMusicGroup)
internal inline val Fragment.downloadMusicLoadingBar: ProgressBar get() = requireView().findViewById(R.id.downloadMusicLoadingBar)
internal inline val View.downloadMusicLoadingBar: ProgressBar get() = findViewById(R.id.downloadMusicLoadingBar)
internal inline val Fragment.groupMusicInfo: Group get() = requireView().findViewById(R.id.groupMusicInfo)
internal inline val View.groupMusicInfo: Group get() = findViewById(R.id.groupMusicInfo)
internal inline val Fragment.ivDelete: ImageView get() = requireView().findViewById(R.id.ivDelete)
internal inline val View.ivDelete: ImageView get() = findViewById(R.id.ivDelete)
internal inline val Fragment.ivRepeat: ImageView get() = requireView().findViewById(R.id.ivRepeat)
internal inline val View.ivRepeat: ImageView get() = findViewById(R.id.ivRepeat)
internal inline val Fragment.timelineHandler: MusicTimelineHandlerLayout get() = requireView().findViewById(R.id.timelineHandler)
internal inline val View.timelineHandler: MusicTimelineHandlerLayout get() = findViewById(R.id.timelineHandler)
internal inline val Fragment.tvMusicTitle: TextView get() = requireView().findViewById(R.id.tvMusicTitle)
internal inline val View.tvMusicTitle: TextView get() = findViewById(R.id.tvMusicTitle)
