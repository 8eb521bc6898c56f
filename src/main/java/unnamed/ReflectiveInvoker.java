/*
 * ReflectiveTask whose invokeMethod calls the given Method with no arguments and writes the result
 * into a SignalsMessage through the builder. Kind 0 reads a Long, keeps it in a static field
 * shared by all instances using double-checked locking and sets it as the timestamp. Any other
 * kind first stores placeholder name, value and detail, then overwrites them with the three
 * elements of the returned array. Every builder write happens inside synchronized(builder) after
 * ensureMutable.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectiveInvoker extends ReflectiveTask {
    /**
     * volatile so that the unlocked null check in kind 0 sees a value another thread published
     * inside the lock.
     */
    public static volatile Long cachedValue;
    public static final Object lock = new Object();
    public final int kind;

    public ReflectiveInvoker(String className, String methodName, SignalsBuilder builder, TaskContext context, TaskCallback callback, int kind) {
        super(className, methodName, builder, context, callback);
        this.kind = kind;
    }

    @Override
    public final void invokeMethod(Method method, SignalsBuilder builder) {
        try {
            switch (kind) {
                case 0:
                    // The reflected value is fetched only once and reused afterwards
                    if (cachedValue == null) {
                        Object monitor;
                        monitor = ReflectiveInvoker.lock;
                        synchronized (monitor) {
                            if (cachedValue == null) {
                                // A null argument array makes the reflective call pass no
                                // arguments; the result is unboxed from the returned Object.
                                Long value = (Long) method.invoke("", null);
                                if (value == null) {
                                    throw null;
                                }
                                cachedValue = value;
                            }
                        }
                    }
                    synchronized (builder) {
                        if (cachedValue != null) {
                            long longValue = cachedValue;
                            builder.ensureMutable();
                            ((SignalsMessage) builder.message).setTimestamp(longValue);
                        }
                    }
                    return;
                default:
                    {
                        // Placeholder values are stored before the reflective call
                        synchronized (builder) {
                            builder.ensureMutable();
                            ((SignalsMessage) builder.message).setName("E");
                            builder.ensureMutable();
                            ((SignalsMessage) builder.message).setValue(0L);
                            builder.ensureMutable();
                            ((SignalsMessage) builder.message).setDetail("D");
                        }
                        // The reflective call runs outside the builder lock, so other threads may
                        // use the builder meanwhile and see the placeholders.
                        Object[] values = (Object[]) method.invoke("", null);
                        values.getClass();
                        synchronized (builder) {
                            // values needs at least three elements, a String name, a Long value
                            // and a String detail; a null second element throws
                            // NullPointerException on unboxing.
                            String name = (String) values[0];
                            builder.ensureMutable();
                            ((SignalsMessage) builder.message).setName(name);
                            long longValue = (Long) values[1];
                            builder.ensureMutable();
                            ((SignalsMessage) builder.message).setValue(longValue);
                            String detail = (String) values[2];
                            builder.ensureMutable();
                            ((SignalsMessage) builder.message).setDetail(detail);
                        }
                        return;
                    }
            }
        } catch (Throwable t) {
            // Checked exceptions from invoke, such as InvocationTargetException, are rethrown
            // unchanged without being declared.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as is; the return
     * type only lets callers write throw in front.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
