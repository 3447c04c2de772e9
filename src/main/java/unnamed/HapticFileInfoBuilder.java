/*
 * Collects the header fields that MemoryMappedHapticReader.readHeader parses and turns them into a
 * HapticFileInformation. Each setter stores one value and returns the builder for chaining. Unset
 * int fields stay 0, and path and channelMap stay null. build() passes the builder itself to the
 * HapticFileInformation constructor, and the static getters read each field back from a given
 * builder. No step validates or copies a value.
 */
package unnamed;

import com.immersion.hapticmediasdk.models.HapticFileInformation;

public class HapticFileInfoBuilder {
    private String path;
    /**
     * readHeader stores here 8 plus the int at header byte 4.
     */
    private int fileSize;
    private int formatVersion;
    private int revision;
    private int effectType;
    private int duration;
    private int sampleCount;
    private int channelCount;
    /**
     * Held by reference: setChannelMap keeps the caller's array and getChannelMap returns that
     * same array, so later writes to it show through.
     */
    private int[] channelMap;
    private int bitDepth;
    private int dataOffset;
    /**
     * readHeader sets this to the header buffer position just after the data offset int, for
     * example 42 for a two-channel header.
     */
    private int payloadOffset;

    public HapticFileInfoBuilder setFileSize(int fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public HapticFileInfoBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public HapticFileInfoBuilder setChannelMap(int[] channelMap) {
        this.channelMap = channelMap;
        return this;
    }

    /**
     * The static accessors take the builder as an argument rather than acting on this, and return
     * the raw field values, which are 0 or null if never set.
     */
    public static String getPath(HapticFileInfoBuilder builder) {
        return builder.path;
    }

    public static int getFileSize(HapticFileInfoBuilder builder) {
        return builder.fileSize;
    }

    public static int getFormatVersion(HapticFileInfoBuilder builder) {
        return builder.formatVersion;
    }

    public static int getRevision(HapticFileInfoBuilder builder) {
        return builder.revision;
    }

    public static int getEffectType(HapticFileInfoBuilder builder) {
        return builder.effectType;
    }

    public static int getDuration(HapticFileInfoBuilder builder) {
        return builder.duration;
    }

    public static int getSampleCount(HapticFileInfoBuilder builder) {
        return builder.sampleCount;
    }

    public static int getChannelCount(HapticFileInfoBuilder builder) {
        return builder.channelCount;
    }

    public static int[] getChannelMap(HapticFileInfoBuilder builder) {
        return builder.channelMap;
    }

    public static int getBitDepth(HapticFileInfoBuilder builder) {
        return builder.bitDepth;
    }

    public static int getDataOffset(HapticFileInfoBuilder builder) {
        return builder.dataOffset;
    }

    public static int getPayloadOffset(HapticFileInfoBuilder builder) {
        return builder.payloadOffset;
    }

    public HapticFileInformation build() {
        // Hands over the builder itself rather than copied values.
        return new HapticFileInformation(this);
    }

    public HapticFileInfoBuilder setFormatVersion(int formatVersion) {
        this.formatVersion = formatVersion;
        return this;
    }

    public HapticFileInfoBuilder setRevision(int revision) {
        this.revision = revision;
        return this;
    }

    public HapticFileInfoBuilder setEffectType(int effectType) {
        this.effectType = effectType;
        return this;
    }

    public HapticFileInfoBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public HapticFileInfoBuilder setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
        return this;
    }

    public HapticFileInfoBuilder setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    public HapticFileInfoBuilder setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
        return this;
    }

    public HapticFileInfoBuilder setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
        return this;
    }

    public HapticFileInfoBuilder setPayloadOffset(int payloadOffset) {
        this.payloadOffset = payloadOffset;
        return this;
    }
}
