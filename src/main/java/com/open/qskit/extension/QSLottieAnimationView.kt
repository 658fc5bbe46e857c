/*
 * Lets a boolean property show or hide a Lottie view, hiding it with GONE or INVISIBLE depending
 * on the property. Each setter first rewinds to frame 0 if the view is not visible at that moment,
 * before changing visibility, so a hidden view that is shown again starts its animation from the
 * beginning.
 */
package com.open.qskit.extension

import android.view.View
import com.airbnb.lottie.LottieAnimationView

var LottieAnimationView.isVisibleAndReset: Boolean
    set(value) {
        if (this.visibility != View.VISIBLE) {
            this.frame = 0
        }
        this.visibility = if (value) View.VISIBLE else View.GONE
    }
    get() {
        return this.visibility == View.VISIBLE
    }


var LottieAnimationView.isGoneAndReset: Boolean
    set(value) {
        if (this.visibility != View.VISIBLE) {
            this.frame = 0
        }
        this.visibility = if (value) View.GONE else View.VISIBLE
    }
    get() {
        return this.visibility == View.GONE
    }

var LottieAnimationView.isInvisibleAndReset: Boolean
    set(value) {
        if (this.visibility != View.VISIBLE) {
            this.frame = 0
        }
        this.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }
    get() {
        return this.visibility == View.INVISIBLE
    }
