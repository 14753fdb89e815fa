package com.ssy185.sdk.feature.model;

/**
 * One recorded touch: type 4 is a long press, any other type a tap, at the point x, y.
 */
public class RecordBean {
    /**
     * Filled by Gson; there are no setters.
     */
    private int type;
    private float x;
    private float y;

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
