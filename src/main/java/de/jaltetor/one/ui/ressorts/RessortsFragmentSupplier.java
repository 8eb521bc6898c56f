/*
 * Wraps a RessortsFragment as a no-argument function whose invoke runs the ad-dismissing collector
 * on it and returns that call's result.
 */
package de.jaltetor.one.ui.ressorts;

import unnamed.Function0;

public final class RessortsFragmentSupplier implements Function0 {
    public final RessortsFragment fragment;

    public RessortsFragmentSupplier(RessortsFragment ressortsFragment) {
        this.fragment = ressortsFragment;
    }

    @Override
    public final Object invoke() {
        return AdVisibilityCollector.dismissAd(this.fragment);
    }
}
