/*
 * Keeps the state of one BLE link to a companion device in static fields, so only one link is
 * handled at a time. enableCopyDeviceBluetooth locates the service and write characteristic by
 * UUID, gathers the notify characteristics and enables notifications on the first.
 * setQppNextNotify then enables the rest, one per call, and sets NotifyEnabled once all are done.
 * Until then updateValueForNotification drops incoming data; afterwards it passes each non-empty
 * payload to the callback from setCallback. sendData writes outgoing bytes in chunks of at most
 * 20.
 */
package com.weldanix.kyserialportsslave.btreader;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.example.kydzremotegenerator.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 伴侣 设备 蓝牙
 */

public class CopyDeviceBluetooth {
    private static String                   TAG                       = CopyDeviceBluetooth.class.getSimpleName();

    /**
     * UUID: FEE9
     * 属性：READ WRITE NOTIFY
     */
    private static String copyDeviceServiceUUID       = "0000fee9-0000-1000-8000-00805f9b34fb";
    /**
     * uuid: D44BC439-ABFD-45A2-B575-925416129600
     * 属性：WRITE_NO_RESPONSE
     */
    private static String copyDeviceWriteCharUUID     = "d44bc439-abfd-45a2-b575-925416129600";

    /**
     *  可读可写特征
     */
    private static BluetoothGattCharacteristic writeCharacteristic      = null;
    /**
     * Holds the last notify characteristic matched; the whole set is kept in arrayNtfCharList.
     */
    private static BluetoothGattCharacteristic notifyCharacteristic     = null;

    private static ArrayList<BluetoothGattCharacteristic> arrayNtfCharList         = new ArrayList<>();
    /**
     * Index of the next entry in arrayNtfCharList to enable; it equals the list size once every
     * entry has been requested.
     */
    private static byte                     notifyCharaIndex          = 0;
    private static boolean NotifyEnabled = false;
    private static final String             UUIDDes = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * 每包发送的最大字节数
     */
    private static final int blueBufferSize = 20;


    /**
     * 蓝牙回调
     */
    private static iQppCallback iQppCallback;

    /**
     * 从伴侣设备收到一包数据
     */
    public static void updateValueForNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
        if(gatt == null || characteristic == null){
            LogUtils.e(TAG , "invalid arguments");
            return ;
        }

        // Data is dropped until setQppNextNotify has stepped past the last notify characteristic.
        if(!NotifyEnabled) {
            LogUtils.e(TAG, "The notifyCharacteristic not enabled");
            return;
        }

        //=========================================蓝牙回调==========================================

