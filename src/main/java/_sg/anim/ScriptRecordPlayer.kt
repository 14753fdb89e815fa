package _sg.anim

import android.app.Activity
import android.widget.FrameLayout
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig
import com.ssy185.sdk.feature.model.RecordBean

/**
 * Replays a long press (type 4): a marker at the bean's point, then DOWN and, a second later by
 * the events' times, UP there.
 */
object ScriptRecordPlayer {
    fun play(config: GmSpaceLinkerConfig, activity: Activity, bean: RecordBean) {
        // A FrameLayout marker is what lets TagViewRegistry.removeFrames find a long press's
        // marker.
        ScriptRecordRunner.mark(config, activity, bean, FrameLayout(activity))
        // UP is stamped 1000 ms after DOWN, so the game sees a one-second hold.
        ScriptRecordRunner.touch(bean, 1000L)
    }
}
