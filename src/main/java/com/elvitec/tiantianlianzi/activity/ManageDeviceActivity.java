/*
 * Lets the user scan for Bluetooth LE devices, pick one, connect a DigitalNoteController to it,
 * view its address, name and battery level, and disconnect it. The chosen address, the battery
 * text, the name and a connected flag are saved through SpUtils, so initView can rebuild the
 * controller and onResume can refill the info panel without a new read. Once services are
 * discovered, the controller callback sets real-time mode and asks for the battery level, and the
 * battery callback then asks for the name, so the reads run in a chain. Tapping the connect icon
 * checks permissions first, then whether Bluetooth is on, and then scans and opens the device
 * picker.
 */
package com.elvitec.tiantianlianzi.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalnolio.digitalNote.DigitalNoteController;
import com.dalnolio.digitalNote.DigitalNoteControllerCallBack;
import com.dalnolio.digitalNoteLE.DigitalNoteScanner;
import com.dalnolio.digitalNoteLE.DigitalNoteScannerCallBack;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.adapter.BleDevicesAdapter;
import com.elvitec.tiantianlianzi.tools.HintDialog;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.elvitec.tiantianlianzi.widget.TextHintDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ManageDeviceActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    @Bind(R.id.aboutHypen_ll)
    LinearLayout aboutHypen_ll;
    @Bind(R.id.deviceInfo_ll)
    LinearLayout deviceInfo_ll;
    @Bind(R.id.deviceAddress_tv)
    TextView deviceAddress_tv;
    @Bind(R.id.deviceName_tv)
    TextView deviceName_tv;
    @Bind(R.id.deviceBattery_tv)
    TextView deviceBattery_tv;
    @Bind(R.id.disconnectDevice_tv)
    TextView disconnectDevice_tv;
    private static final int CHANGE_DEVICE_NAME = 1;
    private static final int OPEN_BLUETOOTH = 2;
    private static final int RC_BLUETOOTH_PERM = 3;
    private DigitalNoteScanner scanner = null;
    /**
     * Stays null until initView finds a saved address or the user picks a device. The callbacks
     * and the disconnect button use it without a null check.
     */
    private DigitalNoteController controller = null;
    private BleDevicesAdapter bleAdapter;
    /**
     * Adds each found device with its signal strength and refreshes the list. It reads the
     * bleAdapter field at call time, so results go to whichever adapter onClick most recently
     * installed.
     */
    private DigitalNoteScannerCallBack scanCallback = new DigitalNoteScannerCallBack() {// 定义蓝牙扫描接口回掉函数
        @Override
        public void onBLeDeviceFound(BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
            super.onBLeDeviceFound(device, rssi, scanRecord);
            bleAdapter.addDevice(device, rssi);
            bleAdapter.notifyDataSetChanged();
        }
    };
    private DigitalNoteControllerCallBack controllCallBack = new DigitalNoteControllerCallBack() {
        @Override
        public void onBatteryStateRead(int percent, boolean isCharging) {
            super.onBatteryStateRead(percent, isCharging);
            Log.i("devicestatusbattery", percent + "%");
            deviceBattery_tv.setText(percent + "%");
            SpUtils.putString(ManageDeviceActivity.this, "deviceBattery", percent + "%");
            controller.getDigitalNoteName();
        }

        @Override
        public void onConnectStatusChanged(String status) {
            super.onConnectStatusChanged(status);
            Log.i("devicestatus", status);
            // Only these two status strings change state; any other status is just logged.
            if (status.equals("com.usi.btLE.ACTION_GATT_SERVICES_DISCOVERED")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.setRealTimeMode();
                    }
                });
                try {
                    // Holds this callback's thread for 200 before it requests the battery level,
                    // after the mode change has been posted to the UI thread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                controller.getBatteryStatus();
                deviceInfo_ll.setVisibility(View.VISIBLE);
                aboutHypen_ll.setVisibility(View.GONE);
                right_iv.setVisibility(View.INVISIBLE);
                // The address shown comes from the saved preference, not from the callback, so it
                // is the address the controller was built with.
                deviceAddress_tv.setText(SpUtils.getString(ManageDeviceActivity.this, "macAdress"));
                // onResume reads this flag to decide whether to show the cached device info.
                SpUtils.putBoolean(ManageDeviceActivity.this, "bluetooth_status", true);
            } else if (status.equals("com.usi.btLE.ACTION_GATT_DISCONNECTED")) {
                // On disconnect only the flag is cleared; the views keep their current state.
                SpUtils.putBoolean(ManageDeviceActivity.this, "bluetooth_status", false);
            }
        }

        @Override
        public void onGetDeviceName(String name) {
            super.onGetDeviceName(name);
            Log.i("devicestatusbattery", name + "%");
            SpUtils.putString(ManageDeviceActivity.this, "deviceName", name);
            deviceName_tv.setText(name);
        }
    };
    private HintDialog hintDialog;
    private TextHintDialog disconnctDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_device);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        right_iv.setImageResource(R.drawable.connection_button);
        right_iv.setOnClickListener(this);
        back_ll.setOnClickListener(this);
        disconnectDevice_tv.setOnClickListener(this);
        bleAdapter = new BleDevicesAdapter(this);
        scanner = new DigitalNoteScanner(this, scanCallback);
        topTitle_tv.setText("设备信息");
        // The empty default means no device was saved, and then controller stays null.
        String deviceAdress = SpUtils.getString(this, "macAdress", "");
        if (!deviceAdress.equals("")) {
            controller = new DigitalNoteController(this, controllCallBack, deviceAdress);
            Log.i("devicesstatus", controller.getDeviceConnectStatus() + "//");
        }
    }

    @Override
    protected void onResume() {
        // When the flag is true, the info panel is filled from cached values. Otherwise the panels
        // keep their layout defaults.
        super.onResume();
        if (SpUtils.getBoolean(this, "bluetooth_status")) {
            deviceInfo_ll.setVisibility(View.VISIBLE);
            aboutHypen_ll.setVisibility(View.GONE);
            right_iv.setVisibility(View.INVISIBLE);
            deviceAddress_tv.setText(SpUtils.getString(this, "macAdress"));
            deviceBattery_tv.setText(SpUtils.getString(this, "deviceBattery", ""));
            deviceName_tv.setText(SpUtils.getString(this, "deviceName", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_iv:
                // Clears the old list and installs a fresh adapter, so the picker opened by
                // connectDevcie starts empty.
                if (bleAdapter != null) {
                    bleAdapter.clear();
                    bleAdapter = new BleDevicesAdapter(this);
                }
                connectTask();
                break;
            case R.id.disconnectDevice_tv:
                // Asks for confirmation first. Only the OK button disconnects and switches back to
                // the connect panel, but either button dismisses the dialog.
                disconnctDialog = new TextHintDialog(this, R.style.CustomDialog, 300, 144, "确认断开该设备？", "确定", "取消", new TextHintDialog.TextClickListener() {
                    @Override
                    public void onclick(View view) {
                        switch (view.getId()) {
                            case R.id.ok_tv:
                                // Relies on controller having been created by initView or the
                                // device picker.
                                controller.digitalNoteDisconnect();
                                deviceInfo_ll.setVisibility(View.INVISIBLE);
                                aboutHypen_ll.setVisibility(View.VISIBLE);
                                right_iv.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        disconnctDialog.dismiss();
                    }
                });
                disconnctDialog.show();
                break;
            case R.id.back_ll:
                finish();
                break;
        }
    }

    @AfterPermissionGranted(RC_BLUETOOTH_PERM)
    private void connectTask() {
        // All three permissions must be held. If any is missing, all three are requested together
        // under RC_BLUETOOTH_PERM.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH)
                && EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH_ADMIN) && EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            connectDevcie();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.premission_bluetooth), RC_BLUETOOTH_PERM, Manifest
                    .permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission
                    .ACCESS_FINE_LOCATION);
        }
    }

    private void connectDevcie() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // There are three outcomes: with no adapter the device lacks Bluetooth, so a toast is
        // shown; if Bluetooth is off, the system is asked to turn it on; if it is on, a scan
        // starts and the picker opens.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {

            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, OPEN_BLUETOOTH);
        } else {
            searchBluetoothDevices();
            // The dialog shares bleAdapter, so scan results appear in the picker while it is open.
            hintDialog = new HintDialog(this, R.style.dialogBg, 325, 225, bleAdapter, new HintDialog.BtnClickListener() {
                @Override
                public void onclick(View view) {
                    // Appending "" turns a null selection into the text "null", which the check
                    // below treats as nothing chosen.
                    String address = hintDialog.getMacAdress() + "";
                    Log.i("address", address);
                    if (address.equals("null")) {
                        Toast.makeText(ManageDeviceActivity.this, "请先选择要连接的设备", Toast.LENGTH_SHORT).show();
                    } else {
                        SpUtils.putString(ManageDeviceActivity.this, "macAdress", address);
                        // The new controller is built before the old one's receiver is
                        // unregistered, so afterwards only the new controller reports to
                        // controllCallBack.
                        DigitalNoteController previous = controller;
                        controller = new DigitalNoteController(ManageDeviceActivity.this, controllCallBack, address);
                        if (previous != null) {
                            previous.unregisterReceiver();
                        }
                        hintDialog.dismiss();
                    }
                }
            });
            hintDialog.show();
        }
    }

    private void searchBluetoothDevices() {
        bleAdapter.clear();
        bleAdapter.notifyDataSetChanged();
        // Each search clears the list first and passes 5000 as the scan period. A false result
        // from discoverDevice is ignored.
        scanner.setScanPeriod(5000);
        if (scanner.discoverDevice()) {
            Log.i("bluetooth", "scanner.discoverDevice()");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller exists only if an address was saved or picked, hence the null check
        // before unregistering.
        if (controller != null) {
            controller.unregisterReceiver();
            Log.i("devicestatusbattery", "in%");
        }
        Log.i("devicestatusbattery", "out%");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method when every permission
        // is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("userinfofragment", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("userinfofragment", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // If a permission is permanently denied, the system prompt can no longer show, so this
        // points the user to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.hint).setRationale(R.string.needBluetoothPremission).build().show();
        }
    }
}
