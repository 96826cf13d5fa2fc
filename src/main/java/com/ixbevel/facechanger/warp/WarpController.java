/*
 * Warps or restores a photo as the user drags on the editing activity's image view. setup takes
 * the resize activity's saved bitmap as backupBitmap, copies it into editBitmap and installs the
 * touch listener. In warp mode each move paints the stroke direction as a colour into a
 * half-resolution BrushMapView, and applyWarp refills the pixels near the finger from
 * backupBitmap, shifted by offsets read from that map. In erase mode moves copy original pixels
 * back. Lifting the finger commits editBitmap as the new backup, and erase mode takes priority
 * over warp mode.
 */
package com.ixbevel.facechanger.warp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixbevel.facechanger.NewDecodersFunPhotoResizeActivity;
import com.ixbevel.facechanger.NewNewDecodersFunEditingActivity;
import com.ixbevel.facechanger.R;

public class WarpController {
	private boolean warpMode = false;
	private boolean eraseMode = false;

	/**
	 * Square around the last touch, shared by warpAt or eraseAt with the redraw that follows.
	 */
	private int rectLeft = 0;
	private int rectRight = 0;
	private int rectTop = 0;
	private int rectBottom = 0;

	private Bitmap displacementMap;
	private Bitmap backupBitmap;
	private Bitmap editBitmap;

	private BrushMapView brushMap;

	private int imageWidth;
	private int imageHeight;

	private int brushRadius = 60;

	private float warpRange = 40.0F;
	/**
	 * Maps a colour channel's 0..255 onto about -20..+19 pixels at 40 / 256 = 0.15625 per step.
	 */
	private float warpFactor = warpRange / 256.0F;

	private int eraseRadius = 50;
	private int strength = 17;

	/**
	 * Reused by every computeOffset call, so callers must read it before the next call.
	 */
	private int[] offsets = new int[2];
	private float lastX;
	private float lastY;

	public void setWarpMode(boolean mode) {
		warpMode = mode;
	}

	public void setEraseMode(boolean mode) {
		eraseMode = mode;
	}

	public WarpController(Context c, boolean warpModeSwitch) {
		warpMode = warpModeSwitch;
		eraseMode = false;

		this.setup(c);
	}

