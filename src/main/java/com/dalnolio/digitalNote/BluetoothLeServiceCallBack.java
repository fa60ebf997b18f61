/*
 * Supplies a default callback whose three methods do nothing; a subclass overrides the
 * notifications it needs and is passed to initialize.
 */
package com.dalnolio.digitalNote;

import android.bluetooth.BluetoothGattCharacteristic;

public class BluetoothLeServiceCallBack {

	public void bluetoothServiceRealTimeCallBack(BluetoothGattCharacteristic characteristic ){
		return;
	}

	public void bluetoothServiceFileTransferCallBack(BluetoothGattCharacteristic characteristic){
		return;
	}

	public void bluetoothServiceCommandNotifyCallBack(BluetoothGattCharacteristic characteristic){
		return;
	}

}
