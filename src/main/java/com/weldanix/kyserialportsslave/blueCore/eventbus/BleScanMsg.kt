/*
 * Event bus message whose isEnd flag tells whether scanning has finished.
 */
package com.weldanix.kyserialportsslave.blueCore.eventbus

data class BleScanMsg(val isEnd:Boolean)
