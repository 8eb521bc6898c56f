/*
 * Producer whose kind, fixed at construction, picks one of three results computed from the owner's
 * class information. Kind 0 builds a map from name to each enum-constant field. Kind 1 builds a
 * set from the declared nested classes after filtering and mapping them. Any other kind returns
 * the union of the owner's base and additional elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ClassInfoProvider extends LambdaBase implements Producer {
    public final int kind;
    public final ClassInfoOwner owner;

    public ClassInfoProvider(ClassInfoOwner classInfoOwner, int i) {
        super(0);
        this.kind = i;
        this.owner = classInfoOwner;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ClassInfoOwner classInfoOwner = this.owner;
        switch (i) {
            case 0:
                Iterable iterable = (Iterable) classInfoOwner.classInfo.fields();
                ArrayList arrayList = new ArrayList();
                for (Object obj2 : iterable) {
                    if (((MemberInfo) obj2).member.isEnumConstant()) {
                        arrayList.add(obj2);
                    }
                }
                // Capacity is derived from the filtered list's size with a floor of 16;
                // LinkedHashMap keeps field order, and if two fields share a name the later one
                // wins.
                Map linkedHashMap = new LinkedHashMap(MathUtils.coerceAtLeast(MapBuilder.capacityFor(CollectionUtils.sizeOrDefault(arrayList, 10)), 16));
                for (Object next : arrayList) {
                    linkedHashMap.put(((MemberInfo) next).name(), next);
                }
                return linkedHashMap;
            case 1:
                Class[] declaredClasses = classInfoOwner.classInfo.type.getDeclaredClasses();
                // Declared classes pass through NestedClassFilter, are mapped by ClassMapper and
                // are collected into a set, so equal mapped values collapse into one element.
                return CollectionUtils.toSet((Iterable) (Collection) SequenceUtils.toList(SequenceUtils.map(SequenceUtils.filter(ArrayUtils.asSequence(declaredClasses), NestedClassFilter.INSTANCE), ClassMapper.INSTANCE)));
            default:
                return SetUtils.union(classInfoOwner.baseElements(), (Iterable) classInfoOwner.additionalElements());
        }
    }
}
