/*
 * Forwards a player event to the AnalyticsListener passed in as the result, taking the event data
 * from the owning PlaybackInfo.
 */
package unnamed;

public final class EventConsumer implements ResultCallback
{
    public final int kind;
    public final PlaybackInfo owner;

    public EventConsumer(PlaybackInfo owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(Object argument)
    {
        // Kind 0 reports the owner's current error, and every other kind reports that the events
        // changed.
        switch(kind)
        {
            case 0:
            {
                PlaybackInfo owner = this.owner;
                // The argument must be an AnalyticsListener, or the cast throws.
                AnalyticsListener listener = (AnalyticsListener) argument;
                int eventCode = EventCodes.EVENT_CODE;
                listener.onPlayerError(owner.error);
                return;
            }
        }
        PlaybackInfo owner = this.owner;
        int eventCode = EventCodes.EVENT_CODE;
        int suppressionCount = owner.playbackSuppressionCount;
        ((AnalyticsListener) argument).onEventsChanged();
    }
}
