/*
 * Holds the constant DEFAULT_INDEX; static initialization fetches the class's loader.
 */
package unnamed;

public abstract class ClassLoaderConstants {

	public static final int DEFAULT_INDEX = 0;

	static {
		ClassLoaderConstants.class.getClassLoader();
	}
}
