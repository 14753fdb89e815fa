package com.sum.wmly.domain;

/**
 * Stand-in for the channel's sign-in and pay SDK (com.sum.wmly), which no registry serves:
 * the signed-in account that login reports.
 */
public class UserInfo {
    private final String username;
    private final String login_time;
    private final String token;

    public UserInfo(String username, String login_time, String token) {
        this.username = username;
        this.login_time = login_time;
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getToken() {
        return token;
    }
}
