package com.ssy185.sdk.feature.model;

/**
 * One recorded video file; save is true while it is being copied into the gallery.
 */
public class GmVideoModel {
    /**
     * Only id is final: it keeps the value given at listing even if filePath changes later.
     */
    private final String id;
    private String fileName;
    private String filePath;
    /**
     * False until a copy starts.
     */
    private boolean save;

    public GmVideoModel(String id, String fileName, String filePath) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
