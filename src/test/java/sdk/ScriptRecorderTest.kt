/*
 * Drives the script recorder dialog that DorvoBexRegistry shows for saved RecordStore scripts:
 * listing, renaming, deleting, replaying and creating scripts. Replaying places marker views on
 * the activity's decor view, records them in ConfigStore's tagList and sends the recorded taps to
 * the activity. The float bars that follow are found in the shadow window manager. The tests also
 * check exclusion by activity class name, AnimationUpdater moving the bars, and DispatchTask
 * calling a static method. Most UI steps idle the main looper so that the posted work finishes
 * before the assertions run.
 */
package sdk

import _sg.anim.AnimationUpdater
import _sg.callback.DorvoBexCallback
import _sg.core.TokenStore
import _sg.overlay.TagViewRegistry
import _sg.resource.ResourceFinder
import _sg.util.ConfigStore
import _sg.util.RecordStore
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.dispatch.DispatchTask
import app.dorvobex.DorvoBexRegistry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ssy185.sdk.api.GameSpeederSdk
import com.ssy185.sdk.feature.floatview.GmDorvoBex
import com.ssy185.sdk.feature.floatview.GmRecordDorvoBex
import com.ssy185.sdk.feature.model.RecordList
import dialog.ui.ClickRecordDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow

/** The game's activity: it keeps the touch events that reach it. */
class TouchActivity : Activity() {
    /**
     * Each entry is the event's action followed by its x and y, so a tap shows up as a "0 ..."
     * entry (down) and then a "1 ..." entry (up).
     */
    val touches = ArrayList<String>()

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        touches.add("${event.action} ${event.x} ${event.y}")
        return true
    }
}

@RunWith(RobolectricTestRunner::class)
class ScriptRecorderTest {
    private lateinit var activity: TouchActivity
    private var dismissed = 0
    private lateinit var dialog: ClickRecordDialog

    @Before
    fun start() {
        // A null token makes init skip the server check, as TokenCheckTest shows.
        TokenStore.token = null
        GameSpeederSdk.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(TouchActivity::class.java).setup().get()
    }

    private fun open(records: String) {
        // The scripts are saved before the dialog is shown, so the dialog lists exactly these.
        // Idling the looper commits the fragment, so that it can be found by its "SaveRuleDialog"
        // tag.
        RecordStore.saveRecords(Gson().fromJson(records, object : TypeToken<ArrayList<RecordList>>() {}.type))
        DorvoBexRegistry.showSaveRuleDialog(activity, object : DorvoBexCallback {
            override fun onDismissed() {
                dismissed++
            }
        })
        ShadowLooper.idleMainLooper()
        dialog = activity.fragmentManager.findFragmentByTag("SaveRuleDialog") as ClickRecordDialog
    }

    private fun <T : View> View.find(name: String): T = ResourceFinder.findView(this, name)

    private fun list(): ListView = dialog.dialogView.find("rv_record")

    /**
     * Builds a fresh row from the adapter on each call, so it reflects the adapter's current data.
     */
    private fun row(position: Int): View = list().adapter.getView(position, null, list())

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The bars sit in the window manager rather than in the activity's views, so they are read
     * from its shadow.
     */
    private fun floatBars() = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filterIsInstance<GmDorvoBex>()

    @Test
    fun listShowsScriptsOrEmptyStateAndClosingCallsOnDismissed() {
        open("""[{"id":"1","name":"打怪"},{"id":"2","name":"采集"}]""")
        // Rows follow the order in which the scripts were saved.
        assertEquals(listOf("打怪", "采集"), (0..1).map { row(it).find<TextView>("record_name").text.toString() })
        assertEquals(View.GONE, dialog.dialogView.find<View>("img_empty").visibility)
        // Closing the dialog calls onDismissed exactly once.
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(1, dismissed)

        // With no scripts, the empty image and text show and the list is hidden.
        open("[]")
        assertEquals(View.VISIBLE, dialog.dialogView.find<View>("img_empty").visibility)
        assertEquals(View.VISIBLE, dialog.dialogView.find<View>("tv_text").visibility)
        assertEquals(View.GONE, list().visibility)
    }

    @Test
    fun createOpensFloatBarAndOverlayWithoutOnDismissed() {
        open("[]")
        click(dialog.dialogView.find("create"))
        // Creating a script leaves the config unsaved, adds one float bar and puts its overlay on
        // top of the decor view. It closes the dialog but never calls onDismissed.
        assertFalse(ConfigStore.load(activity).isSaved)
        assertEquals(1, floatBars().size)
        val decor = activity.window.decorView as android.view.ViewGroup
        assertTrue(decor.getChildAt(decor.childCount - 1) === floatBars()[0].overlayView)
        assertFalse(dialog.isAdded)
        assertEquals(0, dismissed)
    }

