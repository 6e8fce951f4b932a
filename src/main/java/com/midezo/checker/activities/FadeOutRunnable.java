/*
 * Fades a view from its current alpha to 0 over 500 ms when run, then hands off to
 * FadeOutListener, which removes the view from the layout. Starting from getAlpha() means a view
 * that is already partly transparent continues its fade without a jump.
 */
package com.midezo.checker.activities;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class FadeOutRunnable implements Runnable {
    final MainActivity activity;
    final View target;
    final RelativeLayout layout;

    FadeOutRunnable(MainActivity activity, View target, RelativeLayout layout) {
        this.activity = activity;
        this.target = target;
        this.layout = layout;
    }

    @Override
    public void run() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0);
        fade.setDuration(500);
        fade.addListener(new FadeOutListener(this));
        fade.start();

    }

}
