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
        // The model's file name is changed before the rename and stays changed even if renameTo
        // fails.
        video.setFileName(str + "." + this.suffix);
        VideoListAdapter listAdapter = this.adapter;
        Object value = listAdapter.folderPath.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        // The target lies in the adapter's folder path.
        File newFile = new File((String) value, video.getFileName());
        File videoFile = new File(video.getFilePath());
        String str2 = "修改失败";
        // A missing source file shows no toast. filePath is updated only after a successful
        // rename.
        if (videoFile.exists()) {
            if (videoFile.renameTo(newFile)) {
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
