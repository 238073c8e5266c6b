/*
 * Checks and requests the runtime permissions in REQUIRED_PERMISSIONS: one function only reports
 * whether all are granted, the other also starts the system request when any is missing.
 */
package np.com.aviyaan.gnsssetup

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Request codes are distinct so a result handler can tell the requests apart.
 */
const val PERMISSION_REQUEST_CODE = 5000
const val AUDIO_PERMISSION_REQUEST_CODE = 5001
const val DOCTREE_REQUEST_CODE = 5002

val REQUIRED_PERMISSIONS = arrayOf(
    "android.permission.ACCESS_FINE_LOCATION",
    "android.permission.BLUETOOTH_SCAN",
    "android.permission.BLUETOOTH_CONNECT"
)

// if you change these values up here, also update the permissions in the android manifest


fun PermissionsAllAvailable(activity: Activity): Boolean {
    val denied_permissions = mutableListOf<String>()
    for (p in REQUIRED_PERMISSIONS) {
        if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
            denied_permissions.add(p)
        }
    }
    return (denied_permissions.size<=0)
}

fun RequestAllPermissions(activity: Activity): Boolean {

    val denied_permissions = mutableListOf<String>()
    for (p in REQUIRED_PERMISSIONS) {
        if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
            denied_permissions.add(p)
        }
    }

    // All of REQUIRED_PERMISSIONS is requested, not only the denied ones; the answer arrives later
    // in onRequestPermissionsResult with code 5000, so false means not yet granted.
    if (denied_permissions.size>0) {
        // Permissions not granted, request them
        ActivityCompat.requestPermissions(
            activity,
            REQUIRED_PERMISSIONS,
            PERMISSION_REQUEST_CODE
        )
        return false;
    }
    else return true;
}
