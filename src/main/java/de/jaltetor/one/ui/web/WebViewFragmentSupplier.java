/*
 * Holds a WebViewFragment and, on each invoke, runs EventCollector's reload routine for it and
 * returns that routine's result.
 */
package de.jaltetor.one.ui.web;

import unnamed.Function0;

public final class WebViewFragmentSupplier implements Function0 {
    public final WebViewFragment fragment;

    public WebViewFragmentSupplier(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public final Object invoke() {
        return EventCollector.reloadWebView(this.fragment);
    }
}
