/*
 * Flips a view in and out on a hinge along its top edge, rotating about X between edge-on (-90
 * degrees) and flat while fading alpha. The fade runs half again as long as the rotation, so 700
 * ms of rotation gives 1050 ms of fade.
 */
package com.beltetec.wikplatformsupport.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class Flip extends BaseEffect {
    /**
     * Both durations copy mDuration once, when the instance is built, so later changes to
     * mDuration do not reach them.
     */
    long inDuration = mDuration;
    long outDuration = mDuration;

    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

    @Override
    protected void setInAnimation(View target) {
        ViewHelper.setPivotX(target, target.getWidth() / 2);
        ViewHelper.setPivotY(target, 0);

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", -90, 0).setDuration(inDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(inDuration * 3 / 2)
        );
    }

    @Override
    protected void setOutAnimation(View target) {
        ViewHelper.setPivotX(target, target.getWidth() / 2);
        ViewHelper.setPivotY(target, 0);

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 0, -90).setDuration(outDuration),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0).setDuration(outDuration * 3 / 2)
        );
    }
}
