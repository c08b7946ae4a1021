package anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** The camera screen's slide animations. */
public class AnimUtils {
    private static final long DURATION = 200;

    /** Slides a bar in from offset (translationY) to its place. */
    public static void slideBar(View view, int offset, Animator.AnimatorListener listener) {
        slide(view, "translationY", offset, 0, listener);
    }

    /** Slides the timer panel's close button from offset (translationX) to its place. */
    public static void showAlarm(View view, float offset, Animator.AnimatorListener listener) {
        slide(view, "translationX", offset, 0, listener);
    }

    /** Slides the timer panel's close button from its place back to offset (translationX). */
    public static void hideAlarm(View view, float offset, Animator.AnimatorListener listener) {
        slide(view, "translationX", 0, offset, listener);
    }

    /** Slides a flash option out to offset (translationX). */
    public static void showFlashItem(View view, int offset, Animator.AnimatorListener listener) {
        slide(view, "translationX", 0, offset, listener);
    }

    /** Slides a flash option back to 0. */
    public static void hideFlashItem(View view, int offset, Animator.AnimatorListener listener) {
        slide(view, "translationX", offset, 0, listener);
    }

    private static void slide(View view, String property, float from, float to, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(DURATION);
        animator.addListener(listener);
        animator.start();
    }
}
