package _sg.base

import _sg.resource.ResourceFinder
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates the layout named by getLayoutName() into dialogView, then binds its views.
 */
abstract class BaseDialogFragment : DialogFragment() {
    lateinit var dialogView: View

    /**
     * Resource name of a layout, looked up in the tracked context.
     */
    abstract fun getLayoutName(): String

    abstract fun bindViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // dialogView must be set before bindViews, since subclasses find their views in it.
        dialogView = inflater.inflate(ResourceFinder.layoutId(getLayoutName()), container, false)
        bindViews()
        return dialogView
    }
}
