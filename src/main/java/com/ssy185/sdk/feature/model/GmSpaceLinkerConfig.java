package com.ssy185.sdk.feature.model;

import java.util.ArrayList;

/**
 * State of the script being recorded or replayed: its markers' tags and whether they show.
 */
public class GmSpaceLinkerConfig {
    /**
     * Whether the markers show; starts true.
     */
    private boolean visualStatus = true;
    /**
     * Final and handed out as is: callers add and remove tags on this very list.
     */
    private final ArrayList<String> tagList = new ArrayList<>();
    /**
     * Starts true: a fresh config has nothing unsaved.
     */
    private boolean saved = true;
    private boolean playStatus;
    /**
     * Replaced whole by setRecordBeanList, so older references stop following it.
     */
    private ArrayList<RecordBean> recordBeanList = new ArrayList<>();
    private String savedName;
    /**
     * The RecordList id of the loaded script; null until set.
     */
    private String savedId;

    public boolean getVisualStatus() {
        return visualStatus;
    }

    public void setVisualStatus(boolean visualStatus) {
        this.visualStatus = visualStatus;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public ArrayList<RecordBean> getRecordBeanList() {
        return recordBeanList;
    }

    public void setRecordBeanList(ArrayList<RecordBean> recordBeanList) {
        this.recordBeanList = recordBeanList;
    }

    public String getSavedName() {
        return savedName;
    }

    public void setSavedName(String savedName) {
        this.savedName = savedName;
    }

    public String getSavedId() {
        return savedId;
    }

    public void setSavedId(String savedId) {
        this.savedId = savedId;
    }
}
