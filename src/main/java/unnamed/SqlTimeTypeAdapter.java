/*
 * Serializes java.sql.Time to and from JSON strings in 12-hour hh:mm:ss a form, with FACTORY
 * handing out an adapter only for the exact Time type. SimpleDateFormat is not thread-safe, so
 * formatting and parsing both lock on the adapter instance that owns the format.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SqlTimeTypeAdapter extends ObjectAdapter {
    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @Override
        public ObjectAdapter create(JsonMapper gson, TypeToken type) {
            // Exact class comparison, so subclasses of Time get null from this factory.
            if (type.getRawType() == Time.class) {
                return new SqlTimeTypeAdapter();
            }
            return null;
        }
    };

    /**
     * Only the time of day is written, so a value read back keeps the time but not the date of the
     * original.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {}

    @Override
    public void write(JsonTokenWriter out, Object value) {
        Time timeValue = (Time) value;
        if (timeValue == null) {
            out.nullValue();
            return;
        }
        String text;
        synchronized (this) {
            text = format.format(timeValue);
        }
        out.value(text);
    }

    @Override
    public Object read(JsonTokenReader in) {
        // A null token is consumed and returned as null instead of being parsed as text.
        if (in.peekToken() == 9) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        Time time;
        synchronized (this) {
            // Parsing can change the format's time zone, so the original is restored in finally,
            // keeping later calls on it even after a parse error.
            TimeZone origTimeZone = format.getTimeZone();
            try {
                Date date = format.parse(text);

                time = new Time(date.getTime());
            } catch (ParseException e) {
                // The message includes the input text and JSON path so the bad value can be
                // located.
                throw new JsonSyntaxException(
                        "Failed parsing '" + text + "' as SQL Time; at path " + in.getPath(true), e);
            } finally {
                format.setTimeZone(origTimeZone);
            }
        }
        return time;
    }
}
