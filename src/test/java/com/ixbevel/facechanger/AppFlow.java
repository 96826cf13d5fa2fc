package com.ixbevel.facechanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test helper: makes photos and walks the app from screen to screen as a user does.
 */
public class AppFlow {

    /**
     * A gallery: content://photos/... serves the file and orientation set here. Under the
     * authority "media" it is the media scanner that a file Uri handed to the camera goes
     * through, keeping the Uri as it is; it serves no files there.
     */
    public static class Photos extends ContentProvider {
        static File file;
        static int orientation;

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{orientation});
            return cursor;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            if (!uri.getAuthority().equals("photos")) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        public String getType(Uri uri) { return "image/jpeg"; }

        public Uri insert(Uri uri, ContentValues v) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A w x h photo: left half red, right half blue, a green square in its top left corner. */
    public static Bitmap photo(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.RED);
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2, 0, w, h, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, w / 8, h / 8, paint);
        return bitmap;
    }

    public static File save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static NewDecodersFunWelcomeActivity welcome() {
        return start(NewDecodersFunWelcomeActivity.class, null);
    }

    /** The screen that the activity started last, opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(type, intent);
    }

    /** Welcome, img_gallery, the picture picked from the gallery: the resize screen. */
    public static NewDecodersFunPhotoResizeActivity pick(Bitmap picture, int orientation) throws Exception {
        Photos.file = save(picture, new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        Photos.orientation = orientation;
        Robolectric.setupContentProvider(Photos.class, "photos");
        NewDecodersFunWelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
        shadowOf(welcome).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos/1")));
        return next(welcome, NewDecodersFunPhotoResizeActivity.class);
    }

    /** The resize screen's Save: the editing screen. */
    public static NewNewDecodersFunEditingActivity edit(NewDecodersFunPhotoResizeActivity resize) {
        shadowOf(resize).clickMenuItem(R.id.action_save);
        return next(resize, NewNewDecodersFunEditingActivity.class);
    }
}
