/*
 * Adds a horizontal-center property and a click listener that briefly disables views to block
 * repeated taps.
 */
package com.navercorp.apollo.uisupport.extension

import android.view.View

var View.middleX: Float
  get() {
    // width / 2 is integer division, so x=10 and width=5 give 12.0.
    return x + (width / 2)
  }
  set(value) {
    x = value - (width / 2)
  }

fun View.setOnClickListenerWithBlocking(delayMillis: Long = 1000, blockingViews: List<View>? = null, l: (View) -> Unit) {
  setOnClickListener {
    blockingViews?.forEach {
      it.isEnabled = false
    }
    it.isEnabled = false
    it.postDelayed({
      it?.isEnabled = true
      blockingViews?.forEach {
        it.isEnabled = true
      }
    }, delayMillis)
    l(it)
  }
}
