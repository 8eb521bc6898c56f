/*
 * Gathers many small single-method callbacks into one class. It implements several media, color,
 * crash report and collection interfaces, and the kind fixed at construction picks the library
 * function or object each method uses. Each interface method checks kind against its own values
 * and sends every unmatched kind to a default branch. So an instance whose kind belongs to one
 * interface still returns the default result from the others. The static helpers build exceptions
 * with concatenated messages and throw them.
 */
package unnamed;

import android.view.SurfaceView;

import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.gson.JsonIOException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class KindDispatcher implements CmcdConfiguration.Factory, DoubleFunction, ValueSupplier, ValueFunction, DebugViewProvider, Consumer, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, DefaultGainProvider.FadeProvider
{
    public final int kind;

    public KindDispatcher(int kind)
    {
        this.kind = kind;
    }

    /**
     * toString is called on value, so a null value throws NullPointerException instead of
     * IllegalStateException.
     */
    public static void throwIllegalState(Object value)
    {
        throw new IllegalStateException(value.toString());
    }

    /**
     * The message is the prefix followed by value's text, so a null value also throws
     * NullPointerException here.
     */
    public static void throwJsonIoException(Object value, String prefix)
    {
        throw new JsonIOException(prefix + value.toString());
    }

    /**
     * The message is the prefix followed by both values, and a null value appears as the text
     * null.
     */
    public static void throwIllegalStateWith(Object first, String prefix, Object second)
    {
        throw new IllegalStateException(prefix + first + second);
    }

    public static void throwRuntimeException(String message)
    {
        throw new RuntimeException(message);
    }

    /**
     * The message joins the prefix and the three values in order, with no separators added.
     */
    public static void throwIllegalArgument(String prefix, Object first, Object second, Object third)
    {
        throw new IllegalArgumentException(prefix + first + second + third);
    }

    @Override
    public void accept(Object o)
    {
        DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) o;
        // Kind 23 reports that keys were removed, and any other kind reports that keys were
        // restored.
        switch(kind)
        {
            case 23:
            {
                dispatcher.drmKeysRemoved();
                return;
            }
        }
        dispatcher.drmKeysRestored();
    }

    /**
     * Ignores kind: every instance forwards the report in the same way.
     */
    @Override
    public Object apply(Object o)
    {
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) o);
    }

    @Override
    public Object create()
    {
        // Kinds 10 to 17 give a new empty map, list or set, with kind 10 giving a FlaggedMap built
        // with true. Any other kind gives an empty ArrayDeque.
        switch(kind)
        {
            case 10:
            {
                return new FlaggedMap(true);
            }
            case 11:
            {
                return new LinkedHashMap();
            }
            case 12:
            {
                return new TreeMap();
            }
            case 13:
            {
                return new ConcurrentHashMap();
            }
            case 14:
            {
                return new ConcurrentSkipListMap();
            }
            case 15:
            {
                return new ArrayList();
            }
            case 16:
            {
                return new LinkedHashSet();
            }
            case 17:
            {
                return new TreeSet();
            }
        }
        return new ArrayDeque();
    }

    /**
     * Like apply and the debug surface method, this ignores kind.
     */
    @Override
    public CmcdConfiguration createCmcdConfiguration(MediaItem mediaItem)
    {
        return CmcdConfiguration.Factory.a(mediaItem);
    }

    @Override
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        // Kind 25 gets one extension constructor and every other kind gets the other. Checked
        // exceptions from the lookup pass to the caller.
        switch(kind)
        {
            case 25:
            {
                return DefaultExtractorsFactory.b();
            }
        }
        return DefaultExtractorsFactory.c();
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height)
    {
        return DebugViewProvider.b(width, height);
    }

    @Override
    public float getGainFactorAt(long positionUs, long durationUs)
    {
        // Kinds 27 and 28 each pick their own fade function, and any other kind uses b. All three
        // get the same position and duration.
        switch(kind)
        {
            case 27:
            {
                return DefaultGainProvider.d(positionUs, durationUs);
            }
            case 28:
            {
                return DefaultGainProvider.c(positionUs, durationUs);
            }
        }
        return DefaultGainProvider.b(positionUs, durationUs);
    }

    @Override
    public double invoke(double value)
    {
        // Kinds 3 to 7 each pick a different ColorSpaces function, and any other kind uses d.
        switch(kind)
        {
            case 3:
            {
                return ColorSpaces.a(value);
            }
            case 4:
            {
                return ColorSpaces.e(value);
            }
            case 5:
            {
                return ColorSpaces.f(value);
            }
            case 6:
            {
                return ColorSpaces.c(value);
            }
            case 7:
            {
                return ColorSpaces.b(value);
            }
        }
        return ColorSpaces.d(value);
    }
}
