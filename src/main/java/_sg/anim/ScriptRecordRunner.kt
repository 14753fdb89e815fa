package _sg.anim

import _sg.overlay.TagViewRegistry
import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import app.dispatch.DispatchTask
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig
import com.ssy185.sdk.feature.model.RecordBean

/**
 * Replays a tap: a marker at the bean's point, then DOWN and UP there on the top activity.
 */
object ScriptRecordRunner {
    fun run(config: GmSpaceLinkerConfig, activity: Activity, type: Int, bean: RecordBean) {
        // A LinearLayout marker marks a tap, and removeViews matches only that class.
        mark(config, activity, bean, LinearLayout(activity))
        // Zero hold: DOWN and UP carry the same event time.
        touch(bean, 0L)
    }

    /**
     * Shows marker on the activity at the bean's point and registers it under a new tag.
     */
    fun mark(config: GmSpaceLinkerConfig, activity: Activity, bean: RecordBean, marker: ViewGroup) {
        // Centres the 40 px square on the point: a tap at 100, 200 puts its corner at 80, 180.
        val size = 40
        marker.setBackgroundColor(Color.argb(128, 255, 49, 65))
        marker.x = bean.x - size / 2
        marker.y = bean.y - size / 2
        (activity.window.decorView as ViewGroup).addView(marker, ViewGroup.LayoutParams(size, size))
        // Tags are numbered by the list's size before the add, so the first is record_tag_0; they
        // stay distinct only while tagList only grows.
        val tag = "record_tag_" + config.tagList.size
        TagViewRegistry.register(tag, marker)
        config.tagList.add(tag)
    }

    /**
     * Presses at the bean's point, then lifts there once the press is dispatched; holdMillis is
     * the time between the two events.
     */
    fun touch(bean: RecordBean, holdMillis: Long) {
        // Both events share downTime, which ties UP to its DOWN as one gesture.
        val downTime = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, bean.x, bean.y, 0)
        // UP is created inside the block handed over with DOWN, which keeps the two in order.
        DispatchTask(down) {
            val up = MotionEvent.obtain(downTime, downTime + holdMillis, MotionEvent.ACTION_UP, bean.x, bean.y, 0)
            DispatchTask(up, null).run()
        }.run()
    }
}
