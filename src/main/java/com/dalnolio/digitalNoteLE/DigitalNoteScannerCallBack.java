package com.dalnolio.digitalNoteLE;

import android.bluetooth.BluetoothDevice;

/**
 * Devices found by a DigitalNoteScanner. Does nothing by default.
 */
public class DigitalNoteScannerCallBack {

    public void onBLeDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }
}
