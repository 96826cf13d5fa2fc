package com.ixbevel.facechanger.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevel.facechanger.NewNewDecodersFunEditingActivity;
import com.ixbevel.facechanger.R;

import java.util.ArrayList;

/**
 * Glass over the photo on the editing screen. Finger strokes are drawn on it in the paint colour
 * while the paint tools show; otherwise touches pass through to the photo and stickers beneath.
 */
public class NewDecodersFunPaintingView extends View {

    /**
     * Strokes taken back by restore(0), newest last.
     */
    public static ArrayList<Pair<Path, Paint>> redoPaths = new ArrayList<Pair<Path, Paint>>();

    private ArrayList<Pair<Path, Paint>> paths = new ArrayList<Pair<Path, Paint>>();
    private Path currentPath;
    private int paintColor = Color.BLACK;

    public NewDecodersFunPaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    /**
     * Raises the view above its siblings instead of moving it to the end of their list, so the
     * first four children of the editing screen's picture stay its fixed layers.
     */
    @Override
    public void bringToFront() {
        setZ(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Pair<Path, Paint> stroke : paths) {
            canvas.drawPath(stroke.first, stroke.second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (((Activity) getContext()).findViewById(R.id.rel_paint).getVisibility() != View.VISIBLE) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(paintColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(10);
                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                paths.add(new Pair<Path, Paint>(currentPath, paint));
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(event.getX(), event.getY());
                // 1 is the editing screen's undo entry for a paint stroke.
                NewNewDecodersFunEditingActivity.undoStack.push(1);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 0 takes back the newest stroke, 2 clears every stroke.
     */
    public void restore(int mode) {
        if (mode == 0 && !paths.isEmpty()) {
            redoPaths.add(paths.remove(paths.size() - 1));
        } else if (mode == 2) {
            paths.clear();
        }
        invalidate();
    }
}