	private void setup(final Context c) {
		// backupBitmap starts as the same object as savedBitmap; only editBitmap is a copy, and
		// the first commit replaces backupBitmap with a copy.
		backupBitmap = NewDecodersFunPhotoResizeActivity.savedBitmap;
		imageWidth = backupBitmap.getWidth();
		imageHeight = backupBitmap.getHeight();

		brushMap = new BrushMapView(c, imageWidth, imageHeight);

		NewNewDecodersFunEditingActivity.imageView = (ImageView) ((Activity) c)
				.findViewById(R.id.img_bitmap);
		NewNewDecodersFunEditingActivity.imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (warpMode && !eraseMode) {
					float x = event.getX();
					float y = event.getY();

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = x;
						lastY = y;
						break;
					case MotionEvent.ACTION_MOVE:
						warpAt((int) x, (int) y);
						applyWarp();
						break;
					case MotionEvent.ACTION_UP:
						// Committing lets strokes build on each other, and a fresh brush map keeps
						// old strokes from displacing the next one again.
						backupBitmap = editBitmap
								.copy(Bitmap.Config.ARGB_8888, true);
						brushMap = new BrushMapView(c, imageWidth, imageHeight);
						break;
					}
					return true;
				} else if (eraseMode) {
					float x = event.getX();
					float y = event.getY();

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = x;
						lastY = y;
						break;
					case MotionEvent.ACTION_MOVE:
						eraseAt(x, y);
						break;
					case MotionEvent.ACTION_UP:
						backupBitmap = editBitmap
								.copy(Bitmap.Config.ARGB_8888, true);
						break;
					}
					return true;
				}
				return false;
			}
		});

		NewNewDecodersFunEditingActivity.imageView.setImageBitmap(backupBitmap);
		NewNewDecodersFunEditingActivity.imageView.invalidate();

		displacementMap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);
		editBitmap = backupBitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	private void warpAt(int x, int y) {
		rectLeft = x - brushRadius;
		rectRight = x + brushRadius;
		rectTop = y - brushRadius;
		rectBottom = y + brushRadius;

		double dx = x - lastX;
		double dy = y - lastY;
		// Direction of travel as an angle; e.g. moving right with dx 10 and dy 0 gives theta
		// -pi/2, red 1 and green 128, so at full brush colour the offset is (1 - 128) * 0.15625,
		// truncated to -19, and each pixel copies from 19 to its left.
		double theta = Math.atan2(-dx, dy);

		// Stroke direction encoded as red/green values around 128
		double red = 128.0 + 127.0 * Math.sin(theta);
		double green = 128.0 - 127.0 * Math.cos(theta);

		// The anchor moves only after 4 pixels of travel, so small jitters reuse the older anchor
		// for both the direction and the brush position.
		if (Math.abs(dx) >= 4.0 || Math.abs(dy) >= 4.0) {
			lastX = x;
			lastY = y;
		}

		// Coordinates are halved because the brush map is half the image size; strength is the dot
		// radius.
		brushMap
				.drawBrush((int) red, (int) green, 0, (int) Math.floor(lastX / 2.0),
						(int) Math.floor(lastY / 2.0), strength);

		brushMap.invalidate(rectLeft, rectBottom, rectRight, rectTop);
		displacementMap = brushMap.getMap();
	}

	private int[] computeOffset(int x, int y) {
		int pixel = displacementMap.getPixel((int) Math.floor(x / 2.0),
				(int) Math.floor(y / 2.0));

		int valueX = Color.red(pixel);
		int valueY = Color.green(pixel);

		// A pixel with no red or green counts as neutral 128, giving no offset.
		if (valueX == 0 && valueY == 0) {
			valueX = 128;
			valueY = 128;
		}

		offsets[0] = (int) ((valueX - 128) * warpFactor);
		offsets[1] = (int) ((valueY - 128) * warpFactor);

		return offsets;
	}

	private void applyWarp() {
		for (int y = rectTop; y <= rectBottom; y++) {
			if (y >= 0 && y < imageHeight) {
				for (int x = rectLeft; x <= rectRight; x++) {
					if (x >= 0 && x < imageWidth) {
						offsets = computeOffset(x, y);
						int newX = x + offsets[0];
						int newY = y + offsets[1];

						// A source outside the image keeps the unwarped pixel.
						if (newY >= imageHeight || newX >= imageWidth
								|| newX < 0 || newY < 0) {
							editBitmap.setPixel(x, y, backupBitmap.getPixel(x,
									y));
						} else {
							editBitmap.setPixel(x, y, backupBitmap.getPixel(
									newX, newY));
						}
					}
				}
			}
		}
		NewNewDecodersFunEditingActivity.imageView.setImageBitmap(editBitmap);
		NewNewDecodersFunEditingActivity.imageView.invalidate(rectLeft, rectBottom,
				rectRight, rectTop);
	}

	private void eraseAt(float x, float y) {
		rectLeft = (int) (x - eraseRadius);
		rectRight = (int) (x + eraseRadius);
		rectTop = (int) (y - eraseRadius);
		rectBottom = (int) (y + eraseRadius);

		for (int yy = rectTop; yy <= rectBottom; yy++) {
			if (yy >= 0 && yy < imageHeight) {
				for (int xx = rectLeft; xx <= rectRight; xx++) {
					if (xx >= 0 && xx < imageWidth) {
						// Pixels come from savedBitmap rather than backupBitmap, so committed
						// warps under the finger are undone too.
						editBitmap.setPixel(xx, yy, NewDecodersFunPhotoResizeActivity.savedBitmap
								.getPixel(xx, yy));
					}
				}
			}
		}

		NewNewDecodersFunEditingActivity.imageView.setImageBitmap(editBitmap);
		NewNewDecodersFunEditingActivity.imageView.invalidate(rectLeft, rectBottom,
				rectRight, rectTop);
	}
}
