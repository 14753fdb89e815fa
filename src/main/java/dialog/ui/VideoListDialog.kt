package dialog.ui

import _sg.base.BaseDialogFragment
import _sg.resource.ResourceFinder
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import app.videolist.VideoListAdapter
import com.ssy185.sdk.feature.model.GmVideoModel
import java.io.File

/**
 * Lists the recorded videos in the adapter's folder, or the empty view when there are none.
 */
class VideoListDialog : BaseDialogFragment() {
    override fun getLayoutName(): String = "gamehelper_video_list_dialog"

    override fun bindViews() {
        val adapter = VideoListAdapter(activity)
        val listView = ResourceFinder.findView<ListView>(dialogView, "lv_video")
        val emptyView = ResourceFinder.findView<LinearLayout>(dialogView, "ll_empty")
        // listFiles is null for a missing folder, giving no rows; sorted orders files by path.
        File(adapter.folderPath.value).listFiles()?.sorted()?.forEach {
            // The path serves as both id and file path.
            adapter.add(GmVideoModel(it.path, it.name, it.path))
        }
        // Set from the rows just added, before the adapter is attached.
        emptyView.visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
        listView.visibility = if (adapter.isEmpty) View.GONE else View.VISIBLE
        listView.adapter = adapter
        listView.onItemClickListener = VideoItemClickListener(this)
        listView.onItemLongClickListener = VideoItemLongClickListener(adapter, emptyView, listView)
    }
}
