/*
 * Reports whether a package with exactly the given name is installed, by a linear scan of the
 * installed applications the PackageManager returns.
 */
package com.ixbevel.facechanger.sticker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageChecker {

    public  static  boolean isAppInstalled(Context context, String packageName){

        PackageManager packageManager = context.getPackageManager();
        for (ApplicationInfo ai: packageManager.getInstalledApplications(0)){
            if (ai.packageName.equals(packageName)){
                return true;
            }
        }
        return false;
    }
}
