/*
 * Connects one pen and translates its traffic. The constructor registers for the service's status
 * broadcasts and binds BluetoothLeService. Once binding completes, the service is initialised with
 * serviceCallBack and told to connect to the address, and the later ACTION_GATT_CONNECTED
 * broadcast starts service discovery. Commands go out as single bytes; answers are decoded on the
 * main thread, while real-time points are decoded on the receiving thread. Until binding
 * completes, service is null and commands are silently dropped, and unregisterReceiver undoes both
 * the registration and the binding.
 */
package com.dalnolio.digitalNote;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalnolio.a.PenCommands;

import java.nio.charset.StandardCharsets;

import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_COMMAND_WRITE;
import static com.dalnolio.a.PenGattAttributes.SERVICE_COMMAND;

/**
 * Drives one pen through BluetoothLeService: binds the service, connects to the pen's address,
 * discovers its services once connected, sends commands and turns the pen's answers and points
 * into DigitalNoteControllerCallBack calls. The byte layout is described in com.dalnolio.a.PenCommands.
 */
public class DigitalNoteController {
    private final Context context;
    private final DigitalNoteControllerCallBack callBack;
    private final String macAddress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when binding completes and cleared on an unexpected disconnection; every use checks it
     * for null because commands may be issued before binding finishes.
     */
    private BluetoothLeService service;

    private final BluetoothLeServiceCallBack serviceCallBack = new BluetoothLeServiceCallBack() {
        @Override
        public void bluetoothServiceRealTimeCallBack(BluetoothGattCharacteristic characteristic) {
            byte[] point = characteristic.getValue();
            // Each point is three big-endian 16-bit words: bytes 0-1 X, bytes 2-3 Y, bytes 4-5 P.
            // There is no hop to the main thread, so the callback runs on the delivering thread.
            callBack.getRealTimeXYP(word(point, 0), word(point, 2), word(point, 4));
        }

        @Override
        public void bluetoothServiceCommandNotifyCallBack(BluetoothGattCharacteristic characteristic) {
            final byte[] answer = characteristic.getValue();
            // Posted to the main looper so the battery and name callbacks may touch views; the
            // answer is held in a final local because the Runnable runs later.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (answer[0] == PenCommands.BATTERY) {
                        // Byte 1 is masked so values above 127 don't turn negative; for example
                        // {0x02, 0x55, 0x01} gives 85 percent, charging.
                        callBack.onBatteryStateRead(answer[1] & 0xff, answer[2] != 0);
                    } else if (answer[0] == PenCommands.DEVICE_INFO) {
                        // Skips the code byte and decodes the rest as UTF-8; a one-byte answer
                        // yields an empty name.
                        callBack.onGetDeviceName(new String(answer, 1, answer.length - 1, StandardCharsets.UTF_8));
                    }
                }
            });
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((BluetoothLeService.LocalBinder) binder).getService();
            // connect is attempted only when initialize succeeds; otherwise the controller stays
            // bound but never connects.
            if (service.initialize(serviceCallBack)) {
                service.connect(macAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getAction();
            callBack.onConnectStatusChanged(status);
            // Every action is forwarded to onConnectStatusChanged first, but discovery starts only
            // on the connected action and only if the service is already bound.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(status) && service != null) {
                service.discoverService();
            }
        }
    };

    public DigitalNoteController(Context context, DigitalNoteControllerCallBack callBack, String macAddress) {
        this.context = context;
        this.callBack = callBack;
        this.macAddress = macAddress;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTING);
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        context.registerReceiver(receiver, filter);
        context.bindService(new Intent(context, BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void setRealTimeMode() {
        write(PenCommands.realTimeMode());
    }

    public void getBatteryStatus() {
        write(PenCommands.queryBattery());
    }

    /** The name arrives in onGetDeviceName. */
    public void getDigitalNoteName() {
        if (service != null) {
            service.queryDeviceInfo();
        }
    }

    public void digitalNoteDisconnect() {
        if (service != null) {
            service.disconnect();
        }
    }

    /** One of BluetoothLeService.STATE_DISCONNECTED, STATE_CONNECTING and STATE_CONNECTED. */
    public int getDeviceConnectStatus() {
        // Reads a static method of the service class, so it needs no binding.
        return BluetoothLeService.getConnectionState();
    }

    /** Stops the status events and unbinds the service. */
    public void unregisterReceiver() {
        context.unregisterReceiver(receiver);
        context.unbindService(connection);
    }

    /**
     * Sends to the command service's write characteristic; a call made before binding completes is
     * dropped.
     */
    private void write(byte[] command) {
        if (service != null) {
            service.writeCharacteristic(SERVICE_COMMAND, CHARACTERISTIC_COMMAND_WRITE, null, command);
        }
    }

    private static int word(byte[] bytes, int index) {
        // Both bytes are masked to stop sign extension. For 0x01, 0x2C the result is 256 + 44 =
        // 300; without the masks, 0xFF 0xFF would give -1 instead of 65535.
        return (bytes[index] & 0xff) << 8 | (bytes[index + 1] & 0xff);
    }
}
