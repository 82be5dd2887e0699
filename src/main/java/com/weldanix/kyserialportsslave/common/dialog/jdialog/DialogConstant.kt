/*
 * Shared width and height values giving dialogs one common size.
 */
package com.weldanix.kyserialportsslave.common.dialog.jdialog

/**
 * 统一弹窗样式标准
 */
object DialogConstant {
    const val DIALOG_WIDTH = 260

    const val DIALOG_HEIGHT = 160
}
