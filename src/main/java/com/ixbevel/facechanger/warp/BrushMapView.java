package com.ixbevel.facechanger.warp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws warp strokes at half the image resolution into a bitmap used as a displacement lookup.
 */
public class BrushMapView extends View
{
	private Bitmap strokeBitmap;
	private Bitmap mapBitmap;
	
	private Canvas strokeCanvas;
	private Canvas mapCanvas;
	private Paint bitmapPaint;	

	private Paint brushPaint;
	private MaskFilter blurFilter;
	public int blurRadius = 8;

	private int mapWidth = 160;
	private int mapHeight = 240;
	

	public BrushMapView(Context c, int bitmapWidth, int bitmapHeight) {
		super(c);

		// Keep a low resolution for the map
		mapWidth = (int) Math.round(bitmapWidth / 2.0);
		mapHeight = (int) Math.round(bitmapHeight / 2.0);

		// Create a bitmap for the area that must be updated with stroke
		strokeBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
		strokeCanvas = new Canvas(strokeBitmap);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		// Create a brush;
		brushPaint = new Paint();
		brushPaint.setAntiAlias(false);
		brushPaint.setDither(false);
		// Mid gray 128 means no displacement, so unpainted areas leave pixels where they are.
		brushPaint.setColor(Color.rgb(128, 128, 128));
		brushPaint.setStyle(Paint.Style.FILL);
		brushPaint.setStrokeWidth(blurRadius); /* Set default width */

		// Create a mask for glowing around the brush
		blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
		brushPaint.setMaskFilter(blurFilter);

		// Create a bitmap for offset lookup
		mapBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
		mapCanvas = new Canvas(mapBitmap);
	}

	public void drawBrush(int color1, int color2, int color3, float x, float y, int strength) {
		brushPaint.setColor(Color.rgb(color1, color2, color3));
		strokeCanvas.drawCircle(x, y, strength, brushPaint);
	}

	/**
	 * Rebuilds the map each call: gray background, then strokes on top. Always returns the same
	 * bitmap object.
	 */
	public Bitmap getMap() {
		mapCanvas.drawColor(Color.rgb(128, 128, 128));
		mapCanvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
		draw(mapCanvas);

		return mapBitmap;
	}
}
