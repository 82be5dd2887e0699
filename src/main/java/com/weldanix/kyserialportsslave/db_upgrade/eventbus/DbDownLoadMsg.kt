/*
 * The two-argument constructor takes progress first and always sets PROGRESS. Other states get
 * progress 0 unless it is given.
 */
package com.weldanix.kyserialportsslave.db_upgrade.eventbus

/**
 * The state of a database download; progress (0-100) goes with PROGRESS.
 */
class DbDownLoadMsg(val state: DbDownState, val name: String, val progress: Int = 0) {
    constructor(progress: Int, name: String) : this(DbDownState.PROGRESS, name, progress)
}