    @Test
    fun renameStoresAndShowsTheNewName() {
        open("""[{"id":"1","name":"打怪"}]""")
        click(row(0).find("record_edit"))
        val input = ShadowAlertDialog.getLatestAlertDialog()
        val editText = shadowOf(input).view as EditText
        // The rename box starts with the current name; confirming it stores the new name, redraws
        // the row and shows a toast.
        assertEquals("打怪", editText.text.toString())
        editText.setText("刷图")
        click(input.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("刷图", RecordStore.getRecords()[0].name)
        assertEquals("刷图", row(0).find<TextView>("record_name").text.toString())
        assertEquals("修改成功~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun replayMarksAndTapsEachBeanThenOpensFloatBar() {
        // A type 1 bean gets a LinearLayout marker and a type 4 bean a FrameLayout marker, both on
        // the decor view. Each bean is also tapped once at its point, so the activity sees down
        // and up at 100,200 and then down and up at 50,60.
        open("""[{"id":"1","name":"打怪","list":[{"type":1,"x":100,"y":200},{"type":4,"x":50,"y":60}]}]""")
        click(row(0).find("recover"))
        val config = ConfigStore.load(activity)
        assertEquals(2, config.tagList.size)
        assertTrue(TagViewRegistry.findLinearLayout(config.tagList[0])!!.parent === activity.window.decorView)
        assertTrue(TagViewRegistry.findFrameLayout(config.tagList[1])!!.parent === activity.window.decorView)
        assertEquals(listOf("0 100.0 200.0", "1 100.0 200.0", "0 50.0 60.0", "1 50.0 60.0"), activity.touches)
        assertEquals(1, floatBars().size)

        // A second replay takes the old markers away first.
        val oldMarker = TagViewRegistry.findLinearLayout(config.tagList[0])!!
        // Reopens the dialog with the stored scripts, written back out as JSON.
        open(Gson().toJson(RecordStore.getRecords()))
        click(row(0).find("recover"))
        // The earlier marker is detached and tagList still holds two entries, so a replay replaces
        // the markers rather than adding to them.
        assertNull(oldMarker.parent)
        assertEquals(2, config.tagList.size)
    }

    @Test
    fun eyeHidesAndShowsTheMarkers() {
        open("""[{"id":"1","name":"打怪","list":[{"type":1,"x":100,"y":200}]}]""")
        click(row(0).find("recover"))
        val config = ConfigStore.load(activity)
        // Set to visible first, so the first eye click hides the markers and clears the flag, and
        // the second shows them again.
        config.visualStatus = true
        val eye = floatBars()[0].find<View>("eye")
        val marker = TagViewRegistry.findLinearLayout(config.tagList[0])!!
        click(eye)
        assertEquals(View.INVISIBLE, marker.visibility)
        assertFalse(config.visualStatus)
        click(eye)
        assertEquals(View.VISIBLE, marker.visibility)
    }

    @Test
    fun deleteConfirmsThenRemovesTheScript() {
        open("""[{"id":"1","name":"打怪"}]""")
        click(row(0).find("delete"))
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Deleting asks first; the confirm button reads "删除" in red, and only after it is clicked
        // are the script, the row and the list gone and the empty image shown.
        assertEquals("确认删除脚本？", shadowOf(confirm).message)
        val delete = confirm.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("删除", delete.text)
        assertEquals(Color.parseColor("#FFFF3141"), delete.currentTextColor)
        click(delete)
        assertTrue(RecordStore.getRecords().isEmpty())
        assertEquals(0, list().adapter.count)
        assertEquals(View.VISIBLE, dialog.dialogView.find<View>("img_empty").visibility)
    }

    @Test
    fun guideShowsTheGuide() {
        open("[]")
        click(dialog.dialogView.find("guide"))
        assertEquals("使用教程", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun excludedOnlyForAnExactlyListedActivity() {
        // A name one letter short of the class name does not exclude it, so the match is on the
        // full name and not on a prefix.
        DorvoBexRegistry.excludedClassNames.add("sdk.TouchActivit")
        assertFalse(DorvoBexRegistry.isExcluded(activity))
        DorvoBexRegistry.excludedClassNames.add(TouchActivity::class.java.name)
        assertTrue(DorvoBexRegistry.isExcluded(activity))
        // Cleared so that the added names do not stay in the registry for later tests.
        DorvoBexRegistry.excludedClassNames.clear()
    }

    @Test
    fun animationMovesBothBarsAndFeedsTheFraction() {
        val bar = GmDorvoBex(activity)
        val recordBar = GmRecordDorvoBex(activity)
        // Both bars are added with their own params, which AnimationUpdater then moves.
        bar.windowManager.addView(bar, bar.params)
        recordBar.windowManager.addView(recordBar, recordBar.params)
        val fractions = ArrayList<Float>()
        // At fraction 1 the value is 120.9, and both bars get x = 120, so the value is truncated
        // to an int rather than rounded. The lambda form gets the fraction, 1f, once.
        val animator = ValueAnimator.ofFloat(0f, 120.9f)
        animator.addUpdateListener(AnimationUpdater(bar))
        animator.addUpdateListener(AnimationUpdater(recordBar))
        animator.addUpdateListener(AnimationUpdater { fractions.add(it) })
        animator.setCurrentFraction(1f)
        assertEquals(120, bar.params.x)
        assertEquals(120, recordBar.params.x)
        assertEquals(listOf(1f), fractions)
    }

    @Test
    fun dispatchCallsAStaticMethodAndDropsAFailure() {
        // DispatchTask calls the static method with the given argument, here removing the
        // property.
        System.setProperty("sdk.test", "set")
        DispatchTask(System::class.java.getMethod("clearProperty", String::class.java), "sdk.test").run()
        assertNull(System.getProperty("sdk.test"))
        // parseInt throws on this input, yet run returns normally, so the failure is dropped.
        DispatchTask(Integer::class.java.getMethod("parseInt", String::class.java), "not a number").run()
    }
}
