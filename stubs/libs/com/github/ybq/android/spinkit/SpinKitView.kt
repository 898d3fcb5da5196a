// Stand-in for SpinKit's SpinKitView, which is not served: an indeterminate ProgressBar, a plain
// working spinner.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
