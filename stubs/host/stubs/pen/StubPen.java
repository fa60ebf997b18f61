/*
 * Stand-in for the smart pen (a device) under Robolectric. Through Robolectric's Bluetooth shadows
 * it appears in LE scans with its name and address, accepts the GATT connection, offers the
 * services of com.dalnolio.a.PenGattAttributes, answers the commands of com.dalnolio.a.PenCommands
 * and, once real-time mode was asked for, sends the points it is given as real-time notifications.
 * Its radio events reach the phone on the main looper, as a device's would arrive later.
 */
package stubs.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalnolio.a.PenCommands;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_COMMAND_NOTIFY;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_COMMAND_WRITE;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_REAL_TIME;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_UPLOAD_FILE_NOTIFY;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_UPLOAD_NOTIFY;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_UPLOAD_WRITE;
import static com.dalnolio.a.PenGattAttributes.DESCRIPTOR_REAL_TIME;
import static com.dalnolio.a.PenGattAttributes.SERVICE_COMMAND;
import static com.dalnolio.a.PenGattAttributes.SERVICE_REAL_TIME;
import static com.dalnolio.a.PenGattAttributes.SERVICE_UPLOAD;
import static com.dalnolio.a.PenGattAttributes.SERVICE_UPLOAD_FILE;

public class StubPen {
    private final String name;
    private final String address;
    private final int batteryPercent;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic realTime;
    private BluetoothGattCharacteristic commandNotify;
    private boolean realTimeMode;

    private StubPen(String name, String address, int batteryPercent) {
        this.name = name;
        this.address = address;
        this.batteryPercent = batteryPercent;
    }

    /** Switches a pen on near the phone (after Host.setUpPhone()); address like "A0:B1:C2:D3:E4:F5". */
    public static StubPen install(String name, String address, int batteryPercent) {
        StubPen pen = new StubPen(name, address, batteryPercent);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(pen::accept);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertisement = new byte[5 + nameBytes.length];
        advertisement[0] = 2;
        advertisement[1] = 0x01;
        advertisement[2] = 0x06;
        advertisement[3] = (byte) (nameBytes.length + 1);
        advertisement[4] = 0x09;
        System.arraycopy(nameBytes, 0, advertisement, 5, nameBytes.length);
        // The scan result carries a fixed signal strength of -50 and the moment of install as its
        // timestamp. A real radio would report the measured strength and the time each
        // advertisement was heard.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(advertisement), -50, SystemClock.elapsedRealtimeNanos()));
        return pen;
    }

    /** Writes one point (X, Y, P in page units, P 0 = lifted); sent only in real-time mode. */
    public void stream(int x, int y, int p) {
        if (realTimeMode) {
            send(realTime, new byte[]{(byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y, (byte) (p >> 8), (byte) p});
        }
    }

    public boolean isRealTime() {
        return realTimeMode;
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        this.gatt = gatt;
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Air());
        realTime = characteristic(CHARACTERISTIC_REAL_TIME, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        commandNotify = characteristic(CHARACTERISTIC_COMMAND_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        shadow.addDiscoverableService(service(SERVICE_REAL_TIME, realTime));
        shadow.addDiscoverableService(service(SERVICE_COMMAND, commandNotify,
                characteristic(CHARACTERISTIC_COMMAND_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE)));
        shadow.addDiscoverableService(service(SERVICE_UPLOAD,
                characteristic(CHARACTERISTIC_UPLOAD_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                characteristic(CHARACTERISTIC_UPLOAD_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE)));
        shadow.addDiscoverableService(service(SERVICE_UPLOAD_FILE,
                characteristic(CHARACTERISTIC_UPLOAD_FILE_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        radio.post(() -> shadow.notifyConnection(address));
    }

    private void answer(byte[] command) {
        if (command[0] == PenCommands.DEVICE_INFO) {
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            byte[] info = new byte[1 + nameBytes.length];
            info[0] = PenCommands.DEVICE_INFO;
            System.arraycopy(nameBytes, 0, info, 1, nameBytes.length);
            send(commandNotify, info);
        } else if (command[0] == PenCommands.BATTERY) {
            // The battery reply always gives the percent fixed at install, so the level never
            // drains the way a real pen's battery would.
            send(commandNotify, new byte[]{PenCommands.BATTERY, (byte) batteryPercent, 0});
        } else if (command[0] == PenCommands.REAL_TIME_MODE) {
            realTimeMode = true;
            send(commandNotify, new byte[]{PenCommands.REAL_TIME_MODE});
        }
    }

    private void send(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        final BluetoothGatt to = gatt;
        final BluetoothGattCallback callback = phone;
        radio.post(() -> {
            characteristic.setValue(value);
            callback.onCharacteristicChanged(to, characteristic, value);
        });
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int property) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, property,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (property == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(DESCRIPTOR_REAL_TIME,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    /**
     * The link between the phone's GATT client and the pen: passes every event on to the phone's
     * callback (connection changes later, as a radio reports them) and lets the pen hear the
     * commands the phone writes.
     */
    private class Air extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                realTimeMode = false;
            }
            radio.post(() -> phone.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] command = characteristic.getValue();
            phone.onCharacteristicWrite(gatt, characteristic, status);
            if (characteristic.getUuid().equals(CHARACTERISTIC_COMMAND_WRITE)) {
                answer(command);
            }
        }
    }
}
