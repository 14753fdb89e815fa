package app.videolist;

import kotlin.Pair;
import _sg.resource.ResourceFinder;
import _sg.record.RecordListener;

import com.ssy185.sdk.feature.model.RecordList;

import java.util.ArrayList;

/**
 * Rename listener bound to one row position captured at creation.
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
    public void onNameChanged(ArrayList<RecordList> recordList, String string) {
        try {
            // If the list has shrunk below the captured position, the rename is dropped. Otherwise
            // the record is written at that position whatever sits there now.
            if (position < adapter.records.size()) {
                record.setName(string);
                ArrayList<RecordList> recordList2 = adapter.records;

                recordList2.set(position, record);

                ResourceFinder.showToast("修改成功~");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * List changes are ignored by this listener.
     */
    @Override // record.RecordListener
    public void onListChanged(Pair<? extends ArrayList<RecordList>, ? extends RecordList> pairValue) {
    }
}
