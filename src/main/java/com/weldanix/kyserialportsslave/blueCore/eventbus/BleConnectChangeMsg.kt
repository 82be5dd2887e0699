/*
 * Event object carrying one ConnectChangeAction, meant for posting over the event bus.
 */
package com.weldanix.kyserialportsslave.blueCore.eventbus

class BleConnectChangeMsg(val action: ConnectChangeAction)
