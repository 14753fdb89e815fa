package sdk

import _sg.callback.DorvoBexCallback
import _sg.core.TokenStore
import _sg.util.RecordStore
import android.app.Activity
import android.widget.ListView
import app.dorvobex.DorvoBexRegistry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ssy185.sdk.api.GameSpeederSdk
import com.ssy185.sdk.feature.model.RecordList
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScriptRecorderTest {
    private lateinit var activity: Activity

    @Before
    fun start() {
        TokenStore.token = null
        GameSpeederSdk.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun listShowsStoredScripts() {
        RecordStore.saveRecords(Gson().fromJson("""[{"id":"1","name":"打怪"},{"id":"2","name":"采集"}]""",
            object : TypeToken<ArrayList<RecordList>>() {}.type))
        var dismissed = 0
        DorvoBexRegistry.showSaveRuleDialog(activity, object : DorvoBexCallback {
            override fun onDismissed() { dismissed++ }
        })
        ShadowLooper.idleMainLooper()
        val dialog = activity.fragmentManager.findFragmentByTag("SaveRuleDialog") as dialog.ui.ClickRecordDialog
        val list = dialog.dialogView.findViewById<ListView>(dialog.resources.getIdentifier("rv_record", "id", activity.packageName))
        assertEquals(listOf("打怪", "采集"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as RecordList).name })
    }
}
