package _sg.core

import app.videolist.VideoListAdapter
import java.io.File

/**
 * Saves the video through the adapter once the storage permission is granted.
 */
class PermissionCallback(
    private val adapter: VideoListAdapter,
    private val file: File,
    private val newFile: File,
    private val onSaveCompleted: () -> Any?
) : Runnable {
    /**
     * Meant for PermissionFragment.pendingCallback, which runs it only on a grant.
     */
    override fun run() = adapter.saveVideo(file, newFile, onSaveCompleted)
}
