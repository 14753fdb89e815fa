package com.ssy185.sdk.api;

import android.content.Context;

import _sg.token.TokenCheckCallback;

/**
 * Checks the game's token with the SDK server; the answer comes back through TokenCallback.
 */
public final class TokenVerifier {
    public final Context context;

    public TokenVerifier(Context context) {
        this.context = context;
    }

    /**
     * Handed to HttpRequestTask; MediaTask reads the verifier back from it.
     */
    public static final class TokenCallback implements TokenCheckCallback {
        /**
         * Kept so MediaTask can reach the context that started the check.
         */
        public final TokenVerifier verifier;

        public TokenCallback(TokenVerifier verifier) {
            this.verifier = verifier;
        }
    }
}
