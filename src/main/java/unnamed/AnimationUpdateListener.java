/*
 * Sends each ValueAnimator frame to one of several helpers that apply the animator's current state
 * to a fixed View, with the helper chosen by a kind code set at construction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.onesignal.inAppMessages.internal.display.impl.OneSignalAnimate;

import de.jaltetor.one.util.helper.AnimationHelper;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int kind;

    public AnimationUpdateListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs once per animation frame: kinds 0 to 3 pick the listed helpers, and every other
        // value, including negatives, goes to OneSignalAnimate.
        switch(this.kind) {
            case 0:
                AnimationHelper.changeBackGroundColor(valueAnimator, this.view);
                return;
            case 1:
                AnimationHelper.updateViewAnimation(valueAnimator, this.view);
                return;
            case 2:
                ViewAnimations.applyAnimatedValue(valueAnimator, this.view);
                return;
            case 3:
                ViewAnimations.applyAnimatedFraction(valueAnimator, this.view);
                return;
            default:
                OneSignalAnimate.a(valueAnimator, this.view);
                return;
        }
    }
}
