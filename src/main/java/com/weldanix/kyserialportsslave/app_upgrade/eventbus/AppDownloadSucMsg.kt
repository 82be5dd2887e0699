/*
 * Empty class with no fields, so only its type carries meaning.
 */
package com.weldanix.kyserialportsslave.app_upgrade.eventbus

class AppDownloadSucMsg()
