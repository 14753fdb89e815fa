/*
 * Checks the start-up token check that GameSpeederSdk.init makes against a local TokenServer that
 * accepts only "good-token". AppConfig.serverHost points the SDK at that server, and TokenStore
 * supplies the token that init sends. An empty or missing token turns speed off with no request. A
 * token the server accepts sets tokenState to 0, and one it refuses shows a toast on the main
 * thread. The check runs off the test thread, so the tests poll for up to five seconds.
 */
package sdk

import _sg.config.AppConfig
import _sg.core.TokenStore
import _sg.lifecycle.ActivityTracker
import android.app.Activity
import com.ssy185.sdk.api.GameSpeederSdk
import com.ssy185.sdk.server.TokenServer
import org.junit.After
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TokenCheckTest {
    /**
     * A new server per test, stopped after each one so that its port and lastToken are not shared.
     */
    private val server = TokenServer("good-token")

    @Before
    fun start() {
        AppConfig.serverHost = server.url()
        // Starts from tokenState -1 and speed on, so that any change made by init is visible.
        GameSpeederSdk.tokenState = -1
        GameSpeederSdk.speedEnabled = true
    }

    @After
    fun stop() {
        server.stop()
        AppConfig.serverHost = null
    }

    private fun init(token: String?) {
        TokenStore.token = token
        GameSpeederSdk.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun noTokenTurnsSpeedOffWithoutARequest() {
        init("")
        // An empty token and a null token both switch speed off.
        assertFalse(GameSpeederSdk.speedEnabled)
        GameSpeederSdk.speedEnabled = true
        init(null)
        assertFalse(GameSpeederSdk.speedEnabled)
        // Leaves time for a request to arrive; none does, so the server never saw a token.
        Thread.sleep(200)
        assertNull(server.lastToken)
    }

    @Test
    fun acceptedTokenSetsTokenState() {
        init("good-token")
        // Polls up to 250 times at 20 ms, about five seconds, for the check to finish.
        for (i in 0 until 250) if (GameSpeederSdk.tokenState != 0) Thread.sleep(20)
        assertEquals(0, GameSpeederSdk.tokenState)
        assertEquals("good-token", server.lastToken)
        assertTrue(GameSpeederSdk.speedEnabled)
    }

    @Test
    fun refusedTokenToastsOnTheMainThread() {
        init("other-token")
        // Idles the main looper on each poll, because the toast is only shown once its posted work
        // runs there; a refused token leaves tokenState at -1.
        for (i in 0 until 250) if (ShadowToast.getTextOfLatestToast() == null) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("Token 校验失败", ShadowToast.getTextOfLatestToast())
        assertEquals(-1, GameSpeederSdk.tokenState)
    }

    @Test
    fun trackerKnowsTheActivitiesAfterTheStart() {
        init(null)
        // An activity created after init is known to the tracker as both the top and the current
        // activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityTracker.ActivityHolder.topActivity() === activity)
        assertTrue(ActivityTracker.ActivityHolder.currentActivity() === activity)
    }
}
