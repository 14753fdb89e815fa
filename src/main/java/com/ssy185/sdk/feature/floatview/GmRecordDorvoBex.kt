package com.ssy185.sdk.feature.floatview

import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * The recording float bar, placed in the window by its params.
 */
class GmRecordDorvoBex(context: Context) : FrameLayout(context) {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Defaults: MATCH_PARENT size, TYPE_APPLICATION, at 0, 0.
     */
    val params = WindowManager.LayoutParams()
}
