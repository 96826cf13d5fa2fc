/*
 * Tracks current and previous positions for a fixed number of touch pointers, one slot per pointer
 * id, fed by updatePointers with each MotionEvent. Callers then read per-pointer deltas or the
 * vector between two pointers, now and one event earlier. A null slot means that pointer is not
 * down. The point getters return a new zero vector for it, while the two-pointer vector methods
 * throw.
 */
package com.ixbevel.facechanger.sticker;

import android.view.MotionEvent;

public class PointerTracker {
    private final int pointerCount;
    private final Vec2[] currentPoints;
    private final Vec2[] previousPoints;
    /**
     * Slots cover pointer ids 0 to num_pointers-1; events for higher ids are ignored, and the
     * getters throw for ids outside that range.
     */
    public PointerTracker(int num_pointers) {
        this.pointerCount = num_pointers;
        currentPoints = new Vec2[num_pointers];
        previousPoints = new Vec2[num_pointers];
    }

    public boolean hasPointer(int id) {
        return currentPoints[id] != null;
    }

    public int countActivePointers() {
        int cnt = 0;
        for(Vec2 p : currentPoints) {
            if(p != null ) cnt += 1;
        }
        return cnt;
    }

    public Vec2 getPointerDelta(int id) {
        if(hasPointer(id)) {
            // With no previous point yet, the delta is current minus current, so the first event
            // of a touch moves nothing.
            Vec2 p = previousPoints[id] != null ? previousPoints[id] : currentPoints[id];
            return Vec2.subtract(currentPoints[id], p);
        } else {
            return new Vec2();
        }
    }

    /**
     * The result points from p1 to p2.
     */
    private static Vec2 vectorFrom(Vec2 p1, Vec2 p2) {
        if(p1 != null && p2 != null) {
            return Vec2.subtract(p2, p1);
        } else {
            throw new RuntimeException("can't do this on nulls");
        }
    }

    public Vec2 getCurrentPoint(int id) {
        return currentPoints[id] != null ? currentPoints[id] : new Vec2();
    }

    public Vec2 getPreviousPoint(int id) {
        return previousPoints[id] != null ? previousPoints[id] : new Vec2();
    }

    public Vec2 currentVector(int id1, int id2) {
        return vectorFrom(currentPoints[id1], currentPoints[id2]);
    }

    /**
     * Falling back to the current points makes both vectors equal, so a caller's length ratio is 1
     * and the angle between them is 0.
     */
    public Vec2 previousVector(int id1, int id2) {
        if(previousPoints[id1] != null &&
                previousPoints[id2] != null) {
            return vectorFrom(previousPoints[id1], previousPoints[id2]);
        } else {
            //if no previous use current points as previous
            return vectorFrom(currentPoints[id1], currentPoints[id2]);
        }
    }

    public void updatePointers(MotionEvent event) {
        int actionCode = event.getAction();
        if ((actionCode & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                || (actionCode & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // The lifted pointer's id is the slot; ids beyond the slots were never tracked.
            int pid = event.getPointerId(event.getActionIndex());
            // Clearing both slots makes the next touch by this id start fresh with no delta;
            // ACTION_UP takes this path too.
            if (pid < pointerCount) currentPoints[pid] = previousPoints[pid] = null;
        } else {
            for (int i = 0; i < pointerCount; ++i) {
                // i counts both slots and the event's pointer indices; slots at or past the
                // event's pointer count are cleared by slot index, not by pointer id.
                if (i < event.getPointerCount()) {
                    int pid = event.getPointerId(i);
                    if (pid >= pointerCount) continue;
                    Vec2 pt = new Vec2(event.getX(i), event.getY(i));
                    // A pointer seen for the first time only gets a current point, so its previous
                    // stays null.
                    if ( currentPoints[pid] == null ) {
                        currentPoints[pid] = pt;
                    } else {
                        // The previous Vec2 is copied into in place rather than replaced.
                        if(previousPoints[pid] != null) previousPoints[pid].setFrom(currentPoints[pid]);
                        else previousPoints[pid] = new Vec2(currentPoints[pid]);

                        // Moves of 64 pixels or more are dropped as jumps: the point goes there
                        // with no delta, so tracking goes on from it.
                        if(Vec2.subtract(currentPoints[pid],pt).length() >= 64) {
                            // For example, a move from (0,0) to (70,0) has length 70, so previous
                            // and current both become (70,0) and the delta is zero.
                            previousPoints[pid].setFrom(pt);
                        }
                        // The stored objects change in place, so a Vec2 returned by
                        // getCurrentPoint or getPreviousPoint is the live slot and reflects later
                        // updates.
                        currentPoints[pid].setFrom(pt);
                    }
                } else {
                    // null the entries beyond the event's pointer count
                    currentPoints[i] = previousPoints[i] = null;
                }
            }
        }
    }
}
