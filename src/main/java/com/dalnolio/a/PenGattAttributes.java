/*
 * Holds the UUIDs that locate each pen endpoint. DigitalNoteController writes PenCommands bytes to
 * the command-write characteristic of SERVICE_COMMAND. Answers and points arrive on the
 * command-notify and real-time characteristics once their descriptors enable notifications. The
 * four services share one UUID tail and differ only in their leading digits.
 */
package com.dalnolio.a;

import java.util.UUID;

/**
 * GATT services, characteristics and descriptors of the pen. Every descriptor is the standard
 * client characteristic configuration descriptor, which switches a characteristic's notifications.
 */
public class PenGattAttributes {
    /**
     * Private because callers reach it only through the per-service DESCRIPTOR_ aliases, and every
     * alias points to this one value.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID SERVICE_REAL_TIME = UUID.fromString("18070001-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID CHARACTERISTIC_REAL_TIME = UUID.fromString("18070002-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID DESCRIPTOR_REAL_TIME = CLIENT_CONFIG;

    public static final UUID SERVICE_COMMAND = UUID.fromString("18070010-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID CHARACTERISTIC_COMMAND_WRITE = UUID.fromString("18070011-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID CHARACTERISTIC_COMMAND_NOTIFY = UUID.fromString("18070012-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID DESCRIPTOR_COMMAND_NOTIFY = CLIENT_CONFIG;

    public static final UUID SERVICE_UPLOAD = UUID.fromString("18070020-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID CHARACTERISTIC_UPLOAD_WRITE = UUID.fromString("18070021-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID CHARACTERISTIC_UPLOAD_NOTIFY = UUID.fromString("18070022-cdb4-4fde-b1b2-a54b6726f572");
    public static final UUID DESCRIPTOR_UPLOAD = CLIENT_CONFIG;

    public static final UUID SERVICE_UPLOAD_FILE = UUID.fromString("18070030-cdb4-4fde-b1b2-a54b6726f572");
    /**
     * The upload-file service has a notify characteristic only: no write characteristic and no
     * descriptor constant are declared for it.
     */
    public static final UUID CHARACTERISTIC_UPLOAD_FILE_NOTIFY = UUID.fromString("18070031-cdb4-4fde-b1b2-a54b6726f572");
}
