/*
 * Names each new thread by one of three schemes chosen by constructor. Modes 0 and 1 append a
 * counter starting at 1 to a fixed prefix, and mode 2 gives every thread the same given name. The
 * state field holds the AtomicInteger in modes 0 and 1 and the name String in mode 2; both are
 * Serializable, the field's declared type.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;
    public final Serializable state;

    public NamedThreadFactory() {
        this.mode = 1;
        this.state = new AtomicInteger(1);
    }

    public NamedThreadFactory(ThreadConfig threadConfig) {
        this.mode = 0;
        this.state = new AtomicInteger(1);
    }

    public NamedThreadFactory(String name) {
        this.mode = 2;
        this.state = name;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int i = this.mode;
        Serializable serializable = this.state;
        switch (i) {
            case 0:
                // getAndIncrement gives concurrent callers distinct numbers 1, 2, 3 and so on.
                int andIncrement = ((AtomicInteger) serializable).getAndIncrement();
                // 31 is the prefix length, so the builder fits exactly; for example, counter 7
                // gives capacity 32.
                StringBuilder sb = new StringBuilder(String.valueOf(andIncrement).length() + 31);
                sb.append("AdWorker(SCION_TASK_EXECUTOR) #");
                sb.append(andIncrement);
                return new Thread(runnable, sb.toString());
            case 1:
                int andIncrement2 = ((AtomicInteger) serializable).getAndIncrement();
                StringBuilder sb2 = new StringBuilder(String.valueOf(andIncrement2).length() + 14);
                sb2.append("AdWorker(NG) #");
                sb2.append(andIncrement2);
                return new Thread(runnable, sb2.toString());
            default:
                // Reading the field makes sure Constants is initialized first.
                String tag = Constants.TAG;
                return new Thread(runnable, (String) serializable);
        }
    }
}
