package _sg.resource

import _sg.lifecycle.ActivityTracker
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * Looks resources up by name, in the tracked context where no view is given.
 */
object ResourceFinder {
    /**
     * An unknown name yields id 0, which no resource has.
     */
    private fun id(name: String, type: String, context: Context = ActivityTracker.ActivityHolder.getContext()) =
        context.resources.getIdentifier(name, type, context.packageName)

    fun layoutId(name: String): Int = id(name, "layout")

    fun inflate(name: String, parent: ViewGroup, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId(name), parent, attach)

    /**
     * Looks the id up in the view's own context, not the tracked one.
     */
    fun <T : View> findView(root: View, name: String): T = root.findViewById(id(name, "id", root.context))

    fun findView(name: String, root: View): View = findView<View>(root, name)

    /**
     * An unknown name throws rather than returning null.
     */
    fun drawable(name: String): Drawable = ActivityTracker.ActivityHolder.getContext().getDrawable(id(name, "drawable"))!!

    /**
     * Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
     */
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun onClick(view: View, action: (View) -> Unit) = view.setOnClickListener(action)

    /**
     * Needs a tracked context, so it works only after init.
     */
    @JvmStatic
    fun showToast(text: String) = Toast.makeText(ActivityTracker.ActivityHolder.getContext(), text, Toast.LENGTH_SHORT).show()
}
