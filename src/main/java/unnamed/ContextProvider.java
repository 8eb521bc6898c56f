/*
 * Supplies one object per get call, chosen by a kind code and built from, or taken out of, the
 * fields of a shared ProviderModule. Kinds 0, 3 and 4 create a new object on every call; the
 * others return values the module already holds or values derived from its context.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextProvider implements InstanceProvider {
  public final int kind;
  public final ProviderModule holder;

  public ContextProvider(ProviderModule holder, int kind) {
    super();
    this.kind = kind;
    this.holder = holder;
  }

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        return new ContextService((Context) holder.context, (ClientInfo) holder.clientInfo);
      case 1: {
        Context context = (Context) holder.context;
        // Kinds 1, 2 and 5 pass their result through Checks.checkNotNull before returning it.
        Checks.checkNotNull(context);
        return context;
      }
      case 2: {
        WeakReference reference = (WeakReference) holder.contextReference;
        Checks.checkNotNull(reference);
        return reference;
      }
      case 3:
        return new ContextResources((Context) holder.context);
      case 4:
        return new ClientContext((Context) holder.context, (ClientInfo) holder.clientInfo);
      case 5: {
        ContextUtils utils = AppContext.instance.contextUtils;
        ClientInfo info = (ClientInfo) holder.clientInfo;
        String call = utils.resolve((Context) holder.context, info.key);
        Checks.checkNotNull(call);
        return call;
      }
      default:
        return holder.value;
    }
  }
}
