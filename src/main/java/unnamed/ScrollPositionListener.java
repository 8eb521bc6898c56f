/*
 * Keeps the view returned by overlay.U() vertically aligned with an anchor view as the anchor
 * scrolls. On each scroll change it reads the anchor's visible rectangle on screen. It then sets
 * the window layout y to that rectangle's top or bottom edge minus offset, and pushes the updated
 * params to the WindowManager.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public final class ScrollPositionListener implements ViewTreeObserver.OnScrollChangedListener {

   public final View anchorView;

   public final ea7 overlay;

   public final String position;

   public final WindowManager.LayoutParams layoutParams;

   public final int offset;

   public final WindowManager windowManager;

   public ScrollPositionListener(View anchorView, ea7 overlay, String position, WindowManager.LayoutParams layoutParams, int offset, WindowManager windowManager) {
      this.anchorView = anchorView;
      this.overlay = overlay;
      this.position = position;
      this.layoutParams = layoutParams;
      this.offset = offset;
      this.windowManager = windowManager;
   }

   @Override
   public final void onScrollChanged() {
      ea7 overlay = this.overlay;
      Rect rect = new Rect();
      // getGlobalVisibleRect returns false when none of the anchor is visible. A null window token
      // means the overlay view is not attached, so the update is skipped in either case.
      if (this.anchorView.getGlobalVisibleRect(rect) && overlay.U().getWindowToken() != null) {
         String position = this.position;
         // Positions "1" and "2" follow the bottom edge of the visible area, all others the top edge.
         if (!"1".equals(position) && !"2".equals(position)) {
            WindowManager.LayoutParams params = this.layoutParams;
            // Example: a visible top of 300 with offset 40 places the window at y 260.
            params.y = rect.top - this.offset;
            this.windowManager.updateViewLayout(overlay.U(), params);
         } else {
            WindowManager.LayoutParams params = this.layoutParams;
            // Example: a visible bottom of 800 with offset 40 places the window at y 760.
            params.y = rect.bottom - this.offset;
            this.windowManager.updateViewLayout(overlay.U(), params);
         }
      }
   }
}
