package app.videolist;

import kotlin.Pair;
import _sg.resource.ResourceFinder;
import _sg.record.RecordListener;

import com.ssy185.sdk.feature.model.RecordList;

import java.util.ArrayList;

/**
 * Rename listener bound to one row's record.
 */
public final class RecordRenameListener implements RecordListener {

    public final int position;
    public final RecordListAdapter adapter;

    public final RecordList record;

    public RecordRenameListener(int position, RecordListAdapter adapter, RecordList recordList) {
        this.position = position;
        this.adapter = adapter;
        this.record = recordList;
    }

    @Override // record.RecordListener
    public void onNameChanged(ArrayList<RecordList> records, String name) {
        try {
            // If the record is no longer in the list, the rename is dropped. Otherwise it is
            // written where the record sits now.
            int index = adapter.records.indexOf(record);
            if (index >= 0) {
                record.setName(name);
                adapter.records.set(index, record);

                ResourceFinder.showToast("修改成功~");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * List changes are ignored by this listener.
     */
    @Override // record.RecordListener
    public void onListChanged(Pair<? extends ArrayList<RecordList>, ? extends RecordList> pairValue) {
    }
}
