/*
 * Runnable that replays one update(value, flag) call captured at construction: kind 0 forwards it
 * to the renderer held inside a RendererWrapper target, and any other kind forwards it to an
 * AudioRenderer target.
 */
package unnamed;

public final class DeferredCall
implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final long value;

    public DeferredCall(Object target, boolean flag, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long value = this.value;
        boolean flag = this.flag;
        Object target = this.target;
        // Nothing is cleared after running, so calling run again repeats the same update with the
        // same arguments.
        switch (kind) {
            case 0: {
                RendererWrapper wrapper = (RendererWrapper) target;
                wrapper.renderer.update(value, flag);
                return;
            }
            default: {
                AudioRenderer audioRenderer = (AudioRenderer) target;
                audioRenderer.update(value, flag);
            }
        }
    }
}
