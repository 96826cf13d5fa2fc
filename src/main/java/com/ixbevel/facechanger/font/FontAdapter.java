/*
 * Backs a list with one row per font asset. Each row shows the name at its position, drawn in the
 * font loaded from the asset file at the same position. Rows are reused through the view tag,
 * which holds the row's TextView.
 */
package com.ixbevel.facechanger.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevel.facechanger.R;

public class FontAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater		inflater;
    String[] fontFiles;
    String[] fontNames;

    public FontAdapter(Context context,String[] files,String[] names){
	    this.context = context;
	    // The adapter holds the caller's arrays themselves.
	    this.fontFiles = files;
	    this.fontNames = names;

	    inflater = LayoutInflater.from(context);
    }

	@Override
	public int getCount() {
		// The row count comes from the file array, so the names array must have at least as many
		// entries or getView fails for the extra rows.
		return fontFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_icon_text, null);
			holder = (TextView) convertView.findViewById(R.id.fontTextType);
			convertView.setTag(holder);
		} else {
			holder = (TextView) convertView.getTag();
		}
			// The typeface is loaded from assets on every call, reused rows included, so scrolling
			// reloads fonts.
			Typeface font = Typeface.createFromAsset(context.getAssets(),fontFiles[position]);
			holder.setTypeface(font);
			holder.setText(fontNames[position]);

		return convertView;
	}
}
