package dialog.ui

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle

/**
 * Asks to confirm; the positive button runs the listener.
 */
class ConfirmDialogFragment : DialogFragment() {
    private var builder: Builder? = null

    class Builder(private val fragmentManager: FragmentManager) {
        var message = ""
            private set
        var listener: (() -> Any?)? = null
            private set
        /**
         * Only textColor has a public setter; the rest go through the builder methods.
         */
        var textColor = Color.BLACK
        var positiveText = "确定"
            private set

        fun message(message: String) {
            this.message = message
        }

        fun listener(listener: () -> Any?) {
            this.listener = listener
        }

        fun positiveText(positiveText: String) {
            this.positiveText = positiveText
        }

        /**
         * Hands this builder itself to the new fragment, so changes made before the dialog is
         * created still show.
         */
        fun show() = ConfirmDialogFragment().also { it.builder = this }.show(fragmentManager, "ConfirmDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = builder!!
        // The dialog closes by itself after the positive listener runs.
        val dialog = AlertDialog.Builder(activity)
            .setMessage(builder.message)
            .setPositiveButton(builder.positiveText) { _, _ -> builder.listener?.invoke() }
            .setNegativeButton("取消", null)
            .create()
        // Buttons exist only once the dialog is shown, hence the colour is set in the show
        // listener.
        dialog.setOnShowListener { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.textColor) }
        return dialog
    }

    companion object {
        fun builder(fragmentManager: FragmentManager) = Builder(fragmentManager)
    }
}
