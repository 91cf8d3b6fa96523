/*
 * Grows a view in from 30% scale while sliding it down from half its height above its place, with
 * a brief vertical overshoot to 110%. On exit it shrinks to zero while sliding back up. Alpha runs
 * 1.5 times mDuration in both directions.
 */
package com.beltetec.wikplatformsupport.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Scale extends BaseEffect {
    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

    @Override
    protected void setInAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", -target.getHeight() / 2, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 0.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 0.5f, 1, 1.1f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }

    @Override
    protected void setOutAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight() / 2).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.5f, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.5f, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0).setDuration(mDuration * 3 / 2)
        );
    }
}
