package com.ssy185.sdk.feature.floatview

import _sg.callback.DorvoBexCallback
import _sg.resource.ResourceFinder
import _sg.util.ConfigStore
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import app.dispatch.DispatchTask
import java.lang.ref.WeakReference

/**
 * The script float bar: an icon, and content with the eye that shows or hides the markers.
 */
class GmDorvoBex(context: Context) : FrameLayout(context) {
    val overlayView = FrameLayout(context)
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * TYPE_APPLICATION ties the bar to an activity's window; FLAG_NOT_FOCUSABLE lets key input
     * still reach the game.
     */
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    )
    /**
     * Both stay 0 until something measures the views.
     */
    var iconHeight = 0
    var contentHeight = 0

    init {
        ResourceFinder.inflate("gamehelper_float_bar", this, true)
        val icon = ResourceFinder.findView<ImageView>(this, "icon")
        val content = ResourceFinder.findView<View>(this, "content")
        val eye = ResourceFinder.findView<ImageView>(this, "eye")
        // Posted, so they run once the views are attached.
        icon.post(DispatchTask(this, icon))
        content.post(DispatchTask(this, content))
        // The same config the replay's markers are tagged in, so the eye acts on those markers.
        val config = ConfigStore.load(context)
        ResourceFinder.onClick(eye) { DispatchTask(config, eye).run() }
    }

    companion object {
        /**
         * Static, so bar and script list share them; the weak reference does not keep the activity
         * alive.
         */
        var callback: DorvoBexCallback? = null
        var activityRef: WeakReference<Activity>? = null
    }
}
