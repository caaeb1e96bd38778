/*
 * Replacement for EasyPermissions (pub.devrel.easypermissions), served here only in versions without the Object-host
 * overload the app calls: checks and requests runtime permissions and reports the result. Written from its callers.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * host 为发起请求的Activity或support Fragment：Fragment经自身请求，结果回到它的onRequestPermissionsResult
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        // The rationale is never shown and the request goes straight to the system, while
        // EasyPermissions first shows it in a dialog when the system says it should.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Methods annotated with @AfterPermissionGranted are not run here, unlike in the library.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
