/*
 * Shows a bottom dialog that lists saved click records and hands off to a GmDorvoBex overlay when
 * the user creates a record or picks one. bindViews fills the list from RecordStore, switches
 * between the list and an empty-state image and text, and wires RecordUpdateListener so later list
 * changes repeat that switch. Both paths go through showDorvoBex. It sets confirmed before
 * dismissing, so onDismiss skips onDismissed. It also reads the static pendingCallback at that
 * moment, so that field must be assigned beforehand to reach GmDorvoBex.
 */
package dialog.ui

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.ssy185.sdk.feature.floatview.GmDorvoBex
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig
import com.ssy185.sdk.feature.model.RecordList
import java.lang.ref.WeakReference
import app.videolist.RecordListAdapter
import _sg.base.BaseDialogFragment
import _sg.callback.DorvoBexCallback
import _sg.config.AppConfig
import _sg.lifecycle.ActivityTracker
import _sg.callback.OnRecordSelectedListener
import _sg.resource.ResourceFinder
import _sg.util.ConfigStore
import _sg.util.RecordStore

class ClickRecordDialog : BaseDialogFragment() {

    /**
     * Loaded on first use and then shared: the create button changes it and the adapter receives
     * the same instance.
     */
    private val config: GmSpaceLinkerConfig by lazy { ConfigStore.load(activity) }
    /**
     * Set by showDorvoBex; onDismiss reads it to tell closing from switching to the float bar.
     */
    private var confirmed = false

    override fun getLayoutName(): String = "gamehelper_click_bottom_dialog"

    override fun bindViews() {
        // The logo appears only when both brand and logoFile are non-null; otherwise the image
        // view is left as it is.
        val brandLogo = AppConfig.brand?.logoFile
        if (brandLogo != null) {
            (ResourceFinder.findView("gamehelper_autoclick_brand", dialogView) as ImageView)
                .setImageBitmap(BitmapFactory.decodeFile(brandLogo.path))
        }

        val records = RecordStore.getRecords()
        val adapter = RecordListAdapter(activity, ResourceFinder.layoutId("gamehelper_click_record_item"), records)
        val recordsList = ResourceFinder.findView("rv_record", dialogView) as ListView
        val emptyImage = ResourceFinder.findView("img_empty", dialogView) as ImageView
        val emptyText = ResourceFinder.findView("tv_text", dialogView) as TextView

        ResourceFinder.findView("guide", dialogView).setOnClickListener(ClickRecordDialogGuideListener(this))

        ResourceFinder.onClick(ResourceFinder.findView("create", dialogView)) {
            // Clears the saved flag on the shared config before handing off to the overlay.
            config.setSaved(false)
            showDorvoBex(this, this)
        }

        // With no records, the empty image and text show and the list is hidden; onRecordsChanged
        // applies the same rule after later changes.
        if (records.isEmpty()) {
            emptyImage.visibility = View.VISIBLE
            emptyText.visibility = View.VISIBLE
            recordsList.visibility = View.GONE
        } else {
            emptyImage.visibility = View.GONE
            emptyText.visibility = View.GONE
            recordsList.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }

        recordsList.adapter = adapter
        adapter.config = config
        adapter.selectionListener = RecordUpdateListener(emptyImage, emptyText, recordsList, this)
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        // Only notify when the dialog closes without opening the float bar
        if (!confirmed) {
            pendingCallback?.onDismissed()
        }
    }

    class RecordUpdateListener(
        private val emptyImage: ImageView,
        private val emptyText: TextView,
        private val listView: ListView,
        private val dialog: ClickRecordDialog
    ) : OnRecordSelectedListener {

        /**
         * The passed config is not used here; every selection opens the overlay through
         * showDorvoBex with this listener's dialog.
         */
        override fun onRecordSelected(updateConfig: GmSpaceLinkerConfig) {
            showDorvoBex(dialog, dialog)
        }

        override fun onRecordsChanged(list: ArrayList<RecordList>) {
            if (list.isEmpty()) {
                emptyImage.visibility = View.VISIBLE
                emptyText.visibility = View.VISIBLE
                listView.visibility = View.GONE
            } else {
                emptyImage.visibility = View.GONE
                emptyText.visibility = View.GONE
                listView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        @JvmField var pendingCallback: DorvoBexCallback? = null

        fun showDorvoBex(source: ClickRecordDialog, dialog: ClickRecordDialog) {
            // Set first so that the dismissal at the end reaches onDismiss with confirmed true,
            // and the dismissal callback does not fire.
            dialog.confirmed = true
            val activity = dialog.activity
            // Static fields give GmDorvoBex the callback and a weak reference to the dialog's
            // activity before it is constructed.
            GmDorvoBex.callback = pendingCallback
            GmDorvoBex.activityRef = WeakReference(activity)
            val dorvoBex = GmDorvoBex(activity)

            // Attach the float bar's overlay to the current activity's decor view
            val currentActivity = ActivityTracker.ActivityHolder.currentActivity()
            // The overlay view is attached only if the activity, its window and its decor view are
            // all non-null; the bar itself is still added below either way.
            if (currentActivity != null) {
                val window = currentActivity.window
                if (window != null) {
                    val decorView = window.decorView
                    if (decorView != null) {
                        val rootView = decorView as ViewGroup
                        rootView.clipChildren = false
                        dorvoBex.overlayView.apply {
                            // Removes the overlay from any earlier parent first, because addView
                            // throws when a view already has a parent.
                            parent?.let {
                                (it as ViewGroup).removeView(this)
                            }
                        }
                        rootView.addView(
                            dorvoBex.overlayView,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                }
            }

            dorvoBex.windowManager.addView(dorvoBex, dorvoBex.params)
            // dismissAllowingStateLoss lets the dismissal go ahead even after the activity has
            // saved its state.
            dialog.dismissAllowingStateLoss()
        }
    }
}
