/*
 * Lets the user restyle the Activity's txt_view text view. showFontList opens a fullscreen
 * translucent list of the bundled font assets, and a tap applies that font, shows the view and
 * closes the list. showSizeDialog opens a seek bar that changes the text size live as it moves.
 * The chosen size is kept in textSize, so each later size dialog opens at the last value.
 */
package com.ixbevel.facechanger.font;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixbevel.facechanger.R;

public class FontPickerDialog {

    /**
     * Asset paths, indexed by the list position together with fontNames; both hold 25 entries, and
     * the two must stay in the same order.
     */
    String[] fontFiles = {"BABYBLOC.ttf","batmfa__.ttf","BrannbollFet.ttf", "CaviarDreams.ttf", "chinrg__.ttf", "Jester.ttf",
            "Joshe Original.ttf", "Korean_Calligraphy.ttf", "SimpleLife.ttf", "USDeclaration.ttf",
            "CALPHI_T.ttf", "CHERI___.ttf", "FLORALIE.ttf", "gisele.ttf", "GoodFoot.ttf",
            "HaloHandletter.ttf", "Hand writing Mutlu.ttf", "handsean.ttf", "ihatcs.ttf", "josheoriginal.ttf",
            "Wildflowers and Wings.ttf","OTTTRIAL.ttf","SimpleLife.ttf","tabitha.ttf","MyLuckyPenny.ttf"};

    String[] fontSizes = {"20","22","24","24","26","28","30","32","34","36","38","40"};

    String[] fontNames = {"BABYBLOC","batmfa","BrannbollFet", "CaviarDreams", "chinrg", "Jester",
            "Joshe Original", "Korean_Calligraphy", "SimpleLife", "USDeclaration",
            "CALPHI_T", "CHERI", "FLORALIE", "gisele", "GoodFoot",
            "HaloHandletter", "Hand writing Mutlu", "handsean", "ihatcs", "josheoriginal",
            "Wildflowers and Wings","OTTTRIAL","simplelife","tabitha","MyLuckyPenny"};

    private Context 		context;
    private TextView textView;
    /**
     * Default size, which the size seek bar shows as progress 10.
     */
    private int textSize = 30;

	public FontPickerDialog(Context context) {
		this.context = context;
        // The context must be an Activity whose current layout contains txt_view, or this cast or
        // the call below fails.
        textView = (TextView) ((Activity) context).findViewById(R.id.txt_view);
        textView.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));
}

	public void showFontList() {
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.font_list, null, false);

		ListView fontListView = (ListView) view.findViewById(R.id.id_list_view);
        fontListView.setAdapter(new FontAdapter(context, fontFiles, fontNames));
        fontListView.setTextFilterEnabled(true);
        fontListView.setCacheColorHint(0);
        fontListView.requestFocus(0);
		// A translucent fullscreen theme with no title bar, so the title set below is not
		// displayed.
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setTitle("Select Font");
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Anchors the dialog window at the top-left corner.
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        dialog.show();

		// The listener is attached after show, which still works because taps can only arrive
		// later.
		fontListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes the same array the adapter used, so the tapped row's font
				// is the one loaded here.
				Typeface tf = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);

                int color = Color.argb(100, 0, 0, 0);
                textView.setShadowLayer(0.01f, 3, 3, color);
                textView.invalidate();

                // Both branches apply the font; only a hidden view is also made visible.
                if (textView.isShown()) {
					textView.setTypeface(tf);
				} else {
					textView.setTypeface(tf);
					textView.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}
		});
	}

    public void showSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Adjust Text Size");
        final SeekBar seekbar = new SeekBar(this.context);
        // Progress 0 to 35 plus the offset of 20 gives sizes 20 to 55; the default 30 opens at
        // progress 10.
        seekbar.setMax(35);
        seekbar.setProgress(this.textSize-20);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = (TextView) ((Activity) context).findViewById(R.id.txt_view);
                // Stored so the next size dialog starts where this one left off.
                textSize = progress+20;
                textView.setTextSize(textSize);
                textView.invalidate();
            }
        });
        builder.setView(seekbar);
        // The size is already applied on each move, so this button only closes the dialog.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
