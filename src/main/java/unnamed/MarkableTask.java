/*
 * LiteBuilder whose markDone calls copyOnWrite first and then marks the current instance, cast to
 * TaskRecord, as done.
 */
package unnamed;

public final class MarkableTask extends LiteBuilder {

    public MarkableTask(ProtoMessageLite2 taskId) {
        super(taskId);
    }

    public final void markDone() {
        copyOnWrite();
        TaskRecord.markDone((TaskRecord)instance);
    }
}
