package dialog.ui

import _sg.record.RecordListener
import _sg.util.RecordStore
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.widget.EditText
import app.dispatch.DispatchTask
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig

/**
 * Renames a saved script: the new name is stored, then handed to the listener.
 */
class InputDialogFragment : DialogFragment() {
    /**
     * Set only by newInstance; these lateinits throw if the fragment is made any other way.
     */
    private lateinit var manager: FragmentManager
    private lateinit var config: GmSpaceLinkerConfig
    private var recordId: String? = null
    private var name: String? = null
    private lateinit var listener: RecordListener

    fun show() = show(manager, "InputDialogFragment")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val editText = EditText(activity)
        editText.setText(name)
        // Posted, so it runs once the text field is attached.
        editText.post(DispatchTask(this, editText))
        return AlertDialog.Builder(activity)
            .setTitle("修改名称")
            .setView(editText)
            .setPositiveButton("确定") { _, _ -> rename(editText.text.toString()) }
            .setNegativeButton("取消", null)
            .create()
    }

    private fun rename(newName: String) {
        val records = RecordStore.getRecords()
        // An unknown id renames nothing, but the list is still saved and the listener still told.
        records.find { it.id == recordId }?.name = newName
        // Stored before the listener hears, so a listener reading RecordStore sees the new name.
        RecordStore.saveRecords(records)
        // Keeps the loaded script's name in step when it is the one renamed.
        if (config.savedId == recordId) config.savedName = newName
        listener.onNameChanged(records, newName)
    }

    companion object {
        fun newInstance(
            fragmentManager: FragmentManager,
            config: GmSpaceLinkerConfig,
            id: String?,
            name: String?,
            listener: RecordListener
        ) = InputDialogFragment().also {
            it.manager = fragmentManager
            it.config = config
            it.recordId = id
            it.name = name
            it.listener = listener
        }
    }
}
