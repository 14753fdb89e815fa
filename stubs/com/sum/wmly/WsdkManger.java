package com.sum.wmly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sum.wmly.domain.PayInfor;
import com.sum.wmly.domain.RoleInfo;
import com.sum.wmly.domain.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and pay SDK (com.sum.wmly), which no registry serves.
 * Whoever plays its user (a test or the example) signs an account in or switches it, and sets
 * how pay answers: unpaid unless told otherwise. It keeps what it was given for the caller to read.
 */
public class WsdkManger {
    private static final String TAG = "WsdkManger";
    private static WsdkManger instance;

    public String account;
    public boolean initFails;
    public PayResultAnswer payAnswer = PayResultAnswer.UNPAID;
    public PayInfor payInfor;
    public RoleInfo roleInfo;
    public AlertDialog exitDialog;

    private InitLinstener initLinstener;
    private LoginLinstener loginLinstener;
    private LoginOutLinstener loginOutLinstener;
    private SwitchUserLinstener switchUserLinstener;
    private PayLinstener payLinstener;
    private ExitLinstener exitLinstener;

    public enum PayResultAnswer { UNPAID, PAID, CANCELLED }

    public interface InitLinstener {
        void onSuccess();

        void onFailed();
    }

    public interface LoginLinstener {
        void onSuccess(UserInfo userInfo);

        void onFailed(String msg);
    }

    public interface LoginOutLinstener {
        void onSuccess();

        void onFailed();
    }

    public interface SwitchUserLinstener {
        void onSuccess(UserInfo userInfo);

        void onFailed();
    }

    public interface PayLinstener {
        void onSuccess(String msg);

        void onFailed(String msg);

        void onCancel(String msg);
    }

    public interface ExitLinstener {
        void onSuccess();

        void onFailed();
    }

    public static synchronized WsdkManger getInstance(Context context) {
        if (instance == null) {
            instance = new WsdkManger();
        }
        return instance;
    }

    public void setInitLinstener(InitLinstener listener) {
        initLinstener = listener;
    }

    public void setLoginLinstener(LoginLinstener listener) {
        loginLinstener = listener;
    }

    public void setLoginOutLinstener(LoginOutLinstener listener) {
        loginOutLinstener = listener;
    }

    public void setSwitchUserLinstener(SwitchUserLinstener listener) {
        switchUserLinstener = listener;
    }

    public void setPayLinstener(PayLinstener listener) {
        payLinstener = listener;
    }

    public void setExitLinstener(ExitLinstener listener) {
        exitLinstener = listener;
    }

    public void init(Activity activity) {
        if (initFails) {
            initLinstener.onFailed();
        } else {
            initLinstener.onSuccess();
        }
    }

    public void login(Activity activity) {
        if (account == null) {
            loginLinstener.onFailed("no account signed in");
        } else {
            loginLinstener.onSuccess(userInfo());
        }
    }

    /**
     * The user switches to another account.
     */
    public void switchAccount(String newAccount) {
        account = newAccount;
        switchUserLinstener.onSuccess(userInfo());
    }

    public void LoginOut(Activity activity) {
        account = null;
        loginOutLinstener.onSuccess();
    }

    public void pay(Activity activity, PayInfor payInfor) {
        this.payInfor = payInfor;
        if (payAnswer == PayResultAnswer.PAID) {
            payLinstener.onSuccess("paid");
        } else if (payAnswer == PayResultAnswer.CANCELLED) {
            payLinstener.onCancel("cancelled");
        } else {
            payLinstener.onFailed("unpaid");
        }
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void showExitDialod(Activity activity) {
        exitDialog = new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> exitLinstener.onSuccess())
                .setNegativeButton("取消", (dialog, which) -> exitLinstener.onFailed())
                .show();
    }

    private UserInfo userInfo() {
        return new UserInfo(account, String.valueOf(System.currentTimeMillis() / 1000), UUID.randomUUID().toString());
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }
}
