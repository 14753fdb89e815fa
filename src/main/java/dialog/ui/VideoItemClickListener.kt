/*
 * Opens playback for the tapped item. Its GmVideoModel goes into the static
 * VideoPlayDialogFragment.currentVideo, then a new fragment is shown, but only while a current
 * activity with a fragment manager exists.
 */
package dialog.ui

import android.view.View
import android.widget.AdapterView
import com.ssy185.sdk.feature.model.GmVideoModel
import _sg.lifecycle.ActivityTracker

class VideoItemClickListener(private val dialog: VideoListDialog) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val clickedModel = parent.getItemAtPosition(position) as GmVideoModel
        val currentActivity = ActivityTracker.ActivityHolder.currentActivity()
        if (currentActivity != null && currentActivity.fragmentManager != null) {
            VideoPlayDialogFragment.currentVideo = clickedModel
            VideoPlayDialogFragment().show(dialog.activity.fragmentManager, "GmRecordVideoPlayDialogFragment")
        }
    }
}
