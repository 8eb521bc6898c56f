/*
 * Parses an AVC decoder configuration record (the ISO/IEC 14496-15 layout) into an immutable
 * value. parse reads the header and copies each SPS and then each PPS into initData, with a 4-byte
 * start code in front of each one. It then fills the picture fields from the first SPS through
 * Futures.parseSps, or from fixed defaults when there is no SPS.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzat;

import java.util.ArrayList;

public final class AvcDecoderConfig {
    public final int height;
    public final int pixelWidth;
    public final int pixelHeight;
    public final int pixelAspectRatio;
    public final int bitDepth;
    public final int chromaBitDepth;
    public final int maxNumRefFrames;
    public final float frameRate;
    public final String codecs;
    public final int nalUnitLengthSize;
    public final int width;
    /**
     * Holds byte[] elements: the SPS entries first, then the PPS entries, each led by the 4-byte
     * start code.
     */
    public final ArrayList initData;

    public AvcDecoderConfig(ArrayList initData, int nalUnitLengthSize, int width, int height, int pixelWidth, int pixelHeight, int pixelAspectRatio, int bitDepth, int chromaBitDepth, int maxNumRefFrames, float frameRate, String codecs) {
        this.initData = initData;
        this.nalUnitLengthSize = nalUnitLengthSize;
        this.width = width;
        this.height = height;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        this.pixelAspectRatio = pixelAspectRatio;
        this.bitDepth = bitDepth;
        this.chromaBitDepth = chromaBitDepth;
        this.maxNumRefFrames = maxNumRefFrames;
        this.frameRate = frameRate;
        this.codecs = codecs;
    }

    public static AvcDecoderConfig parse(ByteReader reader) throws zzat {
        try {
            // Skips the version, profile, compatibility and level bytes of the record header.
            reader.skipBytes(4);
            // Only the low two bits carry the length size minus one, so the result is 1 to 4; a
            // byte of 0xFF gives 3 + 1 = 4.
            int nalUnitLengthSize = (reader.readUnsignedByte() & 3) + 1;
            if (nalUnitLengthSize == 3) {
                // A size of 3 is refused, and this IllegalStateException is not turned into zzat
                // by the catch below.
                throw new IllegalStateException();
            }
            ArrayList initData = new ArrayList();
            // The low five bits hold the SPS count, so there are at most 31 entries.
            int spsCount = reader.readUnsignedByte() & 0x1f;
            for (int i = 0; i < spsCount; i++) {
                int length = reader.readUnsignedShort();
                // The payload offset is noted before skipping, and the bytes are then copied
                // straight from the reader's backing array at that offset.
                int position = reader.position;
                reader.skipBytes(length);
                byte[] data = reader.data;
                // Leaves room for the start code, so a length of 10 gives a 14-byte array.
                byte[] nalUnit = new byte[length + 4];
                // Each parameter set is stored prefixed with the NAL start code.
                System.arraycopy(NalUnits.START_CODE, 0, nalUnit, 0, 4);
                System.arraycopy(data, position, nalUnit, 4, length);
                initData.add(nalUnit);
            }
            // Unlike the SPS count, the PPS count uses the whole byte, 0 to 255.
            int ppsCount = reader.readUnsignedByte();
            for (int i = 0; i < ppsCount; i++) {
                int length = reader.readUnsignedShort();
                int position = reader.position;
                reader.skipBytes(length);
                byte[] data = reader.data;
                byte[] nalUnit = new byte[length + 4];
                System.arraycopy(NalUnits.START_CODE, 0, nalUnit, 0, 4);
                System.arraycopy(data, position, nalUnit, 4, length);
                initData.add(nalUnit);
            }
            String codecs;
            int width;
            int height;
            int pixelWidth;
            int pixelHeight;
            int pixelAspectRatio;
            int bitDepth;
            int chromaBitDepth;
            int maxNumRefFrames;
            float frameRate;
            if (spsCount > 0) {
                byte[] sps = (byte[]) initData.get(0);
                // The 5 covers the 4-byte start code plus the one-byte NAL unit header in front of
                // the SPS payload.
                SpsData spsData = Futures.parseSps(5, sps.length, sps);
                width = spsData.width;
                height = spsData.height;
                pixelWidth = spsData.pixelWidth + 8;
                pixelHeight = spsData.pixelHeight + 8;
                pixelAspectRatio = spsData.pixelAspectRatio;
                bitDepth = spsData.bitDepth;
                chromaBitDepth = spsData.chromaBitDepth;
                maxNumRefFrames = spsData.maxNumRefFrames;
                frameRate = spsData.frameRate;
                codecs = String.format("", new Object[]{spsData.profileIdc, spsData.constraintFlags, spsData.levelIdc});
            } else {
                // Without an SPS, -1 marks each size, aspect and depth value as unknown, while the
                // reference frame count and frame rate get the fixed values 16 and 1.0.
                codecs = null;
                width = -1;
                height = -1;
                pixelWidth = -1;
                bitDepth = -1;
                chromaBitDepth = -1;
                maxNumRefFrames = 16;
                frameRate = 1.0f;
                pixelHeight = -1;
                pixelAspectRatio = -1;
            }
            return new AvcDecoderConfig(initData, nalUnitLengthSize, width, height, pixelWidth, pixelHeight, pixelAspectRatio, bitDepth, chromaBitDepth, maxNumRefFrames, frameRate, codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw zzat.a(e, "Error parsing AVC config");
        }
    }
}
