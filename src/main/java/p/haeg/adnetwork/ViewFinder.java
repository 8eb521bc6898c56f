/*
 * Searches an Android view tree for the first view whose exact class name, or whose package
 * prefix, matches a given list. Both searches check a view and then its children in order, depth
 * first, and return the first match or null. The activity variants start from the root of the
 * window's decor view and return null for an empty list or a missing activity.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class ViewFinder {

    /**
     * The view is checked before its children, so an outer match wins over any nested one.
     */
    public static View findViewByClassName(View parentView, String[] classNames) {
        if (parentView == null) return null;

        String currentViewClassName = parentView.getClass().getName();

        if (!TextUtils.isEmpty(currentViewClassName)) {
            for (String className : classNames) {
                if (className.equals(currentViewClassName)) {
                    return parentView;
                }
            }
        }

        if (!(parentView instanceof ViewGroup)) {
            return null;
        }

        ViewGroup parentViewGroup = (ViewGroup) parentView;
        for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
            View childView = findViewByClassName(parentViewGroup.getChildAt(i), classNames);

            if (childView != null) {
                return childView;
            }
        }

        return null;
    }

    public static View findViewByPackage(View parentView, String[] packageNames) {
        if (parentView == null) return null;

        // A class with no package gets no package match but is still searched for matching
        // children.
        String currentViewPackageName = parentView.getClass().getPackage() != null ? parentView.getClass().getPackage().getName() : null;

        if (!TextUtils.isEmpty(currentViewPackageName)) {
            for (String packageName : packageNames) {
                // This is a prefix test, so a package such as "com.ex" also matches
                // "com.example.ui".
                if (currentViewPackageName.startsWith(packageName)) {
                    return parentView;
                }
            }
        }

        if (!(parentView instanceof ViewGroup)) {
            return null;
        }

        ViewGroup parentViewGroup = (ViewGroup) parentView;
        for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
            View childView = findViewByPackage(parentViewGroup.getChildAt(i), packageNames);

            if (childView != null) {
                return childView;
            }
        }

        return null;
    }

    public static View findActivityViewByClass(Activity activity, String[] classNames) {
        // An empty or null list returns null without touching the view tree.
        if (classNames == null || classNames.length < 1) {
            return null;
        }

        View rootView = getRootView2(activity);
        if (rootView == null) return null;

        return findViewByClassName(rootView, classNames);
    }

    public static View getRootView2(Activity activity) {
        if (activity == null) return null;
        try {
            // Any exception while reaching the window's views is logged and treated as having no
            // root view.
            return activity.getWindow().getDecorView().getRootView();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static View findActivityViewByPackage(Activity activity, String[] packages) {
        if (packages == null || packages.length < 1) {
            return null;
        }

        View rootView = getRootView2(activity);
        if (rootView == null) return null;

        return findViewByPackage(rootView, packages);
    }
}
