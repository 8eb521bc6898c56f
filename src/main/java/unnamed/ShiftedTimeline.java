/*
 * Wraps an ExtractorInput so that its length, position and peek position are reported relative to
 * a fixed offset.
 */
package unnamed;

public final class ShiftedTimeline extends TaskBase
{
    public final long offset;

    public ShiftedTimeline(ExtractorInput input, long offset)
    {
        super(input);
        // The input must already be at or past the offset. For example, position 1000 with offset
        // 400 is then reported as 600.
        boolean beforeOffset = input.getPosition() < offset;
        Preconditions.checkArgument(!beforeOffset);
        this.offset = offset;
    }

    @Override
    public final long getLength()
    {
        return ((ExtractorInput) super.delegate).getLength() - this.offset;
    }

    @Override
    public final long getPosition()
    {
        return ((ExtractorInput) super.delegate).getPosition() - this.offset;
    }

    @Override
    public final long getPeekPosition()
    {
        return ((ExtractorInput) super.delegate).getPeekPosition() - this.offset;
    }
}
