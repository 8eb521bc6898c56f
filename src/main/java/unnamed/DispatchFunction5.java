/*
 * Holds one target object and an integer kind, and on invoke treats the argument and the target
 * differently for each kind, so one class serves several unrelated callbacks. The caller must pair
 * a kind with a target of the matching type, because each branch casts the target without checking
 * and a mismatch throws ClassCastException.
 */
package unnamed;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;

public final class DispatchFunction5 implements Callback
{
    public final int kind;
    public final Object target;
    
    public DispatchFunction5(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            // Any kind outside 0 to 5 lands here: it reads the element at the given index and
            // discards it, so the only effect is an IndexOutOfBoundsException when the index is
            // out of range.
            default: {
                final int index = ((Number)o).intValue();
                ((ArrayList<Object>)this.target).get(index);
                return null;
            }
            case 5: {
                // Unboxes the argument, so a null throws NullPointerException before anything is
                // added; otherwise the wrapped int is appended to the snapshot list.
                final int value = (Integer)o;
                final IntHolder intHolder = new IntHolder(value);
                ((SnapshotStateList)this.target).add(intHolder);
                return UnitValue.INSTANCE;
            }
            case 4: {
                final Descriptor descriptor = (Descriptor)o;
                // The result is true only when the visibility is not restricted and no invisible
                // member is found for this owner; every other path sets it to false.
                boolean result = true;
                if (!VisibilityUtils.isRestricted(descriptor.getVisibility())) {
                    final ResolvedClassDescriptor owner = (ResolvedClassDescriptor)this.target;
                    if (owner == null) {
                        VisibilityUtils.reportNull(3);
                        // Throwing null raises a NullPointerException once the null owner has been
                        // reported.
                        throw null;
                    }
                    if (VisibilityUtils.findInvisibleMember(VisibilityUtils.DEFAULT_RECEIVER, descriptor, owner) != null) {
                        result = false;
                    }
                }
                else {
                    result = false;
                }
                return result;
            }
            case 3: {
                // Compares by reference, so only the identical owner object matches.
                return ((Descriptor)o).getOwner() == ((ClassOwner)this.target);
            }
            case 2: {
                final NameMapper className = (NameMapper)o;
                final QualifiedName packageName = BuiltIns.PACKAGE_NAME;
                // Looks up the scope of the package fragment registered under the built-ins
                // package name.
                final DeferredValueWrapper scope = ((PackageFragment)((ModuleHolder)this.target).getModule().getValue(packageName)).scope;
                if (scope == null) {
                    ModuleHolder.fail(11);
                    throw null;
                }
                // A missing name is reported and yields null, while a classifier that is found but
                // is not a class descriptor fails with an AssertionError.
                final ClassifierBase classifier = scope.find(className, 4);
                if (classifier == null) {
                    ErrorMessages.report(packageName.child(className), "Built-in class ", " is not found");
                    return null;
                }
                if (classifier instanceof ResolvedClassDescriptor) {
                    return (ResolvedClassDescriptor)classifier;
                }
                throw new AssertionError("Must be a class descriptor " + className + ", but was " + classifier);
            }
            case 1: {
                final Descriptor descriptor = (Descriptor)o;
                if (descriptor == null) {
                    Errors.reportNull("Argument for @NotNull parameter 'descriptor' of kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils$1$1.invoke must not be null");
                    return null;
                }
                ((ResolverHolder)this.target).collector.add(descriptor);
                return UnitValue.INSTANCE;
            }
            case 0: {
                final Receiver receiver = (Receiver)o;
                final TypeHolder typeHolder = (TypeHolder)this.target;
                // Calling getClass makes a null receiver fail at once with NullPointerException;
                // the receiver is not otherwise used.
                receiver.getClass();
                return (ConstantValue)typeHolder.owner.provider.invoke();
            }
        }
    }
}
