package unnamed;

/**
 * Holds the state for reading the samples of a single track.
 */
public final class TrackSampleReader {
    /**
     * The output to which sample data and metadata are sent.
     */
    public final TrackOutput output;

    /**
     * The sample table of the track.
     */
    public ChunkIndex fragment;

    /**
     * The default sample values of the track.
     */
    public SampleDescription encryptionState;

    /**
     * The fragment whose samples are read while {@link #hasEncryption} is set.
     */
    public final FragmentHolder holder;

    /**
     * The format passed to the output.
     */
    public final StreamFormat allocator;

    /**
     * Whether samples are read from {@link #holder} rather than from {@link #fragment}.
     */
    public boolean hasEncryption;

    /**
     * Creates an instance that passes samples to {@code trackOutput} and resets it.
     *
     * @param trackOutput A {@link TrackOutput} to which samples should be written.
     */
    public TrackSampleReader(
            TrackOutput trackOutput, ChunkIndex chunkIndex, SampleDescription defaultSampleValues, StreamFormat allocator) {
        output = trackOutput;
        fragment = chunkIndex;
        encryptionState = defaultSampleValues;
        this.allocator = allocator;
        holder = new FragmentHolder();
        encryptionBuffer = new ByteBuffer2();
        headerBuffer = new ByteBuffer2(1);
        subsampleBuffer = new ByteBuffer2();

        // Assigns the same values again as above.
        fragment = chunkIndex;
        encryptionState = defaultSampleValues;
        // The format goes to the output once, before any sample is read.
        output.format(allocator);
        reset();
    }

    /**
     * Resets the reader and its fragment state.
     */
    public final void reset() {
        FragmentHolder fragmentHolder = holder;
        // Clears the fragment holder so no run or encryption state carries over into the next
        // fragment.
        fragmentHolder.runCount = 0;
        fragmentHolder.nextDecodeTime = 0L;
        fragmentHolder.decodeTimeSet = false;
        fragmentHolder.definesEncryptionData = false;
        fragmentHolder.encryptionDataNeedsFill = false;
        fragmentHolder.encryptionBox = null;
        // Moves back to the first sample, run and run position.
        sampleIndex = 0;
        runIndex = 0;
        runSampleIndex = 0;
        sampleFlagsCache = 0;
        hasEncryption = false;
    }

    /**
     * Returns the flags of the current sample, with 0x40000000 set if the sample is encrypted.
     */
    public final int getSampleFlags() {
        // When reading from the holder, only its sync-frame marker counts, giving flag 1 or 0.
        // Otherwise the fragment's flag table is used.
        int flags = !hasEncryption
                ? fragment.flags[sampleIndex]
                : holder.syncFrames[sampleIndex] ? 1 : 0;
        if (getEncryptionBox() != null) {
            // 0x40000000 marks an encrypted sample.
            return 0x40000000 | flags;
        }
        return flags;
    }

    /**
     * Returns the current sample's encryption box, or {@code null} if the sample is not
     * encrypted.
     */
    public final EncryptionBox getEncryptionBox() {
        if (hasEncryption) {
            FragmentHolder fragmentHolder = holder;
            int descriptionIndex = fragmentHolder.header.descriptionIndex;
            EncryptionBox encryptionBox = fragmentHolder.encryptionBox;
            // A box set on the fragment overrides the track's box for this description index.
            if (encryptionBox == null) {
                encryptionBox = fragment.track.encryptionBoxes[descriptionIndex];
            }
            // A box that is present but not marked encrypted counts as no encryption.
            if (encryptionBox != null && encryptionBox.isEncrypted) {
                return encryptionBox;
            }
        }
        return null;
    }

