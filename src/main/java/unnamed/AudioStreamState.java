/*
 * Mutable holder for an audio stream's enabled, recording and state values, with a shared table of
 * four ascending sample rates.
 */
package unnamed;

public final class AudioStreamState extends TaskBase {
    public static final int[] SAMPLE_RATES = {5512, 11025, 22050, 44100};
    public boolean enabled;
    public boolean recording;
    public int state;

    public AudioStreamState(Object obj) {
        super(obj);
    }
}
