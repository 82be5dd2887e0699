/*
 * Pairs a Bluetooth device with its received signal strength, sorts by that strength and reports
 * it as a percentage. A null device yields fixed name and address strings.
 */
package com.weldanix.kyserialportsslave.btreader;

import android.bluetooth.BluetoothDevice;

public class Candidate implements Comparable<Candidate> {
    public Candidate(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public int compareTo(Candidate another) {
        // Sorts ascending by rssi, so a sorted list puts the weakest signal first.
        return (this.rssi - another.rssi);
    }

    public BluetoothDevice device;
    public int rssi;

    public String getName() {
        return ((device != null) ? device.getName() : "HC-06");
    }

    public String getAddress() {
        return ((device != null) ? device.getAddress() : "00:11:22:33:44:55");
    }

    public String getSignalStrength() {
        int _rssi = rssi;
        // Clamped to -100..-50 before scaling: -70 becomes 30, then 60%.
        if (rssi > -50) {
            _rssi = -50;
        } else if (rssi < -100) {
            _rssi = -100;
        }
        _rssi += 100;
        int _strengthInPercentage = _rssi * 2;       // -50 = 100; -100 = 0
        return String.format("%d%%", _strengthInPercentage);
    }
}
