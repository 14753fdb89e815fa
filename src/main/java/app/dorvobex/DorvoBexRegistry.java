/*
 * Keeps static state shared across the process: a list of class names that exclude a screen, a
 * mode value and one shared GmRecordDorvoBex instance. It also has a helper that opens the save
 * dialog and a check that tests contexts against the exclusion list.
 */
package app.dorvobex;

import _sg.callback.DorvoBexCallback;
import dialog.ui.ClickRecordDialog;
import _sg.lifecycle.ActivityTracker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import com.ssy185.sdk.feature.floatview.GmRecordDorvoBex;

import java.util.ArrayList;
import java.util.List;

public class DorvoBexRegistry {

    public static final List<String> excludedClassNames = new ArrayList<>();

    public static int displayMode = 1;

    public static GmRecordDorvoBex dorvoBex = null;

    /**
     * The callback goes through the static ClickRecordDialog.pendingCallback field rather than the
     * dialog's constructor. So a second call overwrites the callback stored by the first.
     */
    public static void showSaveRuleDialog(Activity activity, DorvoBexCallback dorvoBexCallback) {
        Intrinsics.checkNotNullParameter(dorvoBexCallback, "listtener");
        ClickRecordDialog.pendingCallback = dorvoBexCallback;
        ClickRecordDialog dialog = new ClickRecordDialog();
        dialog.show(activity.getFragmentManager(), "SaveRuleDialog");
    }

    /**
     * Checks three contexts in order and returns true on the first match: the tracked current
     * context, then the top activity if there is one, then the given context. Matching uses exact
     * class names, so a subclass of a listed class does not match.
     */
    public static boolean isExcluded(Context context) {
        if (excludedClassNames.contains(ActivityTracker.currentContext.getClass().getName())) {
            return true;
        }
        Activity activity = ActivityTracker.ActivityHolder.getTopActivity();
        if (activity != null && excludedClassNames.contains(activity.getClass().getName())) {
            return true;
        }
        return excludedClassNames.contains(context.getClass().getName());
    }
}
