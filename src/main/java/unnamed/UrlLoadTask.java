/*
 * Builds a search URL off the main thread and loads it into a web view afterwards. doInBackground
 * encodes the search parameters as a query string and joins it to the base URL after a "#".
 * onPostExecute, which AsyncTask runs on the main thread, then loads the result.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.util.Set;
import java.util.TreeMap;

public final class UrlLoadTask
  extends AsyncTask<Void, Void, String>
{
  public final SearchState searchState;
  
  public UrlLoadTask(SearchState searchState) {
    this.searchState = searchState;
  }
  
  @Override
  public final String doInBackground(Void[] args)
  {
    Uri.Builder builder = new Uri.Builder();
    builder.scheme("https://").appendEncodedPath((String) SearchFlags.SEARCH_PATH.get());
    SearchParams params = searchState.params;
    String query = (String) params.query;
    // The query parameter is left out when absent, while pubId and mappver are always added.
    if (query != null)
    {
      builder.appendQueryParameter("query", query);
    }
    builder.appendQueryParameter("pubId", (String) params.pubId);
    builder.appendQueryParameter("mappver", (String) params.appVersion);
    // A TreeMap iterates its keys in sorted order, so the extra parameters always appear in the
    // same order.
    TreeMap extras = (TreeMap) params.extras;
    for (String key : (Set<String>) extras.keySet())
    {
      builder.appendQueryParameter(key, (String) extras.get(key));
    }
    Uri uri = builder.build();
    String base = searchState.getBaseUrl();
    String encodedQuery = uri.getEncodedQuery();
    int baseLength = base.length();
    // String.valueOf makes a null query count as four characters when sizing the builder.
    int queryLength = String.valueOf(encodedQuery).length();
    return StringHelper.concat(new StringBuilder(baseLength + 1 + queryLength), base, "#", encodedQuery);
  }
  
  @Override
  public final void onPostExecute(String url)
  {
    WebView webView = searchState.webView;
    // Nothing is loaded if the web view has been cleared or no URL was produced.
    if ((webView != null) && (url != null))
    {
      webView.loadUrl(url);
    }
  }
}
