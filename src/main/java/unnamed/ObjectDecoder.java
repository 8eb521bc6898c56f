/*
 * Decodes a tagged binary value format from a ByteBuffer2 into doubles, booleans, strings, dates,
 * maps and lists. readValue picks the reader by tag and recurses into nested values. Each read
 * moves the buffer forward, so values must be read in the order they were written.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ObjectDecoder extends TaskBase
{
    public long timestamp;
    public long[] ticks;
    public long[] durations;

    public ObjectDecoder(Object obj)
    {
        super(obj);
    }

    public static String readString(ByteBuffer2 buffer)
    {
        // Reads the byte count and keeps the start position, then skips past the bytes before
        // building the string from the kept range.
        int length = buffer.readSize();
        int position = buffer.position;
        buffer.skip(length);
        return new String(buffer.data, position, length);
    }

    public static HashMap readMap(ByteBuffer2 buffer)
    {
        int size = buffer.readCount();
        HashMap hashMap = new HashMap(size);
        for(int i = 0; i < size; ++i)
        {
            String key = readString(buffer);
            Serializable value = readValue(buffer.readType(), buffer);
            // Entries whose value decodes to null are dropped, so the map can hold fewer entries
            // than the count says.
            if(value != null)
            {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    public static Serializable readValue(int tag, ByteBuffer2 buffer)
    {
        if(tag == 0)
        {
            return Double.longBitsToDouble(buffer.readLong());
        }
        int i = 0;
        if(tag == 1)
        {
            // The next type byte is the value: 1 gives true, and any other byte gives false.
            return buffer.readType() == 1;
        }
        if(tag == 2)
        {
            return readString(buffer);
        }
        if(tag == 3)
        {
            HashMap hashMap;
            hashMap = new HashMap();
            while(true)
            {
                // The key is read before the type, so a key string also comes before the end
                // marker.
                String key = readString(buffer);
                int type = buffer.readType();
                // Type 9 ends the object.
                if(type == 9)
                {
                    break;
                }
                Serializable value = readValue(type, buffer);
                if(value != null)
                {
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        }
        if(tag == 8)
        {
            return readMap(buffer);
        }
        if(tag == 10)
        {
            int size = buffer.readCount();
            ArrayList arrayList = new ArrayList(size);
            while(i < size)
            {
                Serializable value = readValue(buffer.readType(), buffer);
                if(value != null)
                {
                    arrayList.add(value);
                }
                i++;
            }
            return arrayList;
        }
        if(tag == 11)
        {
            // Milliseconds are stored as a double and truncated, so 1500.7 becomes 1500. Two more
            // bytes follow the date and are skipped.
            Date date = new Date((long) Double.longBitsToDouble(buffer.readLong()));
            buffer.skip(2);
            return date;
        }
        return null;
    }
}
