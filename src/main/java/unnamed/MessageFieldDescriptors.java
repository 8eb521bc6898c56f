/*
 * Declares extension field descriptors that attach extra fields to several message types, by
 * container and field number. Each descriptor names the message it extends, a default, a field
 * number from 100 to 104, the wire type and the Java class of values. Message-typed fields use the
 * target message's default instance as their default, and scalar fields default to 0 or false. All
 * descriptors are built once in the static block and reference other classes' default instances,
 * so those classes are initialized first.
 */
package unnamed;

public abstract class MessageFieldDescriptors {
    /**
     * Field 100 on the root message, holding a payload message.
     */
    public static final FieldDescriptor primaryMessageField;
    /**
     * The same payload field number 100, declared separately for the parent message.
     */
    public static final FieldDescriptor secondaryMessageField;
    public static final FieldDescriptor intField;
    public static final FieldDescriptor detailMessageField;
    public static final FieldDescriptor intFieldAlt;
    public static final FieldDescriptor valueMessageField;
    public static final FieldDescriptor boolField;
    public static final FieldDescriptor valueMessageFieldAlt;
    public static final FieldDescriptor groupIntField;
    public static final FieldDescriptor childMessageField;
    public static final FieldDescriptor intField103;
    public static final FieldDescriptor intField104;
    public static final FieldDescriptor sectionIntField;
    public static final FieldDescriptor sectionChildField;

    static {
        // In createWithDefault the third argument is the message default for message fields and
        // null for scalar fields.
        primaryMessageField = FieldDescriptors.createWithDefault(RootMessage.DEFAULT_INSTANCE, PayloadMessage.DEFAULT_INSTANCE, PayloadMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, PayloadMessage.class);
        secondaryMessageField = FieldDescriptors.createWithDefault(ParentMessage.DEFAULT_INSTANCE, PayloadMessage.DEFAULT_INSTANCE, PayloadMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, PayloadMessage.class);
        // INT32 field 101 on the parent message, defaulting to 0.
        intField = FieldDescriptors.createWithDefault(ParentMessage.DEFAULT_INSTANCE, 0, null, 101, FieldType.INT32, Integer.class);
        // Field 100 on the child message, holding a detail message.
        detailMessageField = FieldDescriptors.createWithDefault(ChildMessage.DEFAULT_INSTANCE, DetailMessage.DEFAULT_INSTANCE, DetailMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, DetailMessage.class);
        intFieldAlt = FieldDescriptors.createWithDefault(ChildMessage.DEFAULT_INSTANCE, 0, null, 101, FieldType.INT32, Integer.class);
        // The create form passes no separate null or message third argument. It gives only the
        // container, the default instance, the number, the type and the class.
        valueMessageField = FieldDescriptors.create(ToggleMessage.DEFAULT_INSTANCE, ValueMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, ValueMessage.class);
        // BOOL field 101 on the toggle message, defaulting to false.
        boolField = FieldDescriptors.createWithDefault(ToggleMessage.DEFAULT_INSTANCE, false, null, 101, FieldType.BOOL, Boolean.class);
        valueMessageFieldAlt = FieldDescriptors.create(ContainerMessage.DEFAULT_INSTANCE, ValueMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, ValueMessage.class);
        // The group message carries four extensions: an int at 101, a child message at 102, and
        // ints at 103 and 104.
        groupIntField = FieldDescriptors.createWithDefault(GroupMessage.DEFAULT_INSTANCE, 0, null, 101, FieldType.INT32, Integer.class);
        childMessageField = FieldDescriptors.create(GroupMessage.DEFAULT_INSTANCE, ChildMessage.DEFAULT_INSTANCE, 102, FieldType.MESSAGE, ChildMessage.class);
        intField103 = FieldDescriptors.createWithDefault(GroupMessage.DEFAULT_INSTANCE, 0, null, 103, FieldType.INT32, Integer.class);
        intField104 = FieldDescriptors.createWithDefault(GroupMessage.DEFAULT_INSTANCE, 0, null, 104, FieldType.INT32, Integer.class);
        // The section message reuses numbers 101 and 102 with the same shapes as in the group
        // message: an int and a child message.
        sectionIntField = FieldDescriptors.createWithDefault(SectionMessage.DEFAULT_INSTANCE, 0, null, 101, FieldType.INT32, Integer.class);
        sectionChildField = FieldDescriptors.create(SectionMessage.DEFAULT_INSTANCE, ChildMessage.DEFAULT_INSTANCE, 102, FieldType.MESSAGE, ChildMessage.class);
    }

}
