// Stand-in for the AmbilWarna colour picker, which no registry serves: a dialog with a preview and
// red, green and blue sliders, whose OK hands on the colour set.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private int color;

    public AmbilWarnaDialog(Context context, int initialColor, final OnAmbilWarnaListener listener) {
        color = initialColor | 0xff000000;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        // One slider each for red, green and blue, from the high byte down.
        for (int shift = 16; shift >= 0; shift -= 8) {
            final int channelShift = shift;
            SeekBar slider = new SeekBar(context);
            slider.setMax(255);
            slider.setProgress((color >> channelShift) & 0xff);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xff << channelShift)) | (progress << channelShift);
                    preview.setBackgroundColor(color);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(slider);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(AmbilWarnaDialog.this, color);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
