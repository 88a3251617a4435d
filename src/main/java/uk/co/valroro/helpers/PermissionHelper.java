/*
 * Checks each permission. When all are held, it calls the activity's onRequestPermissionsResult
 * directly with the granted results; otherwise it asks the system. Either way the activity handles
 * both cases in one place. handleResult then runs the follow-up only when every result is granted.
 */
package uk.co.valroro.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import uk.co.valroro.logging.Logger;
import uk.co.valroro.ui.base.ActivityRequestCode;

/**
 * Runtime permissions, with the request code's ordinal as the code. When everything is already
 * granted, the activity's onRequestPermissionsResult is called at once.
 */
public class PermissionHelper {

    public void requestPermissions(Activity activity, List<String> permissions, ActivityRequestCode code) {
        String[] names = permissions.toArray(new String[0]);
        int[] results = new int[names.length];
        boolean granted = true;
        for (int i = 0; i < names.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, names[i]);
            // One denied permission makes the whole list not granted; an empty list stays granted.
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        // An activity without the callback interface is sent to the system request even when
        // everything is granted.
        if (granted && activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(code.ordinal(), names, results);
        } else {
            ActivityCompat.requestPermissions(activity, names, code.ordinal());
        }
    }

    /** True when every permission was granted; then onGranted (if any) runs. */
    public boolean handleResult(Runnable onGranted, Activity activity, int requestCode, String[] permissions, int[] results) {
        // An empty results array returns true here.
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        Logger.log(activity, requestCode, Arrays.toString(permissions));
        if (onGranted != null) onGranted.run();
        return true;
    }
}
