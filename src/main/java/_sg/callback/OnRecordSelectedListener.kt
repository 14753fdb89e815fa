package _sg.callback

import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig
import com.ssy185.sdk.feature.model.RecordList

/**
 * Told of a picked script's config, and of changes to the saved list.
 */
interface OnRecordSelectedListener {
    fun onRecordSelected(updateConfig: GmSpaceLinkerConfig)

    fun onRecordsChanged(list: ArrayList<RecordList>)
}
