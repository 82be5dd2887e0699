/*
 * Selects LoadingDialog's layout: text line, cancel button, both or neither.
 */
package com.weldanix.kyserialportsslave.common.dialog

enum class LoadingDialogType{
    NONE,
    CANCEL,
    TEXT,
    TEXT_CANCEL
}
