/*
 * Pops a view in from 30% scale through uneven keyframes, where X and Y overshoot out of step so
 * the view wobbles, while alpha rises over 1.5 times mDuration; it leaves by fading only.
 */
package com.beltetec.wikplatformsupport.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Jelly extends BaseEffect {
    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

    @Override
    protected void setInAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 0.5f, 0.9f, 0.8f, 0.9f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 0.5f, 0.8f, 0.9f, 0.8f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }

    @Override
    protected void setOutAnimation(View target) {
        // The exit fades over two thirds of mDuration with no scaling, so 900 ms gives 600 ms.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0).setDuration(mDuration * 2 / 3)
        );
    }
}
