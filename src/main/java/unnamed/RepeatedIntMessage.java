/*
 * Protocol buffer message holding a repeated message field 1 (items_) and a repeated int32 field 5
 * (values_). The stream constructor parses it, writeTo serializes it and getSerializedSize
 * computes its size. Fields the parser does not recognise are kept as raw bytes and written back
 * unchanged after the known fields.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class RepeatedIntMessage extends ProtoMessageBase implements MessageOrBuilder {
    public static final ProtoParser PARSER = new ProtoParser(3);
    /**
     * Shared empty message; the static block below sets its lists to the immutable EMPTY_LIST.
     */
    public static final RepeatedIntMessage DEFAULT_INSTANCE = new RepeatedIntMessage();

    public List items_;
    public List values_;
    /**
     * Byte length of the packed values payload, without tag or length prefix. getSerializedSize
     * fills it, and writeTo writes it as the length prefix.
     */
    public int valuesMemoizedSerializedSize = -1;
    public byte memoizedIsInitialized = -1; // memoized result of the initialization check
    public int memoizedSerializedSize = -1; // memoized serialized size of the message
    public final ByteData unknownFields; // unknown fields kept while parsing

    static {
        List list = Collections.EMPTY_LIST;
        DEFAULT_INSTANCE.items_ = list;
        DEFAULT_INSTANCE.values_ = list;
    }

    public RepeatedIntMessage() {
        this.unknownFields = ByteData.EMPTY;
    }

    public RepeatedIntMessage(ProtoInput input, ProtoExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        List list = Collections.EMPTY_LIST;
        this.items_ = list;
        this.values_ = list;
        // done ends the loop. mutableBits records which lists were swapped from the shared empty
        // list to a private ArrayList (bit 1 for items_, bit 2 for values_), so each is allocated
        // at most once and frozen in finally.
        int done = 0;
        int mutableBits = 0;
        ByteDataOutput unknownFieldsOutput = new ByteDataOutput(0);
        ProtoOutput unknownFieldsCodedOutput = ProtoOutput.newInstance(unknownFieldsOutput, 1);
        try {
            while (done == 0) {
                int tag = input.readTag();
                if (tag != 0) {
                    // Tags follow the protobuf (field << 3) | wireType rule: 10 is field 1
                    // length-delimited, 40 is field 5 as a single varint, and 42 is field 5
                    // packed, so both encodings of values_ are accepted.
                    if (tag == 10) {
                        if ((mutableBits & 1) != 1) {
                            this.items_ = new ArrayList();
                            mutableBits |= 1;
                        }
                        this.items_.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
                    } else if (tag == 40) {
                        if ((mutableBits & 2) != 2) {
                            this.values_ = new ArrayList();
                            mutableBits |= 2;
                        }
                        this.values_.add(Integer.valueOf(input.readInt32()));
                    } else if (tag == 42) {
                        // packed encoding of the int values
                        int oldLimit = input.pushLimit(input.readInt32());
                        // An empty packed run leaves values_ as the shared empty list instead of
                        // allocating one.
                        if ((mutableBits & 2) != 2 && input.getBytesUntilLimit() > 0) {
                            this.values_ = new ArrayList();
                            mutableBits |= 2;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            this.values_.add(Integer.valueOf(input.readInt32()));
                        }
                        // Restoring the outer limit lets parsing continue past the packed block.
                        input.popLimit(oldLimit);
                    } else if (!input.skipField(tag, unknownFieldsCodedOutput)) {
                        done = 1;
                    }
                } else {
                    done = 1;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
            exception.unfinishedMessage = this;
            throw exception;
        } finally {
            // Runs on success and failure alike: only lists built here are made unmodifiable, and
            // unknownFields is assigned even if the flush throws.
            if ((mutableBits & 1) == 1) {
                this.items_ = Collections.unmodifiableList(this.items_);
            }
            if ((mutableBits & 2) == 2) {
                this.values_ = Collections.unmodifiableList(this.values_);
            }
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException unused) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteData();
            }
        }
    }

    @Override
    public final MessageBuilderBase newBuilderForType() {
        RepeatedIntMessageBuilder builder = new RepeatedIntMessageBuilder();
        builder.values = Collections.EMPTY_LIST;
        builder.items = Collections.EMPTY_LIST;
        return builder;
    }

    @Override
    public final void writeTo(ProtoOutput output) {
        // Called for its side effect of filling valuesMemoizedSerializedSize, which the packed
        // length prefix below needs.
        getSerializedSize();
        for (int i = 0; i < this.items_.size(); i++) {
            output.writeMessage(1, (MessageLite) this.items_.get(i));
        }
        // values_ is written once as tag 42 plus a byte length, then each int without a tag; an
        // empty values_ writes nothing.
        if (this.values_.size() > 0) {
            output.writeRawVarint32(42);
            output.writeRawVarint32(this.valuesMemoizedSerializedSize);
        }
        for (int j = 0; j < this.values_.size(); j++) {
            output.writeInt32NoTag(((Integer) this.values_.get(j)).intValue());
        }
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 means not yet computed; once set, the cached size is returned without re-reading the
        // lists.
        if (size != -1) {
            return size;
        }
        int itemsSize = 0;
        for (int i = 0; i < this.items_.size(); i++) {
            itemsSize += ProtoOutput.computeMessageSize(1, (MessageLite) this.items_.get(i));
        }
        int valuesSize = 0;
        for (int j = 0; j < this.values_.size(); j++) {
            valuesSize += ProtoOutput.computeInt32SizeNoTag(((Integer) this.values_.get(j)).intValue());
        }
        // Example: values_ [1, 300] take 1 and 2 varint bytes, so valuesSize is 3, and the packed
        // field adds 1 tag byte and 1 length byte, 5 bytes in all.
        int total = itemsSize + valuesSize;
        if (!this.values_.isEmpty()) {
            total = total + 1 + ProtoOutput.computeInt32SizeNoTag(valuesSize);
        }
        this.valuesMemoizedSerializedSize = valuesSize;
        int result = this.unknownFields.size() + total;
        this.memoizedSerializedSize = result;
        return result;
    }

    @Override
    public final MessageBuilderBase toBuilder() {
        RepeatedIntMessageBuilder builder = new RepeatedIntMessageBuilder();
        builder.values = Collections.EMPTY_LIST;
        builder.items = Collections.EMPTY_LIST;
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // No field is checked, so the first call caches 1 and returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    public RepeatedIntMessage(RepeatedIntMessageBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }
}
