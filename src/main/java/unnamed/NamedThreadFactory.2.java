/*
 * Names threads in one of two styles chosen by kind. Kinds 0 and 1 number each thread from a
 * shared atomic counter. Kind 2 takes threads from the JDK default factory, wraps the task, and
 * gives each of them the same fixed name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final String prefix;
    /**
     * Holds an AtomicInteger starting at 1, except for kind 2, where it holds the default
     * ThreadFactory; newThread casts it according to kind.
     */
    public final Object counter;

    public NamedThreadFactory(String str, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.prefix = str;
                this.counter = new AtomicInteger(1);
                return;
            case 2:
                this.counter = Executors.defaultThreadFactory();
                // Kind 2 requires a non-null name, since it becomes the thread name exactly as
                // given.
                Checks.notNull(str, "Name must not be null");
                this.prefix = str;
                return;
            default:
                this.prefix = str;
                this.counter = new AtomicInteger(1);
                return;
        }
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                AtomicInteger atomicInteger = (AtomicInteger) this.counter;
                // getAndIncrement keeps numbers unique across threads calling at once; with prefix
                // "net" the first thread is "AdWorker(net) #1" and the next "#2".
                int andIncrement = atomicInteger.getAndIncrement();
                String str = this.prefix;
                // The 12 covers the fixed text "AdWorker(" and ") #"; the rest comes from the
                // prefix and the digit count.
                int capacity = StringLengths.capacity(12, String.valueOf(andIncrement).length(), str);
                String name = new StringBuilder(capacity).append("AdWorker(").append(str).append(") #").append(andIncrement).toString();
                return new Thread(runnable, name);
            case 1:
                AtomicInteger atomicInteger2 = (AtomicInteger) this.counter;
                int andIncrement2 = atomicInteger2.getAndIncrement();
                String str2 = this.prefix;
                int capacity2 = StringLengths.capacity(12, String.valueOf(andIncrement2).length(), str2);
                String name2 = new StringBuilder(capacity2).append("AdWorker(").append(str2).append(") #").append(andIncrement2).toString();
                return new Thread(runnable, name2);
            default:
                Thread threadNewThread = ((ThreadFactory) this.counter).newThread(new RunnableWrapper(2, runnable));
                threadNewThread.setName(this.prefix);
                return threadNewThread;
        }
    }
}
