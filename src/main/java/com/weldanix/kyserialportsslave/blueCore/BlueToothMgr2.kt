package com.weldanix.kyserialportsslave.blueCore

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.Interface.BluetoothDataListener
import com.weldanix.kyserialportsslave.MyApplication
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectCallback
import com.weldanix.kyserialportsslave.blueCore.autoConnect.BleAutoConnect
import com.weldanix.kyserialportsslave.blueCore.blueDataParse.CommandStateMachine
import com.weldanix.kyserialportsslave.blueCore.checker.PermissionCheck
import com.weldanix.kyserialportsslave.blueCore.constants.OTA_VER_CHARACTER_UUID
import com.weldanix.kyserialportsslave.blueCore.constants.UuidCharacterNotify
import com.weldanix.kyserialportsslave.blueCore.constants.UuidNotifyDescriber
import com.weldanix.kyserialportsslave.blueCore.constants.UuidService
import com.weldanix.kyserialportsslave.blueCore.device.BleDevice
import com.weldanix.kyserialportsslave.blueCore.device.BleDeviceState
import com.weldanix.kyserialportsslave.blueCore.device.callback.BleVerCallback
import com.weldanix.kyserialportsslave.blueCore.device.callback.ConnectCallback
import com.weldanix.kyserialportsslave.blueCore.device.callback.ScanCallback
import com.weldanix.kyserialportsslave.blueCore.device.callback.ScanTargetCallback
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleScanMsg
import com.weldanix.kyserialportsslave.blueCore.eventbus.ConnectChangeAction
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.BleDataExchange
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.BleDataExchangeListener
import com.weldanix.kyserialportsslave.blueCore.receiver.BlueToothReceiver
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Top-level constant, so it can be used without an instance of BlueToothMgr2.
 */
const val DEVICE_PRE = "KYDZ"

/**
 * The app's Bluetooth LE manager: scans for KYDZ devices, connects and subscribes to their
 * notifications, keeps the devices it talks to, sends frames to the working ("checked") device and
 * hands back what it answers.
 */
class BlueToothMgr2 private constructor() : BleDataExchange {

    companion object {
        private const val SCAN_PERIOD = 10_000L
        private const val DEFAULT_MTU = 23

        @get:JvmName("instanceValue")
        val instance: BlueToothMgr2 by lazy { BlueToothMgr2() }

        @JvmStatic
        fun getInstance(): BlueToothMgr2 = instance
    }

    private val context: Context get() = MyApplication.instance
    private val handler = Handler(Looper.getMainLooper())

