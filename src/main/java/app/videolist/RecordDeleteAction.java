/*
 * A zero-argument function that deletes one record. It removes the first stored entry with a
 * matching id and saves the list, and removes the record from the adapter's list when their sizes
 * differ. It then passes the stored list to the adapter's selection listener, if one is set. Any
 * exception shows a failure toast instead.
 */
package app.videolist;

import kotlin.Unit;
import _sg.resource.ResourceFinder;
import kotlin.jvm.functions.Function0;
import _sg.callback.OnRecordSelectedListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import _sg.util.RecordStore;

import com.ssy185.sdk.feature.model.RecordList;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecordDeleteAction extends Lambda implements Function0 {

    public final RecordList record;
    public final RecordListAdapter adapter;

    public RecordDeleteAction(RecordList recordList, RecordListAdapter recordListAdapter) {
        super(0);
        this.record = recordList;
        this.adapter = recordListAdapter;
    }

    @Override
    public Object invoke() {
        try {
            String id = record.getId();
            if (id == null) {
                // A null id is compared as "", so it matches only a stored record whose id is
                // exactly empty, not one whose id is null.
                id = "";
            }
            ArrayList<RecordList> storedRecords = RecordStore.getRecords();

            Iterator<RecordList> it = storedRecords.iterator();
            int i = 0;
            while (it.hasNext()) {
                if (Intrinsics.areEqual(it.next().getId(), id)) {
                    // The loop stops right after removing by index, so the iterator is never
                    // advanced over the changed list. As a result, only the first match is removed
                    // and saved.
                    storedRecords.remove(i);
                    RecordStore.INSTANCE.saveRecords(storedRecords);
                    break;
                }

                i++;
            }

            // The adapter list changes only when its size differs from the stored list, for
            // example 5 rows against 4 stored. The record is removed by equality, and the view
            // refreshes only if that removal found it.
            if (storedRecords.size() != adapter.records.size()) {
                if (adapter.records.remove(record)) {
                    adapter.notifyDataSetChanged();
                }

            }

            OnRecordSelectedListener onRecordSelectedListener = adapter.selectionListener;
            if (onRecordSelectedListener != null) {
                onRecordSelectedListener.onRecordsChanged(storedRecords);
            }
        } catch (Exception e) {
            ResourceFinder.showToast("删除失败！");
        }
        return Unit.INSTANCE;
    }
}
