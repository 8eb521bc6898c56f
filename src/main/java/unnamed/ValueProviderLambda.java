/*
 * A no-argument function whose kind picks its result. Kind 0 resolves the owner's scope context.
 * Any other kind builds, anew on each call, a list holding one annotation named by
 * BuiltInNames.DEPRECATED. That annotation carries a message, a nested REPLACE_WITH annotation
 * with an expression and an imports array over CollectionUtils.emptyList(), and a WARNING level.
 * Each call reads owner.scope.context again, so the result follows whatever context the scope
 * holds at that moment.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ValueProviderLambda extends LambdaBase implements Function0 {
    // selects which value invoke() produces
    public final int kind;
    public final ScopeOwner owner;

    public ValueProviderLambda(ScopeOwner scopeOwner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = scopeOwner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return this.owner.scope.context.resolve();
            default:
                {
                    DescriptorContext context = this.owner.scope.context;
                    // getClass() makes a null context throw NullPointerException before any
                    // annotation object is built.
                    context.getClass();

                    // arguments of the nested replacement annotation
                    KeyValuePair[] replaceWithEntries = new KeyValuePair[2];
                    QualifiedName replaceWithName = BuiltInNames.REPLACE_WITH;
                    replaceWithEntries[0] = AuthorEntryFactory.to(AnnotationNames.EXPRESSION, new StringValue(""));
                    AnnotationScope importsName = AnnotationNames.IMPORTS;
                    List imports = CollectionUtils.emptyList();
                    // The imports array value takes its element type from a ContextLambda over the
                    // same context.
                    ContextLambda importType = new ContextLambda(context, 4);
                    replaceWithEntries[1] = AuthorEntryFactory.to(importsName, new ArrayValue(importType, imports));
                    Map replaceWithArguments = MapUtils.mapOf(replaceWithEntries);
                    BuiltInAnnotation replaceWith = new BuiltInAnnotation(context, replaceWithName, replaceWithArguments);

                    // arguments of the outer annotation
                    KeyValuePair[] deprecatedEntries = new KeyValuePair[3];
                    QualifiedName deprecatedName = BuiltInNames.DEPRECATED;
                    deprecatedEntries[0] = AuthorEntryFactory.to(AnnotationNames.MESSAGE,
                            new StringValue("This member is not fully supported by Kotlin compiler, so it may be absent or have different signature in next major version"));
                    // The nested annotation must already be built, because it goes in here as an
                    // annotation value.
                    deprecatedEntries[1] = AuthorEntryFactory.to(AnnotationNames.REPLACE_WITH, new AnnotationValue((Object) replaceWith));
                    AnnotationScope levelName = AnnotationNames.LEVEL;
                    // The level is the WARNING constant of the enum class found at
                    // BuiltInNames.DEPRECATION_LEVEL.
                    ClassReference levelClass = ClassReference.topLevel(BuiltInNames.DEPRECATION_LEVEL);
                    AnnotationScope warning = AnnotationScope.of("WARNING");
                    deprecatedEntries[2] = AuthorEntryFactory.to(levelName, new EnumValue(levelClass, warning));
                    Map deprecatedArguments = MapUtils.mapOf(deprecatedEntries);

                    List annotations = CollectionUtils.listOf(new BuiltInAnnotation(context, deprecatedName, deprecatedArguments));

                    annotations.getClass();
                    // An empty list returns ValueCodec.EMPTY; otherwise the list is wrapped in an
                    // AnnotationList.
                    switch (annotations.isEmpty() ? 0 : 1) {
                        case 0:
                            return ValueCodec.EMPTY;
                        default:
                            return new AnnotationList(annotations, 0);
                    }
                }
        }
    }
}
