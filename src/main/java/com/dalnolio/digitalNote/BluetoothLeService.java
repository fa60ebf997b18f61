/*
 * Runs a bound Android service that owns one BLE GATT client: a client binds, takes the service
 * from LocalBinder, calls initialize with a BluetoothLeServiceCallBack and then calls connect with
 * a device address. Link changes are stored in the static mConnectionState and sent out as
 * broadcast Intents. A successful service discovery turns on notifications, and each notification
 * is handed to the callback according to its characteristic UUID. Writes go through the
 * four-argument writeCharacteristic, which the list overload calls from a background thread to
 * stream bytes in 20-byte packets with progress broadcasts. The enable, disable, write and
 * getDevice methods use mBluetoothGatt directly, so connect has to run first; close or onUnbind
 * releases the client.
 */
package com.dalnolio.digitalNote;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dalnolio.model.DeviceInformation;

import digitalNoteUtils.ULog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static com.dalnolio.a.PenCommands.queryDeviceID;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_COMMAND_NOTIFY;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_COMMAND_WRITE;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_REAL_TIME;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_UPLOAD_FILE_NOTIFY;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_UPLOAD_NOTIFY;
import static com.dalnolio.a.PenGattAttributes.CHARACTERISTIC_UPLOAD_WRITE;
import static com.dalnolio.a.PenGattAttributes.DESCRIPTOR_COMMAND_NOTIFY;
import static com.dalnolio.a.PenGattAttributes.DESCRIPTOR_REAL_TIME;
import static com.dalnolio.a.PenGattAttributes.DESCRIPTOR_UPLOAD;
import static com.dalnolio.a.PenGattAttributes.SERVICE_COMMAND;
import static com.dalnolio.a.PenGattAttributes.SERVICE_REAL_TIME;
import static com.dalnolio.a.PenGattAttributes.SERVICE_UPLOAD;
import static com.dalnolio.a.PenGattAttributes.SERVICE_UPLOAD_FILE;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {
	private static final String TAG = "BTLE";

	/**
	 * Intent actions this service sends with sendBroadcast; receivers register for these exact
	 * strings.
	 */
	public final static String ACTION_GATT_CONNECTING = "com.usi.btLE.ACTION_GATT_CONNECTING";
	public final static String ACTION_GATT_CONNECTED = "com.usi.btLE.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.usi.btLE.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.usi.btLE.ACTION_GATT_SERVICES_DISCOVERED";

	public final static String ACTION_DATA_AVAILABLE = "com.usi.btLE.ACTION_DATA_AVAILABLE";
	/**
	 * Extra key holding the int entry count on ACTION_GATT_SEND_SIZE and
	 * ACTION_GATT_SEND_TOTAL_SIZE, or a characteristic's raw bytes in the characteristic overload
	 * of broadcastUpdate.
	 */
	public final static String EXTRA_DATA = "com.usi.btLE.EXTRA_DATA";
	public final static String ACTION_GATT_SEND_FAIL = "com.usi.btLE.ACTION_GATT_SEND_FAIL";

	public final static String ACTION_GATT_SERVICES_READY = "com.usi.btLE.ACTION_GATT_SERVICES_READY";
	public final static String BATTERY_UPDATE = "com.usi.btLE.BATTERY_UPDATE";
	public final static String DEVICE_INFORMATION = "com.usi.btLE.DEVICE_INFORMATION";

	public final static String ACTION_GATT_SEND_COMPLETE = "com.usi.btLE.ACTION_GATT_SEND_COMPLETE";
	public final static String ACTION_GATT_SEND_SIZE = "com.usi.btLE.ACTION_GATT_SEND_SIZE";
	public final static String ACTION_GATT_SEND_TOTAL_SIZE = "com.usi.btLE.ACTION_GATT_SEND_TOTAL_SIZE";
	public final static String NOTIFY_DATA_UPLOAD = "com.usi.btLE.NOTIFY_DATA_UPLOAD";
	public final static String NOTIFY_REAL_TIME = "com.usi.btLE.NOTIFY_REAL_TIME";
	public final static String NOTIFY_REAL_TIME_STOP = "com.usi.btLE.NOTIFY_REAL_TIME_STOP";

	public final static String NOTIFY_UPLOAD = "com.usi.btLE.NOTIFY_UPLOAD";
	public final static String NOTIFY_UPLOAD_STOP = "com.usi.btLE.NOTIFY_UPLOAD_STOP";
	public final static String COMMAND_NOTIFY ="com.usi.btLE.COMMAND_NOTIFY";


	/**
	 * The only GATT client. connect creates it and close sets it to null. The enable, disable,
	 * getDevice and writeCharacteristic methods use it without a null check, while disconnect and
	 * discoverService check for null first.
	 */
	BluetoothGatt mBluetoothGatt;

	/**
	 * Values stored in mConnectionState; they are this class's own numbers, separate from the
	 * BluetoothProfile state constants handled in onConnectionStateChange.
	 */
	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	/**
	 * Turns the verbose ULog calls on and off; it is a compile-time constant.
	 */
	private static final boolean D = true;

	private boolean isNotifyCommand = false;

	private boolean isNotifyRealTime = false ;

	private boolean isNotifyUpload= false;

	private boolean isStopNotifyRealTime = false ;

	private boolean isStopNotifyUpload= false;

	private boolean isAskToUploadFile = false;

	private DeviceInformation deviceInformation;

	/**
	 * Static, so every instance of the service shares it. connect sets it, and getDeviceStatus and
	 * getMACADDRESS read it, so those two need a prior connect.
	 */
	public static BluetoothDevice mDevice;

	private static String mBluetoothDeviceName;

	private static String mBluetoothDeviceAddress;

	/**
	 * Set by initialize. The GATT callbacks call it without a null check, so initialize must run
	 * before any notification or read arrives.
	 */
	BluetoothLeServiceCallBack bluetoothLeServiceCallBack;

	boolean isWritingBLE = false;

	/**
	 * Cleared in onCharacteristicWrite when a write to CHARACTERISTIC_UPLOAD_WRITE completes.
	 */
	boolean isTransferBigFile = false ; 

	/**
	 * Static, so it is shared across instances and read by the static getConnectionState.
	 */
	static int mConnectionState = STATE_DISCONNECTED;

	/**
	 * Set on every STATE_CONNECTED callback; nothing in this class clears it.
	 */
	boolean firstConnect = false;

	/**
	 * Starts true. The list overload of writeCharacteristic sets it to false before starting its
	 * thread, and stopBigFileTransfer sets it back to true. It is volatile because the sender
	 * thread polls it while other threads change it.
	 */
	volatile boolean aborted = true;

	/** The command descriptor write that waits for the pending real-time one to finish. */
	private BluetoothGattDescriptor pendingDescriptor;
	/**
	 * Returns true as soon as the sender thread starts, or false for a null UUID, so the result
	 * says nothing about delivery. Each list entry becomes one byte, and entries go out in packets
	 * of up to 20 bytes. For example, 45 entries give packets of 20, 20 and 5. After each packet,
	 * ACTION_GATT_SEND_SIZE is broadcast with 20, then 40, and after the last packet
	 * ACTION_GATT_SEND_COMPLETE and ACTION_GATT_SEND_TOTAL_SIZE are broadcast with 45, followed by
	 * ACTION_DATA_AVAILABLE.
	 */
	public boolean writeCharacteristic(UUID serviceUUID, UUID charUUID,
			ArrayList<String> list) {
		boolean isSuccess = false;
		if (serviceUUID == null || charUUID == null) {
			return isSuccess;
		}

		// Cleared here so that an earlier stopBigFileTransfer does not end this send. The field is
		// shared, so one stopBigFileTransfer ends every send that is running.
		aborted = false;
		// Sends the list on a background thread in 20-byte chunks.
		new Thread(new Runnable() {
			// mByte is reused for every packet, and arrayIndex counts how many of its bytes the
			// current packet has filled.
			final byte[] mByte = new byte[20];
			int arrayIndex = 0;
			@Override
			public void run() {
				// Number of list entries taken so far; it only grows and ends equal to
				// list.size().
				int transferArraySize = 0;
				while (true) {

					// Checked once per packet, before filling it. On abort the thread ends without
					// a completion broadcast or ACTION_DATA_AVAILABLE, and a packet already queued
					// is not recalled.
					if (aborted) {
						break;
					}
					// With every entry taken, control goes straight to the finishing step; an
					// empty list takes this path at once and reports completion with a total of 0.
					if (transferArraySize >= list.size()) {
					} else {

						while (arrayIndex < 20 && transferArraySize < list.size()) {
							// Only the character at index 2 of each string is sent, narrowed to
							// its low 8 bits. A string shorter than three characters throws inside
							// this thread and ends the send.
							mByte[arrayIndex] = (byte) list.get(transferArraySize)
									.charAt(2);
							if (D)
								ULog.i(this, "MY = " + mByte[arrayIndex]);	
							arrayIndex++;
							transferArraySize++;
						}

						// This only queues the write; the 16 ms pause below spaces out packets
						// rather than waiting for onCharacteristicWrite. A last, shorter packet
						// sends only the bytes it filled.
						writeCharacteristic(serviceUUID, charUUID, null, Arrays.copyOf(mByte, arrayIndex));

						try {
							Thread.sleep(16);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					} 
					if (D)
						ULog.i("arrayIndex = ", arrayIndex + "");
					// Progress is reported after a full 20-byte packet or the last packet.
					if (arrayIndex >= 20 || transferArraySize >= list.size()) {
						if (D)
							ULog.i("send",
									"transferArraySize = " + transferArraySize);
						// Always reached after a packet, because the fill loop stops only at 20
						// bytes or at the end of the list.
						calTransferPercentage(list.size(), transferArraySize);
						arrayIndex = 0;
						try {
							// Together with the 16 ms pause above, this spaces packets about 46 ms
							// apart.
							Thread.sleep(30); 
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 	

						// After the last packet, the thread waits 3 s before ACTION_DATA_AVAILABLE
						// and then ends.
						if (transferArraySize >= list.size()) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							ULog.i("transfer",	"SendOK");
							ULog.i("NOW", "time = " + System.currentTimeMillis());

							broadcastUpdate(ACTION_DATA_AVAILABLE); 
							break;

						}
					}
				}



			}

			// Broadcasts the running entry count, not a percentage; the percentage is only logged.
			// Once the count reaches totalSize, it sends the completion pair instead. For example,
			// with totalSize 45 and transferArraySize 20, the log shows percentage 44 and the
			// broadcast carries 20.
			private void calTransferPercentage(int totalSize,
					int transferArraySize) {
				if (D)
					ULog.i(this, "totalSize = " + totalSize);
				if (D)
					ULog.i(this, "transferArraySize = " + transferArraySize);
				if (totalSize <= transferArraySize) {
					broadcastUpdate(ACTION_GATT_SEND_COMPLETE);
					broadcastUpdate(ACTION_GATT_SEND_TOTAL_SIZE, totalSize);
					return;
				}
				if (D)
					ULog.i(this,
							"percentage = " + transferArraySize * 100 / totalSize);
				broadcastUpdate(ACTION_GATT_SEND_SIZE, transferArraySize);

			}

		}).start();
		return isSuccess = true;

	}

	// Various callback methods defined by the BLE API.
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		// Turns bytes into two lowercase hex digits each, padding single digits with a leading 0;
		// for example, {0x0A, 0xFF} gives "0aff".
		private String toHexadecimal(byte[] bytes) {
			String hex = "";
			for (byte b : bytes) {
				int value = b & 0xff;
				if (Integer.toHexString(value).length() == 1) {
					hex += "0";
				}
				hex += Integer.toHexString(value);
			}
			return hex;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Only the connected and disconnected states are acted on; the connecting and
			// disconnecting states are only logged, and status is not checked.
			ULog.i(TAG, "onConnectionStateChange = " + newState);

			if (newState == BluetoothProfile.STATE_CONNECTED) { 
				firstConnect = true;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				mConnectionState = STATE_CONNECTED;
				ULog.i(this, "STATE_CONNECTED");
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
				mConnectionState = STATE_DISCONNECTED;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			ULog.i(TAG, "onServicesDiscovered:" );
			if (status == BluetoothGatt.GATT_SUCCESS) {

				if(D)ULog.i(this, "onServicesDiscovered");

				for (BluetoothGattService service : gatt.getServices()) { 

					if(D)ULog.i(this, "service UUID = " + service.getUuid() );
					System.out.println("service UUID = " + service.getUuid());

					for (BluetoothGattCharacteristic st_char : service.getCharacteristics()) {
						if(D)ULog.i(this, "    characteristic UUID = " + st_char.getUuid() );
						System.out.println("characteristic UUID = " + st_char.getUuid());

						for (BluetoothGattDescriptor st_desc : st_char.getDescriptors()) {
							if(D)ULog.i(this, "        descriptor UUID = " + st_desc.getUuid() );
							System.out.println("descriptor UUID = " + st_desc.getUuid());
						}
					}
				}

				// Runs on every successful discovery, so each discovery rewrites the real-time and
				// command descriptors.
				enableRealTimeNotify();										

				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				ULog.w(TAG, "onServicesDiscovered received: " + status);
			}

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic,
				int status) {


			if (D) ULog.i(this, "UUID = " + characteristic.getUuid());

			// Only real-time reads reach the callback; reads of any other characteristic are
			// dropped, whatever their status.
			if (characteristic.getUuid().equals(CHARACTERISTIC_REAL_TIME)) {

				if (D) ULog.i(this, "READ CHARACTERISTIC_REAL_TIME -->" + characteristic);
				bluetoothLeServiceCallBack.bluetoothServiceRealTimeCallBack(characteristic);
			} else {

			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic,
				int status) {

			// Each completed write clears the busy flag of its own channel: the upload
			// characteristic clears isTransferBigFile, and any other characteristic clears
			// isWritingBLE.
			if (characteristic.getUuid().equals(CHARACTERISTIC_UPLOAD_WRITE)) { 
				isTransferBigFile = false;
			} else {
				isWritingBLE = false;
			}

			byte[ ] value = characteristic.getValue();
			int i = 0;
			for (byte val : value) { 
				ULog.i(this , "byteSEND[" + i + "] = " + String.format("0x%02X", val) + "\n");
				i++;
			} 

		}


		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

			// Routes each notification by UUID to the matching callback method; notifications from
			// any other characteristic are dropped. This runs on the GATT callback thread, not the
			// main thread.
			if (characteristic.getUuid().equals(CHARACTERISTIC_REAL_TIME)) {

				bluetoothLeServiceCallBack.bluetoothServiceRealTimeCallBack(characteristic);

			} else if (characteristic.getUuid().equals(CHARACTERISTIC_COMMAND_NOTIFY)) {

				bluetoothLeServiceCallBack.bluetoothServiceCommandNotifyCallBack(characteristic);

			} else if  (characteristic.getUuid().equals(CHARACTERISTIC_UPLOAD_FILE_NOTIFY)){
				bluetoothLeServiceCallBack.bluetoothServiceFileTransferCallBack(characteristic);

			}else {
			}

		}



		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			// The completion of any descriptor write, whatever its status, releases the held
			// descriptor. pendingDescriptor is cleared before the write so that the completion of
			// that write does not send it again.
			if (pendingDescriptor != null) {
				BluetoothGattDescriptor next = pendingDescriptor;
				pendingDescriptor = null;
				gatt.writeDescriptor(next);
			}
		}


	};

	/**
	 * Sends an action-only Intent; this form is used for connection state changes, discovery,
	 * completion and ACTION_DATA_AVAILABLE.
	 */
	final void broadcastUpdate(final String action) {

		final Intent intent = new Intent(action);

		sendBroadcast(intent);
	}

	private void broadcastUpdate(final String action, final int data) {
		final Intent intent = new Intent(action);

		intent.putExtra(EXTRA_DATA, data);

		sendBroadcast(intent);
	}

	/**
	 * Puts the characteristic's current raw byte[] value under EXTRA_DATA.
	 */
	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);

		intent.putExtra(EXTRA_DATA, characteristic.getValue());

		sendBroadcast(intent);
	}




	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothManager mBluetoothManager;
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Reflects the last state set by this class; disconnect sets STATE_DISCONNECTED without
	 * waiting for the link to drop.
	 */
	public static int getConnectionState(){
		return mConnectionState;
	}

	/**
	 * Releases the client so the next connect opens a new one; until then, methods that use
	 * mBluetoothGatt directly will throw.
	 */
	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * Returns false if initialize has not obtained an adapter or no device is found. Otherwise it
	 * returns true once a connection attempt starts, and the actual result arrives in
	 * onConnectionStateChange.
	 */
	public boolean connect(final String address) {  
		if (mBluetoothAdapter == null) {
			ULog.w(TAG, "BluetoothAdapter not initialized.");
			return false;
		}


		// Assigns the static address field through this; the value is shared by every instance.
		this.mBluetoothDeviceAddress = address;

		mDevice = mBluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress);

		if (mDevice == null) {
			ULog.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}

		// Drop an existing bond through the hidden removeBond API.
		if (mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			try {

				Method removeBond = mDevice.getClass().getMethod("removeBond");

				removeBond.invoke(mDevice);
			} catch (Exception e) {
				// A failure to remove the bond is only logged, and connecting goes ahead.
				ULog.w(this, e.getMessage());

			}
		}
		// An existing client for the same address is reconnected instead of opening a second one;
		// a client for another address is released.
		if (mBluetoothGatt != null && mBluetoothGatt.getDevice().getAddress().equals(mBluetoothDeviceAddress)) {

			if (mBluetoothGatt.connect()) {

				mConnectionState = STATE_CONNECTING;

				broadcastUpdate(ACTION_GATT_CONNECTING);

				return true;

			} else {

				// If the reconnect cannot start, the old client is dropped and a new one is made
				// below.
				mBluetoothGatt.close();
				mBluetoothGatt = null;
			}
		} else if (mBluetoothGatt != null) {
			// This client is not set to null here because the connectGatt call below replaces it.
			mBluetoothGatt.close();
		}

		mBluetoothDeviceName = mDevice.getName();

		ULog.d(TAG, "Trying to create a new connection to " + mBluetoothDeviceName );

		// autoConnect is false, so this is a direct connection attempt; all events go to
		// mGattCallback.
		mBluetoothGatt = mDevice.connectGatt(this, false, mGattCallback);

		mConnectionState = STATE_CONNECTING;

		broadcastUpdate(ACTION_GATT_CONNECTING);

		return true;
	}





	/**
	 * Turns off the local notification flag for the upload-file characteristic and writes the
	 * disable value to its DESCRIPTOR_UPLOAD descriptor. A missing service or characteristic is
	 * logged and ends the call; the descriptor must exist.
	 */
	public void disableDiscoveryUploadFileServiceNotify(){

		BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UPLOAD_FILE);

		if (service == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}
		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(CHARACTERISTIC_UPLOAD_FILE_NOTIFY);
		if (characteristic == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");
			return;

		}

		mBluetoothGatt.setCharacteristicNotification(characteristic, false);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(DESCRIPTOR_UPLOAD);

		descriptor
		.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);

		isStopNotifyUpload = true;

	}

	/**
	 * Same steps as disableDiscoveryUploadFileServiceNotify, but for CHARACTERISTIC_UPLOAD_NOTIFY
	 * in SERVICE_UPLOAD.
	 */
	public void disableDiscoveryUploadNotify(){

		BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UPLOAD);

		if (service == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(CHARACTERISTIC_UPLOAD_NOTIFY);

		if (characteristic == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");
			return;

		}

		mBluetoothGatt.setCharacteristicNotification(characteristic, false);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(DESCRIPTOR_UPLOAD);

		descriptor
		.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);

		isStopNotifyUpload = true;

	}

	/**
	 * Same steps for the real-time characteristic, writing DESCRIPTOR_REAL_TIME and setting
	 * isStopNotifyRealTime.
	 */
	public void disbleDiscoveryNotify(){

		BluetoothGattService service = mBluetoothGatt.getService(SERVICE_REAL_TIME);

		if (service == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(CHARACTERISTIC_REAL_TIME);

		if (characteristic == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");
			return;

		}

		mBluetoothGatt.setCharacteristicNotification(characteristic, false);

		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(DESCRIPTOR_REAL_TIME);

		descriptor
		.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);

		isStopNotifyRealTime = true ;

	}

	/**
	 * Disconnects an existing connection or cancels a pending connection.
	 */

	public void disconnect() {

		if (mBluetoothAdapter == null || mBluetoothGatt == null) {

			ULog.w(TAG, "BluetoothAdapter not initialized");

			return;

		}

		if (mConnectionState !=STATE_DISCONNECTED) {
			mBluetoothGatt.disconnect();
		}
		mConnectionState = STATE_DISCONNECTED;
		broadcastUpdate(ACTION_GATT_DISCONNECTED);

	}

	/**
	 * Does nothing without a client; results arrive in onServicesDiscovered.
	 */
	public void discoverService() { 
		if (mBluetoothGatt!=null) {
			mBluetoothGatt.discoverServices();
		} 
	}

	/**
	 * Enables command notifications through DESCRIPTOR_COMMAND_NOTIFY and logs with
	 * android.util.Log instead of ULog; no flag is set.
	 */
	public void enableCommandNotify(){
		System.out.println("enableCommandNotify");

		BluetoothGattService service = mBluetoothGatt.getService(SERVICE_COMMAND);
		if (service == null) {

			Log.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(CHARACTERISTIC_COMMAND_NOTIFY);
		if (characteristic == null) {

			Log.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(DESCRIPTOR_COMMAND_NOTIFY);

		descriptor
		.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);
	}

	/**
	 * Enables notifications on the upload-file characteristic through DESCRIPTOR_UPLOAD and sets
	 * isNotifyUpload.
	 */
	public void enableDiscoveryUploadFileServiceNotify(){

		BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UPLOAD_FILE);

		if (service == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(CHARACTERISTIC_UPLOAD_FILE_NOTIFY);
		if (characteristic == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(DESCRIPTOR_UPLOAD);

		descriptor
		.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);

		isNotifyUpload = true;


	}

	/**
	 * Enables notifications on CHARACTERISTIC_COMMAND_NOTIFY of SERVICE_COMMAND, writing the
	 * enable value to its DESCRIPTOR_UPLOAD descriptor, and sets isNotifyUpload.
	 */
	public void enableDiscoveryUploadNotify(){

		BluetoothGattService service = mBluetoothGatt.getService(SERVICE_COMMAND);
		if (service == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(CHARACTERISTIC_COMMAND_NOTIFY);
		if (characteristic == null) {

			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");

			return;

		}

		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(DESCRIPTOR_UPLOAD);

		descriptor
		.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);

		isNotifyUpload = true;

	}


	/**
	 * Requires the real-time and command characteristics and descriptors; a missing service is
	 * logged and ends the call. The device takes one descriptor write at a time, so the command
	 * one, if refused, is written once the real-time one is done.
	 */
	public void enableRealTimeNotify(){

		BluetoothGattService service = mBluetoothGatt.getService(SERVICE_REAL_TIME);
		if (service == null) {
			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");
			return;
		}
		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(CHARACTERISTIC_REAL_TIME);
		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(DESCRIPTOR_REAL_TIME);

		descriptor
		.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		mBluetoothGatt.writeDescriptor(descriptor);
		// A missing command service ends the call after the real-time descriptor write has already
		// been queued.
		BluetoothGattService commandService = mBluetoothGatt.getService(SERVICE_COMMAND);
		if (commandService == null) {
			ULog.i(TAG,"DEVICE_DOES_NOT_SUPPORT_DISCOVERY");
			return;
		}
		BluetoothGattCharacteristic commandCharacteristic = commandService
				.getCharacteristic(CHARACTERISTIC_COMMAND_NOTIFY);
		mBluetoothGatt.setCharacteristicNotification(commandCharacteristic, true);
		BluetoothGattDescriptor commandDescriptor = commandCharacteristic
				.getDescriptor(DESCRIPTOR_REAL_TIME);

		commandDescriptor
		.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

		// Only a refused write is held; a held descriptor from an earlier call is replaced.
		if (!mBluetoothGatt.writeDescriptor(commandDescriptor)) {
			pendingDescriptor = commandDescriptor;
		}

	}

	/**
	 * Needs a client, and returns whatever name the device reports, which may be null.
	 */
	public String getDevice(){ 
		return mBluetoothGatt.getDevice().getName();
	}

	public DeviceInformation getDeviceInformation() {
		return deviceInformation;
	}




	/**
	 * Needs mDevice from a prior connect.
	 */
	public int getDeviceStatus(){

		return mDevice.getBondState();
	}

	public String getMACADDRESS(){
		return mDevice.getAddress();
	}


	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 *
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize(BluetoothLeServiceCallBack bluetoothLeServiceCallBack) {
		this.bluetoothLeServiceCallBack = bluetoothLeServiceCallBack;
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				ULog.e(TAG, "Unable to initialize BluetoothManager.");
				return false;

			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			ULog.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Stays true from the start of a write until onCharacteristicWrite reports a write outside the
	 * upload channel, or until the write finds no service.
	 */
	public boolean isBLEBusy() {
		return isWritingBLE;
	}

	@Override
	public IBinder onBind(Intent intent) {
		ULog.i(TAG, "onBind");
		return mBinder;
	}

	@Override
	public void onCreate() {
		ULog.i(TAG, "Service onCreate ");
		super.onCreate();
	}


	@Override
	public void onDestroy() { 
		ULog.i(TAG, "Service onDestroy ");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		ULog.i(TAG, "onUnbind ");
		// After using a given device, you should make sure that BluetoothGatt.close() is called
		// such that resources are cleaned up properly.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Sends the queryDeviceID bytes to the command-write characteristic; the result of
	 * writeCharacteristic is dropped.
	 */
	public void queryDeviceInfo() {
		writeCharacteristic(SERVICE_COMMAND, CHARACTERISTIC_COMMAND_WRITE, null, queryDeviceID());
	}

	/**
	 * The sender thread stops before its next packet and sends no completion broadcasts.
	 */
	public void stopBigFileTransfer() {
		aborted = true;
	}

	/**
	 * Write the value of a given characteristic, or of one of its descriptors.
	 *
	 * @param serviceUUID The service holding the characteristic.
	 * @param charUUID    The characteristic to write.
	 * @param desUUID     The descriptor to write, or null to write the characteristic itself.
	 * @param value       The bytes to write.
	 * @return Return true if the write operation was initiated successfully.
	 */
	public boolean writeCharacteristic(final UUID serviceUUID,
			final UUID charUUID, final UUID desUUID, final byte[] value) {
		boolean isSuccess = false;
		if (serviceUUID == null || charUUID == null) {
			return isSuccess;
		}

		// Set before the lookup and cleared in onCharacteristicWrite, or below when there is no
		// service to write to.
		isWritingBLE = true;
		BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
		// A missing service starts discovery and returns false without writing, so no write is
		// pending.
		if (service == null) {
			isWritingBLE = false;
			// Do a service discovery
			mBluetoothGatt.discoverServices(); 

		} else {

			BluetoothGattCharacteristic gattCharacteristic = service
					.getCharacteristic(charUUID);
			if (desUUID != null) {
				// The characteristic and descriptor are not null-checked, so both UUIDs must exist
				// in the service.
				BluetoothGattDescriptor descriptor = gattCharacteristic
						.getDescriptor(desUUID);
				descriptor.setValue(value);
				mBluetoothGatt.writeDescriptor(descriptor);
				isSuccess = true;
			} else { 
				ULog.i(this, "char");
				int i = 0;
				// Logs each outgoing byte as 0xNN before queuing the write.
				for (byte bs : value) {
					ULog.i(this ,"writeCharacteristic[" + i +"] = "+ String.format("0x%02X", bs)); 
					i++;
				}
				gattCharacteristic.setValue(value);
				mBluetoothGatt.writeCharacteristic(gattCharacteristic);
				isSuccess = true;
			}

		}
		return isSuccess;
	}

	/**
	 * Binder handed to clients that bind to this service.
	 */
	public class LocalBinder extends Binder {
		/**
		 * Returns the running service itself, so a client in the same process calls its methods
		 * directly.
		 */
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

}
