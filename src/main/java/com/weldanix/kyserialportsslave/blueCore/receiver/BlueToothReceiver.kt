/*
 * Receives Bluetooth adapter state broadcasts and passes only the settled states to a listener.
 * STATE_ON becomes isClose(false) and STATE_OFF becomes isClose(true). The two transitional states
 * are only logged. The listener is attached through a setter that returns the receiver, so
 * registration can be chained.
 */
package com.weldanix.kyserialportsslave.blueCore.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 *   蓝牙打开关闭状态接收类
 */
class BlueToothReceiver : BroadcastReceiver() {

    /**
     * A STATE_ON or STATE_OFF broadcast that arrives before the setter is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBtReceiverListener : OnBtReceiverListener
    fun setOnBtReceiverListener(onBtReceiverListener : OnBtReceiverListener) : BlueToothReceiver{
        this.onBtReceiverListener = onBtReceiverListener
        return this
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here; a missing extra defaults to 0, which matches no branch, so
        // nothing happens.
        val blueState = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
        when(blueState) {
            BluetoothAdapter.STATE_ON -> {
                Log.e("test", "蓝牙已开启！")
                onBtReceiverListener.isClose(false)
            }
            BluetoothAdapter.STATE_TURNING_ON -> {
                Log.e("test", "蓝牙开启中...")
            }
            BluetoothAdapter.STATE_OFF -> {
                Log.e("test", "蓝牙已关闭！")
                onBtReceiverListener.isClose(true)
            }
            BluetoothAdapter.STATE_TURNING_OFF -> {
                Log.e("test", "蓝牙关闭中...")
            }
        }
    }

    interface OnBtReceiverListener {
        fun isClose(isClose : Boolean)
    }
}
