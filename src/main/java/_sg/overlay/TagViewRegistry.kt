package _sg.overlay

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * The replay's markers by tag: a LinearLayout for a tap, a FrameLayout for a long press.
 */
object TagViewRegistry {
    /**
     * Registering a tag again replaces its view here; the old view stays in its parent.
     */
    private val views = HashMap<String, View>()

    fun register(tag: String, view: View) {
        views[tag] = view
    }

    fun findLinearLayout(tag: String): LinearLayout? = views[tag] as? LinearLayout

    fun findFrameLayout(tag: String): FrameLayout? = views[tag] as? FrameLayout

    /**
     * Each remover matches only its own class, so a tap's tag given to removeFrames removes
     * nothing and returns null.
     */
    fun removeViews(tag: String) = findLinearLayout(tag)?.let { remove(tag, it) }

    fun removeFrames(tag: String) = findFrameLayout(tag)?.let { remove(tag, it) }

    private fun remove(tag: String, view: View) {
        // Also detaches the view from its parent, if it still has one.
        views.remove(tag)
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