    /**
     * Writes the encryption data of the current sample to the output and returns the number of
     * bytes written.
     */
    public final int writeSampleData(int sampleSize, int clearHeaderSize) {
        EncryptionBox encryptionBox = getEncryptionBox();
        if (encryptionBox == null) {
            return 0;
        }

        int vectorSize = encryptionBox.ivSize;
        ByteBuffer2 ivData;
        // An ivSize of 0 means there are no per-sample vectors, so the default vector is copied
        // into a scratch buffer.
        if (vectorSize != 0) {
            ivData = holder.encryptionData;
        } else {
            byte[] initializationVector = encryptionBox.defaultIv;
            vectorSize = initializationVector.length;
            ivData = subsampleBuffer;
            ivData.setData(vectorSize, initializationVector);
        }

        int sampleIndex = this.sampleIndex;

        // Per-sample subsample data exists only when the fragment defines encryption data.
        boolean subsampleEncryption = holder.definesEncryptionData && holder.hasSubsampleEncryption[sampleIndex];
        // A non-zero clear header also forces subsample data, so the header is written in the
        // clear.
        boolean writeSubsampleEncryptionData = subsampleEncryption || clearHeaderSize != 0;

        // Write the signal byte: the subsample flag in the top bit and the vector size below it.
        int signalByte = (writeSubsampleEncryptionData ? 1 : 0) != 0 ? 0x80 : 0;
        // vectorSize must fit in the low 7 bits. For example, subsample data with a 16-byte vector
        // gives 0x80 | 16 = 0x90.
        signalByte |= vectorSize;
        headerBuffer.data[0] = (byte) signalByte;
        headerBuffer.setPosition(0);
        output.sampleData(headerBuffer, 1, 1);

        // Write the vector.
        output.sampleData(ivData, vectorSize, 1);

        // The total written is the signal byte plus the vector.
        if (!writeSubsampleEncryptionData) {
            // No subsample encryption data. Return now.
            return 1 + vectorSize;
        }

        // We need to write the subsample encryption data.
        ivData = encryptionBuffer;

        if (!subsampleEncryption) {
            // A single subsample: the clear header followed by the encrypted rest of the sample.
            int size = 1 + 1 + 6;

            // Encode the data.
            ivData.reset(size);
            // Eight bytes follow: a subsample count of 1 as a 16-bit value, a 16-bit clear count
            // and a 32-bit encrypted count, all big-endian.
            ivData.data[0] = 0;
            ivData.data[1] = 1;
            ivData.data[2] = 0;
            // Only the low byte is written, so clearHeaderSize must be 0 to 255 here.
            ivData.data[3] = (byte) clearHeaderSize;
            // sampleSize is written as the encrypted byte count, most significant byte first.
            ivData.data[4] = (byte) (sampleSize >> 24 & 255);
            ivData.data[5] = (byte) (sampleSize >> 16 & 255);
            ivData.data[6] = (byte) (sampleSize >> 8 & 255);
            ivData.data[7] = (byte) (sampleSize & 255);
            // Write the subsample encryption data.
            output.sampleData(ivData, size, 1);
            // Signal byte, vector and the 8-byte subsample block.
            return vectorSize + 1 + size;
        }

        ByteBuffer2 encryptionData = holder.encryptionData;
        // Reads the count, then steps back 2 bytes so the block is written with its count
        // included.
        int subsampleCount = encryptionData.readUnsignedShort();
        encryptionData.skipBytes(-2);
        // Each subsample takes 6 bytes (2 clear, 4 encrypted) after a 2-byte count. For example, 3
        // subsamples take 20 bytes.
        int size = subsampleCount * 6 + 2;
        // Copies the block into scratch so that the first entry can be changed.
        if (clearHeaderSize != 0) {
            ivData.reset(size);
            byte[] data = ivData.data;
            encryptionData.readBytes(0, size, data);
            // Add the clear header size to the clear byte count of the first subsample.
            int clearDataSize = ((data[2] & 0xFF) << 8 | data[3] & 0xFF) + clearHeaderSize;
            data[2] = (byte) (clearDataSize >> 8 & 0xFF);
            data[3] = (byte) (clearDataSize & 0xFF);
        } else {
            // Without a clear header the block is written straight from the holder's buffer, which
            // advances its position.
            ivData = encryptionData;
        }

        // Write the subsample encryption data.
        output.sampleData(ivData, size, 1);

        return vectorSize + 1 + size;
    }

    /**
     * Advances to the next sample. Returns whether the next sample is in the same run of
     * {@link #holder}.
     */
    public final boolean loadMoreResults() {
        // The sample index always advances. Run tracking applies only while reading from the
        // holder.
        sampleIndex++;
        if (!hasEncryption) {
            return false;
        }

        runSampleIndex++;
        int[] runLengths = holder.runLengths;
        // At the end of a run, moves to the next run and reports false.
        if (runSampleIndex == runLengths[runIndex]) {
            runIndex++;
            runSampleIndex = 0;
            return false;
        }
        return true;
    }

    /**
     * Index of the current sample.
     */
    public int sampleIndex;

    /**
     * Scratch buffer for the signal byte.
     */
    public final ByteBuffer2 headerBuffer;

    /**
     * Scratch buffer for the subsample encryption data.
     */
    public final ByteBuffer2 encryptionBuffer;

    /**
     * Scratch buffer for the default initialization vector.
     */
    public final ByteBuffer2 subsampleBuffer;

    /**
     * Index of the current run of {@link #holder}.
     */
    public int runIndex;

    /**
     * The index of the current sample relative to the start of the current run.
     */
    public int runSampleIndex;

    public int sampleFlagsCache;
}
