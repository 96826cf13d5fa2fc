/*
 * Starts the activity that the manifest names as launcher, as a home screen would, and saves PNG
 * screenshots of its window and of any showing dialog under target/. The package manager's launch
 * intent gives the class name. Robolectric builds and sets up that activity, and the main looper
 * is drained so that posted work runs before the capture. screenshot draws each decor view into a
 * bitmap of its own laid-out size.
 */
package com.ixbevel.facechanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start, as its host does it: the manifest's launcher activity under Robolectric, with
 * screenshots of the window and of any dialog in target/. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass turns a launcher entry that is not an Activity into a ClassCastException
        // here, before any build is tried.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + " (application " + activity.getApplication().getClass().getSimpleName() + ")");
        screenshot(activity.getWindow().getDecorView(), "target/screen.png");
        // Only a dialog still showing is reported and captured; its message is read from the
        // platform's android.R.id.message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + dialog.getClass().getName() + ", "
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            screenshot(dialog.getWindow().getDecorView(), "target/dialog.png");
        }
    }

    private static void screenshot(View view, String path) throws Exception {
        // The bitmap takes the view's laid-out size, so setup must already have measured and laid
        // it out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + path);
    }
}
