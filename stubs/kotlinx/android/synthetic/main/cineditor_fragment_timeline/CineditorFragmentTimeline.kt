// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout cineditor_fragment_timeline (no served compiler plugin makes them).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.cineditor_fragment_timeline

import android.view.View
import androidx.fragment.app.Fragment
import com.navercorp.cineditor.R
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.cineditor.presentation.timeline.TimelineHandlerLayout

/**
 * Lookups here are not cached, and a fragment with no view throws IllegalStateException, where
 * Kotlin Android Extensions gives null.
 */
internal inline val Fragment.ivTimeline: ImageView get() = requireView().findViewById(R.id.ivTimeline)
internal inline val View.ivTimeline: ImageView get() = findViewById(R.id.ivTimeline)
internal inline val Fragment.rvTimelineDetails: RecyclerView get() = requireView().findViewById(R.id.rvTimelineDetails)
internal inline val View.rvTimelineDetails: RecyclerView get() = findViewById(R.id.rvTimelineDetails)
internal inline val Fragment.timelineController: TimelineHandlerLayout get() = requireView().findViewById(R.id.timelineController)
internal inline val View.timelineController: TimelineHandlerLayout get() = findViewById(R.id.timelineController)
internal inline val Fragment.tvCurrentTime: TextView get() = requireView().findViewById(R.id.tvCurrentTime)
internal inline val View.tvCurrentTime: TextView get() = findViewById(R.id.tvCurrentTime)
internal inline val Fragment.tvTotalTime: TextView get() = requireView().findViewById(R.id.tvTotalTime)
internal inline val View.tvTotalTime: TextView get() = findViewById(R.id.tvTotalTime)