    var mBluetoothAdapter: BluetoothAdapter? =
        (MyApplication.instance.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    /** Every device being connected or connected, by address. */
    val mDevices: MutableMap<String, BleDevice> = ConcurrentHashMap()

    fun getKey(device: BluetoothDevice): String = device.address

    var isScanning = false
        private set

    val communicatedDevices: Map<String, BleDevice>
        get() = mDevices.filterValues { it.state == BleDeviceState.Communicated }

    /** The working device (at most one); empty when none is selected. */
    val checkedDevice: Map<String, BleDevice>
        get() = communicatedDevices.filterValues { it.isChecked }

    /** KYDZ devices the system has connected that the app does not talk to. */
    val onlySystemConnectedDevices: List<BluetoothDevice>
        get() {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            return manager.getConnectedDevices(BluetoothProfile.GATT).filter {
                it.name?.startsWith(DEVICE_PRE) == true && !communicatedDevices.containsKey(getKey(it))
            }
        }

    private var scanCallback: android.bluetooth.le.ScanCallback? = null
    private var dataListener: BluetoothDataListener? = null
    private var otaListener: BleDataExchangeListener? = null
    private var verCallback: BleVerCallback? = null
    private val bleListeners = mutableListOf<BleListener>()
    private val receiveBuffer = mutableListOf<Byte>()
    private val sendQueue = ArrayDeque<Pair<BluetoothGattCharacteristic, ByteArray>>()
    private var mtu = DEFAULT_MTU
    private var receiver: BlueToothReceiver? = null

    init {
        CommandStateMachine.getInstance().setOnSerialReceiveDataListener(object : CommandStateMachine.OnDataParseListener {
            override fun onDataParseSuc(cmd: List<Byte>, data: List<Byte>) {
                bleListeners.forEach { it.receiveDataBlue(cmd.toMutableList(), data.toMutableList()) }
            }

            override fun onDataParseFail(state: CommandStateMachine.ReceiveDataState) {
                LogUtils.e("AA55 frame failed at $state")
            }
        })
    }

    fun addBleListener(listener: BleListener) = bleListeners.add(listener)

    fun removeBleListener(listener: BleListener) = bleListeners.remove(listener)

    fun setBluetoothDataListener(listener: BluetoothDataListener) {
        dataListener = listener
    }

    fun bindOtaDataExchange(listener: BleDataExchangeListener) {
        otaListener = listener
    }

    fun unBindOtaDataExchange() {
        otaListener = null
    }

    /** True when Bluetooth is on and the scan permissions are granted; otherwise asks for them. */
    fun isBleEnableWithDeal(activity: Activity): Boolean {
        val adapter = mBluetoothAdapter ?: return false
        if (!adapter.isEnabled) {
            activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            return false
        }
        if (receiver == null) {
            receiver = BlueToothReceiver().setOnBtReceiverListener(object : BlueToothReceiver.OnBtReceiverListener {
                override fun isClose(isClose: Boolean) {
                    if (isClose) {
                        mDevices.clear()
                        EventBus.getDefault().post(BleConnectChangeMsg(ConnectChangeAction.STATE_DISCONNECTED))
                    }
                }
            })
            context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }
        return PermissionCheck.checkScanBeforeScan(activity)
    }

    fun unregister() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }

