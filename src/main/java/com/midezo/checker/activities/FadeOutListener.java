/*
 * Removes a faded view from its layout once its fade animation ends, using the view and layout of
 * the FadeOutRunnable that registered it; cancel, repeat and start are ignored.
 */
package com.midezo.checker.activities;

import android.animation.Animator;

final class FadeOutListener implements Animator.AnimatorListener {
    final FadeOutRunnable owner;

    FadeOutListener(FadeOutRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.layout.removeView(owner.target);

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
