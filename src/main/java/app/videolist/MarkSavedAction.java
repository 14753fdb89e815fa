/*
 * A zero-argument function bound to one video. Invoking it sets that model's save flag to false,
 * shows a fixed toast and returns Unit.
 */
package app.videolist;

import kotlin.Unit;
import _sg.resource.ResourceFinder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.ssy185.sdk.feature.model.GmVideoModel;

public final class MarkSavedAction extends Lambda implements Function0 {
    public final GmVideoModel video;

    public MarkSavedAction(GmVideoModel video) {
        super(0);
        this.video = video;
    }

    @Override
    public Object invoke() {
        video.setSave(false);
        ResourceFinder.showToast("保存成功！");
        return Unit.INSTANCE;
    }
}
