/*
 * Wire ProtoAdapter for LogRecord messages. c decodes tags into a LogRecordBuilder and builds a
 * LogRecord, f writes the fields forwards, g writes them in exactly the reverse order, and k
 * computes the encoded size. The three encoding methods share one rule: they omit scalar fields
 * equal to their default (0, an empty string, an empty ByteString, SEVERITY_NUMBER_UNSPECIFIED or
 * a null body) and always pass attributes to the repeated adapter. f, g and k must stay in step so
 * that the size k reports matches what the writers emit for the same record.
 */
package unnamed;

import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class LogRecordAdapter extends ProtoAdapter {
   public LogRecordAdapter(FieldEncoding encoding, Class type, String typeUrl, Syntax syntax, Object identity, String sourceFile) {
      super(encoding, type, typeUrl, syntax, identity, sourceFile);
   }

   @Override
   public final Object c(MessageReader reader) throws IOException {
      LogRecordBuilder builder = new LogRecordBuilder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
      // loop, so the reader can close this message and return what readUnknownField collected.
      long token = reader.beginMessage();

      while (true) {
         int tag = reader.nextTag();
         // -1 marks the end of this message's fields.
         if (tag == -1) {
            break;
         }

         switch (tag) {
            case 1:
               // A repeated scalar tag overwrites the earlier value, so the last occurrence wins.
               builder.time = ProtoAdapter.A.c(reader).longValue();
               continue;
            case 2:
               try {
                  // When the number has no matching constant, builder.severity keeps its previous
                  // value and decoding continues with the next tag.
                  builder.severity = (SeverityNumber) ((ProtoAdapter) SeverityNumber.ADAPTER).c(reader);
                  continue;
               } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  // unknown enum values are kept as unknown varint fields
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.a);
                  continue;
               }
            case 3:
               builder.severityText = ProtoAdapter.J.c(reader);
               continue;
            case 5:
               builder.body = (AnyValue) AnyValue.ADAPTER.c(reader);
               continue;
            case 6: {
               KeyValue attribute = (KeyValue) KeyValue.ADAPTER.c(reader);
               // Tag 6 is repeated: each occurrence appends one KeyValue, so wire order is kept.
               builder.attributes.add(attribute);
               continue;
            }
            case 7:
               builder.droppedAttributesCount = ProtoAdapter.m.c(reader).intValue();
               continue;
            case 8:
               builder.flags = ProtoAdapter.q.c(reader).intValue();
               continue;
            case 9:
               builder.traceId = ProtoAdapter.I.c(reader);
               continue;
            case 10:
               builder.spanId = ProtoAdapter.I.c(reader);
               continue;
            case 11:
               builder.observedTime = ProtoAdapter.A.c(reader).longValue();
               continue;
            case 12:
               builder.eventName = ProtoAdapter.J.c(reader);
               continue;
            // Tag 4 and every tag above 12 fall here and are kept rather than dropped.
            default:
               reader.readUnknownField(tag);
               continue;
         }
      }

      // Unknown fields gathered in the loop are attached before the record is built, so they
      // survive a later f or g.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      Object adapter = LogRecord.ADAPTER;
      long time = builder.time;
      long observedTime = builder.observedTime;
      SeverityNumber severity = builder.severity;
      String severityText = builder.severityText;
      AnyValue body = builder.body;
      int droppedAttributesCount = builder.droppedAttributesCount;
      int flags = builder.flags;
      ByteString traceId = builder.traceId;
      ByteString spanId = builder.spanId;
      String eventName = builder.eventName;
      ByteString unknownFields = builder.buildUnknownFields();
      List attributes = builder.attributes;
      // Constructor order differs from tag order: observedTime comes second, and attributes sit
      // between body and droppedAttributesCount.
      return new LogRecord(time, observedTime, severity, severityText, body, attributes, droppedAttributesCount, flags, traceId, spanId, eventName, unknownFields);
   }

   @Override
   public final void f(MessageWriter writer, Object value) {
      LogRecord record = (LogRecord) value;
      // Defaults are compared as boxed values through equals; zero and zeroLong hold the boxed
      // zeros used for that.
      Integer zero = 0;
      long time = record.time;
      String eventName = record.eventName;
      ByteString spanId = record.spanId;
      ByteString traceId = record.traceId;
      int flags = record.flags;
      int droppedAttributesCount = record.droppedAttributesCount;
      AnyValue body = record.body;
      String severityText = record.severityText;
      SeverityNumber severity = record.severity;
      long observedTime = record.observedTime;
      Long boxedTime = time;
      Long zeroLong = 0L;
      // time (tag 1) and observedTime (tag 11) are written before severity, so tags are not
      // ascending on the wire; c accepts fields in any order.
      if (!boxedTime.equals(zeroLong)) {
         ProtoAdapter.A.i(writer, 1, record.time);
      }

      if (!Long.valueOf(observedTime).equals(zeroLong)) {
         ProtoAdapter.A.i(writer, 11, observedTime);
      }

      if (!Objects.equals(severity, SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED)) {
         SeverityNumber.ADAPTER.i(writer, 2, severity);
      }

      if (!Objects.equals(severityText, "")) {
         ProtoAdapter.J.i(writer, 3, severityText);
      }

      if (!Objects.equals(body, null)) {
         AnyValue.ADAPTER.i(writer, 5, body);
      }

      // Attributes go through the repeated adapter from a() with no emptiness check, so that
      // adapter decides what an empty list emits.
      KeyValue.ADAPTER.a().i(writer, 6, record.attributes);
      if (!Integer.valueOf(droppedAttributesCount).equals(zero)) {
         ProtoAdapter.m.i(writer, 7, droppedAttributesCount);
      }

      if (!Integer.valueOf(flags).equals(zero)) {
         ProtoAdapter.q.i(writer, 8, flags);
      }

      ByteString empty = ByteString.EMPTY;
      if (!Objects.equals(traceId, empty)) {
         ProtoAdapter.I.i(writer, 9, traceId);
      }

      if (!Objects.equals(spanId, empty)) {
         ProtoAdapter.I.i(writer, 10, spanId);
      }

      if (!Objects.equals(eventName, "")) {
         ProtoAdapter.J.i(writer, 12, eventName);
      }

      // Unknown fields go last, after all known tags.
      writer.writeBytes(record.unknownFields());
   }

   // the reverse writer gets the fields in descending order
   @Override
   public final void g(ReverseMessageWriter writer, Object value) {
      // Mirrors f exactly backwards: unknown fields first, then tags 12 down to 2, then 11, and
      // finally 1.
      LogRecord record = (LogRecord) value;
      Long zeroLong = 0L;
      Integer zero = 0;
      ByteString unknownFields = record.unknownFields();
      long time = record.time;
      long observedTime = record.observedTime;
      SeverityNumber severity = record.severity;
      String severityText = record.severityText;
      AnyValue body = record.body;
      int droppedAttributesCount = record.droppedAttributesCount;
      int flags = record.flags;
      ByteString traceId = record.traceId;
      ByteString spanId = record.spanId;
      // Unknown fields are written first here because f writes them last.
      writer.writeBytes(unknownFields);
      String eventName = record.eventName;
      if (!Objects.equals(eventName, "")) {
         ProtoAdapter.J.j(writer, 12, eventName);
      }

      ByteString empty = ByteString.EMPTY;
      if (!Objects.equals(spanId, empty)) {
         ProtoAdapter.I.j(writer, 10, spanId);
      }

      if (!Objects.equals(traceId, empty)) {
         ProtoAdapter.I.j(writer, 9, traceId);
      }

      if (!Integer.valueOf(flags).equals(zero)) {
         ProtoAdapter.q.j(writer, 8, flags);
      }

      if (!Integer.valueOf(droppedAttributesCount).equals(zero)) {
         ProtoAdapter.m.j(writer, 7, droppedAttributesCount);
      }

      KeyValue.ADAPTER.a().j(writer, 6, record.attributes);
      if (!Objects.equals(body, null)) {
         AnyValue.ADAPTER.j(writer, 5, body);
      }

      if (!Objects.equals(severityText, "")) {
         ProtoAdapter.J.j(writer, 3, severityText);
      }

      if (!Objects.equals(severity, SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED)) {
         SeverityNumber.ADAPTER.j(writer, 2, severity);
      }

      if (!Long.valueOf(observedTime).equals(zeroLong)) {
         ProtoAdapter.A.j(writer, 11, observedTime);
      }

      if (!Long.valueOf(time).equals(zeroLong)) {
         ProtoAdapter.A.j(writer, 1, time);
      }
   }

   @Override
   public final int k(Object value) {
      LogRecord record = (LogRecord) value;
      // Sums the size of each present field under the same skip rules as f and g, then adds the
      // raw unknown-field byte count.
      int size = 0;
      Integer zero = Integer.valueOf(0);
      Long time = Long.valueOf(record.time);
      String eventName = record.eventName;
      ByteString spanId = record.spanId;
      ByteString traceId = record.traceId;
      int flags = record.flags;
      int droppedAttributesCount = record.droppedAttributesCount;
      AnyValue body = record.body;
      String severityText = record.severityText;
      SeverityNumber severity = record.severity;
      long observedTime = record.observedTime;
      Long zeroLong = Long.valueOf(0L);
      if (!time.equals(zeroLong)) {
         size = A.l(1, record.time);
      }

      // size and next take turns as the running total; each step either adds one field's size or
      // carries the previous total forward unchanged.
      int next = size;
      if (!Long.valueOf(observedTime).equals(zeroLong)) {
         next = size + A.l(11, observedTime);
      }

      size = next;
      if (!Objects.equals(severity, SeverityNumber.SEVERITY_NUMBER_UNSPECIFIED)) {
         size = next + SeverityNumber.ADAPTER.l(2, severity);
      }

      next = size;
      if (!Objects.equals(severityText, "")) {
         next = size + J.l(3, severityText);
      }

      size = next;
      if (!Objects.equals(body, (Object)null)) {
         size = next + AnyValue.ADAPTER.l(5, body);
      }

      size += KeyValue.ADAPTER.a().l(6, record.attributes);
      next = size;
      if (!Integer.valueOf(droppedAttributesCount).equals(zero)) {
         next = size + m.l(7, droppedAttributesCount);
      }

      size = next;
      if (!Integer.valueOf(flags).equals(zero)) {
         size = next + q.l(8, flags);
      }

      next = size;
      if (!Objects.equals(traceId, ByteString.EMPTY)) {
         next = size + I.l(9, traceId);
      }

      size = next;
      if (!Objects.equals(spanId, ByteString.EMPTY)) {
         size = next + I.l(10, spanId);
      }

      next = size;
      if (!Objects.equals(eventName, "")) {
         next = size + J.l(12, eventName);
      }

      // Unknown fields count by their raw byte length, matching the writeBytes calls in f and g.
      return record.unknownFields().size() + next;
   }
}
