package p.haeg.adnetwork;

/** Priority a job is run with by the {@link TaskScheduler}. */
public enum TaskPriority {
    BACKGROUND
}
