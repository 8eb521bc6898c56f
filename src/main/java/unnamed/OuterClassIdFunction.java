/*
 * Singleton function reference for the getOuterClassId accessor, with one parameter, usable
 * wherever a one-argument callback is expected. The reflection methods describe the target by
 * owner class, name and JVM signature, and invoke calls it on the passed object.
 */
package unnamed;

public final class OuterClassIdFunction extends FunctionReferenceBase implements Callback {
    public static final OuterClassIdFunction INSTANCE;

    static {
        INSTANCE = new OuterClassIdFunction(1);
    }

    public OuterClassIdFunction(int arity) {
        super(arity);
    }

    @Override
    public final KClassRef getOwner() {

        // Resolved through the reflection factory each time it is called, not cached.
        return Reflection.factory.classOf(ClassIdOwner.class);
    }

    @Override
    public final String getName() {

        return "getOuterClassId";
    }

    @Override
    public final String getSignature() {

        return "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;";
    }

    @Override
    public final Object invoke(Object obj) {
        ClassIdOwner classIdOwner = (ClassIdOwner) obj;
        // getClass() here works as a null check: a null argument throws NullPointerException
        // before the accessor is called.
        classIdOwner.getClass();

        return classIdOwner.getOuterClassId();
    }
}
