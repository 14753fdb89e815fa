package _sg.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Follows the game's activities: currentContext is the last resumed one (the application before
 * any), the top activity the last created one still alive.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Holds the application until an activity resumes, so getContext works right after init.
     */
    @JvmField var currentContext: Context? = null
    private val activities = ArrayList<Activity>()

    object ActivityHolder {
        @JvmStatic @JvmName("getTopActivity")
        fun topActivity(): Activity? = activities.lastOrNull()

        fun currentActivity(): Activity? = currentContext as? Activity

        // Throws if nothing has set a context yet, that is before init.
        @JvmStatic
        fun getContext(): Context = currentContext!!
    }

    /**
     * Added on create and removed on destroy, so the list runs in creation order.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentContext = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        // Falls back to the application so a destroyed activity is not kept and getContext stays
        // non-null.
        if (currentContext === activity) currentContext = activity.applicationContext
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
