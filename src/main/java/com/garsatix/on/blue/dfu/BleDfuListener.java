/*
 * Relays firmware-update events from the Nordic DFU library to a ProgressListener and logs each
 * one through BleLogs. The stages before the transfer (connecting, connected, process starting,
 * process started and enabling DFU mode) all call onStarting, so a listener can receive it several
 * times in one update. Percent updates go to onProgressChange. Completion goes to onSuccess, and
 * abort or error go to onFail. The shared flag BleConstant.IS_STATE_UPGRADE turns on when the DFU
 * process starts and off on completion, abort or error, so other code can tell that an update is
 * running. Errors are also sent to the server as report code 1004.
 */
package com.garsatix.on.blue.dfu;

import android.content.Context;

import com.garsatix.on.blue.control.BleConstant;
import com.garsatix.on.blue.control.BleLogs;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;

import org.json.JSONObject;

/**
 * Upgrade data
 */
public class BleDfuListener extends DfuProgressListenerAdapter {

    /**
     * Most callbacks dereference this without a null check, so the constructor must receive a
     * non-null listener.
     */
    private ProgressListener mProgressListener;
    /**
     * Only used to send the error report in onError.
     */
    private Context mContext;

    public BleDfuListener(Context context, ProgressListener progressListener) {
        mContext = context;
        mProgressListener = progressListener;
    }

    //开始链接
    @Override
    public void onDeviceConnecting(String deviceAddress) {
        super.onDeviceConnecting(deviceAddress);
        BleLogs.i("onDeviceConnecting:" + deviceAddress);
        mProgressListener.onStarting();
    }

    //连接成功
    @Override
    public void onDeviceConnected(String deviceAddress) {
        super.onDeviceConnected(deviceAddress);
        BleLogs.i("onDeviceConnected:" + deviceAddress);
        mProgressListener.onStarting();
    }

    //发送数据
    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        super.onDfuProcessStarting(deviceAddress);
        BleLogs.i("onDfuProcessStarting:" + deviceAddress);
        mProgressListener.onStarting();
        // The flag turns true only at this stage; the connecting stages leave it unchanged.
        BleConstant.IS_STATE_UPGRADE = true;
    }

    //dfu开始
    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        super.onDfuProcessStarted(deviceAddress);
        BleLogs.i("onDfuProcessStarted:" + deviceAddress);
        mProgressListener.onStarting();
    }

    //等待设备启动Dfu模式
    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        super.onEnablingDfuMode(deviceAddress);
        BleLogs.i("onEnablingDfuMode:" + deviceAddress);
        mProgressListener.onStarting();
    }

    //进度更新
    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
        BleLogs.i("onProgressChanged:" + percent);
        // The percent is passed on unchanged; speed and part counts go only to the base class.
        mProgressListener.onProgressChange(percent);
    }

    //数值验证
    @Override
    public void onFirmwareValidating(String deviceAddress) {
        super.onFirmwareValidating(deviceAddress);
        BleLogs.i("onFirmwareValidating:" + deviceAddress);
    }

    //设备断开连接
    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        super.onDeviceDisconnecting(deviceAddress);
        BleLogs.i("onDeviceDisconnecting:" + deviceAddress);
    }

    //设备未连接
    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        super.onDeviceDisconnected(deviceAddress);
        BleLogs.i("onDeviceDisconnected:" + deviceAddress);
    }

    //完成
    @Override
    public void onDfuCompleted(String deviceAddress) {
        super.onDfuCompleted(deviceAddress);
        BleLogs.i("onDfuCompleted:" + deviceAddress);
        mProgressListener.onSuccess();
        BleConstant.IS_STATE_UPGRADE = false;
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        super.onDfuAborted(deviceAddress);
        BleLogs.i("onDfuAborted:" + deviceAddress);
        mProgressListener.onFail();
        BleConstant.IS_STATE_UPGRADE = false;
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        super.onError(deviceAddress, error, errorType, message);
        // The listener and the global flag are updated before the report is sent, so they don't
        // depend on the report's outcome.
        mProgressListener.onFail();
        BleConstant.IS_STATE_UPGRADE = false;
        String errorString = "onError:" + deviceAddress + ",error:" + error + ",errorType:" + errorType + ",message:" + message;
        BleLogs.e(errorString);

        // The report combines a fixed prefix with the address, error code, error type and library
        // message. A reply is logged only when it is non-null, and a failed request is ignored.
        HttpSend.getInstance().sendErrorReport(mContext, 1004, "固件升级错误:" + errorString, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                HttpLogs.i("sendErrorReport-->1004" + jsonObject.toString());
            }

            @Override
            public void requestFail() {
            }
        });
    }

    /**
     * Callbacks for the screen that drives the update. onStarting can arrive several times before
     * the first progress value. onSuccess and onFail are the final signals for completion and for
     * abort or error.
     */
    public interface ProgressListener {
        void onStarting();

        void onSuccess();

        void onFail();

        void onProgressChange(int progressValue);
    }
}
