/*
 * Runs time-boxed BLE scans. discoverDevice starts the system scanner with scanCallback, which
 * forwards each result's device, RSSI and raw advertisement bytes. It also schedules stopScan on
 * the main looper after scanPeriod milliseconds. A repeated call cancels the pending stop and ends
 * the running scan before starting a new one, so one scan and one timer are active at a time.
 */
package com.dalnolio.digitalNoteLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Bluetooth LE scan for pens: reports every device found to the callback and stops after the scan
 * period.
 */
public class DigitalNoteScanner {
    private final BluetoothAdapter adapter;
    private final DigitalNoteScannerCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, so 10000 is ten seconds; a change applies from the next discoverDevice call.
     */
    private long scanPeriod = 10000;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            callBack.onBLeDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            // The pending stop is removed before scanner is reassigned, so this always stops the
            // scan it was timed for.
            scanner.stopScan(scanCallback);
        }
    };

    public DigitalNoteScanner(Context context, DigitalNoteScannerCallBack callBack) {
        this.adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        this.callBack = callBack;
    }

    public void setScanPeriod(long scanPeriod) {
        this.scanPeriod = scanPeriod;
    }

    /** Starts a scan of the scan period, ending a running one first; false if it cannot start. */
    public boolean discoverDevice() {
        // The LE scanner is checked as well, because the adapter hands out none while Bluetooth is
        // off.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return false;
        }
        if (scanner != null) {
            handler.removeCallbacks(stopScan);
            scanner.stopScan(scanCallback);
        }
        scanner = adapter.getBluetoothLeScanner();
        scanner.startScan(scanCallback);
        handler.postDelayed(stopScan, scanPeriod);
        return true;
    }
}
