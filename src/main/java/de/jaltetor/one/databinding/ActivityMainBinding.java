package de.jaltetor.one.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;

public final class ActivityMainBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final FrameLayout viewContainer;

    private ActivityMainBinding(FrameLayout rootView, FrameLayout viewContainer) {
        this.rootView = rootView;
        this.viewContainer = viewContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding(root, root.findViewById(R.id.viewContainer));
    }
}
