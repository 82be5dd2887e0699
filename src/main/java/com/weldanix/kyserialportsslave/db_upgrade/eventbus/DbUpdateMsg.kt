package com.weldanix.kyserialportsslave.db_upgrade.eventbus

/** Posted when a downloaded database has been swapped in. */
class DbUpdateMsg
