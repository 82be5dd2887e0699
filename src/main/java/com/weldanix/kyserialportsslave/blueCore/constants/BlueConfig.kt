/*
 * Holds, as compile-time string constants, the UUIDs of the GATT services, characteristics and
 * descriptor used by the BLE layer, including groups for the version and firmware-upgrade paths.
 */
package com.weldanix.kyserialportsslave.blueCore.constants

/**
 * Literals split with "+" are still joined at compile time, so each value stays a const val.
 */
const val UuidService = "ff8e0000-ac32-41a7-a902-82" + "4af3d82e89"

const val UuidCharacterNotify = "ff8e0001-ac32-41a7-a902-82" + "4af3d82e89"

const val UuidCharacterWrite = "ff8e0003-ac32-41a7-a902-82" + "4af3d82e89"

// ff8e0002-ac32-41a7-a902-824af3d82e89
const val UuidCharacterWriteSpecial = "ff8e0002-ac32-41a7-a902-824af3d82e89"

const val UuidNotifyDescriber = "00002902-0000-1000-8000-00805f9b34fb"

/**
 * Each upgrade group pairs one service UUID with its characteristics; the Silicon group has two, a
 * control and a data characteristic.
 */
const val OTA_VER_SERVICE_UUID = "0000" + "180a-0000-1000-8000-00805f9b34fb"
const val OTA_VER_CHARACTER_UUID = "00002" + "a28-0000-1000-8000-00805f9b34fb"
const val OTA_TLW_SERVICE_UUID = "00010" + "203-0405-0607-0809-0a0b0c0d1912"
const val OTA_TLW_CHARACTER_UUID = "00010" + "203-0405-0607-0809-0a0b0c0d2b12"
const val OTA_SILICON_SERVICE_UUID = "1d14d" + "6ee-fd63-4fa1-bfa4-8f47b42119f0"
const val OTA_SILICON_CONTROL_UUID = "f7bf3" + "564-fb6d-4e53-88a4-5e37e0326063"
const val OTA_SILICON_DATA_UUID = "984227" + "f3-34fc-4045-a5d0-2c581f81a153"
