/*
 * Manages one Bluetooth link at a time. The link is either a classic RFCOMM socket opened on a
 * background thread, or a BLE GATT connection whose callbacks drive all later steps. For classic
 * links, connect starts a ConnectThread that tries the socket up to three times and passes a
 * connected socket back through connected(). A pairing receiver answers PIN requests for unbonded
 * devices. For BLE, connect(Context, device) opens the GATT, and the callback then discovers
 * services, caches the write and OTA characteristics, asks for a larger MTU after a descriptor
 * write, and rebuilds notification frames from their length headers for the listener. Control data
 * longer than one chunk and OTA firmware images are split across writes, and each write-completion
 * callback sends the next chunk, so the transfer counters are shared and only one transfer can run
 * at a time.
 */
package com.weldanix.kyserialportsslave.btreader;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.weldanix.kyserialportsslave.Interface.BluetoothDataListener;
import com.weldanix.kyserialportsslave.blue.constant.Constances;
import com.example.kydzremotegenerator.utils.ByteUtils;
import com.example.kydzremotegenerator.utils.FileUtils;
import com.example.kydzremotegenerator.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

/**
 * Normally one instance is shared through getInstance, because the GATT callback, the transfer
 * counters and the reassembly buffer are instance fields that must persist between callbacks.
 */
public class BlueToothHelper {

    private static final String TAG = "BlueToothHelper";
    /**
     * Created by getInstance on its first call. The public constructor can still make more
     * instances, and each one has its own connection state.
     */
    private static BlueToothHelper mReader;

    /**
     * These strings are compared with UUID.toString(), which gives lowercase text, so they must
     * stay lowercase or discovery will never match them.
     */
    protected static String copyDeviceService                   =   "00001234-0000-1000-8000-00805f9b34fb";
    protected static String copyDeviceWrite                     =   "00004501-0000-1000-8000-00805f9b34fb";
    protected static String copyDeviceWriteControl              =   "00004502-0000-1000-8000-00805f9b34fb";
    protected static String copyDeviceNotification              =   "00004500-0000-1000-8000-00805f9b34fb";
    /**
     * The OTA UUIDs are compared as UUID objects during discovery. writeOtaData and
     * writeOtaControl also use them to look up the service and characteristics directly on the
     * GATT.
     */
    protected static UUID ota_service = UUID.fromString("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0");
    protected static UUID ota_control = UUID.fromString("f7bf3564-fb6d-4e53-88a4-5e37e0326063");
    protected static UUID ota_data = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153");

    //SPP UUID
    public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Values for mState. A classic connect moves NONE → CONNECTING → CONNECTED through setState.
     * The GATT callback assigns the same values directly, without logging.
     */
    public static final int STATE_NONE = 0; //nothing
    public static final int STATE_CONNECTING = 1; //connecting
    public static final int STATE_CONNECTED = 2; //connected

    private ConnectThread mConnectThread;
    private Context mContext;
    // The pairing receiver of the last connect to an unbonded device; the next such connect replaces it.
    private BroadcastReceiver mPairingReceiver;

    private int mState;
    /**
     * connected() sets this to BLUETOOTH2 for a classic socket. The GATT callback sets it to BLE
     * on connect and back to BLUETOOTH_NONE on disconnect.
     */
    private int bluetoothType = Constances.BLUETOOTH_NONE; //Default Bluetooth mode
    private boolean canAutoScan = false;
    /**
     * bleReadTagNum and bleReadTag set this to READ_SERIAL or READ_UID before each command. Here
     * it is only stored and returned by getOperateType.
     */
    private int operateType = Constances.DO_NONE;

    private BluetoothAdapter mAdapter = null;
    private BluetoothSocket mSocket;
    private BluetoothDataListener mDataListener;

    private BluetoothGatt mBluetoothGatt;
    /**
     * Reassembly state for notifications split across packets. multiPackage marks a frame in
     * progress and curPackageIndex counts its chunks. realDataLength is the full frame length
     * taken from the header, and hasReceivedDataLength is how much of it has been copied into
     * data.
     */
    private boolean multiPackage;
    private int curPackageIndex;
    private int realDataLength;
    /**
     * Requested after each completed descriptor write. Outgoing writes are cut into chunks of
     * blueBufferSize = 247 - 7 = 240 bytes.
     */
    private static final int MTU = 247;
    private static final int blueBufferSize = MTU - 7;
    /**
     * Outgoing transfer state shared by sendData, sendSpecialData and the OTA upload. writeDatas
     * holds control bytes and mDfuDatas holds OTA bytes. totalWriteLength is the size, and
     * hasWritenLength counts the bytes accepted so far. Starting a new transfer resets the
     * counters, which abandons one still in progress.
     */
    private byte[] writeDatas;
    private int totalWriteLength;
    private int hasWritenLength;
    /**
     * Cached in onServicesDiscovered and null until discovery finds them. A null control
     * characteristic makes writeValue return false and makes the tag-read methods return without
     * writing.
     */
    private BluetoothGattCharacteristic controlCharacteristic;
    private BluetoothGattCharacteristic specialControlCharacteristic;
    private BluetoothGattCharacteristic otaControlCharacteristic;
    private BluetoothGattCharacteristic otaDataCharacteristic;
    private BluetoothDevice mSelectedBluDevice;
    private byte[] data;
    private int hasReceivedDataLength;

