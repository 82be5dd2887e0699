/*
 * Callbacks for a Bluetooth link: four connection-state events, an MTU change, and received data
 * with a separate length.
 */
package com.weldanix.kyserialportsslave.Interface;

public interface BluetoothDataListener{

    /**
     * 蓝牙连接中
     */
    void OnConnecting();

    /**
     * 蓝牙已连接
     */
    void OnConnected();

    /**
     * 蓝牙已断开
     */
    void OnDisConnected();

    /**
     * 蓝牙正在断开
     */
    void OnDisConnecting();

    /**
     * MTU改变
     */
    void OnMtuChange();

    void OnBluetoothDataReceived(byte[] data, int length);
}
