/*
 * Element-free marker annotation, retained at runtime and shown in generated Javadoc.
 */
package com.alibaba.adam.javaagent.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignored {

}
