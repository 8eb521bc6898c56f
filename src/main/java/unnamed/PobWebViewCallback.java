/*
 * Passes each value it accepts, cast to its web view type, to the WebViewSession's attachWebView.
 * A value of any other type raises ClassCastException.
 */
package unnamed;

import com.pubmatic.sdk.common.view.POBWebView;

import p.haeg.adnetwork.WebViewAction;
import p.haeg.adnetwork.WebViewSession;

public final class PobWebViewCallback implements WebViewAction {
   public final WebViewSession adapter;

   public PobWebViewCallback(WebViewSession adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void accept(Object it) {
      this.adapter.attachWebView((POBWebView)it);
   }
}
