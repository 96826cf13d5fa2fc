/*
 * Shows a bitmap in a fixed square view that pans with drag and fling gestures and zooms with
 * pinches. Events go to a ScaleGestureDetector and, outside a pinch, to a GestureDetector; their
 * callbacks change the shared offsetX, offsetY and scale, then invalidate. onDraw scales the
 * canvas before drawing at the offsets, so offsets are in bitmap pixels. refreshLayout sets the
 * scale limits and offset bounds that the gestures clamp against.
 */
package com.ixbevel.facechanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PannableImageView extends ImageView implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
	
	Bitmap bitmap;

	float offsetX;
	float offsetY;
	float minOffsetX;
	float minOffsetY;
	float maxOffsetX;
	float maxOffsetY;
	float scale;
	float minScale = 0.25f;
	float maxScale = 1.0f;
	float viewWidth;
	float viewHeight;

	boolean scaling = false;
	boolean scrolled = false;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private NewDecodersFunMyApplication application;



	
	public PannableImageView(Context context) {
		super(context);
		this.gestureDetector = new GestureDetector(context, this);
		this.scaleDetector = new ScaleGestureDetector(context, this);
		this.application = (NewDecodersFunMyApplication) context.getApplicationContext();
		initDimensions();
	}

	void initDimensions() {
		this.viewWidth = application.getPixelSize();
		this.viewHeight = application.getPixelSize();
		scale = 1.0f;
	}
	
	@Override
	public void onMeasure(int widthSpec, int heightSpec) { 

	    // Always a square of the application's pixel size, whatever the parent's measure specs.
	    setMeasuredDimension((int) viewWidth,(int) viewHeight); 
	} 

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			if (bitmap.isRecycled()) {
				Log.w("ResizeView", "I got a recycled Bitmap to Draw");
				bitmap = null;
			} else {
				canvas.scale(scale, scale);
				canvas.drawBitmap(bitmap, offsetX, offsetY, null);
			}
		}
	}
	
	void clampOffsets() {
		maxOffsetX = -NewDecodersFunPhotoResizeActivity.margin;
		maxOffsetY = -NewDecodersFunPhotoResizeActivity.margin;
		// Offsets range from -margin down to a value that leaves margin bitmap pixels past the
		// right or bottom edge; e.g. view 600, scale 0.5, bitmap 1500 wide and margin 50 give -50
		// and 1200 - 1500 + 50 = -250.
		minOffsetX = viewWidth / scale - bitmap.getWidth() - maxOffsetX;
		minOffsetY = viewHeight / scale - bitmap.getHeight() - maxOffsetY;

		// A bitmap smaller than the visible area would invert the range, so both bounds collapse
		// to -margin.
		if (minOffsetX > maxOffsetX) {
			minOffsetX = maxOffsetX;
		}
		if (minOffsetY > maxOffsetY) {
			minOffsetY = maxOffsetY;
		}
		
		offsetX = Math.min(Math.max(minOffsetX, offsetX), maxOffsetX);
		offsetY = Math.min(Math.max(offsetY, minOffsetY), maxOffsetY);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN && bitmap == null) {
			return false;
		} else {
			scaleDetector.onTouchEvent(event);
			// During a pinch only the scale detector sees events, so the fingers do not also pan.
			if (!scaling) {
				gestureDetector.onTouchEvent(event);
			}
			
			// Finger off
			if (event.getAction() == MotionEvent.ACTION_UP) {
				scaling = false;
				scrolled = false;
			}
			return true;
		}
	}
	


	synchronized void refreshLayout() {
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = null;
		} else {
			// Limits come first because clampOffsets divides by the scale, which they reset to the
			// midpoint.
			computeScaleLimits();
			clampOffsets();
			invalidate();
		}
	}

	void computeScaleLimits() {
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		// The larger ratio makes the shorter side fill the view at minimum zoom; e.g. size 600 and
		// a 1200x1800 bitmap give 0.5, maxScale 1.0 and scale 0.75.
		minScale = Math.max(
				application.getPixelSize() / bitmapWidth,
				application.getPixelSize() / bitmapHeight);
		maxScale = 2 * minScale;
		scale = (minScale + maxScale) / 2.0f;

		invalidate();
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		scrolled = true;
		float time = e2.getEventTime();
		// Time and velocities are divided by ten until each is at most 1 in size, so a fling moves
		// the offsets by at most one pixel; e.g. velocity -2500 gives -0.25 and time 123456 gives
		// 0.123456, so l is about -0.031.
		while (time > 1) {
			time /= 10;
		}
		while (Math.abs(velocityX) > 1) {
			velocityX /= 10;
		}
		while (Math.abs(velocityY) > 1) {
			velocityY /= 10;
		}

		float l = velocityX * time;
		float t = velocityY * time;

		if (l < 0) {
			offsetX = Math.max(minOffsetX, offsetX + l);
		} else {
			offsetX = Math.min(maxOffsetX, offsetX + l);
		}
		if (t < 0) {
			offsetY = Math.max(minOffsetY, offsetY + t);
		} else {
			offsetY = Math.min(maxOffsetY, offsetY + t);
		}

		invalidate();

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (bitmap != null && (!scrolled) && scaling) {
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		scrolled = true;
		// Screen pixels become bitmap pixels, since the offsets are drawn scaled.
		distanceX /= scale;
		distanceY /= scale;

		// Distance is the previous position minus the current one, so a finger moving left or up
		// lowers the offset and the bitmap follows it; only the bound in the direction of travel
		// is applied.
		if (distanceX > 0) {
			offsetX = Math.max(minOffsetX, offsetX - distanceX);
		} else {
			offsetX = Math.min(maxOffsetX, offsetX - distanceX);
		}
		if (distanceY > 0) {
			offsetY = Math.max(minOffsetY, offsetY - distanceY);
		} else {
			offsetY = Math.min(maxOffsetY, offsetY - distanceY);
		}
		invalidate();

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		scale *= detector.getScaleFactor();
		// Offsets are re-clamped because the visible area in bitmap pixels changes with the scale.
		scale = Math.max(minScale, Math.min(scale, maxScale));
		
		clampOffsets();
		
		invalidate();
		
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		scaling = false;
	}
}
