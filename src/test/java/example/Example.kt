package example

import _sg.anim.AnimationUpdater
import _sg.callback.DorvoBexCallback
import _sg.config.AppConfig
import _sg.core.TokenStore
import _sg.lifecycle.ActivityTracker
import _sg.overlay.TagViewRegistry
import _sg.permission.PermissionFragment
import _sg.resource.ResourceFinder
import _sg.util.ConfigStore
import _sg.util.RecordStore
import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import app.dispatch.DispatchTask
import app.dorvobex.DorvoBexRegistry
import app.videolist.VideoListAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ssy185.sdk.api.GameSpeederSdk
import com.ssy185.sdk.feature.floatview.GmDorvoBex
import com.ssy185.sdk.feature.floatview.GmRecordDorvoBex
import com.ssy185.sdk.feature.model.RecordList
import com.ssy185.sdk.server.TokenServer
import com.sum.wmly.WsdkManger
import com.torsatro.gamesdk.channel.ChannelImpl
import com.torsatro.gamesdk.channel.ChannelSplashActivity
import com.torsatro.qcfx.common.channel.ChannelCallBackListener
import com.torsatro.qcfx.common.result.LoginResult
import com.torsatro.qcfx.common.result.PayResult
import dialog.ui.ClickRecordDialog
import dialog.ui.VideoListDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.security.Permission
import java.util.concurrent.TimeUnit

