/*
 * Receives each non-empty payload that CopyDeviceBluetooth forwards, with its GATT link and
 * characteristic UUID.
 */
package com.weldanix.kyserialportsslave.btreader;

import android.bluetooth.BluetoothGatt;

public interface iQppCallback {

    //通知收到的串口数据
    void onQppReceiveData(BluetoothGatt gatt, String CharaUUID, byte[] receiveData);

}
