package app.videolist;

import kotlin.Unit;
import _sg.resource.ResourceFinder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.ssy185.sdk.feature.model.GmVideoModel;

import java.io.File;

/**
 * Rename callback. It takes the new base name and keeps the original extension in suffix.
 */
public final class RenameAction extends Lambda implements Function1 {
    public final GmVideoModel video;
    public final String suffix;

    public final VideoListAdapter adapter;

    public RenameAction(GmVideoModel gmVideoModel, String str, VideoListAdapter videoListAdapter) {
        super(1);
        this.video = gmVideoModel;
        this.suffix = str;
        this.adapter = videoListAdapter;
    }

    @Override // s0.Function1
    public Object invoke(Object newFileName) {
        String str = (String) newFileName;
        Intrinsics.checkNotNullParameter(str, "newFileName");
        // An empty suffix adds no dot.
        String fileName = this.suffix.isEmpty() ? str : str + "." + this.suffix;
        VideoListAdapter listAdapter = this.adapter;
        Object value = listAdapter.folderPath.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        // The target lies in the adapter's folder path.
        File newFile = new File((String) value, fileName);
        File videoFile = new File(video.getFilePath());
        String str2 = "修改失败";
        // A missing source file shows no toast. The file name and filePath are updated only after
        // a successful rename.
        if (videoFile.exists()) {
            if (videoFile.renameTo(newFile)) {
                video.setFileName(fileName);
                String absolutePath = newFile.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                video.setFilePath(absolutePath);
                video.toString();
                str2 = "修改成功";
                listAdapter.notifyDataSetChanged();
            }
            ResourceFinder.showToast(str2);
        }
        return Unit.INSTANCE;
    }
}