/**
 * The game's part, and the channel framework's: starts the SDK, uses each job and prints what it
 * returned. Run with `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * Finds a child by resource name, as the SDK's own lookups do.
     */
    private fun <T : View> View.find(name: String): T = ResourceFinder.findView(this, name)

    /**
     * Runs the main looper's due tasks, so posted UI work takes effect.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Polls up to 250 times, 20 ms apart, about 5 s, then gives up silently; the caller prints
     * whatever state was reached.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) if (!done()) {
            Thread.sleep(20)
            idle()
        }
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun latest() = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * Clicks a button of the newest alert dialog.
     */
    private fun answer(button: Int) = click(latest().getButton(button))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()

        // The SDK's start and its token check, against the token server's stand-in.
        val server = TokenServer("game-token")
        // Sends the token check to the server's host; only the path of the SDK's URL is kept.
        AppConfig.serverHost = server.url()
        TokenStore.token = "game-token"
        // Each init registers the tracker again and runs a fresh check.
        GameSpeederSdk.init(app)
        // The answer arrives later, so the test polls for it.
        waitFor { GameSpeederSdk.tokenState == 0 }
        println("token check, accepted token: tokenState=${GameSpeederSdk.tokenState}")
        // A token the server does not hold is refused, shown by the token failure toast.
        TokenStore.token = "someone-else"
        GameSpeederSdk.init(app)
        waitFor { toast() != null }
        println("token check, refused token: toast=${toast()}")
        TokenStore.token = null
        GameSpeederSdk.init(app)
        // Printed at once, without waiting for any answer.
        println("token check, no token: speedEnabled=${GameSpeederSdk.speedEnabled}")
        server.stop()
        // Created after init, so the tracker records it as both top and current.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(View(activity).apply {
            // Prints each touch the replay delivers with its hold: 0 ms for a tap, 1000 ms for a
            // long press.
            setOnTouchListener { _, event -> println("game touched: action=${event.action} at ${event.rawX},${event.rawY}, held ${event.eventTime - event.downTime} ms"); true }
        })
        println("tracker: top=${ActivityTracker.ActivityHolder.topActivity() === activity}, current=${ActivityTracker.ActivityHolder.currentActivity() === activity}")

        // The script recorder.
        RecordStore.saveRecords(Gson().fromJson(
            """[{"id":"1","name":"打怪","list":[{"type":1,"x":100,"y":200},{"type":4,"x":150,"y":300}]},{"id":"2","name":"采集"}]""",
            object : TypeToken<ArrayList<RecordList>>() {}.type))
        val callback = object : DorvoBexCallback {
            override fun onDismissed() = println("script list closed: onDismissed()")
        }
        fun openList(): ListView {
            DorvoBexRegistry.showSaveRuleDialog(activity, callback)
            idle()
            // The script list is a ClickRecordDialog under the tag SaveRuleDialog.
            return (activity.fragmentManager.findFragmentByTag("SaveRuleDialog") as ClickRecordDialog).dialogView.find("rv_record")
        }
        // The second saved script had no list key, so its list is empty.
        var list = openList()
        // Builds a fresh row view on each call, so it shows the adapter's current data.
        fun row(position: Int) = list.adapter.getView(position, null, list)
        println("script list: ${(0 until list.adapter.count).map { row(it).find<TextView>("record_name").text }}")
        click((list.parent as View).find("guide"))
        println("guide: ${shadowOf(latest()).title}")
        // Renames the second script through InputDialogFragment's text field.
        click(row(1).find("record_edit"))
        (shadowOf(latest()).view as EditText).setText("刷图")
        answer(DialogInterface.BUTTON_POSITIVE)
        println("rename: row=${row(1).find<TextView>("record_name").text}, stored=${RecordStore.getRecords()[1].name}, toast=${toast()}")
        // Delete asks first; only the positive answer removes the script.
        click(row(1).find("delete"))
        println("delete asks: ${shadowOf(latest()).message}")
        answer(DialogInterface.BUTTON_POSITIVE)
        println("delete: stored=${RecordStore.getRecords().map { it.name }}")
        // Closed so the next openList shows a fresh dialog.
        activity.fragmentManager.findFragmentByTag("SaveRuleDialog").let { (it as ClickRecordDialog).dismiss() }
        idle()

        list = openList()
        // Replays the first script: one tap and one long press, each leaving a marker.
        click(row(0).find("recover"))
        val config = ConfigStore.load(activity)
        val bars = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filterIsInstance<GmDorvoBex>()
        println("replay: markers=${config.tagList}, float bars=${bars.size}")
        // Each click of the eye flips whether the markers show.
        click(bars.last().find("eye"))
        // Looked up by either class, since a tap and a long press register different ones.
        fun markersVisible() = config.tagList.map { (TagViewRegistry.findLinearLayout(it) ?: TagViewRegistry.findFrameLayout(it))!!.isShown }
        println("eye: markers visible=${markersVisible()}")
        click(bars.last().find("eye"))
        println("eye again: markers visible=${markersVisible()}")
        list = openList()
        click((list.parent as View).find("create"))
        println("new script: saved=${config.isSaved}, float bars=${Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filterIsInstance<GmDorvoBex>().size}")
        // Excludes the test activity by class name, then clears the list so later steps are
        // unaffected.
        DorvoBexRegistry.excludedClassNames.add(Activity::class.java.name)
        println("excluded: ${DorvoBexRegistry.isExcluded(activity)}")
        DorvoBexRegistry.excludedClassNames.clear()
        val recordBar = GmRecordDorvoBex(activity)
        recordBar.windowManager.addView(recordBar, recordBar.params)
        // Fraction 0.5 of 0 to 80 gives 40, which every listener receives at once.
        val animator = ValueAnimator.ofFloat(0f, 80f)
        animator.addUpdateListener(AnimationUpdater(bars.last()))
        animator.addUpdateListener(AnimationUpdater(recordBar))
        animator.addUpdateListener(AnimationUpdater { println("animation fraction: $it") })
        animator.setCurrentFraction(0.5f)
        println("animation: float bar x=${bars.last().params.x}, record bar x=${recordBar.params.x}")
        System.setProperty("example.flag", "on")
        // A static Method with its argument: clearProperty removes example.flag.
        DispatchTask(System::class.java.getMethod("clearProperty", String::class.java), "example.flag").run()
        // parseInt throws on this input; the print shows the failure did not reach the test.
        DispatchTask(Integer::class.java.getMethod("parseInt", String::class.java), "not a number").run()
        println("static call: example.flag=${System.getProperty("example.flag")}; a failing call was dropped")

        // The recorded videos.
        val folder = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
        // Two files in the adapter's folder become two rows, sorted by path.
        listOf("boss.mp4", "raid.mp4").forEach { File(folder, it).writeText("video $it") }
        // Only boss.mp4 gets a frame, so one thumbnail is expected.
        ShadowMediaMetadataRetriever.addFrame(File(folder, "boss.mp4").path, 0, Bitmap.createBitmap(240, 130, Bitmap.Config.ARGB_8888))
        val videos = VideoListDialog()
        videos.show(activity.fragmentManager, "videos")
        idle()
        val videoList = videos.dialogView.find<ListView>("lv_video")
        val adapter = videoList.adapter as VideoListAdapter
        fun videoRow(position: Int) = adapter.getView(position, null, videoList)
        println("video list: ${(0 until adapter.count).map { videoRow(it).find<TextView>("name").text }}")
        // Thumbnails load later, so the test polls until one is cached.
        waitFor { adapter.thumbCache.isNotEmpty() }
        println("thumbnail: ${adapter.thumbCache.values.first().get()?.let { "${it.width}x${it.height}" }}")
        videoList.performItemClick(videoRow(0), 0, 0)
        idle()
        println("play: ${shadowOf(shadowOf(latest()).view as VideoView).videoPath}")
        click(videoRow(0).find("rename"))
        (shadowOf(latest()).view as EditText).setText("final-boss")
        answer(DialogInterface.BUTTON_POSITIVE)
        println("rename: files=${folder.list()!!.sorted()}, toast=${toast()}")
        // Taps save, then answers the permission request with a grant, which runs the pending
        // save.
        click(videoRow(0).find("save"))
        (activity.fragmentManager.findFragmentByTag(activity.localClassName) as PermissionFragment).onRequestPermissionsResult(
            1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // isSave is true while copying; false again means the copy is done.
        waitFor { !adapter.getItem(0)!!.isSave }
        println("save: toast=${toast()}, gallery inserts=${shadowOf(activity.contentResolver).insertStatements.size}")
        // A long press on the second row asks to delete it.
        videoList.onItemLongClickListener.onItemLongClick(videoList, videoRow(1), 1, 0)
        idle()
        println("delete asks: ${shadowOf(latest()).message}")
        answer(DialogInterface.BUTTON_POSITIVE)
        println("delete: files=${folder.list()!!.sorted()}")

        // The channel plug-in, called as the channel framework calls it.
        val sdk = WsdkManger.getInstance(activity)
        // The plug-in answers through sdk, whose account and pay answer are set directly below.
        val channel = ChannelImpl()
        val game = object : ChannelCallBackListener {
            override fun onInitResult(success: Boolean) = println("channel init: $success")
            override fun onLoginResult(result: LoginResult) = println("channel login: ${result.type} ${result.data}")
            override fun onLogout() = println("channel logout")
            override fun onPayResult(result: PayResult) = println("channel pay: ${result.type}")
        }
        println("channel platform: ${channel.getSdkPlatform(activity)}, real name: ${channel.isNeedUploadRealNameInfo}")
        channel.init(activity, HashMap(), game)
        // The first login runs with no account set, the second after one is set.
        channel.login(activity, HashMap(), game)
        sdk.account = "player1"
        channel.login(activity, HashMap(), game)
        sdk.switchAccount("player2")
        val order = """{"amount":"6.00","count":"1","goodsID":"g1","goodsName":"60钻石","cpOrderID":"o1"}"""
        // One pay per PayResultAnswer value, so each outcome is reported.
        for (answer in WsdkManger.PayResultAnswer.values()) {
            sdk.payAnswer = answer
            channel.pay(activity, order, game)
        }
        println("pay order: ${Gson().toJson(sdk.payInfor)}")
        // amount must parse as a number; text throws NumberFormatException.
        try {
            channel.pay(activity, """{"amount":"six","count":"1"}""", game)
        } catch (e: NumberFormatException) {
            println("pay with amount 'six': $e")
        }
        channel.reportRoleInfo(activity, """{"serverId":"s1","roleName":"勇者","roleLevel":"10"}""", game)
        println("role info: ${Gson().toJson(sdk.roleInfo)}")
        channel.onResume(activity)
        channel.onNewIntent(activity, Intent())
        println("lifecycle: ${ShadowLog.getLogs().filter { it.tag == "Channel" || it.tag == "WsdkManger" }.map { "${it.tag}.${it.msg}" }}")
        channel.logout(activity, game)
        val splash = Robolectric.buildActivity(ChannelSplashActivity::class.java).setup().get()
        // Advances the looper one second, enough for the splash to start the next activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        println("splash opened: ${shadowOf(splash).nextStartedActivity?.component?.className}")
        channel.exit(activity, KeyEvent.KEYCODE_BACK, null, game)
        // The negative answer leaves the activity running.
        answer(DialogInterface.BUTTON_NEGATIVE)
        println("exit cancelled: finishing=${activity.isFinishing}")
        // The confirmed exit ends the process; here it is held so that the run can report it.
        System.setSecurityManager(object : SecurityManager() {
            // Allows everything else, so only System.exit is stopped.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("System.exit($status)")
        })
        try {
            channel.exit(activity, KeyEvent.KEYCODE_BACK, null, game)
            answer(DialogInterface.BUTTON_POSITIVE)
        } catch (e: SecurityException) {
            println("exit confirmed: finishing=${activity.isFinishing}, ${e.message}")
        } finally {
            // Removed again so later code runs with no security manager.
            System.setSecurityManager(null)
        }
    }
}
