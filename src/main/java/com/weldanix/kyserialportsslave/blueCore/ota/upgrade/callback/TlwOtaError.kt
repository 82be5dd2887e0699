package com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback

/**
 * Failure kinds passed to TLWOtaCallback.onFail during a TLW upgrade.
 */
enum class TlwOtaError {
    NOT_INIT,
    PREPARE_ERROR,
    START_ERROR,
    WRITE_PACKAGE_ERROR,
    READ_PACKAGE_ERROR,
    FINISH_CMD_ERROR
}
