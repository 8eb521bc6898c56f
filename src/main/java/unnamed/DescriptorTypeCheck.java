package unnamed;

/**
 * Tells whether the classifier of a type is a scoped classifier whose container is a
 * {@link MemberContainer}.
 */
public final class DescriptorTypeCheck extends LambdaBase implements Callback {
    public static final DescriptorTypeCheck INSTANCE = new DescriptorTypeCheck(1);

    public DescriptorTypeCheck(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        ResolvedType type = (ResolvedType) obj;
        type.getClass();
        Classifier classifier = type.getConstructor().getDescriptor();
        if (classifier == null || !(classifier instanceof ScopedClassifier)) {
            return Boolean.FALSE;
        }
        return Boolean.valueOf(((ScopedClassifier) classifier).getContainer() instanceof MemberContainer);
    }
}
