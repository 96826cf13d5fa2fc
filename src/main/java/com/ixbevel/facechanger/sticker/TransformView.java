/*
 * Draws one bitmap with pan, pinch-scale and twist-rotate, handling its own touches. Each event
 * goes to a two-slot PointerTracker. With one pointer down, translation moves by that pointer's
 * delta. With two, scale multiplies by the ratio of their current to previous distance and
 * rotation follows the change in angle between them. onDraw rebuilds the matrix from these three
 * values each frame, and the first draw centres the bitmap in the view.
 */
package com.ixbevel.facechanger.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class TransformView extends View implements View.OnTouchListener{
    private Matrix matrix;

    private final Bitmap bitmap;
    private final int bitmapWidth;
    private final int bitmapHeight;

    public TransformView(Context context, Bitmap bitmap) {
        super(context);
        matrix = new Matrix();
        this.bitmap = bitmap;

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        setOnTouchListener(this);
    }
    private Vec2 translation = new Vec2();
    private float scale = 1.0f;
    private float rotation = 0.0f;
    private static float toDegrees(float radians) {
        return (float)(radians * 180.0 / Math.PI);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!this.initialized) {
            int canvasWidth = getWidth();
            int canvasHeight = getHeight();
            // Done on the first draw because the view has no size before layout; integer division
            // drops half a pixel on odd sizes.
            translation.setXY(canvasWidth/2, canvasHeight/2);
            this.initialized = true;
        }

        Paint brushPaint = new Paint();
        matrix.reset();
        // The bitmap centre is moved to the origin first, so rotation and scale pivot about the
        // centre and translation is where the centre lands.
        matrix.postTranslate(-bitmapWidth/2.0f,-bitmapHeight/2.0f);
        matrix.postRotate(toDegrees(rotation));
        matrix.postScale(scale, scale);
        matrix.postTranslate(translation.getX(), translation.getY());

        //draw view
        canvas.drawBitmap(bitmap, matrix, brushPaint);
    }

    /**
     * Only pointer ids 0 and 1 are tracked; a third finger is ignored.
     */
    private PointerTracker pointerTracker = new PointerTracker(2);
    private boolean initialized = false;
    private Vec2 firstPoint = null;
    private Vec2 secondPoint = null;
    private Vec2 firstPrevPoint = null;
    private Vec2 secondPrevPoint = null;
    public boolean onTouch(View view, MotionEvent event) {
        this.firstPoint = null;
        this.secondPoint = null;
        this.firstPrevPoint = null;
        this.secondPrevPoint = null;

        try {
            // Update the tracker with the event
            pointerTracker.updatePointers(event);
            int num_points = pointerTracker.countActivePointers();
            if(num_points == 1) {
                this.firstPoint = pointerTracker.getCurrentPoint(0);
                this.firstPrevPoint = pointerTracker.getPreviousPoint(0);
                // Translation accumulates in view pixels.
                translation.add(pointerTracker.getPointerDelta(0));
            }
            else if(num_points == 2) {
                this.firstPoint = pointerTracker.getCurrentPoint(0);
                this.firstPrevPoint = pointerTracker.getPreviousPoint(0);
                this.secondPoint = pointerTracker.getCurrentPoint(1);
                this.secondPrevPoint = pointerTracker.getPreviousPoint(1);
                Vec2 curVec = pointerTracker.currentVector(0, 1);
                Vec2 prevVec = pointerTracker.previousVector(0, 1);
                float curLen = curVec.length();
                float prevLen = prevVec.length();
                // For example, fingers moving from 100 to 120 pixels apart multiply scale by 1.2;
                // a zero previous distance leaves scale unchanged.
                if(prevLen != 0) scale *= curLen/prevLen;
                // perform rotation
                float angle = Vec2.angleBetween(curVec,prevVec);
                // angleBetween returns previous angle minus current, so this adds current minus
                // previous and the bitmap turns the same way as the fingers.
                rotation -= angle;
            }
            this.invalidate();
        } catch(Throwable e) {
            //on error fail to update
        }
        // Returning true claims the gesture, so later move and up events keep arriving here.
        return true;
    }


}
