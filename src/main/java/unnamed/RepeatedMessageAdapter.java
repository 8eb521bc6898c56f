/*
 * Encodes and decodes a message whose only known field is a repeated ItemMessage list under tag 1,
 * keeping other tags as unknown-field bytes so they survive a round trip.
 */
package unnamed;

import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.util.List;

public final class RepeatedMessageAdapter extends ProtoAdapter {
    public RepeatedMessageAdapter(FieldWireType fieldWireType, Class cls, String str, SchemaSyntax syntax, Object obj, String str2) {
        super(fieldWireType, cls, str, syntax, obj, str2);
    }

    /**
     * The size sums the tag-1 list, measured by the item adapter, with the length of the bytes
     * from message.a() that both writers append.
     */
    @Override // com.squareup.wire.ProtoAdapter
    public final int k(Object e) {
        ItemListMessage message = (ItemListMessage) e;
        return ItemMessage.ADAPTER.a().l(1, message.items) + message.a().C();
    }

    @Override // com.squareup.wire.ProtoAdapter
    public final void f(MessageWriter writer, Object e) {
        ItemListMessage message = (ItemListMessage) e;
        ItemMessage.ADAPTER.a().i(writer, 1, message.items);
        writer.writeBytes(message.a());
    }

    @Override // com.squareup.wire.ProtoAdapter
    public final void g(ReverseMessageWriter writer, Object e) {
        ItemListMessage message = (ItemListMessage) e;
        // The reverse writer emits unknown fields before the known ones.
        writer.writeBytes(message.a());
        ItemMessage.ADAPTER.a().j(writer, 1, message.items);
    }

    @Override // com.squareup.wire.ProtoAdapter
    public final Object c(MessageReader reader) throws IOException {
        ItemListBuilder builder = new ItemListBuilder();
        // The token from beginMessage must be handed back to endMessage to collect the unknown
        // fields gathered while reading.
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            List list = builder.items;
            // A tag of -1 ends the message; tag 1 appends one decoded item, and any other tag is
            // read off as an unknown field.
            if (tag != -1) {
                if (tag != 1) {
                    reader.readUnknownField(tag);
                } else {
                    list.add((ItemMessage) ItemMessage.ADAPTER.c(reader));
                }
            } else {
                builder.addUnknownFields(reader.endMessage(token));
                return new ItemListMessage(list, builder.buildUnknownFields());
            }
        }
    }
}
