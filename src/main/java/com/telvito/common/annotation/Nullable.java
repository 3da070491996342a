package com.telvito.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a parameter that may be null.
 */
@Documented
@Target(ElementType.PARAMETER)
public @interface Nullable {
}
