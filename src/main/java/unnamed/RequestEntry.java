/*
 * Entry pairing a RequestConfig, built from the given config and flag, with an empty header list
 * and a fresh key.
 */
package unnamed;

import java.util.ArrayList;

public final class RequestEntry implements Entry {
  public final ArrayList headers;
  public final RequestConfig config;
  public final Object key;
  public int count;
  public boolean flag;

  public RequestEntry(Config2 config, boolean flag) {
    this.config = new RequestConfig(config, flag);
    this.headers = new ArrayList();
    // A new plain Object gives each entry a key that equals no other entry's key.
    this.key = new Object();
  }

  @Override
  public final Object getKey() {
    return key;
  }

  @Override
  public final MediaType getMetadata() {
    return config.metadata;
  }
}
