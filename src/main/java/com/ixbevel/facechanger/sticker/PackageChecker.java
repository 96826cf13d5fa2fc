package com.ixbevel.facechanger.sticker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;

/**
 * Checks whether a package is installed by scanning every installed application.
 */
public class PackageChecker {

    private static Point point = null;

    public  static  boolean isAppInstalled(Context context, String uri){

        PackageManager packageData = context.getPackageManager();
        for (ApplicationInfo ai: packageData.getInstalledApplications(0)){
            // The match is exact and case sensitive on the package name.
            if (ai.packageName.equals(uri)){
                return true;
            }
        }
        return false;
    }
}
