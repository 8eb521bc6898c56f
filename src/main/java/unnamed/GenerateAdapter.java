/*
 * Runtime-retained annotation holding one required generateAdapter flag, readable by reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateAdapter {

	boolean generateAdapter();

}
