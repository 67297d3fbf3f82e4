// Stand-in for RxCache's (RxJava 2 line) @LifeCache, shortened as io.b.l_2 (not served by the registry):
// how long a provider's records stay fresh (aQ = duration, b = timeUnit).
package io.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface l_2 {
    long aQ();

    TimeUnit b();
}
