/*
 * Lists recorded videos, with a thumbnail, file name, rename button and save button per row.
 * Thumbnails are cached by video id. A cache miss starts a MediaTask thread that is given the
 * adapter, the item and the holder, whose itemId records which video the row shows at that moment.
 * Saving hands the source file and a new file in the public Movies folder to another MediaTask. On
 * API 23 and above, if write permission is missing, PermissionFragment requests it first, and
 * PermissionCallback carries the pending save.
 */
package app.videolist

import _sg.core.PermissionCallback
import dialog.ui.RenameDialogFragment
import _sg.lifecycle.ActivityTracker
import _sg.permission.PermissionFragment
import _sg.resource.ResourceFinder
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.task.MediaTask
import com.ssy185.sdk.feature.model.GmVideoModel
import java.io.File
import java.lang.ref.WeakReference

// 录屏视频列表的 Adapter
class VideoListAdapter(context: Context) : ArrayAdapter<GmVideoModel>(context, 0) {
    /**
     * Resolved on first access. The !! throws if getExternalFilesDir returns null, which happens
     * when external storage is unavailable.
     */
    @JvmField val folderPath: Lazy<String> = lazy { context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.path }
    /**
     * Weak references let the collector reclaim bitmaps, and a cleared reference then reads as a
     * cache miss.
     */
    @JvmField val thumbCache = HashMap<String, WeakReference<Bitmap>>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: ResourceFinder.inflate("gamehelper_video_item", parent, false)
        // A convertView without a VideoViewHolder tag gets a new holder, so the holder always
        // matches the view it is stored on.
        val holder = view.tag as? VideoViewHolder ?: VideoViewHolder().also {
            it.thumbnail = ResourceFinder.findView(view, "thumbnail")
            view.tag = it
        }
        val item = getItem(position)!!
        holder.itemId = item.id
        val cached = thumbCache[item.id]?.get()
        // Setting null on a miss clears a recycled row's old thumbnail until the new one arrives.
        holder.thumbnail?.setImageBitmap(cached)
        // 没有缓存时在工作线程抽取缩略图
        if (cached == null) Thread(MediaTask(this, item, holder)).start()
        ResourceFinder.findView<TextView>(view, "name").text = item.fileName
        // New listener objects are made on every bind, so they refer to the item now shown in the
        // row.
        ResourceFinder.onClick(ResourceFinder.findView(view, "rename"), RenameClickListener(item, this))
        ResourceFinder.onClick(ResourceFinder.findView(view, "save"), SaveClickListener(item, this))
        return view
    }

    /**
     * Runs on a new thread, so the caller returns at once. onSaveCompleted is handed to MediaTask
     * with both files.
     */
    fun saveVideo(file: File, newFile: File, onSaveCompleted: () -> Any?) {
        Thread(MediaTask(newFile, file, onSaveCompleted)).start()
    }

    class VideoViewHolder {
        var thumbnail: ImageView? = null
        var itemId: String? = null
    }

    // 重命名点击
    class RenameClickListener(
        private val video: GmVideoModel,
        private val adapter: VideoListAdapter
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // With no activity on top, the click does nothing.
            val topActivity = ActivityTracker.ActivityHolder.topActivity() ?: return
            val fileName = video.fileName
            // "clip.mp4" gives suffix "mp4" and name "clip". A name without a dot gives suffix ""
            // and the whole name.
            val suffix = fileName.substringAfterLast('.', "")
            val name = fileName.substringBeforeLast('.')
            // The dialog edits only the bare name. The suffix goes to RenameAction separately.
            RenameDialogFragment.show(topActivity.fragmentManager, name,
                RenameAction(video, suffix, adapter))
        }
    }

    // 保存点击：把视频保存到公共 Movies 目录
    class SaveClickListener(
        private val video: GmVideoModel,
        private val adapter: VideoListAdapter
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // isSave blocks a second save of the same video while one is pending. It is set only
            // after a top activity is found, so an early return leaves it false.
            if (this.video.isSave) {
                ResourceFinder.showToast("正在保存中...")
                return
            }
            val topActivity = ActivityTracker.ActivityHolder.topActivity() ?: return
            this.video.isSave = true
            ResourceFinder.showToast("开始保存~")

            val file = File(this.video.filePath)
            val onSaveCompleted = MarkSavedAction(this.video)

            val publicDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES)
            // The name is the current time in milliseconds, so a time of 123 gives video_123.mp4.
            val pathname = "video_" + System.currentTimeMillis() + ".mp4"
            val newFile = File(publicDirectory, pathname)

            // Before API 23, permissions are granted at install, so the check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val ok = adapter.context.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                if (!ok) {
                    // 未授权：用 Fragment 申请
                    val fragment = PermissionFragment()
                    // The static pendingCallback holds the adapter, both files and the completion
                    // action, so the save can resume after the permission result.
                    PermissionFragment.pendingCallback =
                        PermissionCallback(adapter, file, newFile, onSaveCompleted)
                    topActivity.fragmentManager.beginTransaction()
                        .add(fragment, topActivity.localClassName)
                        .commitAllowingStateLoss()
                    // The save now continues only through PermissionCallback, and isSave stays
                    // true meanwhile.
                    return
                }
            }
            adapter.saveVideo(file, newFile, onSaveCompleted)
        }
    }
}
