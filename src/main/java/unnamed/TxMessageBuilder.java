/*
 * Accumulates six fields for a TxMessage and tracks in a bit mask which of them are set. Data
 * comes in either by parsing a CodedInput or by merging another TxMessage, and both paths end in
 * mergeFromMessage. Messages come out through buildPartial, which build() wraps with an
 * initialization check.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

// Builder for TxMessage
public final class TxMessageBuilder extends MessageBuilderBase implements MessageOrBuilder {
	/**
	 * Presence bits: 1 major, 2 minor, 4 errorLevel, 8 buildNumber, 16 revision, 32
	 * languageVersion.
	 */
	public int bitField0;
	public int major;
	public int minor;
	public ErrorLevel errorLevel;
	public int buildNumber;
	public int revision;
	public LanguageVersion languageVersion;

	/**
	 * Throws UninitializedMessageException when the partial result reports that it is not
	 * initialized.
	 */
	@Override
	public final MessageLite build() {
		TxMessage message = buildPartial();
		if (!message.isInitialized()) throw new UninitializedMessageException();
		return message;
	}

	/**
	 * If parsing throws, the partly read message carried by the exception is merged before the
	 * exception propagates. On success, the whole parsed message is merged.
	 */
	@Override
	public final MessageBuilderBase mergeFrom(CodedInput cis, ExtensionLookup extensionRegistry) throws InvalidProtocolBufferException {
		TxMessage parsed = null;
		TxMessage message;
		try {
			TxMessage.PARSER.getClass();
			message = new TxMessage(cis);
		} catch (InvalidProtocolBufferException e) {
			parsed = (TxMessage) e.a;
			throw e;
		} finally {
			// keeps what was read before a parse failure
			if (parsed != null) mergeFromMessage(parsed);
		}
		mergeFromMessage(message);
		return this;
	}

	/**
	 * Starts a fresh builder with the ERROR and LANGUAGE_VERSION defaults, then merges a snapshot
	 * of this builder, so only fields whose bits are set are overwritten.
	 */
	@Override
	public final Object clone() {
		TxMessageBuilder builder = new TxMessageBuilder();
		builder.errorLevel = ErrorLevel.ERROR;
		builder.languageVersion = LanguageVersion.LANGUAGE_VERSION;
		builder.mergeFromMessage(buildPartial());
		return builder;
	}

	@Override
	public final MessageBuilderBase mergeFrom(MessageBase message) {
		mergeFromMessage((TxMessage) message);
		return this;
	}

	/**
	 * Copies every value regardless of presence but sets only the bits already set here. For
	 * example, bitField0 = 5 gives flags 5, which marks major and errorLevel as present while
	 * minor is still copied without a mark.
	 */
	public final TxMessage buildPartial() {
		TxMessage result = new TxMessage(this);
		int flags = 0;
		int fb0 = this.bitField0;

		if ((fb0 & 1) == 1) flags |= 1;
		result.major = major;

		if ((fb0 & 2) == 2) flags |= 2;
		result.minor = minor;

		if ((fb0 & 4) == 4) flags |= 4;
		result.errorLevel = errorLevel;

		if ((fb0 & 8) == 8) flags |= 8;
		result.buildNumber = buildNumber;

		if ((fb0 & 16) == 16) flags |= 16;
		result.revision = revision;

		if ((fb0 & 32) == 32) flags |= 32;
		result.languageVersion = languageVersion;

		result.bitField0 = flags;
		return result;
	}

	public final void mergeFromMessage(TxMessage message) {
		if (message == TxMessage.DEFAULT_INSTANCE) return;
		int m0 = message.bitField0;

		if ((m0 & 1) == 1) {
			int v = message.major;
			this.bitField0 = 1 | this.bitField0;
			this.major = v;
		}
		if ((m0 & 2) == 2) {
			int v = message.minor;
			this.bitField0 = 2 | this.bitField0;
			this.minor = v;
		}
		if ((m0 & 4) == 4) {
			ErrorLevel v = message.errorLevel;
			// Throws NullPointerException if the bit is set but the value is null, before this
			// builder changes that field.
			v.getClass();
			this.bitField0 = 4 | this.bitField0;
			this.errorLevel = v;
		}
		m0 = message.bitField0;
		if ((m0 & 8) == 8) {
			int v = message.buildNumber;
			this.bitField0 = 8 | this.bitField0;
			this.buildNumber = v;
		}
		if ((m0 & 16) == 16) {
			int v = message.revision;
			this.bitField0 = 16 | this.bitField0;
			this.revision = v;
		}
		if ((m0 & 32) == 32) {
			LanguageVersion v = message.languageVersion;
			v.getClass();
			this.bitField0 = 32 | this.bitField0;
			this.languageVersion = v;
		}
		// Unknown fields from the source are appended to this builder's own rather than replacing
		// them.
		this.unknownFields = this.unknownFields.concat(message.unknownFields);
	}
}
