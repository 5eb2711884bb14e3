package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Component framework's service annotation (the framework is not served): marks
 * an implementation of the interface {@link #value()}, registered under {@link #name()}. The
 * generated *ServiceGenerated classes do the registering.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceAnno {

    Class<?> value();

    String name() default "";
}
