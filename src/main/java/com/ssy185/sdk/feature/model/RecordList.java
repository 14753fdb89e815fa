package com.ssy185.sdk.feature.model;

import java.util.ArrayList;

/**
 * One saved script: its id, its name and the beans that replay it.
 */
public class RecordList {
    private String id;
    private String name;
    /**
     * Gson keeps this empty list when the JSON has no list key.
     */
    private ArrayList<RecordBean> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RecordBean> getList() {
        return list;
    }
}
