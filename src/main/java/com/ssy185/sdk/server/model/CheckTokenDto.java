package com.ssy185.sdk.server.model;

import android.content.Context;

/**
 * Body of the token check request, sent as JSON.
 */
public class CheckTokenDto {
    private String packageName;
    private String token;

    /**
     * token stays null until setToken, and Gson leaves null fields out of the JSON.
     */
    public static CheckTokenDto create(Context context) {
        CheckTokenDto dto = new CheckTokenDto();
        dto.packageName = context.getPackageName();
        return dto;
    }

    /**
     * Returns this for chaining.
     */
    public CheckTokenDto setToken(String token) {
        this.token = token;
        return this;
    }
}
