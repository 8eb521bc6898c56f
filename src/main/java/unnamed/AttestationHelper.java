/*
 * Builds a ClientRequest holding the app's package name, a fixed version and a nested
 * RequestPayload that carries the given token. It then hands that request to a fresh
 * ServiceConnector and starts a ServiceClient connection. The connector holds the request, a lock
 * and two flags, and is passed to the client as both callback arguments. sendRequest only starts
 * the connection and returns at once, without waiting for any reply.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class AttestationHelper
{
    public final Context context;
    public final Looper looper;

    public AttestationHelper(Context context, Looper looper)
    {
        this.context = context;
        this.looper = looper;
    }

    public final void sendRequest(String token)
    {
        ContextWrapperBase localBuilder = ClientRequest.newBuilder();
        String localPackageName = context.getPackageName();

        // copyOnWrite comes before every write to the builder's instance, here and below, so keep
        // that pairing when adding fields.
        localBuilder.copyOnWrite();

        ((ClientRequest) localBuilder.instance).setPackageName(localPackageName);

        localBuilder.copyOnWrite();

        ((ClientRequest) localBuilder.instance).setVersion(2);

        ContextWrapperBase localBuilder2 = RequestPayload.newBuilder();
        localBuilder2.copyOnWrite();
        ((RequestPayload) localBuilder2.instance).setToken(token);

        localBuilder2.copyOnWrite();
        ((RequestPayload) localBuilder2.instance).setType(2);

        // The payload must be fully built before it is attached, and the request is built only
        // after every setter has run.
        localBuilder.copyOnWrite();
        ((ClientRequest) localBuilder.instance).setPayload((RequestPayload) localBuilder2.build());

        final ClientRequest request = (ClientRequest) localBuilder.build();

        // The connector serves as both callback arguments of the client
        ServiceConnector connector = new ServiceConnector();
        // All connector fields are set before the client is created, so the connector is complete
        // when it is handed over as a callback.
        connector.lock = new Object();
        connector.connectRequested = false;
        connector.finished = false;
        connector.request = request;
        connector.client = new ServiceClient(context, looper, connector, connector, 12800000);

        synchronized (connector.lock)
        {
            // The flag is checked and set under the lock, so through this path connect runs at
            // most once for this connector.
            if (!connector.connectRequested)
            {
                connector.connectRequested = true;
                ((ServiceClient) connector.client).connect();
            }
        }
    }
}
