package com.ssy185.sdk.server.model;

/**
 * Answer of the token check: data is empty when the token is refused.
 */
public class CheckTokenResultDto {
    /**
     * Null if the answer has no data key.
     */
    private String data;

    public String getData() {
        return data;
    }
}
