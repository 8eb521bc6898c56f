/*
 * Pairs a ViewTracker for a view with the name of that view's class.
 */
package unnamed;

import android.view.View;

public final class ViewInfo
{
    public final ViewTracker viewHelper;
    public final String className;

    public ViewInfo(View view)
    {
        viewHelper = new ViewTracker(view);
        // Null for anonymous or local view classes.
        className = view.getClass().getCanonicalName();
    }

}
