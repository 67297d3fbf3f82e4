// Stand-in for RxCache's (RxJava 2 line) @Expirable, shortened as io.b.k_2 (not served by the registry).
// fp = false marks records that a size-bounded cache must keep; this stand-in sets no size bound,
// so no record is ever dropped for size and the flag changes nothing.
package io.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface k_2 {
    boolean fp() default true;
}
