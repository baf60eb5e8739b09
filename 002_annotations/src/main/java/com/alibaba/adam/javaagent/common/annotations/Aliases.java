/*
 * Annotation kept at runtime, holding a list of alternative names for reflection.
 */
package com.alibaba.adam.javaagent.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Aliases {

    /**
     * Has no default, so each use must give names.
     */
    String[] names();

}
