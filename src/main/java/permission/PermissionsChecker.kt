package permission

import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import jp.bralevio.common.ActivityProvider

/**
 * Asks for a [PermissionType] from the activity in front and answers whether all of it is
 * granted; with no activity in front the answer is no.
 */
class PermissionsChecker(private val activityProvider: ActivityProvider) {

    fun isGranted(type: PermissionType): Boolean {
        val activity = activityProvider.currentActivity() ?: return false
        if (type.isOverlay) return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)
        return type.permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /** Prompts for what is missing, then calls [onChecked] once with the result. */
    fun check(type: PermissionType, onChecked: (Boolean) -> Unit) {
        val activity = activityProvider.currentActivity() as? FragmentActivity
        if (activity == null || type.isOverlay || isGranted(type)) {
            onChecked(isGranted(type))
            return
        }
        RxPermissions(activity).request(*type.permissions.toTypedArray())
            .take(1)
            .subscribe(onChecked, { onChecked(false) })
    }

    fun checkPermissions(type: PermissionType, onChecked: (Boolean) -> Unit) = check(type, onChecked)

    fun request(type: PermissionType, onChecked: (Boolean) -> Unit) = check(type, onChecked)

    fun requestPermission(type: PermissionType, onChecked: (Boolean) -> Unit) = check(type, onChecked)
}