    /**
     * Fixed commands that bleReadTagNum and bleReadTag write unchanged to controlCharacteristic.
     */
    private final byte[] READ_ID_COMMAND = new byte[]{(byte)0xfe, 0x00, 0x08, 0x0f, (byte)0xfe, 0x01};
    private final byte[] READ_UID_COMMAND = new byte[]{(byte)0xfe, 0x00, 0x03, 0x10, 0x40, 0x00, (byte)0xfe, 0x01};

    private byte[] mDfuDatas ;
    static ProgressDialog dlg = null;

    /**
     * Creates the shared instance on first use. The context from the first call is kept, and
     * contexts passed later are ignored.
     */
    public static BlueToothHelper getInstance(Context _mContext) {
        if (mReader == null) {
            mReader = new BlueToothHelper(_mContext);
        }
        return mReader;
    }

    public BlueToothHelper(Context context) {
        // getDefaultAdapter returns null on hardware without Bluetooth. ConnectThread later calls
        // cancelDiscovery on this adapter.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mContext  = context;
    }

    /**
     * Cancel any pending connection attempt.
     */
    public synchronized void open() {
        // Cancelling closes the pending thread's current socket and drops the reference to the
        // thread. mState is left unchanged.
        if (mConnectThread != null) {mConnectThread.cancel(); mConnectThread = null;}

        LogUtils.d(TAG, TAG + " OPEN!!");
    }

    public boolean isCanAutoScan() {
        return canAutoScan;
    }

    public void setCanAutoScan(boolean canAutoScan) {
        this.canAutoScan = canAutoScan;
    }

