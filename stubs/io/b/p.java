// Stand-in for RxCache's (RxJava 2 line) @ProviderKey, shortened as io.b.p (not served by the registry):
// the name a provider's records are stored under (the method name when absent).
package io.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface p {
    String value();
}
