/*
 * Checks that ChannelImpl passes the game's calls through to the WsdkManger instance and reports
 * its answers back through a ChannelCallBackListener. Each test steers the SDK through its
 * account, initFails, payAnswer and exitDialog fields. It then reads what came back, either as
 * strings that the listener appends to results or as the pay and role objects the SDK received,
 * serialized with Gson. The setup always runs init once, so results starts with "init true" in
 * every test. Lifecycle forwarding is checked through the log lines that both the channel and the
 * SDK write.
 */
package sdk

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sum.wmly.WsdkManger
import com.torsatro.gamesdk.channel.ChannelImpl
import com.torsatro.gamesdk.channel.ChannelSplashActivity
import com.torsatro.qcfx.common.channel.ChannelCallBackListener
import com.torsatro.qcfx.common.result.LoginResult
import com.torsatro.qcfx.common.result.PayResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.security.Permission
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChannelImplTest {
    /**
     * Holds every callback as one string, in the order it arrived; tests compare the whole list or
     * its last entry.
     */
    private val results = ArrayList<String>()
    /**
     * Each callback is written as its kind and then its details; login writes the type before the
     * data so that loginData can split the data off.
     */
    private val game = object : ChannelCallBackListener {
        override fun onInitResult(success: Boolean) {
            results.add("init $success")
        }

        override fun onLoginResult(result: LoginResult) {
            results.add("login ${result.type} ${result.data}")
        }

        override fun onLogout() {
            results.add("logout")
        }

        override fun onPayResult(result: PayResult) {
            results.add("pay ${result.type}")
        }
    }
    private val channel = ChannelImpl()
    private lateinit var activity: Activity
    private lateinit var sdk: WsdkManger

    @Before
    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Resets the three fields the tests steer: no logged-in account, an init that succeeds and
        // an unpaid answer. The init after that adds "init true" to results.
        sdk = WsdkManger.getInstance(activity)
        sdk.account = null
        sdk.initFails = false
        sdk.payAnswer = WsdkManger.PayResultAnswer.UNPAID
        channel.init(activity, HashMap(), game)
    }

    /**
     * Splits on spaces into at most three parts, "login", the type and the rest, so the spaces
     * inside the JSON data stay intact; for example "login SUCCESS {...}" gives "{...}" as its
     * third part.
     */
    private fun loginData(): JsonObject = JsonParser.parseString(results.last().split(" ", limit = 3)[2]).asJsonObject

    @Test
    fun initReportsTheSdkResult() {
        // A second init with initFails set appends "init false" after the setup's "init true".
        sdk.initFails = true
        channel.init(activity, HashMap(), game)
        assertEquals(listOf("init true", "init false"), results)
    }

    @Test
    fun loginAndSwitchReportTheAccount() {
        channel.login(activity, HashMap(), game)
        // With no account the login fails, and the trailing space shows that the data printed as
        // empty.
        assertEquals("login FAILED ", results.last())

        sdk.account = "player1"
        channel.login(activity, HashMap(), game)
        assertTrue(results.last().startsWith("login SUCCESS"))
        // On success the data is JSON carrying the username, a type of "1", a value of "18" and a
        // positive login time.
        val login = loginData()
        assertEquals("player1", login["username"].asString)
        assertEquals("1", login["type"].asString)
        assertEquals("18", login["value"].asString)
        assertTrue(login["logintime"].asLong > 0)

        // Switching the account on the SDK reports a new login without channel.login being called,
        // and the new login carries a different token.
        sdk.switchAccount("player2")
        assertEquals("player2", loginData()["username"].asString)
        assertNotEquals(login["token"], loginData()["token"])
    }

    @Test
    fun logoutReachesTheGame() {
        channel.logout(activity, game)
        assertEquals("logout", results.last())
    }

    @Test
    fun payHandsTheOrderOnAndReportsTheAnswer() {
        // Every field is a string, including amount "6.00" and count "1".
        val order = """{"amount":"6.00","count":"1","goodsID":"g1","goodsName":"60钻石","cpOrderID":"o1","serverId":"s1",
            "serverName":"一区","roleId":"r1","roleName":"勇者","userLevel":"10","vipLevel":"2","goodsdesc":"d",
            "extrasParams":"e","gameRoleBalance":"100","partyName":"p"}"""
        channel.pay(activity, order, game)
        // The SDK gets the same fields, but with amount as the number 6.0 and count as the integer
        // 1. The Gson trees are compared, so the order of the fields does not matter.
        val expected = JsonParser.parseString(order).asJsonObject
        expected.addProperty("amount", 6.0)
        expected.addProperty("count", 1)
        assertEquals(expected, JsonParser.parseString(Gson().toJson(sdk.payInfor)))
        sdk.payAnswer = WsdkManger.PayResultAnswer.PAID
        channel.pay(activity, order, game)
        sdk.payAnswer = WsdkManger.PayResultAnswer.CANCELLED
        channel.pay(activity, order, game)
        // drop(1) skips the setup's "init true"; the three answers map to FAILED, SUCCESS and
        // CANCEL in turn.
        assertEquals(listOf("pay FAILED", "pay SUCCESS", "pay CANCEL"), results.drop(1))

        // An amount that is not a number throws out of pay before anything reaches the SDK, so
        // payInfor stays null.
        sdk.payInfor = null
        assertThrows(NumberFormatException::class.java) { channel.pay(activity, """{"amount":"six","count":"1"}""", game) }
        assertNull(sdk.payInfor)
    }

    @Test
    fun roleInfoReachesTheSdk() {
        val role = JsonObject()
        // Each of the seventeen role fields gets a distinct value, so a field that is dropped or
        // mixed up fails the comparison below.
        listOf("serverId", "serverName", "roleName", "roleId", "roleLevel", "roleCreateTime", "profession", "professionId",
            "gameRoleGender", "gameRolePower", "vipLevel", "gameRoleBalance", "partyName", "partyId", "partyRoleName",
            "partyRoleId", "friendlist").forEach { role.addProperty(it, "$it-value") }
        channel.reportRoleInfo(activity, role.toString(), game)
        assertEquals(role, JsonParser.parseString(Gson().toJson(sdk.roleInfo)))
    }

    @Test
    fun exitConfirmEndsTheActivityAndProcessCancelDoesNothing() {
        // The negative button of the exit dialog leaves the activity running, even after the main
        // looper has run.
        channel.exit(activity, KeyEvent.KEYCODE_BACK, null, game)
        sdk.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)

        val exits = ArrayList<Int>()
        // Catches System.exit by recording its status and throwing, so the test JVM keeps running.
        // The empty checkPermission lets every other check pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}

            override fun checkExit(status: Int) {
                exits.add(status)
                throw SecurityException("exit $status")
            }
        })
        try {
            channel.exit(activity, KeyEvent.KEYCODE_BACK, null, game)
            sdk.exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The exit runs from posted main-looper work after the positive click, so idling the
            // looper is where the SecurityException appears.
            assertThrows(SecurityException::class.java) { ShadowLooper.idleMainLooper() }
        } finally {
            // Removed in finally, so the exit trap never outlives this test even when an assertion
            // fails.
            System.setSecurityManager(null)
        }
        // The activity is finishing and exit was called exactly once with status 0.
        assertTrue(activity.isFinishing)
        assertEquals(listOf(0), exits)
    }

    @Test
    fun lifecycleReachesTheSdkAfterTheBaseChannel() {
        // Each hook is expected to log its name under the "Channel" tag and then under the
        // "WsdkManger" tag, so the list pairs them in that order.
        channel.onCreate(activity, null)
        channel.onStart(activity)
        channel.onResume(activity)
        channel.onPause(activity)
        channel.onStop(activity)
        channel.onRestart(activity)
        channel.onDestroy(activity)
        channel.onActivityResult(activity, 1, 0, null)
        channel.onNewIntent(activity, Intent())
        channel.onRequestPermissionsResult(activity, 1, arrayOf(), intArrayOf())
        val hooks = listOf("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
            "onActivityResult", "onNewIntent", "onRequestPermissionsResult")
        assertEquals(hooks.flatMap { listOf("Channel $it", "WsdkManger $it") },
            ShadowLog.getLogs().filter { it.tag == "Channel" || it.tag == "WsdkManger" }.map { "${it.tag} ${it.msg}" })
    }

    @Test
    fun splashOpensTheNamedActivityAndNothingForAnUnknownName() {
        val splash = Robolectric.buildActivity(ChannelSplashActivity::class.java).setup().get()
        // Running one second of main-looper time lets the splash's delayed jump happen; the
        // activity it starts is android.app.Activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("android.app.Activity", shadowOf(splash).nextStartedActivity.component!!.className)
        // A class name that does not exist starts nothing and throws nothing.
        splash.jumpToActivity(splash, "no.such.Activity")
        assertNull(shadowOf(splash).nextStartedActivity)
        // A missing asset reads as the empty string.
        assertEquals("", splash.readAssetFile(splash, "missing.txt"))
    }
}
