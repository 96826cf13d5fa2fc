package com.ixbevel.facechanger.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.ixbevel.facechanger.NewDecodersFunWelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sizes, decoding and saving of the app's bitmaps.
 */
public class DimensUtil {

    public DimensUtil(Context context) {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap as a PNG numbered by index in the app's folder beside the camera's temp
     * file, and returns its path.
     */
    public String saveBitmap(int index, Bitmap bitmap) {
        File folder = new File(NewDecodersFunWelcomeActivity.TEMP_IMAGE_PATH).getParentFile();
        folder.mkdirs();
        File file = new File(folder, "FaceChanger_" + index + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e("check", "saveBitmap: " + e.toString());
        }
        return file.getAbsolutePath();
    }

    /**
     * Renders the view, as it is laid out, into a new bitmap.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
