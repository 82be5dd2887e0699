/*
 * Sorts runtime permissions for an activity into three states without requesting any of them.
 * checkPermission decides a single permission by the granted check first and then the rationale
 * check. checkPermissions applies it to each entry of a list and pairs each state with its
 * permission name.
 */
package com.weldanix.kyserialportsslave.common.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {

    enum class PermissionState {
        GRANTED,
        DENIED,
        DENIED_NEVER,
    }

    data class PermissionResult(
        val permission: String,
        var state: PermissionState,
    )

    fun checkPermission(activity: Activity, permission: String): PermissionState {
        /**
         * Granted wins first, so the rationale query only runs for permissions not held.
         */
        return if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            PermissionState.GRANTED
        else if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
            )
        ) {
            // Reached only when the permission is not granted and the platform says a rationale
            // should be shown.
            PermissionState.DENIED_NEVER
        } else {
            // Not granted and no rationale asked for, which also covers a permission never
            // requested yet.
            PermissionState.DENIED
        }
    }


    fun checkPermissions(activity: Activity, permissions: List<String>): List<PermissionResult> {
        // One result per input in input order, so duplicate names give duplicate entries and an
        // empty list gives an empty result.
        val results = mutableListOf<PermissionResult>()
        permissions.forEach { permission ->

            when (checkPermission(activity, permission)) {
                PermissionState.GRANTED -> {
                    results.add(
                        PermissionResult(
                            permission,
                            PermissionState.GRANTED
                        )
                    )
                }

                PermissionState.DENIED -> {
                    results.add(PermissionResult(permission, PermissionState.DENIED))
                }

                PermissionState.DENIED_NEVER -> {
                    results.add(
                        PermissionResult(
                            permission,
                            PermissionState.DENIED_NEVER
                        )
                    )
                }
            }
        }
        return results
    }


}
