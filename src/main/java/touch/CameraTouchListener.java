/*
 * Feeds every touch on a view to a GestureDetector and maps its callbacks to five overridable
 * hooks. Those hooks are a tap, or a fling classed as left, right, up or down by whichever of its
 * horizontal and vertical travel is larger. The hooks do nothing until a subclass overrides them.
 */
package touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the preview into a tap or a swipe in its main direction. The bodies are empty
 * for the screen to override.
 */
public class CameraTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public CameraTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down claims the gesture; without it the detector would not see
                // the rest of the touch, and no tap or fling would arrive.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap(e);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                // The larger distance decides, and a tie counts as vertical. For example, dx -120
                // with dy 40 is a left swipe; y grows downward on screen, so a positive dy is a
                // swipe down.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else if (dy > 0) {
                    onSwipeDown();
                } else {
                    onSwipeUp();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's result is returned so the view keeps receiving the gesture's later
        // events.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSingleTap(MotionEvent motionEvent) {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
