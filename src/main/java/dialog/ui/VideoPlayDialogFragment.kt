package dialog.ui

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.VideoView
import com.ssy185.sdk.feature.model.GmVideoModel

/**
 * Plays currentVideo.
 */
class VideoPlayDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val videoView = VideoView(activity)
        // currentVideo must be set before show, since it is read when the dialog is created.
        videoView.setVideoPath(currentVideo?.filePath)
        videoView.start()
        return AlertDialog.Builder(activity).setView(videoView).create()
    }

    companion object {
        var currentVideo: GmVideoModel? = null
    }
}
