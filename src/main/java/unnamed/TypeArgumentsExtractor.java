/*
 * Maps a ParameterizedType to a list of its actual type arguments through ArrayUtils.toList;
 * argumentsMapper is a shared instance built with 1.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeArgumentsExtractor extends LambdaBase implements Callback {

    public static final TypeArgumentsExtractor argumentsMapper = new TypeArgumentsExtractor(1);

    public TypeArgumentsExtractor(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        ParameterizedType parameterizedType = (ParameterizedType) obj;
        // Throws if obj is null or not a ParameterizedType.
        parameterizedType.getClass();
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        actualTypeArguments.getClass();
        return ArrayUtils.toList(actualTypeArguments);
    }
}