    fun scanLeDevice(activity: Activity, callback: ScanCallback) {
        val scanner = mBluetoothAdapter?.bluetoothLeScanner ?: return callback.endSearch()
        stopScan()
        val cb = object : android.bluetooth.le.ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                result?.device?.let { callback.getDevice(it) }
            }
        }
        scanCallback = cb
        isScanning = true
        handler.postDelayed({
            if (scanCallback === cb) {
                stopScan()
                callback.endSearch()
                EventBus.getDefault().post(BleScanMsg(true))
            }
        }, SCAN_PERIOD)
        scanner.startScan(cb)
    }

    fun stopScan() {
        scanCallback?.let { mBluetoothAdapter?.bluetoothLeScanner?.stopScan(it) }
        scanCallback = null
        isScanning = false
    }

    /** Scans for the device named deviceName: reports it once, or timeOut() after timeOut ms. */
    fun scanTargetLeDevice(deviceName: String, callback: ScanTargetCallback, timeOut: Long) {
        val scanner = mBluetoothAdapter?.bluetoothLeScanner
            ?: return callback.onFail("Bluetooth LE scanner not available")
        val scanning = Ref.BooleanRef().apply { element = true }
        val listener = BlueToothMgr2ScanListener(deviceName, scanning, callback, this)
        handler.postDelayed({
            if (scanning.element) {
                scanning.element = false
                scanner.stopScan(listener)
                callback.timeOut()
            }
        }, timeOut)
        scanner.startScan(listener)
    }

    fun connect(context: Context, device: BluetoothDevice, callback: ConnectCallback) {
        val bleDevice = Ref.ObjectRef<BleDevice>().apply { element = BleDevice(device) }
        val connectCallback = Ref.ObjectRef<ConnectCallback>().apply { element = callback }
        mDevices[getKey(device)] = bleDevice.element
        bleDevice.element.gatt = device.connectGatt(context, false, GattCallback(bleDevice, connectCallback))
    }

    fun disConnect(bleDevice: BleDevice) {
        val gatt = bleDevice.gatt
        if (gatt == null) {
            mDevices.remove(getKey(bleDevice.bluetoothDevice))
        } else {
            gatt.disconnect()
        }
    }

    /** Makes bleDevice the one working device. */
    fun checkedCommunicatedDevice(bleDevice: BleDevice) {
        communicatedDevices.values.forEach { it.isChecked = it.bluetoothDevice.address == bleDevice.bluetoothDevice.address }
    }

    /** Drops the devices whose connection never reached communication. */
    fun refreshDevices() {
        mDevices.entries.removeIf { it.value.state != BleDeviceState.Communicated && it.value.gatt == null }
    }

    fun readBleVer(callback: BleVerCallback) {
        val device = getAppCheckedDevice() ?: return
        val characteristic = device.readCharacters[OTA_VER_CHARACTER_UUID] ?: return
        verCallback = callback
        device.gatt?.readCharacteristic(characteristic)
    }

    /** Writes data to the characteristic uuid of bleDevice, in pieces that fit the connection. */
    fun sendOriginData(bleDevice: BleDevice, uuid: String, data: ByteArray?) {
        val characteristic = bleDevice.writeCharacters[uuid] ?: return
        if (data == null) return
        val size = mtu - 3
        synchronized(sendQueue) {
            val idle = sendQueue.isEmpty()
            var i = 0
            while (i < data.size) {
                sendQueue.addLast(characteristic to data.copyOfRange(i, minOf(i + size, data.size)))
                i += size
            }
            if (idle) writeNext(bleDevice.gatt)
        }
    }

    private fun writeNext(gatt: BluetoothGatt?) {
        val (characteristic, chunk) = synchronized(sendQueue) { sendQueue.firstOrNull() } ?: return
        characteristic.value = chunk
        if (gatt?.writeCharacteristic(characteristic) != true) {
            LogUtils.e("write ${characteristic.uuid} failed")
            synchronized(sendQueue) { sendQueue.clear() }
        }
    }

    override fun writeCharacterData(writeChaName: String?, writeData: ByteArray?, writeType: Int): Boolean {
        val device = getAppCheckedDevice() ?: return false
        val characteristic = device.writeCharacters[writeChaName] ?: device.readCharacters[writeChaName] ?: return false
        characteristic.writeType = writeType
        characteristic.value = writeData
        return device.gatt?.writeCharacteristic(characteristic) == true
    }

    override fun readCharacteristic(readChaName: String?): Boolean {
        val device = getAppCheckedDevice() ?: return false
        val characteristic = device.readCharacters[readChaName] ?: return false
        return device.gatt?.readCharacteristic(characteristic) == true
    }

    override fun autoConnect(context: Context, deviceName: String, timeOut: Long, callback: AutoConnectCallback) =
        BleAutoConnect.autoConnect(context, deviceName, timeOut, callback)

    @Throws(InterruptedException::class)
    override fun closeGatt(): Boolean {
        val device = getAppCheckedDevice() ?: return false
        mDevices.remove(getKey(device.bluetoothDevice))
        device.gatt?.disconnect()
        device.gatt?.close()
        EventBus.getDefault().post(BleConnectChangeMsg(ConnectChangeAction.STATE_DISCONNECTED))
        return true
    }

    override fun requestMtu(mtu: Int): Boolean = getAppCheckedDevice()?.gatt?.requestMtu(mtu) == true

    override fun getAppCheckedDevice(): BleDevice? = checkedDevice.values.firstOrNull()

    /** Slave frames are 4 tag bytes, a 2-byte big-endian length, then that many bytes. */
    private fun onNotify(value: ByteArray) {
        if (receiveBuffer.isEmpty() && value.size > 1 && value[0] == 0xAA.toByte() && value[1] == 0x55.toByte()) {
            CommandStateMachine.getInstance().parseData(value)
            return
        }
        receiveBuffer.addAll(value.toList())
        while (receiveBuffer.size >= 6) {
            val total = 6 + ((receiveBuffer[4].toInt() and 0xFF) shl 8 or (receiveBuffer[5].toInt() and 0xFF))
            if (receiveBuffer.size < total) return
            val frame = receiveBuffer.subList(0, total).toByteArray()
            receiveBuffer.subList(0, total).clear()
            dataListener?.OnBluetoothDataReceived(frame, frame.size)
        }
    }

    private inner class GattCallback(
        private val bleDevice: Ref.ObjectRef<BleDevice>,
        private val connectCallback: Ref.ObjectRef<ConnectCallback>
    ) : BluetoothGattCallback() {

        private fun report(state: ConnectState) {
            val callback = connectCallback.element ?: return
            handler.post { callback.getState(state) }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                bleDevice.element.gatt = gatt
                gatt.discoverServices()
                return
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED) return
            val wasChecked = bleDevice.element.isChecked
            mDevices.remove(getKey(gatt.device))
            gatt.close()
            synchronized(sendQueue) { sendQueue.clear() }
            receiveBuffer.clear()
            report(if (status == BluetoothGatt.GATT_SUCCESS) ConnectState.DIS_CONNECTED else ConnectState.ERROR_CONNECT_CHANGE)
            connectCallback.element = null
            EventBus.getDefault().post(BleConnectChangeMsg(ConnectChangeAction.STATE_DISCONNECTED))
            if (wasChecked) {
                handler.post { bleListeners.toList().forEach { it.getDisConnectState(gatt.device, DisConnectState.DIS_CONNECTED) } }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val read = mutableMapOf<String, BluetoothGattCharacteristic>()
            val write = mutableMapOf<String, BluetoothGattCharacteristic>()
            gatt.services.flatMap { it.characteristics }.forEach {
                val key = it.uuid.toString().lowercase()
                if (it.properties and BluetoothGattCharacteristic.PROPERTY_READ != 0) read[key] = it
                if (it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or
                            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) write[key] = it
                if (it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) read[key] = it
            }
            bleDevice.element = bleDevice.element.copy(gatt = gatt, readCharacters = read, writeCharacters = write)
            mDevices[getKey(gatt.device)] = bleDevice.element
            val service = gatt.services.firstOrNull { it.uuid.toString() == UuidService }
            if (service == null) {
                // A device in OTA mode offers only its OTA service: it is usable as it is.
                if (gatt.device.name?.contains("OTA") == true) return communicated()
                return report(ConnectState.ERROR_SERVICE_NOT_FIND)
            }
            val notify = service.characteristics.firstOrNull { it.uuid.toString() == UuidCharacterNotify }
                ?: return report(ConnectState.ERROR_CHA_NOT_FIND)
            val descriptor = notify.descriptors.firstOrNull { it.uuid.toString() == UuidNotifyDescriber }
            if (!gatt.setCharacteristicNotification(notify, true) || descriptor == null) {
                return report(ConnectState.ERROR_NOTIFY)
            }
            MainScope().launch(Dispatchers.Main) { writeDescriptorAfterDelay(descriptor, gatt) }
            MainScope().launch(Dispatchers.Main) { checkSubscribeTimeout(bleDevice, this@BlueToothMgr2, gatt, connectCallback) }
        }

        /** The device can now be talked to; with no working device yet, it becomes the working one. */
        private fun communicated() {
            if (checkedDevice.isEmpty()) bleDevice.element.isChecked = true
            bleDevice.element.state = BleDeviceState.Communicated
            report(ConnectState.CONNECTED_COMMUNICATED)
            EventBus.getDefault().post(BleConnectChangeMsg(ConnectChangeAction.COMMUNICATED))
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) communicated() else report(ConnectState.ERROR_NOTIFY)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (characteristic.uuid.toString() == UuidCharacterNotify) onNotify(characteristic.value ?: return)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val sent = synchronized(sendQueue) {
                if (sendQueue.firstOrNull()?.first === characteristic) sendQueue.removeFirst() else null
            }
            if (sent != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) writeNext(gatt) else synchronized(sendQueue) { sendQueue.clear() }
                return
            }
            otaListener?.onCharacteristicWrite(gatt, characteristic, status)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (characteristic.uuid.toString() == OTA_VER_CHARACTER_UUID) {
                val callback = verCallback ?: return
                verCallback = null
                val ver = String(characteristic.value ?: ByteArray(0)).trim()
                handler.post { callback.getVer(ver) }
                return
            }
            otaListener?.onCharacteristicRead(gatt, characteristic, status)
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) this@BlueToothMgr2.mtu = mtu
            otaListener?.onMtuChanged(gatt, mtu, status)
        }
    }
}