    /**
     * Shutdown the RFCOMM Client
     */
    public synchronized void close() {
        // Stops any pending classic connect before closing the stored socket. The state is then
        // reset to STATE_NONE even if closing threw.
        if (mConnectThread != null) {mConnectThread.cancel(); mConnectThread = null;}
        try {
            if (mSocket != null)
            {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setState(STATE_NONE);
        LogUtils.d(TAG, TAG + " CLOSE!!");
    }

    //BluetoothSocket
    public BluetoothSocket getSocket() {
        return mSocket;
    }

    /**
     * Replaces the stored socket without closing the old one or changing mState.
     */
    public void setSocket(BluetoothSocket socket) {
        mSocket = socket;
    }

    public  int getBluetoothType() {
        return bluetoothType;
    }

    public  void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setBluetoothDataListener(BluetoothDataListener mdataListener) {
        mDataListener = mdataListener;
    }

    /**
     * Set the current connection state
     *
     * @param state An integer defining the current connection state
     */

    public synchronized void setState(int state) {
        // Each transition is logged as old -> new, for example 1 -> 2 when a classic connect
        // succeeds.
        LogUtils.i(TAG, "setState() " + mState + " -> " + state);

        mState = state;
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() { return mState; }


    public void setBluetoothPairingPin(BluetoothDevice device) {
        byte[] pinBytes;
        // ByteBuffer is big-endian by default, so the int 1234 becomes the four bytes 00 00 04 D2.
        // This differs from the text "1234" that the pairing receiver converts.
        pinBytes = ByteBuffer.allocate(4).putInt(1234).array();
        try {
            Log.d("BT", "Try to set the PIN");
            // setPin and setPairingConfirmation are found by reflection. Any failure is logged and
            // swallowed, and a failing setPin also skips the confirmation step.
            Method m = device.getClass().getMethod("setPin", byte[].class);
            m.invoke(device, pinBytes );
            Log.d("BT", "Success to add the PIN.");
            try {
                device.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(device, true);
                Log.d("BT", "Success to setPairingConfirmation.");
            } catch (Exception e) {
                Log.e("BT", e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("BT", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     *
     * @param device The BluetoothDevice to connect
     */
    public synchronized void connect(final BluetoothDevice device, Context context) {

        // Recorded before pairing or connecting, so getSelectedBluDevice reports the target even
        // if the attempt fails.
        mSelectedBluDevice = device;

        // Only unbonded devices need the PIN receiver. Bonded devices go straight to the connect
        // thread.
        if(device.getBondState() != BluetoothDevice.BOND_BONDED){

            final IntentFilter intent = new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST");
            // The previous receiver is unregistered first, so at most one is registered at a time.
            // Both calls go through the application context so that register and unregister refer
            // to the same registration.
            if (mPairingReceiver != null) {
                context.getApplicationContext().unregisterReceiver(mPairingReceiver);
            }
            //BroadcastReceiver responsible for catching the PIN request Intent
            mPairingReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The intent's device extra is not read; the PIN and confirmation always go to
                    // the device captured when connect was called. abortBroadcast only takes
                    // effect when the pairing request is delivered as an ordered broadcast.
                    if(intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")){
                        try {
                            byte[] pinBytes = (byte[]) BluetoothDevice.class.getMethod("convertPinToBytes", String.class).invoke(BluetoothDevice.class, "1234");
                            Method m=device.getClass().getMethod("setPin", byte[].class);
                            m.invoke(device, pinBytes );
                            device.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(device, true);

                            System.out.println("PAIRED !");
                            abortBroadcast();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            };
            context.getApplicationContext().registerReceiver(mPairingReceiver, intent);
        }

        // Cancel any thread attempting to make a connection
        if (mState == STATE_CONNECTING) {if (mConnectThread != null) {mConnectThread.cancel(); mConnectThread = null;}}
        // Start the thread to connect with the given device
        mConnectThread = new ConnectThread(device, context);
        // The thread runs outside this lock. The caller sees STATE_CONNECTING at once, and the
        // result arrives later through connected() or connectionFailed().
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Store the socket of an established Bluetooth connection
     *
     * @param socket The BluetoothSocket on which the connection was made
     * @param device The BluetoothDevice that has been connected
     */

    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device, Context context) {

        mSelectedBluDevice = device;
        // Cancel the thread that completed the connection
        if (mConnectThread != null) {mConnectThread.cancel(); mConnectThread = null;}

        // From here the helper owns the socket and close() will close it. BLUETOOTH2 marks the
        // link as classic, unlike the BLE value set by the GATT callback.
        mSocket = socket;
        bluetoothType = Constances.BLUETOOTH2;
        setState(STATE_CONNECTED);
    }

    /**
     * This thread runs while attempting to make an outgoing connection
     * with a device. It runs straight through; the connection either
     * succeeds or fails
     */
   private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private BluetoothSocket mmSocket;
        private Context context;

        private ConnectThread(BluetoothDevice device, Context context)
        {
            mmDevice = device;
            BluetoothSocket tmp = null;
            this.context = context;
            try {
                // On API 10 and later the insecure socket is used, which connects without
                // authentication or encryption; older systems use the secure variant. If creation
                // throws, mmSocket stays null and run() reports a failed connection.
                tmp = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) ?
                        device.createInsecureRfcommSocketToServiceRecord(MY_UUID) :
                        device.createRfcommSocketToServiceRecord(MY_UUID);
            } catch (Exception e) {e.printStackTrace();}

            mmSocket = tmp;
        }

        public void run()
        {
            LogUtils.i(TAG, "BEGIN Connect Thread");
            setName("ConnectThread");
            // Discovery is cancelled first because an active scan slows down or disturbs RFCOMM
            // connects.
            mAdapter.cancelDiscovery();
            // There are at most three attempts, and a successful connect breaks out early. If
            // rebuilding the socket throws, it is logged and the next attempt uses whatever socket
            // mmSocket still holds.
            int connectTime = 3;
            if (mmSocket == null) {
                connectionFailed();
                return;
            }

            for (int i = 0; i < connectTime; i++) {
                try {
                    try {
                        mmSocket.connect();
                        break;
                    } catch (IOException e) {
                        mmSocket.close();
                        // A closed socket can't connect again: the next try gets a new one.
                        mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // The socket's own state decides the outcome after the loop. For example, three failed
            // attempts leave a fresh, unconnected socket, so isConnected() is false.
            if (!mmSocket.isConnected()) {
                // This is the outer helper's close(). It cancels this thread through
                // mConnectThread, which closes mmSocket, and sets STATE_NONE before
                // connectionFailed sets it again.
                close();
                connectionFailed();
                return;
            }

            // mConnectThread is cleared under the helper's lock before connected() is called.
            // Otherwise connected() would cancel this thread, and its cancel() would close the
            // socket that has just connected.
            synchronized (BlueToothHelper.this) {
                mConnectThread = null;
            }

            connected(mmSocket, mmDevice, context);
            Log.d(TAG, "END Connect Thread");
        }

        /**
         * Closes whatever socket the thread holds at that moment, so a blocking connect() on it
         * throws.
         */
        public void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "ConnectThread Socket close ERROR:" + e);
            }
        }
    }

    class SendDataThread extends Thread {

        private byte[] writeData;

        SendDataThread(byte[] data) {
            writeData = data;
        }
        @Override
        public void run() {

        }


    }


     /*********! copydevice bluetooth!*************/

    public BluetoothDevice getSelectedBluDevice() {
        // Set by both connect variants and by connected(), even when the connection later fails.
        return mSelectedBluDevice;
    }


    //Bluetooth LE based on Gatt
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Runs on a Binder thread. The listener methods below are therefore called off the
            // main thread.
            LogUtils.i("mylog", "ConnectionStateChange " + newState);
            switch (newState) {

                // Service discovery starts right away and onServicesDiscovered continues the
                // setup. OnConnected fires before discovery has finished, so the characteristics
                // may not be cached yet when the listener runs.
                case BluetoothProfile.STATE_CONNECTED:
                    mState = STATE_CONNECTED;
                    bluetoothType = Constances.BLE;
                    //get Service
                    mBluetoothGatt.discoverServices();
                    if (mDataListener != null) {
                        mDataListener.OnConnected();
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    // On disconnect the GATT is closed and dropped, so sendData and the OTA writes
                    // return false until connect is called again. CopyDeviceBluetooth's fields are
                    // reset as well.
                    mState = STATE_NONE;
                    bluetoothType = Constances.BLUETOOTH_NONE;
                    gatt.disconnect();
                    gatt.close();
                    mBluetoothGatt = null;
                    CopyDeviceBluetooth.resetQppField();
                    if (mDataListener != null) {
                        mDataListener.OnDisConnected();
                    }
                    break;

                case BluetoothProfile.STATE_CONNECTING:
                    mState = STATE_CONNECTING;
                    if (mDataListener != null) {
                        mDataListener.OnConnecting();
                    }
                    break;

                case BluetoothProfile.STATE_DISCONNECTING:
                    if (mDataListener != null) {
                        mDataListener.OnDisConnecting();
                    }
                    break;

            }


        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Characteristics are cached only when discovery succeeds. On failure nothing is
            // stored and the listener is not called.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
                for(BluetoothGattService service:gattServices){
                    LogUtils.i("mylog", "suuid->" + service.getUuid().toString());
                    // The copy-device service supplies controlCharacteristic (used by sendData and
                    // the tag reads) and specialControlCharacteristic (used by sendSpecialData).
                    if(service.getUuid().toString().equals(copyDeviceService)){
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for(BluetoothGattCharacteristic characteristic : characteristics){
                            LogUtils.i("mylog", "cuuid->" + characteristic.getUuid().toString() + " properties = " + characteristic.getProperties());
                            if(characteristic.getUuid().toString().equals(copyDeviceWrite)){
                                controlCharacteristic = characteristic;
                                // Whatever CopyDeviceBluetooth passes to this callback goes to
                                // mDataListener unchanged, with its full length.
                                CopyDeviceBluetooth.setCallback((g, uuid, data) -> {
                                    if (mDataListener != null) mDataListener.OnBluetoothDataReceived(data, data.length);
                                });

                                // The result only affects logging; discovery continues either way.
                                if(CopyDeviceBluetooth.enableCopyDeviceBluetooth(mBluetoothGatt, service.getUuid().toString(), characteristic.getUuid().toString())){
                                    LogUtils.i("mylog", "enabled notification cuuid->" + characteristic.getUuid().toString());
                                }
                            }else if(characteristic.getUuid().toString().equals(copyDeviceWriteControl)){
                                specialControlCharacteristic = characteristic;
                            }
                        }

                    }
                    else if(service.getUuid().equals(ota_service)){
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for(BluetoothGattCharacteristic characteristic : characteristics){
                            LogUtils.i("mylog", "cuuid->" + characteristic.getUuid().toString() + " properties = " + characteristic.getProperties());
                            if(characteristic.getUuid().equals(ota_control)){
                                otaControlCharacteristic = characteristic;
                            }else if(characteristic.getUuid().equals(ota_data)){
                                otaDataCharacteristic = characteristic;
                            }
                        }
                    }
                }

            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.i("mylog", "onCharacteristicRead");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Runs after each write completes and chooses the next step from the characteristic's
            // UUID. This is how every multi-chunk transfer advances, one chunk per callback.
            super.onCharacteristicWrite(gatt, characteristic, status);


            // The characteristic still holds the value that was just written, so for OTA control
            // its first byte identifies the command that completed.
            byte[] newValue = characteristic.getValue();
            LogUtils.d("Blu", "write butter = "+ByteUtils.byteArray2HexString(newValue));
            if(ota_control.equals(characteristic.getUuid())){

                // Control byte 0x00 is written by dfuStart; after a 500 ms pause it starts the
                // data phase. Control byte 0x03 is written once all data has been sent, and its
                // completion closes the GATT.
                if(newValue[0] == 0){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loopSendOtaData();
                }else if(newValue[0] == 0x03){
                    closeBLE();
                }

            }else if(ota_data.equals(characteristic.getUuid())){

                // The last OTA packet is padded, so hasWritenLength can end past totalWriteLength,
                // which is why the check uses >=. For example, 493 bytes are sent as 240, 240 and
                // 16, finishing at 496.
                if(hasWritenLength >= totalWriteLength){
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    writeOtaControl((byte) 0x03);
                }else{
                    loopSendOtaData();
                }

            }else if(totalWriteLength > blueBufferSize && hasWritenLength < totalWriteLength){
                int length = blueBufferSize;
                if(totalWriteLength - hasWritenLength < blueBufferSize){
                    length = totalWriteLength - hasWritenLength;
                }
                // short pause after 17 full packets
                if(hasWritenLength == blueBufferSize * 17){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                byte[] tempArray = new byte[length];
                System.arraycopy(writeDatas, hasWritenLength, tempArray, 0, length);
                // The chunk goes to the characteristic that just completed, so a transfer stays on
                // whichever control characteristic started it. The counter advances only when
                // writeCharacteristic accepts the chunk.
                boolean b = writeValue(mBluetoothGatt, characteristic, tempArray);
                if(b){
                    hasWritenLength += length;
                }
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            byte[] newValue = characteristic.getValue();
            LogUtils.d("Blu", "receive butter = "+ByteUtils.byteArray2HexString(newValue));
            printData(newValue);

            // Bytes 4 and 5 of a frame hold a big-endian payload length, and the whole frame is
            // that length plus 6 header bytes. For example, bytes 4–5 = 00 0A give 10 + 6 = 16.
            int length = newValue.length;
            // A packet under 6 bytes cannot hold a header. If a split frame is marked but has no
            // chunk counted, the state is cleared so the packet goes through the single-packet
            // path below.
            if(multiPackage && curPackageIndex == 0 && length < 6){
                initPackageState();
            }
            // Continuation chunks are appended at hasReceivedDataLength and cut to what the frame
            // still needs. When the total reaches realDataLength, the frame goes to the listener
            // and the state is reset. For example, a 300-byte frame arriving as 240 + 60 completes
            // on its second chunk.
            if(multiPackage){
                if(curPackageIndex == 0){
                    realDataLength = (((newValue[4] << 8) & 0xFF00) | (newValue[5] & 0xFF)) + 6;
                    data = new byte[realDataLength];
                }
                curPackageIndex++;

                if(hasReceivedDataLength < realDataLength){
                    int realReceiveLength;
                    if(length < realDataLength - hasReceivedDataLength){
                        realReceiveLength = length;
                    }else{
                        realReceiveLength = realDataLength - hasReceivedDataLength;
                    }
                    System.arraycopy(newValue, 0, data, hasReceivedDataLength, realReceiveLength);
                    hasReceivedDataLength += realReceiveLength;
                    if(hasReceivedDataLength == realDataLength){
                        if (mDataListener != null) {
                            mDataListener.OnBluetoothDataReceived(data, length);
                            LogUtils.d("Blu", "OnBluetoothDataReceived");
                        }
                        initPackageState();
                    }
                }else{
                    // Reached only when the frame was already complete before this chunk. The
                    // buffer is delivered as it stands and the state is reset.
                    if (mDataListener != null) {
                        mDataListener.OnBluetoothDataReceived(data, length);
                        LogUtils.d("Blu", "OnBluetoothDataReceived");
                    }
                    initPackageState();
                }
                // A continuation chunk is no new frame header.
                return;
            }
            // A packet shorter than 6 bytes keeps requireLength at 0, so only an empty packet
            // matches and is delivered. A packet longer than its header's length is neither
            // delivered nor stored.
            int requireLength = 0;
            if(length >= 6){
                requireLength = ((((newValue[4] << 8) & 0xFF00) | (newValue[5] & 0xFF)) + 6);
            }
            // A frame that fits in one packet is copied and delivered immediately.
            if(length == requireLength){
                data = new byte[requireLength];
                System.arraycopy(newValue, 0, data, 0, length);
                if (mDataListener != null) {
                    mDataListener.OnBluetoothDataReceived(data, length);
                    LogUtils.d("Blu", "OnBluetoothDataReceived");
                }
                initPackageState();
            }else if(length < requireLength){
                multiPackage = true;
                if(curPackageIndex == 0){
                    realDataLength = (((newValue[4] << 8) & 0xFF00) | (newValue[5] & 0xFF)) + 6;
                    data = new byte[realDataLength];
                }
                curPackageIndex++;
                if(hasReceivedDataLength < realDataLength){
                    int realReceiveLength;
                    if(length < realDataLength - hasReceivedDataLength){
                        realReceiveLength = length;
                    }else{
                        realReceiveLength = realDataLength - hasReceivedDataLength;
                    }
                    System.arraycopy(newValue, 0, data, hasReceivedDataLength, realReceiveLength);
                    hasReceivedDataLength += realReceiveLength;
                    if(hasReceivedDataLength == realDataLength){
                        if (mDataListener != null) {
                            mDataListener.OnBluetoothDataReceived(data, length);
                            LogUtils.d("Blu", "OnBluetoothDataReceived");
                        }
                        initPackageState();
                    }
                }else{
                    if (mDataListener != null) {
                        mDataListener.OnBluetoothDataReceived(data, length);
                        LogUtils.d("Blu", "OnBluetoothDataReceived");
                    }
                    initPackageState();
                }


            }
        }

        // Clears only the counters and the flag. The data buffer is left alone, and the next frame
        // header replaces it.
        private void initPackageState() {
            hasReceivedDataLength = 0;
            curPackageIndex = 0;
            multiPackage = false;
        }


        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Log.i("mylog", "onDescriptorRead");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.i("mylog", "onDescriptorWrite");
            // Every completed descriptor write triggers a request for a 247-byte MTU. The outcome
            // reaches the listener through onMtuChanged.
            mBluetoothGatt.requestMtu(MTU);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Log.i("mylog", "onReliableWriteCompleted");
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Log.i("mylog", "onReadRemoteRssi");
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The listener is notified whatever the status or granted MTU. The chunk size stays
            // 240 regardless.
            super.onMtuChanged(gatt, mtu, status);
            Log.i("mylog", "onMtuChanged");
            if (mDataListener != null) {
                mDataListener.OnMtuChange();
            }
        }


    };
    /**
     * With autoConnect false this is a single direct connection attempt, and everything afterwards
     * is driven by bluetoothGattCallback. mState changes only through that callback's events.
     */
    public void connect(Context context, BluetoothDevice bluetoothDevice) {

        mSelectedBluDevice = bluetoothDevice;
        mBluetoothGatt = bluetoothDevice.connectGatt(context, false, bluetoothGattCallback);
    }


    /**
     * Closes the GATT without calling disconnect and sets STATE_NONE. It also runs when the final
     * OTA control write completes.
     */
    public void closeBLE() {

        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }

        setState(STATE_NONE);

    }

    /**
     * Sends buf on controlCharacteristic without response. Up to 240 bytes go out in one write.
     * Longer buffers are copied into writeDatas and only the first 240-byte chunk is written here;
     * onCharacteristicWrite sends the rest. The return value covers only that first write.
     */
    public boolean sendData(byte[] buf) {

        if (mBluetoothGatt == null) {

            LogUtils.e(TAG, "BluetoothAdapter not initialized !");
            return false;
        }

        if (buf == null) {
            LogUtils.e(TAG, "Data = null !");
            return false;
        }

        boolean sendRet = false;
        // The counters are reset on every call, even for short buffers. This ends any transfer in
        // progress, because the continuation branch needs totalWriteLength above 240 and
        // hasWritenLength below it.
        totalWriteLength = buf.length;
        hasWritenLength = 0;
        if(totalWriteLength <= blueBufferSize){
            return writeValue(mBluetoothGatt, controlCharacteristic, buf);
        }

        // The private copy lets later callbacks read the remaining chunks even if the caller
        // reuses buf.
        writeDatas = new byte[totalWriteLength];
        System.arraycopy(buf, 0, writeDatas, 0, totalWriteLength);

        if(hasWritenLength < totalWriteLength){
            int length = blueBufferSize;
            if(totalWriteLength - hasWritenLength < blueBufferSize){
                length = totalWriteLength - hasWritenLength;
            }
            byte[] tempArray = new byte[length];
            System.arraycopy(buf, hasWritenLength, tempArray, 0, length);

                sendRet = writeValue(mBluetoothGatt, controlCharacteristic, tempArray);
                if(!sendRet){
                    return sendRet;
                }else{
                    hasWritenLength += length;
                }

        }
        return sendRet;
    }

    /**
     * Same chunking as sendData but on specialControlCharacteristic. The continuation writes to
     * whichever characteristic completed, so later chunks stay on this one.
     */
    public boolean sendSpecialData(byte[] buf) {
        if (mBluetoothGatt == null) {
            LogUtils.e("BlueToothHelper", "BluetoothAdapter not initialized !");
            return false;
        }

        if (buf == null) {
            LogUtils.e("BlueToothHelper", "Data = null !");
            return false;
        }

        boolean sendRet = false;
        totalWriteLength = buf.length;
        hasWritenLength = 0;
        if(totalWriteLength <= blueBufferSize){
            return writeValue(mBluetoothGatt, specialControlCharacteristic, buf);
        }

        writeDatas = new byte[totalWriteLength];
        System.arraycopy(buf, 0, writeDatas, 0, totalWriteLength);

        if(hasWritenLength < totalWriteLength){
            int length = blueBufferSize;
            if(totalWriteLength - hasWritenLength < blueBufferSize){
                length = totalWriteLength - hasWritenLength;
            }
            byte[] tempArray = new byte[length];
            System.arraycopy(buf, hasWritenLength, tempArray, 0, length);

            sendRet = writeValue(mBluetoothGatt,specialControlCharacteristic, tempArray);
            if(!sendRet){
                return sendRet;
            }else{
                hasWritenLength += length;
            }
        }

        return sendRet;
    }

    /**
     * Starts a firmware upload. The file is read whole, the counters are set, and only control
     * byte 0x00 is written here; the rest runs from onCharacteristicWrite. If readData returns
     * null, nothing is sent and the counters keep their previous values.
     */
    public void dfuStart(String path){

        mDfuDatas = FileUtils.readData(path);
        if(mDfuDatas!=null){
            totalWriteLength = mDfuDatas.length;
            hasWritenLength = 0;
            writeOtaControl((byte) 0x00);
        }


    }

    /**
     * Sends the next OTA chunk from mDfuDatas, starting at hasWritenLength. While more than 240
     * bytes remain it sends a full 240-byte chunk; otherwise it sends the remainder padded to a
     * multiple of 4. The counter advances only if the write is accepted.
     */
    public boolean loopSendOtaData(){
        if (mBluetoothGatt == null) {
            LogUtils.e("BlueToothHelper", "BluetoothAdapter not initialized !");
            return false;
        }
        boolean ret = false;
        // For example, 1000 bytes go out as four 240-byte chunks. At 960 the remaining 40 bytes
        // are already a multiple of 4, so they are sent unpadded.
        if(totalWriteLength <= hasWritenLength + blueBufferSize){
                int lastPackageLength = totalWriteLength - hasWritenLength;
                int newLength = lastPackageLength;
                // pad the last package to a multiple of 4
                while (newLength % 4 != 0) {
                    newLength++;
                }

                byte[] tempArray = new byte[newLength];
                System.arraycopy(mDfuDatas, hasWritenLength, tempArray, 0, lastPackageLength);
                for(int i = totalWriteLength - hasWritenLength; i < newLength; i++){
                    tempArray[i] = (byte) 0xFF;
                }
                LogUtils.d("BlueToothHelper", "BluetoothAdapter will send ota data = " + ByteUtils.byteArray2HexString(tempArray));
                ret = writeOtaData(tempArray);
                if(!ret){
                    return ret;
                }else{
                    hasWritenLength += newLength;
                }

        }else{
                byte[] tempArray = new byte[blueBufferSize];
                System.arraycopy(mDfuDatas, hasWritenLength, tempArray, 0, blueBufferSize);
                LogUtils.d("BlueToothHelper", "BluetoothAdapter will send ota data = " + ByteUtils.byteArray2HexString(tempArray));
                ret = writeOtaData(tempArray);
                if(!ret){
                    return ret;
                }else{
                    hasWritenLength += blueBufferSize;
                }
        }
        return ret;
    }


    /**
     * Looks up the OTA service and data characteristic on the live GATT on every call instead of
     * using the cached fields. It writes with response, so each completion callback paces the
     * upload. Returns false if either lookup fails.
     */
    public boolean writeOtaData(byte[] data) {

        if (mBluetoothGatt == null) {
            LogUtils.e("BlueToothHelper", "BluetoothAdapter not initialized !");
            return false;
        }
        Log.d("writeOtaControl","Called");
        if (mBluetoothGatt.getService(ota_service)!=null) {
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(ota_service).getCharacteristic(ota_data);
            if (characteristic!=null) {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);// write with response
                characteristic.setValue(data);
                return mBluetoothGatt.writeCharacteristic(characteristic);
            } else {
                Log.d("characteristic","null");
            }
        } else {
            Log.d("service","null");
        }
        return false;
    }

    /**
     * Writes a single control byte with response. When it completes, onCharacteristicWrite starts
     * the data phase for 0x00 and closes the GATT for 0x03.
     */
    public boolean writeOtaControl(byte data) {

        if (mBluetoothGatt == null) {
            LogUtils.e("BlueToothHelper", "BluetoothAdapter not initialized !");
            return false;
        }
        if(mBluetoothGatt.getService(ota_service)!=null){
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(ota_service).getCharacteristic(ota_control);
            if(characteristic!=null){
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);// write with response
                byte[] bytes = new byte[1];
                bytes[0] = data;
                characteristic.setValue(bytes);
                LogUtils.d("BlueToothHelper", "BluetoothAdapter will send ota control = " + ByteUtils.byteArray2HexString(bytes));
                return  mBluetoothGatt.writeCharacteristic(characteristic);
            }else{
                Log.d("characteristic","null");
            }
        }else{
            Log.d("service","null");
        }
        return false;
    }

    /**
     * Shared write for the control characteristics, always without response. setValue and
     * writeCharacteristic run under the characteristic's monitor, which bleReadTagNum and
     * bleReadTag also lock, so their value changes cannot interleave. The result only says whether
     * the stack accepted the write.
     */
    private static boolean writeValue(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mBluetoothGatt == null || characteristic == null) {
            LogUtils.e("BlueToothHelper", "BluetoothAdapter not initialized");
            return false;
        }
        synchronized (characteristic) {
            characteristic.setValue(value);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            boolean b = mBluetoothGatt.writeCharacteristic(characteristic);
            return b;
        }
    }

    /**
     * Records READ_SERIAL and writes READ_ID_COMMAND. Does nothing until both the GATT and the
     * write characteristic exist. The write type is whatever was last set on the characteristic,
     * and writeValue sets it to no-response.
     */
    public synchronized void bleReadTagNum() {
        Log.i("mylog","bleReadTagNum");
        if(mBluetoothGatt == null){
            return;
        }
        if(controlCharacteristic == null){
            return;
        }
        synchronized (controlCharacteristic){
            setOperateType(Constances.READ_SERIAL);
            controlCharacteristic.setValue(READ_ID_COMMAND);
            mBluetoothGatt.writeCharacteristic(controlCharacteristic);
        }
    }

    /**
     * Sends the ID command immediately and the UID command 1000 ms later, switching operateType
     * between the two. new Handler() binds to the calling thread's Looper, so the caller must be
     * on a thread that has one, such as the main thread.
     */
    public synchronized void bleReadTag() {
        if(mBluetoothGatt == null){
            return;
        }
        if(controlCharacteristic == null){
            return;
        }
        synchronized (controlCharacteristic){
            setOperateType(Constances.READ_SERIAL);
            controlCharacteristic.setValue(READ_ID_COMMAND);
            mBluetoothGatt.writeCharacteristic(controlCharacteristic);

            // read the UID one second after the ID request
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A disconnect within the second clears the GATT.
                    if (mBluetoothGatt == null) return;
                    setOperateType(Constances.READ_UID);
                    controlCharacteristic.setValue(READ_UID_COMMAND);
                    mBluetoothGatt.writeCharacteristic(controlCharacteristic);
                }
            }, 1000);
        }
    }

