package _sg.record

import com.ssy185.sdk.feature.model.RecordList

/**
 * Told after a rename with the stored list, or after a change with the list and one script.
 */
interface RecordListener {
    fun onNameChanged(list: ArrayList<RecordList>, name: String)

    fun onListChanged(pair: Pair<ArrayList<RecordList>, RecordList>)
}
