package com.torsatro.qcfx.common.result;

/**
 * Stand-in for the channel framework (com.torsatro.qcfx.common), which no registry serves: a
 * login's outcome, with the account's data as JSON.
 */
public class LoginResult {
    public enum Type { SUCCESS, FAILED }

    public final Type type;
    public final String uid;
    public final String token;
    public final String data;

    public LoginResult(Type type) {
        this(type, "", "", "");
    }

    public LoginResult(Type type, String uid, String token, String data) {
        this.type = type;
        this.uid = uid;
        this.token = token;
        this.data = data;
    }
}
