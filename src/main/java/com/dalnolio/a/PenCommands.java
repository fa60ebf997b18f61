package com.dalnolio.a;

/**
 * Commands of the pen. A command is one byte, its code, written to CHARACTERISTIC_COMMAND_WRITE.
 * The pen answers on CHARACTERISTIC_COMMAND_NOTIFY with the same code followed by: DEVICE_INFO its
 * name in UTF-8; BATTERY the percentage (0-100) and 1 if charging, else 0; REAL_TIME_MODE nothing.
 * From then on each point the pen writes comes on CHARACTERISTIC_REAL_TIME as 6 bytes: X, Y and
 * P, each an unsigned 16-bit big-endian number (X and Y in page units, P 0 when the pen is lifted).
 */
public class PenCommands {
    public static final byte DEVICE_INFO = 0x01;
    public static final byte BATTERY = 0x02;
    public static final byte REAL_TIME_MODE = 0x03;

    public static byte[] queryDeviceID() {
        return new byte[]{DEVICE_INFO};
    }

    public static byte[] queryBattery() {
        return new byte[]{BATTERY};
    }

    public static byte[] realTimeMode() {
        return new byte[]{REAL_TIME_MODE};
    }
}