    /**
     * Indicate that the connection attempt failed.
     */
    private void connectionFailed()
    {
        setState(STATE_NONE);
    }

    /**
     * Indicate that the connection was lost.
     */
    private void connectionLost()
    {
        setState(STATE_NONE);
    }

    /**
     * Only logs and sets STATE_NONE. No socket or GATT is closed here.
     */
    public void cancel()
    {
        LogUtils.e(TAG, "connected thread canceled!");
        connectionLost();
    }

    /**
     * Writes count bytes starting at offset. For example, 01 FE 02 goes out as 01 FE FE 02.
     */
    private void sendEscapedBytes(OutputStream os, byte[] bytes, int offset, int count) throws IOException {
        for (int i=offset; i< offset+count; i++) {

            // if a byte is 0xFE, escape it by sending 0xFE twice.
            if (bytes[i]== (byte)0xfe)
                os.write((byte)(0xfe));
            os.write(bytes[i]);
        }
    }

    /**
     * Prints the bytes as hex to standard output after a marker, in addition to the LogUtils line
     * in onCharacteristicChanged.
     */
    private void printData(byte[] data) {
        System.out.print("###########");
        String msg = ByteUtils.byteArray2HexString(data);
        System.out.println(msg);
    }

    /**
     * Enables notifications locally first. Only if that succeeds does it write every descriptor,
     * with the notify value when the characteristic can notify, else the indicate value. Returns
     * true once the local enable succeeds, whatever the descriptor writes return. Each completed
     * descriptor write then leads to an MTU request in the callback.
     */
    public boolean enableNotification(BluetoothGatt gatt, BluetoothGattService gattService, BluetoothGattCharacteristic gattCharacteristic) {
        boolean success = false;
        if (gattService == null || gattCharacteristic == null) {
            return false;
        }

        if (gatt.setCharacteristicNotification(gattCharacteristic, true)) {
            // enable notification or indication on each descriptor, depending on the characteristic's properties
            List<BluetoothGattDescriptor> descriptors = gattCharacteristic.getDescriptors();
            for (BluetoothGattDescriptor dp : descriptors) {
                if (dp != null) {

                    if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        dp.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    gatt.writeDescriptor(dp);
                }
            }

            success = true;
        }
        return success;
    }


    /**
     * Prefers a notify-capable characteristic with the given UUID and falls back to an
     * indicate-capable one. Returns null if neither exists.
     */
    private BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGattService gattService, UUID uuidChar) {

        BluetoothGattCharacteristic gattCharacteristic = null;

        // Loop through the service's characteristics.

        List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                if (uuidChar.equals(characteristic.getUuid())) {
                    gattCharacteristic = characteristic;
                    break;
                }
            }
        }
        if (gattCharacteristic != null) {
            return gattCharacteristic;
        } else {
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    if (uuidChar.equals(characteristic.getUuid())) {
                        gattCharacteristic = characteristic;
                        break;
                    }
                }
            }
        }


        return gattCharacteristic;
    }
}
