/*
 * Runtime-visible marker annotation that can be placed on types and methods; it declares no
 * elements.
 */
package com.aliyun.pool.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Pooled {}
