/*
 * Watches a settings URI. On each change it recomputes the audio output capabilities from the
 * owner's context, audio attributes and routed device, and passes the result back to the owner.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Handler;

public final class AudioSettingObserver extends ContentObserver {
  public final ContentResolver resolver;

  public final Uri settingUri;

  public final AudioCapabilitiesWatcher owner;

  public AudioSettingObserver(AudioCapabilitiesWatcher owner, Handler handler, ContentResolver resolver, Uri uri) {
    super(handler);
    this.owner = owner;
    this.resolver = resolver;
    this.settingUri = uri;
  }

  @Override
  public final void onChange(boolean selfChange) {
    // selfChange is ignored, so every notification triggers a fresh detection.
    owner.onCapabilitiesChanged(AudioOutputCapabilities.detect((Context) owner.context, (PlaybackAudioAttributes) owner.audioAttributes, (AudioDeviceInfo) owner.routedDevice));
  }
}
