package com.dalnolio.digitalNote;

/**
 * Events of a DigitalNoteController. Each method does nothing by default, so subclasses override
 * only the events they need.
 */
public class DigitalNoteControllerCallBack {

    /** A status action of BluetoothLeService, such as BluetoothLeService.ACTION_GATT_CONNECTED. */
    public void onConnectStatusChanged(String status) {
    }

    /** Called on the main thread. */
    public void onBatteryStateRead(int percent, boolean charging) {
    }

    /** Called on the main thread. */
    public void onGetDeviceName(String name) {
    }

    /** One point written with the pen in real-time mode, called on the thread that received it. */
    public void getRealTimeXYP(int x, int y, int p) {
    }
}