        String CharaUUID = characteristic.getUuid().toString();
        byte[] data = characteristic.getValue();
        // Null or empty payloads are not forwarded. setCallback must have been called first, since
        // the callback is invoked without a null check.
        if(data != null && data.length > 0){
            // 通知回调收到的数据
            iQppCallback.onQppReceiveData(gatt, CharaUUID, data);
        }
    }

    /**
     * Reset QPP Service module field data Structure
     * 重置QPP Service module字段data Structure
     */
    public static void resetQppField(){
        // The UUID fields are not reset, so UUIDs chosen by an earlier enable call persist.
        writeCharacteristic = null;
        notifyCharacteristic = null;
        arrayNtfCharList.clear();
        notifyCharaIndex = 0;
        NotifyEnabled = false;
    }


    /**
     * 用于指定从箱子传递数据的蓝牙Service的UUID和Write Char的UUID
     * @param gatt GATT
     * @param serviceUUID 服务UUID
     * @param writeCharUUID 写UUID
     * @return
     */
    public static boolean enableCopyDeviceBluetooth(BluetoothGatt gatt, String serviceUUID, String writeCharUUID){
        // State is cleared first, so a failed call leaves no characteristics stored and
        // notifications marked off.
        resetQppField();
        // A null argument keeps the UUID currently stored, either the default or one from an
        // earlier call; a malformed service UUID makes UUID.fromString below throw
        // IllegalArgumentException.
        if(serviceUUID != null) copyDeviceServiceUUID = serviceUUID;  //1. 设置服务UUID
        if(writeCharUUID != null) copyDeviceWriteCharUUID = writeCharUUID; //2. 设置可写特征UUID

        if(gatt == null || copyDeviceServiceUUID.isEmpty() || copyDeviceWriteCharUUID.isEmpty()){
            LogUtils.e(TAG, "invalid arguments");
            return false;
        }

        //3. 获取GATT对应的服务
        BluetoothGattService qppService = gatt.getService(UUID.fromString(copyDeviceServiceUUID));
        if(qppService == null){
            LogUtils.e(TAG, "service not found");
            return false;
        }

        /**
         * Get Service Characteristic List
         */
        //Android Service contains list of GATT SerialPort writeCharacteristic
        //Service包含GATT 写特征值列表

        //4. 获取服务对应的特征
        List<BluetoothGattCharacteristic> list = qppService.getCharacteristics();
        //5. 遍历特征 获取不同特征的UUID和属性
        for(int i = 0; i < list.size(); i++){
            BluetoothGattCharacteristic writeChara = list.get(i);

            //6. 根据指定可用的写特征去匹配
            if(writeChara.getUuid().toString().equals(copyDeviceWriteCharUUID)){
                writeCharacteristic =  writeChara;
                LogUtils.i("可写特征=" + writeChara.getUuid());
            }
            //7. 根据特征的属性，分别获取可notify readable writable特征的UUID
            else if((writeChara.getProperties() == 16)
                    || writeChara.getProperties() == 50
                    || writeChara.getProperties() == 22) {
                notifyCharacteristic= writeChara;
                arrayNtfCharList.add(notifyCharacteristic);
            }
        }


        // Only the first notify characteristic is enabled here; the rest are enabled one at a time
        // by setQppNextNotify. A service with none fails.
        if(arrayNtfCharList.isEmpty() || ! setCharacteristicNotification(gatt, arrayNtfCharList.get(0),true)){
            return false;
        }

        // Example with three notify characteristics: this call enables entry 0 and sets the index
        // to 1. Two setQppNextNotify calls then enable entries 1 and 2, and a third finds index 3
        // equal to the size and sets NotifyEnabled.
        notifyCharaIndex++;
        return true;
    }

    //======================================发送数据=============================================

    /**
     * 发送数据，超过 blueBufferSize 时分包发送
     */
    public static boolean sendData(final BluetoothGatt gatt, byte[] qppData){
        // Check adapter
        if (gatt == null) {
            LogUtils.e(TAG, "BluetoothAdapter not initialized !");
            return false;
        }

        // Cannot send empty qppData back to device
        if (qppData == null) {
            LogUtils.e(TAG, "qppData = null !");
            return false;
        }

        byte[] sendBuf;
        int sendLen = qppData.length;
        // A zero-length array also takes this path and is written as one empty value.
        if(sendLen <= blueBufferSize){
            return writeValue(gatt,writeCharacteristic,qppData);
        }
        else {
            boolean result = false;
            int remLen  = sendLen;
            int pos     = 0;

            // Example: 45 bytes go out as writes of 20, 20 and 5. The loop stops at the first
            // failed write, and chunks already written are not undone.
            while(pos < sendLen){
                remLen = sendLen - pos;
                if(remLen >= blueBufferSize){
                    remLen = blueBufferSize;
                }
                sendBuf = new byte[remLen];
                System.arraycopy(qppData, pos, sendBuf, 0, remLen);

                result = writeValue(gatt,writeCharacteristic,sendBuf);
                if (!result)
                    break;
                pos += blueBufferSize;
            }
            return result;
        }
    }

    /**
     * 通过特征值和数据，通过GATT Write方式写数据
     * @param gatt
     * @param chara 写特征
     * @param qppData 数据
     * @return
     */
    private static boolean writeValue(final BluetoothGatt gatt, final BluetoothGattCharacteristic chara, final byte[] qppData) {
        if (gatt == null) {
            LogUtils.e(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        if (chara == null) {
            LogUtils.e(TAG, "write characteristic not found");
            return false;
        }
        //设置写特征的value
        chara.setValue(qppData);
        //写入数据
        return gatt.writeCharacteristic(chara);
    }



    /**
     * 在下一个 notify 特征上请求 notification
     *
     * @param enable   EnableNotifyCharacteristicChange/disableNotifyCharacteristicChange
     *
     * 该函数按顺序启用多个特征上的通知。
     * 如果 notifyCharaIndex == arrayNtfCharList.size()，则所有特征都已设置 Notification。
     */
    public static boolean setQppNextNotify(BluetoothGatt gatt, boolean enable){

        // The enable flag only affects characteristics enabled here; the first one was always
        // enabled with true by enableCopyDeviceBluetooth.
        if(notifyCharaIndex == arrayNtfCharList.size()) {
            NotifyEnabled = true;
            return true;
        }
        return setCharacteristicNotification(gatt, arrayNtfCharList.get(notifyCharaIndex++),enable);
    }

    //Request a notification on the SerialPort Characteristic (RxNotification / rxBuffer Callback)

    private static boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null) {
            LogUtils.d(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        // Notifications are switched on locally first; writing the configuration descriptor is
        // what tells the remote device. Without that descriptor the method returns false.
        gatt.setCharacteristicNotification(characteristic,enable);
        try {
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(UUIDDes));
            if(clientConfig != null){
                String uuidLog = characteristic.getUuid().toString();
                String uuidDes = clientConfig.getUuid().toString();


                LogUtils.i("可读特征：" + uuidLog + "\t descriptor=" + uuidDes);
                clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(clientConfig);
            }else {
                LogUtils.e(TAG, "descriptor is null");
                return false;
            }
        }catch (NullPointerException e){
            // An exception from the descriptor lookup is printed, and the method then returns
            // true.
            e.printStackTrace();

        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return true;
    }

    //=======================================置回调===============================================

    public static void setCallback(iQppCallback qppCallback){
        // Replaces any earlier callback, so only one receiver is held.
        iQppCallback = qppCallback;
    }

}
