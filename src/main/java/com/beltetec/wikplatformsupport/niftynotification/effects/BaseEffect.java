package com.beltetec.wikplatformsupport.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An effect that brings a notification view in and takes it out again; each effect fills the
 * animator set for its way in and its way out.
 */
public abstract class BaseEffect {

    /** How long, in ms, an effect runs. */
    protected static final long DEFAULT_DURATION = 700;

    protected long mDuration = DEFAULT_DURATION;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }


    protected abstract long getAnimDuration(long duration);

    protected abstract void setInAnimation(View target);

    protected abstract void setOutAnimation(View target);
}
