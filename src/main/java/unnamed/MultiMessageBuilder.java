/*
 * Builder for four protobuf-lite messages, each of which holds one repeated field: kind 0 is
 * PrimaryListMessage, 1 is SecondaryListMessage, 2 is TertiaryListMessage, and any other value is
 * StringListMessage. The single items list is shared with merged and built messages whenever
 * possible and copied only when something must be appended to it; bit 0 of bitField0 records
 * whether items is a private copy that this builder may change. Building freezes the list and
 * hands it to the message, so the builder and the message share it until the next merge copies it.
 * Parsing from a stream reads one complete message and merges it; when parsing fails, the partly
 * parsed message is merged before the error is rethrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class MultiMessageBuilder extends MessageBuilderBase implements ListMessageOrBuilder {
    /**
     * Bit 0 set means items is a mutable list that this builder created and may change in place;
     * when the bit is clear, items may belong to another message or be an empty or unmodifiable
     * list, and it must be copied before anything is added.
     */
    public int bitField0;
    /**
     * Contents of the repeated field; for kind 3 and above it is a LazyStringList, otherwise a
     * plain List.
     */
    public List items;
    /**
     * Chooses the message type in every method that switches; the default branches treat any value
     * above 2 as the string-list type.
     */
    public final int kind;

    /**
     * Leaves items null, so items has to be assigned (as clone does) before any merge of a message
     * whose items list is not empty, because the merge methods call isEmpty on it.
     */
    public MultiMessageBuilder(int i) {
        this.kind = i;
    }

    @Override // unnamed.MessageBuilderBase
    public final MessageLite build() {
        switch (this.kind) {
            case 0:
                PrimaryListMessage partialPrimary = buildPartialPrimary();
                if (partialPrimary.isInitialized()) {
                    return partialPrimary;
                }
                throw new UninitializedMessageException();
            case 1:
                SecondaryListMessage partialSecondary = buildPartialSecondary();
                if (partialSecondary.isInitialized()) {
                    return partialSecondary;
                }
                throw new UninitializedMessageException();
            case 2:
                TertiaryListMessage partialTertiary = buildPartialTertiary();
                if (partialTertiary.isInitialized()) {
                    return partialTertiary;
                }
                throw new UninitializedMessageException();
            default:
                StringListMessage partialStrings = buildPartialStrings();
                if (partialStrings.isInitialized()) {
                    return partialStrings;
                }
                throw new UninitializedMessageException();
        }
    }

    @Override // unnamed.MessageBuilderBase
    public final MessageBuilderBase mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        StringListMessage stringListMessage = null;
        TertiaryListMessage tertiaryListMessage = null;
        SecondaryListMessage secondaryListMessage = null;
        PrimaryListMessage primaryListMessage = null;
        switch (this.kind) {
            case 0: {
                PrimaryListMessage primaryListMessage2;
                try {
                    try {
                        // Touches the static PARSER field, which throws NullPointerException if it
                        // is null; the parsing itself happens in the constructor on the next line.
                        PrimaryListMessage.PARSER.getClass();
                        primaryListMessage2 = new PrimaryListMessage(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        // Keeps the partly parsed message carried by the exception so the outer
                        // handler can merge what was read; if the exception carries no such
                        // message, nothing is merged.
                        primaryListMessage = (PrimaryListMessage) e.unfinishedMessage;
                        throw e;
                    }
                } catch (Throwable e) {
                    // merge whatever was parsed before the failure
                    if (primaryListMessage != null) {
                        // Only an InvalidProtocolBufferException sets primaryListMessage, so any
                        // other failure is rethrown without a merge.
                        mergeFromPrimary(primaryListMessage);
                    }
                    // Rethrows after the merge, so the caller still sees the failure even though
                    // the fields parsed before it have been kept.
                    throw e;
                }
                mergeFromPrimary(primaryListMessage2);
                return this;
            }
            case 1: {
                SecondaryListMessage secondaryListMessage2;
                try {
                    try {
                        SecondaryListMessage.PARSER.getClass();
                        secondaryListMessage2 = new SecondaryListMessage(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e2) {
                        secondaryListMessage = (SecondaryListMessage) e2.unfinishedMessage;
                        throw e2;
                    }
                } catch (Throwable e2) {
                    if (secondaryListMessage != null) {
                        mergeFromSecondary(secondaryListMessage);
                    }
                    throw e2;
                }
                mergeFromSecondary(secondaryListMessage2);
                return this;
            }
            case 2: {
                TertiaryListMessage tertiaryListMessage2;
                try {
                    try {
                        TertiaryListMessage.PARSER.getClass();
                        tertiaryListMessage2 = new TertiaryListMessage(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e3) {
                        tertiaryListMessage = (TertiaryListMessage) e3.unfinishedMessage;
                        throw e3;
                    }
                } catch (Throwable e3) {
                    if (tertiaryListMessage != null) {
                        mergeFromTertiary(tertiaryListMessage);
                    }
                    throw e3;
                }
                mergeFromTertiary(tertiaryListMessage2);
                return this;
            }
            default: {
                StringListMessage stringListMessage2;
                try {
                    try {
                        StringListMessage.PARSER.getClass();
                        // The string-list parsing constructor takes no extension registry, so
                        // extensionRegistryLite goes unused in this branch.
                        stringListMessage2 = new StringListMessage(codedInputStream);
                    } catch (InvalidProtocolBufferException e4) {
                        stringListMessage = (StringListMessage) e4.unfinishedMessage;
                        throw e4;
                    }
                } catch (Throwable e4) {
                    if (stringListMessage != null) {
                        mergeFromStrings(stringListMessage);
                    }
                    throw e4;
                }
                mergeFromStrings(stringListMessage2);
                return this;
            }
        }
    }

    /**
     * When this builder owns a mutable list, it replaces that list with an unmodifiable view and
     * clears bit 0, so the new message and this builder share one frozen list and the next merge
     * copies it before adding. Example: after merging [a] and then [b], items is a private
     * LazyStringArrayList [a, b] with bit 0 set; building wraps it in a view, clears the bit, and
     * gives the view to the message.
     */
    public StringListMessage buildPartialStrings() {
        StringListMessage stringListMessage = new StringListMessage(this);
        if ((this.bitField0 & 1) == 1) {
            this.items = ((LazyStringList) this.items).getUnmodifiableView();
            this.bitField0 &= -2;
        }
        stringListMessage.items = (LazyStringList) this.items;
        return stringListMessage;
    }

    /**
     * Same freezing steps as buildPartialStrings, using Collections.unmodifiableList; if bit 0 is
     * already clear, items is shared with the message as it is.
     */
    public PrimaryListMessage buildPartialPrimary() {
        PrimaryListMessage primaryListMessage = new PrimaryListMessage(this);
        if ((this.bitField0 & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField0 &= -2;
        }
        primaryListMessage.items = this.items;
        return primaryListMessage;
    }

    /**
     * Same as buildPartialPrimary, producing a SecondaryListMessage.
     */
    public SecondaryListMessage buildPartialSecondary() {
        SecondaryListMessage secondaryListMessage = new SecondaryListMessage(this);
        if ((this.bitField0 & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField0 &= -2;
        }
        secondaryListMessage.items = this.items;
        return secondaryListMessage;
    }

    /**
     * Same as buildPartialPrimary, producing a TertiaryListMessage.
     */
    public TertiaryListMessage buildPartialTertiary() {
        TertiaryListMessage tertiaryListMessage = new TertiaryListMessage(this);
        if ((this.bitField0 & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField0 &= -2;
        }
        tertiaryListMessage.items = this.items;
        return tertiaryListMessage;
    }

    @Override // unnamed.MessageBuilderBase
    public final Object clone() {
        switch (this.kind) {
            case 0:
                MultiMessageBuilder multiMessageBuilder = new MultiMessageBuilder(0);
                multiMessageBuilder.items = Collections.emptyList();
                multiMessageBuilder.mergeFromPrimary(buildPartialPrimary());
                return multiMessageBuilder;
            case 1:
                MultiMessageBuilder multiMessageBuilder2 = new MultiMessageBuilder(1);
                multiMessageBuilder2.items = Collections.emptyList();
                multiMessageBuilder2.mergeFromSecondary(buildPartialSecondary());
                return multiMessageBuilder2;
            case 2:
                MultiMessageBuilder multiMessageBuilder3 = new MultiMessageBuilder(2);
                multiMessageBuilder3.items = Collections.emptyList();
                multiMessageBuilder3.mergeFromTertiary(buildPartialTertiary());
                return multiMessageBuilder3;
            default:
                // For any kind above 2, the copy is always given kind 3.
                MultiMessageBuilder multiMessageBuilder4 = new MultiMessageBuilder(3);
                multiMessageBuilder4.items = LazyStringArrayList.EMPTY;
                multiMessageBuilder4.mergeFromStrings(buildPartialStrings());
                return multiMessageBuilder4;
        }
    }

    @Override // unnamed.MessageBuilderBase
    public final MessageBuilderBase mergeFrom(MessageBase messageBase) {
        switch (this.kind) {
            case 0:
                mergeFromPrimary((PrimaryListMessage) messageBase);
                return this;
            case 1:
                mergeFromSecondary((SecondaryListMessage) messageBase);
                return this;
            case 2:
                mergeFromTertiary((TertiaryListMessage) messageBase);
                return this;
            default:
                mergeFromStrings((StringListMessage) messageBase);
                return this;
        }
    }

    /**
     * Ignores the shared default instance completely, including its unknown fields. When the
     * incoming items are not empty, they either replace an empty local list by reference or are
     * appended to a private copy; in every case except the default instance, the message's unknown
     * fields are concatenated onto this builder's.
     */
    public void mergeFromStrings(StringListMessage stringListMessage) {
        if (stringListMessage == StringListMessage.DEFAULT_INSTANCE) {
            return;
        }
        if (!stringListMessage.items.isEmpty()) {
            Object obj = this.items;
            if (((LazyStringList) obj).isEmpty()) {
                // Takes the incoming list by reference instead of copying it; clearing bit 0 makes
                // a later merge copy the list before appending, so the other message's list is
                // never changed.
                this.items = stringListMessage.items;
                this.bitField0 &= -2;
            } else {
                if ((this.bitField0 & 1) != 1) {
                    // Copy-on-write: the current list may be shared with a built message, so it is
                    // copied once and bit 0 marks the copy as owned; further merges append to it
                    // directly.
                    this.items = new LazyStringArrayList((LazyStringList) obj);
                    this.bitField0 |= 1;
                }
                ((LazyStringList) this.items).addAll(stringListMessage.items);
            }
        }
        // Unknown fields from each merged message that is not the default instance are kept, in
        // the order the messages were merged.
        this.unknownFields = this.unknownFields.concat(stringListMessage.unknownFields);
    }

    /**
     * Follows the same sharing and copy-on-write rules as mergeFromStrings, with an ArrayList as
     * the private copy.
     */
    public void mergeFromPrimary(PrimaryListMessage primaryListMessage) {
        if (primaryListMessage == PrimaryListMessage.DEFAULT_INSTANCE) {
            return;
        }
        if (!primaryListMessage.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = primaryListMessage.items;
                this.bitField0 &= -2;
            } else {
                if ((this.bitField0 & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField0 |= 1;
                }
                this.items.addAll(primaryListMessage.items);
            }
        }
        this.unknownFields = this.unknownFields.concat(primaryListMessage.unknownFields);
    }

    /**
     * Follows the same rules as mergeFromPrimary, for SecondaryListMessage.
     */
    public void mergeFromSecondary(SecondaryListMessage secondaryListMessage) {
        if (secondaryListMessage == SecondaryListMessage.DEFAULT_INSTANCE) {
            return;
        }
        if (!secondaryListMessage.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = secondaryListMessage.items;
                this.bitField0 &= -2;
            } else {
                if ((this.bitField0 & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField0 |= 1;
                }
                this.items.addAll(secondaryListMessage.items);
            }
        }
        this.unknownFields = this.unknownFields.concat(secondaryListMessage.unknownFields);
    }

    /**
     * Follows the same rules as mergeFromPrimary, for TertiaryListMessage.
     */
    public void mergeFromTertiary(TertiaryListMessage tertiaryListMessage) {
        if (tertiaryListMessage == TertiaryListMessage.DEFAULT_INSTANCE) {
            return;
        }
        if (!tertiaryListMessage.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = tertiaryListMessage.items;
                this.bitField0 &= -2;
            } else {
                if ((this.bitField0 & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField0 |= 1;
                }
                this.items.addAll(tertiaryListMessage.items);
            }
        }
        this.unknownFields = this.unknownFields.concat(tertiaryListMessage.unknownFields);
    }
}
