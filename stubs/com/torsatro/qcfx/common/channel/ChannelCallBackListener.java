package com.torsatro.qcfx.common.channel;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/**
 * Stand-in for the channel framework (com.torsatro.qcfx.common), which no registry serves: how a
 * channel reports to the game.
 */
public interface ChannelCallBackListener {
    void onInitResult(boolean success);

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);
}
