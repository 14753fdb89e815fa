/*
 * Answers a long press on a video item with a confirmation dialog. Its listener,
 * VideoDeleteConfirmListener, receives the selected video, the adapter, the empty view, the list
 * and the current activity.
 */
package dialog.ui

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.ssy185.sdk.feature.model.GmVideoModel
import app.videolist.VideoListAdapter
import _sg.lifecycle.ActivityTracker

class VideoItemLongClickListener(
    private val videoAdapter: VideoListAdapter,
    private val emptyView: LinearLayout,
    private val listView: ListView
) : AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val selectedVideo = parent.getItemAtPosition(position) as GmVideoModel
        val currentActivity = ActivityTracker.ActivityHolder.currentActivity()
        if (currentActivity != null) {
            currentActivity.fragmentManager?.let { fragmentManager ->
                ConfirmDialogFragment.builder(fragmentManager).apply {
                    message("确定删除视频?")
                    listener(VideoDeleteConfirmListener(
                        selectedVideo,
                        videoAdapter,
                        emptyView,
                        listView,
                        currentActivity
                    ))
                    show()
                }
            }
        }
        // Returns true even when no dialog was shown, so every long press is consumed and no item
        // click follows it.
        return true
    }
}
