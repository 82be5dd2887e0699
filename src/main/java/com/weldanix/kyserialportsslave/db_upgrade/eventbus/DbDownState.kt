/*
 * The three phases a DbDownLoadMsg can report for a download.
 */
package com.weldanix.kyserialportsslave.db_upgrade.eventbus

enum class DbDownState {
    PROGRESS, COMPLETED, ERROR
}
