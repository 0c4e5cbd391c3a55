/*
 * Passes each touch event to a GestureDetector and calls onSwipeLeft for a fling that moves left,
 * more sideways than vertically, over 100 pixels, at over 100 pixels per second. onSwipeLeft does
 * nothing here, so subclasses override it.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a horizontal swipe on the view: a fling mostly sideways, far and fast enough.
 */
public class OnSwipeTouchListener_imp implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener_imp(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the press is required; without it the detector never receives the rest
                // of the gesture and onFling is never called.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // For example, a move from x=300 to x=150 with y going from 200 to 240 gives
                // dx=-150. Since 150 > 40 and 150 > 100, it is a left swipe if the horizontal
                // speed exceeds 100. Any rightward fling fails dx < 0.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > SWIPE_DISTANCE
                        && Math.abs(velocityX) > SWIPE_VELOCITY && dx < 0) {
                    onSwipeLeft();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because onDown returns true, every press is consumed here before the view's own touch
        // handling.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }
}
