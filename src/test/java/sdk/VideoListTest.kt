/*
 * Exercises VideoListDialog on video files in the app's external Movies folder: listing,
 * thumbnails, playing, renaming, saving to MediaStore and deleting. The files are written as plain
 * text, and Robolectric's media shadow supplies their metadata and frames. Thumbnails are made on
 * a worker thread and kept in the adapter's thumbCache. Saving first asks for write permission
 * through a PermissionFragment and then copies on another thread. waitFor polls for the background
 * work and then idles the main looper, so that the work it posted is applied.
 */
package sdk

import _sg.core.TokenStore
import _sg.permission.PermissionFragment
import _sg.resource.ResourceFinder
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import app.videolist.VideoListAdapter
import com.ssy185.sdk.api.GameSpeederSdk
import com.ssy185.sdk.feature.model.GmVideoModel
import dialog.ui.VideoListDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoListTest {
    private lateinit var activity: Activity
    private lateinit var folder: File
    private lateinit var dialog: VideoListDialog

    @Before
    fun start() {
        TokenStore.token = null
        GameSpeederSdk.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        folder = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
    }

    private fun open(vararg names: String) {
        // The files hold text rather than video; the list only needs their names.
        names.forEach { File(folder, it).writeText("video $it") }
        dialog = VideoListDialog()
        dialog.show(activity.fragmentManager, "videos")
        ShadowLooper.idleMainLooper()
    }

    private fun <T : View> View.find(name: String): T = ResourceFinder.findView(this, name)

    private fun list(): ListView = dialog.dialogView.find("lv_video")

    private fun adapter() = list().adapter as VideoListAdapter

    private fun row(position: Int): View = adapter().getView(position, null, list())

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls up to 250 times at 20 ms, about five seconds, then runs the main-looper work that
        // the background thread posted.
        for (i in 0 until 250) if (!done()) Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun listShowsFilesOrEmptyView() {
        open("a.mp4", "b.mp4")
        assertEquals(listOf("a.mp4", "b.mp4"), (0..1).map { row(it).find<TextView>("name").text.toString() })
        assertEquals(View.GONE, dialog.dialogView.find<View>("ll_empty").visibility)

        folder.listFiles()!!.forEach { it.delete() }
        open()
        assertEquals(View.VISIBLE, dialog.dialogView.find<View>("ll_empty").visibility)
        assertEquals(View.GONE, list().visibility)
    }

    @Test
    fun thumbnailIsExtractedOnAWorkerThreadAndCached() {
        val path = File(folder, "a.mp4").path
        val frame = Bitmap.createBitmap(240, 130, Bitmap.Config.ARGB_8888)
        // Gives this path metadata and a 240×130 frame at 5,000,000 µs, which the adapter reads to
        // make the thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "10000")
        ShadowMediaMetadataRetriever.addFrame(path, 5_000_000L, frame)
        open("a.mp4", "b.mp4")
        val row = row(0)
        waitFor { adapter().thumbCache[path] != null }
        val thumbnail = adapter().thumbCache[path]!!.get()!!
        // The cached thumbnail is 120 wide, half of the frame's width, and the row shows that same
        // bitmap instance.
        assertEquals(120, thumbnail.width)
        assertTrue((row.find<ImageView>("thumbnail").drawable as BitmapDrawable).bitmap === thumbnail)

        // Clearing the cache makes the next getView extract again.
        adapter().thumbCache.clear()
        val rebound = row(0)
        // Waits like waitFor but without idling the main looper, so the draw is still pending
        // when the row is rebound.
        for (i in 0 until 250) if (adapter().thumbCache[path] == null) Thread.sleep(20)
        // Rebinds the same view to row 1 while the draw for row 0 is still pending; once it runs,
        // the view shows no bitmap, so the stale result does not land on the reused row.
        adapter().getView(1, rebound, list())
        ShadowLooper.idleMainLooper()
        assertEquals(null, (rebound.find<ImageView>("thumbnail").drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun tapPlaysTheVideo() {
        open("a.mp4")
        // Tapping a row opens a dialog whose VideoView plays that file's path.
        list().performItemClick(row(0), 0, 0)
        ShadowLooper.idleMainLooper()
        val videoView = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as VideoView
        assertEquals(File(folder, "a.mp4").path, shadowOf(videoView).videoPath)
    }

    @Test
    fun renameKeepsTheExtensionAndSkipsAMissingFile() {
        open("a.mp4")
        val row = row(0)
        click(row.find("rename"))
        val input = ShadowAlertDialog.getLatestAlertDialog()
        val editText = shadowOf(input).view as EditText
        // The edit box shows the name without its extension; typing "c" renames the file to c.mp4,
        // updates the row and shows a toast.
        assertEquals("a", editText.text.toString())
        editText.setText("c")
        click(input.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(File(folder, "c.mp4").exists())
        assertFalse(File(folder, "a.mp4").exists())
        assertEquals("c.mp4", row(0).find<TextView>("name").text.toString())
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())

        // With the file gone, confirming the rename shows no toast and creates no file.
        File(folder, "c.mp4").delete()
        val toasts = ShadowToast.shownToastCount()
        click(row(0).find("rename"))
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertFalse(File(folder, "c.mp4").exists())
    }

    @Test
    fun saveCopiesIntoMoviesOnceAllowed() {
        open("a.mp4")
        val video = adapter().getItem(0)!!
        click(row(0).find("save"))
        // Without permission, saving adds a PermissionFragment tagged with the activity's local
        // class name and asks for WRITE_EXTERNAL_STORAGE.
        val asking = activity.fragmentManager.findFragmentByTag(activity.localClassName) as PermissionFragment
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).nextStartedActivity.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!![0])
        // A second tap while the first save waits only shows the in-progress toast.
        click(row(0).find("save"))
        assertEquals("正在保存中...", ShadowToast.getTextOfLatestToast())

        // Granting through the fragment, with request code 1, resumes the save. The copy goes into
        // the external video collection with the Movies relative path, and isSave clears when it
        // ends.
        asking.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { !video.isSave }
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        val insert = shadowOf(activity.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals(Environment.DIRECTORY_MOVIES, insert.contentValues.getAsString("relative_path"))

        // With the permission already granted, saving starts at once and adds a second insert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(row(0).find("save"))
        waitFor { !video.isSave }
        assertEquals(2, shadowOf(activity.contentResolver).insertStatements.size)

        // With the source file deleted, the save attempt shows exactly two more toasts.
        File(video.filePath).delete()
        val toasts = ShadowToast.shownToastCount()
        click(row(0).find("save"))
        waitFor { !video.isSave }
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
    }

    @Test
    fun longPressConfirmsThenDeletesTheVideo() {
        open("a.mp4")
        // The long-press listener is called directly; confirming deletes the file, empties the
        // adapter and shows the empty view.
        list().onItemLongClickListener.onItemLongClick(list(), row(0), 0, 0)
        ShadowLooper.idleMainLooper()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定删除视频?", shadowOf(confirm).message)
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE))
        assertFalse(File(folder, "a.mp4").exists())
        assertEquals(0, adapter().count)
        assertEquals(View.VISIBLE, dialog.dialogView.find<View>("ll_empty").visibility)
    }
}
