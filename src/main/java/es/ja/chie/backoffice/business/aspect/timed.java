/*
 * Declares a marker annotation with no members, kept at runtime and placeable on methods and
 * types, so reflection or aspects can detect it.
 */
package es.ja.chie.backoffice.business.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface timed {

}
