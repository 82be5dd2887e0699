/*
 * Shows the given progress dialog only when the activity reports itself enabled; otherwise it does
 * nothing.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi

import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialogWithoutButton

internal fun showProgressIfEnabled(
  activity: BlueSettingActivity,
  dialogProgress: MyHorizontalProcessBarDialogWithoutButton
) {
  if (activity.isActivityEnable()) dialogProgress.show()
}
