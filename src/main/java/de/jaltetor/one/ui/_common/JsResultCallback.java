/*
 * Receives the value a WebView JavaScript evaluation returns and forwards it, cast to String, to
 * one of two static WebViewClientImpl reporters chosen by the mode set at construction.
 */
package de.jaltetor.one.ui._common;

import android.webkit.ValueCallback;

public final class JsResultCallback implements ValueCallback {
    public final int mode;

    public JsResultCallback(int i) {
        this.mode = i;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        switch (this.mode) {
            case 0:
                WebViewClientImpl.reportFontSizeResult((String) obj);
                return;
            // Any mode other than 0 goes to the message reporter.
            default:
                WebViewClientImpl.reportMessageResult((String) obj);
                return;
        }
    }
}
