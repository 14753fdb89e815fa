/*
 * Connects the game's common channel interface to the WsdkManger SDK singleton. init registers SDK
 * listeners for init, login, logout, account switching, payment and exit, then starts SDK
 * initialisation. Those listeners turn SDK outcomes into ChannelCallBackListener results. login,
 * pay, exit and logout only trigger SDK calls, and their outcomes arrive later through the
 * listeners from init, so init must run first. pay and reportRoleInfo copy JSON fields into SDK
 * data objects, and activity lifecycle events are passed on to the SDK after the base class
 * handles them.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.GsonUtils;
import com.sum.wmly.WsdkManger;
import com.sum.wmly.domain.PayInfor;
import com.sum.wmly.domain.RoleInfo;
import com.sum.wmly.domain.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannelImpl extends Channel {
    private static final String TAG = "米粒游8酷";
    /**
     * Set in init and used by every SDK callback below; the listener arguments passed to login,
     * pay, exit and logout are ignored, so results reach the game only through this one.
     */
    private ChannelCallBackListener mChannelCallBackListener;

    @Override
    public boolean isNeedUploadRealNameInfo() {
        return false;
    }

    @Override
    public void initChannel(String qcId) {
    }

    @Override
    public String getSdkPlatform(Activity activity) {
        return "mly8k2";
    }

    @Override
    public void init(final Activity activity, HashMap<String, Object> map, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG,"init:");
        // Stored before any SDK listener is registered, because every callback below dereferences
        // it.
        this.mChannelCallBackListener = channelCallBackListener;
        // All listeners are registered before the init call at the end of this method, so they are
        // in place when the SDK starts reporting.
        WsdkManger.getInstance(activity).setInitLinstener(new WsdkManger.InitLinstener() {
            @Override
            public void onSuccess() {
                Log.d(TAG,"init:onSuccess");
                mChannelCallBackListener.onInitResult(true);
            }

            @Override
            public void onFailed() {
                Log.d(TAG,"init:onFailed");
                mChannelCallBackListener.onInitResult(false);
            }
        });
        WsdkManger.getInstance(activity).setLoginLinstener(new WsdkManger.LoginLinstener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG,"login:onSuccess");
                // A first login and an account switch both go through loginSuccess, so the game
                // sees a switch as a new successful login.
                loginSuccess(userInfo);
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG,"login:onFailed"+msg);
                mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
            }
        });

        WsdkManger.getInstance(activity).setLoginOutLinstener(new WsdkManger.LoginOutLinstener() {
            @Override
            public void onSuccess() {
                // Only a successful SDK logout is reported; the failure callbacks for logout,
                // switch and exit do nothing.
                mChannelCallBackListener.onLogout();
            }

            @Override
            public void onFailed() {

            }
        });
        WsdkManger.getInstance(activity).setSwitchUserLinstener(new WsdkManger.SwitchUserLinstener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loginSuccess(userInfo);
            }

            @Override
            public void onFailed() {

            }
        });
        WsdkManger.getInstance(activity).setPayLinstener(new WsdkManger.PayLinstener() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG,"pay:onSuccess");
                // The SDK message is dropped; only the outcome type reaches the game.
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.SUCCESS));
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG,"pay:onFailed"+msg);
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
            }

            @Override
            public void onCancel(String msg) {
                Log.d(TAG,"pay:onCancel");
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.CANCEL));
            }
        });

        WsdkManger.getInstance(activity).setExitLinstener(new WsdkManger.ExitLinstener() {
            @Override
            public void onSuccess() {
                // Runs after the player confirms the SDK exit dialog: the activity is finished,
                // then the whole process ends with status 0.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed() {

            }
        });
        // Starts SDK initialisation; the outcome returns through the InitLinstener above as
        // onInitResult(true or false).
        WsdkManger.getInstance(activity).init(activity); // 初始化
    }

    @Override
    public void login(Activity activity, HashMap<String, Object> map, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG,"login:");
        // Nothing is returned here; the result comes through the LoginLinstener registered in
        // init.
        WsdkManger.getInstance(activity).login(activity);  // 登录
    }

    @Override
    public void pay(Activity activity, String jsonStr, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG,"pay:"+jsonStr);
        // Amount and count come from the JSON as strings that must parse as numbers, e.g.
        // "amount":"6.0","count":"1" gives 6.0 and 1; a missing or non-numeric value makes the
        // parse throw before the SDK is called.
        OrderJsonBean orderJsonBean = new Gson().fromJson(jsonStr, OrderJsonBean.class);
        PayInfor payInfor = new PayInfor();
        payInfor.setAmount(Double.parseDouble(orderJsonBean.getAmount()));
        payInfor.setServerId(orderJsonBean.getServerId());
        payInfor.setRoleId(orderJsonBean.getRoleId());
        payInfor.setGoodsID(orderJsonBean.getGoodsID());
        payInfor.setGoodsName(orderJsonBean.getGoodsName());
        payInfor.setCpOrderID(orderJsonBean.getCpOrderID());
        payInfor.setCount(Integer.parseInt(orderJsonBean.getCount()));
        payInfor.setGoodsdesc(orderJsonBean.getGoodsdesc());
        payInfor.setExtrasParams(orderJsonBean.getExtrasParams());
        payInfor.setServerName(orderJsonBean.getServerName());
        payInfor.setRoleName(orderJsonBean.getRoleName());
        payInfor.setUserLevel(orderJsonBean.getUserLevel());
        payInfor.setVipLevel(orderJsonBean.getVipLevel());
        payInfor.setGameRoleBalance(orderJsonBean.getGameRoleBalance());
        payInfor.setPartyName(orderJsonBean.getPartyName());
        // The outcome returns through the PayLinstener as SUCCESS, FAILED or CANCEL.
        WsdkManger.getInstance(activity).pay(activity,payInfor); // 支付
    }

    @Override
    public void reportRoleInfo(Activity activity, String jsonStr, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG,"reportRoleInfo:"+jsonStr);
        // Each field is copied unchanged from RoleInfoJsonBean to the SDK's RoleInfo; no result is
        // sent to the listener.
        RoleInfoJsonBean roleInfoJsonBean = new Gson().fromJson(jsonStr, RoleInfoJsonBean.class);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setServerId(roleInfoJsonBean.getServerId());
        roleInfo.setServerName(roleInfoJsonBean.getServerName());
        roleInfo.setRoleName(roleInfoJsonBean.getRoleName());
        roleInfo.setRoleId(roleInfoJsonBean.getRoleId());
        roleInfo.setRoleLevel(roleInfoJsonBean.getRoleLevel());
        roleInfo.setRoleCreateTime(roleInfoJsonBean.getRoleCreateTime());
        roleInfo.setProfession(roleInfoJsonBean.getProfession());
        roleInfo.setProfessionId(roleInfoJsonBean.getProfessionId());
        roleInfo.setGameRoleGender(roleInfoJsonBean.getGameRoleGender());
        roleInfo.setGameRolePower(roleInfoJsonBean.getGameRolePower());
        roleInfo.setVipLevel(roleInfoJsonBean.getVipLevel());
        roleInfo.setGameRoleBalance(roleInfoJsonBean.getGameRoleBalance());
        roleInfo.setPartyName(roleInfoJsonBean.getPartyName());
        roleInfo.setPartyId(roleInfoJsonBean.getPartyId());
        roleInfo.setPartyRoleName(roleInfoJsonBean.getPartyRoleName());
        roleInfo.setPartyRoleId(roleInfoJsonBean.getPartyRoleId());
        roleInfo.setFriendlist(roleInfoJsonBean.getFriendlist());
        WsdkManger.getInstance(activity).setRoleInfo(roleInfo);
    }

    @Override
    public void exit(Activity activity, int keyCode, KeyEvent event, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG,"exit:");
        // Only shows the SDK exit dialog; the key code and event are unused, and the app closes in
        // the ExitLinstener's onSuccess.
        WsdkManger.getInstance(activity).showExitDialod(activity);//退出
    }

    @Override
    public void logout(Activity activity, ChannelCallBackListener channelCallBackListener) {
        Log.d(TAG,"logout:");
        // The result comes through the LoginOutLinstener, which calls onLogout on success.
        WsdkManger.getInstance(activity).LoginOut(activity);//注销
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle hook lets the base Channel handle the event first, then forwards it to
        // the SDK instance for the same activity.
        super.onCreate(activity, savedInstanceState);
        WsdkManger.getInstance(activity).onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        WsdkManger.getInstance(activity).onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        WsdkManger.getInstance(activity).onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        WsdkManger.getInstance(activity).onStop(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        WsdkManger.getInstance(activity).onStart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        WsdkManger.getInstance(activity).onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // The SDK variant takes no activity; the other arguments pass through unchanged.
        WsdkManger.getInstance(activity).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        WsdkManger.getInstance(activity).onNewIntent(intent);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        WsdkManger.getInstance(activity).onRestart(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        WsdkManger.getInstance(activity).onRequestPermissionsResult(requestCode,permissions,grantResults);
    }



    /**
     * Builds a string map of username, login time and token plus fixed type and value entries,
     * serialises it to JSON with GsonUtils, and passes that JSON as the fourth LoginResult
     * argument after two empty strings; key order in the JSON follows the HashMap, not the order
     * of the puts.
     */
    private void loginSuccess(UserInfo userInfo) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("username", userInfo.getUsername());
        loginMap.put("logintime", userInfo.getLogin_time());
        loginMap.put("token", userInfo.getToken());
        loginMap.put("type", "1");
        loginMap.put("value", "18");

        // the token is kept out of the log
        Log.d(TAG,"onSuccess: "+userInfo.getUsername());
        mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.SUCCESS, "", "", GsonUtils.toJson(loginMap)));
    }
}
