// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: these classes load and
// show nothing, so that the screens that hold an ad slot run.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    val isLoaded = false

    fun loadAd(request: AdRequest) {
    }

    fun show() {
    }
}
