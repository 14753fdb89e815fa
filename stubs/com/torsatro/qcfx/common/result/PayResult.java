package com.torsatro.qcfx.common.result;

/**
 * Stand-in for the channel framework (com.torsatro.qcfx.common), which no registry serves: a
 * payment's outcome.
 */
public class PayResult {
    public enum Type { SUCCESS, FAILED, CANCEL }

    public final Type type;

    public PayResult(Type type) {
        this.type = type;
    }
}
