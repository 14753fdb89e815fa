package dialog.ui

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import app.videolist.VideoListAdapter
import com.ssy185.sdk.feature.model.GmVideoModel
import java.io.File

/**
 * Deletes the video's file and row, then shows the empty view when none is left.
 */
class VideoDeleteConfirmListener(
    private val video: GmVideoModel,
    private val adapter: VideoListAdapter,
    private val emptyView: LinearLayout,
    private val listView: ListView,
    activity: Activity
) : () -> Unit {
    override fun invoke() {
        // The result of delete is not checked, so the row goes even if the file stays.
        File(video.filePath).delete()
        adapter.remove(video)
        // The empty view shows only once the last row is gone.
        if (adapter.isEmpty) {
            emptyView.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
    }
}
