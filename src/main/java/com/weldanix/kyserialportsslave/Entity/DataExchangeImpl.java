/*
 * Bridges an outside exchanger type to the app's Bluetooth helper. Bytes from sendData and
 * sendSpecialControlCommand go out through the helper, and data the helper reports is handed to
 * the registered BlueDataExchangerListener. getInstance must run before any send, and
 * setBluExchangerListener must be called before data arrives. The connection-state callbacks do
 * nothing.
 */
package com.weldanix.kyserialportsslave.Entity;

import android.app.Activity;

import com.example.kydzremotegenerator.callback.BlueDataExchangerListener;
import com.example.kydzremotegenerator.entity.BlueExchanger;
import com.weldanix.kyserialportsslave.Interface.BluetoothDataListener;
import com.weldanix.kyserialportsslave.btreader.BlueToothHelper;

public class DataExchangeImpl extends BlueExchanger implements BluetoothDataListener {

    private BlueDataExchangerListener mDataListener;
    private Activity mContext;
    /**
     * This is static and is replaced on every getInstance call, so all sends go through the helper
     * that was fetched last.
     */
    protected static BlueToothHelper mBtHelper;
    public DataExchangeImpl(Activity mContext) {
        this.mContext = mContext;
    }

    private static DataExchangeImpl instance;
    /**
     * Only the first caller's Activity is stored in the shared instance. Every call still hands
     * its own context to BlueToothHelper.getInstance and registers the instance as that helper's
     * listener.
     */
    public static DataExchangeImpl getInstance(Activity context){
        if (instance == null) {
            instance = new DataExchangeImpl(context);
        }
        mBtHelper = BlueToothHelper.getInstance(context);
        if (mBtHelper != null ) {
            mBtHelper.setBluetoothDataListener(instance);
        }
        return instance;
    }

    @Override
    public void sendData(byte [] data) {
        mBtHelper.sendData(data);
    }

    @Override
    public void setBluExchangerListener(BlueDataExchangerListener listener) {
        mDataListener = listener;
    }

    @Override
    public void sendSpecialControlCommand(byte[] cmd) {
        mBtHelper.sendSpecialData(cmd);
    }

    // 当收到数据时
    @Override
    public void OnBluetoothDataReceived(byte[] data, int length) {
        // The length argument is not used; the array is passed on whole.
        mDataListener.onDataReceiver(data);
    }

    @Override
    public void OnConnected() {

    }

    @Override
    public void OnDisConnected() {

    }

    @Override
    public void OnMtuChange() {

    }

    @Override
    public void OnConnecting() {

    }

    @Override
    public void OnDisConnecting() {

    }
}
