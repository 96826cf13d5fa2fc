// Stand-in for the support library's permission helpers (android.support.v4.a.a, shortened name),
// over the framework's own permission calls.
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class a {

    /** Checks a permission for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Asks the user for the permissions; the answer arrives in onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
