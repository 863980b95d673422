/*
 * Declares a type annotation kept at runtime, so reflection can read its two string arrays, tags
 * and labels.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime metadata attached to a type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentInfo {

    String[] tags();

    String[] labels();
}
