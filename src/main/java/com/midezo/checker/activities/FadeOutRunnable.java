package com.midezo.checker.activities;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class FadeOutRunnable implements Runnable {
    final MainActivity activity;
    final View target;
    final RelativeLayout layout;

    FadeOutRunnable(MainActivity mainActivity, View view, RelativeLayout relativeLayout) {
        activity = mainActivity;
        target = view;
        layout = relativeLayout;
    }

    @Override
    public void run() {
        // Starts from the view's current alpha, so a view that is already partly faded does not
        // jump back to opaque.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new FadeOutListener(this));
        objectAnimator.start();

    }

}
