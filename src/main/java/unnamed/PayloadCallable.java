/*
 * Runs one of several deferred tasks on a single payload, chosen by payloadKind. Most kinds cast
 * the payload and pass it to a static helper, one asks a namespace provider for "firebase", and
 * kind 1 loads a stored record from a JSON file. The payload type must match the kind, or call
 * fails with a ClassCastException.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import androidx.media3.session.SimpleBitmapLoader;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;
import androidx.work.impl.utils.IdGenerator;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.salesforce.marketingcloud.sfmcsdk.components.cache.CacheManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadCallable implements Callable {
    public final int payloadKind;
    public final Object payload;

    public PayloadCallable(Object payload, int payloadKind) {
        this.payloadKind = payloadKind;
        this.payload = payload;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (payloadKind) {
            case 0:
                return CacheManager.A((Thunk) payload);
            case 1:
                JsonFileStore store = (JsonFileStore) payload;
                // Locking the store serializes this read with any other code synchronized on the
                // same store.
                synchronized (store) {
                    StoredRecord record = null;
                    FileInputStream stream = null;
                    try {
                        try {
                            // A missing file or invalid JSON leaves record null, so the call
                            // returns null rather than failing; other exceptions close the stream
                            // and propagate.
                            stream = store.context.openFileInput(store.fileName);
                            // The buffer is sized from available(), and the bytes are decoded as
                            // UTF-8 before parsing.
                            byte[] bytes = new byte[stream.available()];
                            stream.read(bytes, 0, bytes.length);
                            record = StoredRecord.fromJson(new JSONObject(new String(bytes, "UTF-8")));
                        } catch (JSONException | FileNotFoundException unused) {
                        }
                    } catch (Throwable th) {
                        if (stream != null) {
                            stream.close();
                        }
                        throw th;
                    }
                    // The stream is also closed on the normal path, including when the file opened
                    // but its JSON failed to parse.
                    if (stream != null) {
                        stream.close();
                    }
                    return record;
                }
            case 2:
                return CrashlyticsCore.b((CrashlyticsCore) payload);
            case 3:
                return IdGenerator.b((IdGenerator) payload);
            case 4:
                return JavaScriptReplyProxyImpl.a((JsReplyProxyBoundaryInterface) payload);
            case 5:
                return ((NamespaceProvider) payload).forNamespace("firebase");
            case 6:
                return SimpleBitmapLoader.a((Uri) payload);
            case 7:
                return SimpleBitmapLoader.b((byte[]) payload);
            case 8:
                return AssetDescriptorReader.read((AssetFileDescriptor) payload);
            // Kinds 9 and above, and negative kinds, all reach the renderer helper.
            default:
                return WebViewRenderProcessImpl.a((WebViewRendererBoundaryInterface) payload);
        }
    }
}
