/*
 * Holds a hide-on-scroll behavior and its view, and on each touch exploration change passes the
 * view and the new state to the static a method of the behavior class chosen by kind. A behavior
 * whose type doesn't match its kind makes the cast fail with ClassCastException when the callback
 * fires.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * Forwards touch exploration state changes to a hide-on-scroll behavior: kind 0 is a
 * {@link HideBottomViewOnScrollBehavior}, any other kind a {@link HideViewOnScrollBehavior}.
 */
public final class ScrollBehaviorTouchListener
    implements AccessibilityManager.TouchExplorationStateChangeListener {

  public final int kind;
  public final CoordinatorLayout.Behavior behavior;
  public final View scrollingView;

  public ScrollBehaviorTouchListener(CoordinatorLayout.Behavior behavior, View scrollingView, int kind) {
    this.kind = kind;
    this.behavior = behavior;
    this.scrollingView = scrollingView;
  }

  @Override
  public final void onTouchExplorationStateChanged(boolean enabled) {
    // Only 0 is tested explicitly; every other value, negative included, takes the default branch.
    switch (kind) {
      case 0:
        HideBottomViewOnScrollBehavior.a((HideBottomViewOnScrollBehavior) behavior, scrollingView, enabled);
        return;
      default:
        HideViewOnScrollBehavior.a((HideViewOnScrollBehavior) behavior, scrollingView, enabled);
        return;
    }
  }
}
