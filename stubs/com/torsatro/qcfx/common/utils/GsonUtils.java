package com.torsatro.qcfx.common.utils;

import com.google.gson.Gson;

/**
 * Stand-in for the channel framework (com.torsatro.qcfx.common), which no registry serves: JSON
 * through Gson.
 */
public class GsonUtils {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
