package dialog.ui

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.widget.EditText
import app.dispatch.DispatchTask

/**
 * Asks for a video's new name and hands it to the callback.
 */
class RenameDialogFragment : DialogFragment() {
    private var name = ""
    private var callback: ((String) -> Any?)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val editText = EditText(activity)
        editText.setText(name)
        editText.post(DispatchTask(this, editText))
        // The callback gets the text as typed, empty or unchanged alike; nothing is checked here.
        return AlertDialog.Builder(activity)
            .setTitle("重命名")
            .setView(editText)
            .setPositiveButton("确定") { _, _ -> callback?.invoke(editText.text.toString()) }
            .setNegativeButton("取消", null)
            .create()
    }

    companion object {
        /**
         * name and callback live only in this instance, not in the fragment's arguments.
         */
        fun show(fragmentManager: FragmentManager, name: String, callback: (String) -> Any?) =
            RenameDialogFragment().also {
                it.name = name
                it.callback = callback
            }.show(fragmentManager, "RenameDialogFragment")
    }
}
