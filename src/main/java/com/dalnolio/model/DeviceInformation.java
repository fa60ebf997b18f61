package com.dalnolio.model;

/**
 * Information about the connected pen, as BluetoothLeService hands it out.
 */
public class DeviceInformation {
}
