/*
 * Declares a binder interface for a playback service. It covers callback registration and
 * current-item lookup, queries for volume, speed, position, repeat mode and state flags, and play,
 * pause, stop and mute commands.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlaybackServiceInterface extends IInterface {
    /**
     * Unlike the other methods, this and getCurrentItem declare no RemoteException.
     */
    void registerCallback(VideoLifecycleProxy videoLifecycleProxy);

    VideoLifecycleProxy getCurrentItem();

    float getVolume() throws RemoteException;

    float getSpeed() throws RemoteException;

    float getPosition() throws RemoteException;

    int getRepeatMode() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    boolean isReady() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void setMuted(boolean z) throws RemoteException;
}
