/*
 * Lets the platform ValueAnimator report duration-scale changes to an AnimationHandler listener.
 * Each new scale is passed, together with the wrapped listener, to
 * AnimationHandler.DurationScaleChangeListener33.a.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.dynamicanimation.animation.AnimationHandler;

public final class DurationScaleListenerAdapter implements ValueAnimator.DurationScaleChangeListener {
    public final AnimationHandler.DurationScaleChangeListener33 delegate;

    public DurationScaleListenerAdapter(AnimationHandler.DurationScaleChangeListener33 durationScaleChangeListener33) {
        this.delegate = durationScaleChangeListener33;
    }

    @Override
    public final void onChanged(float f) {
        AnimationHandler.DurationScaleChangeListener33.a(this.delegate, f);
    }
}
