/*
 * Prints, for two annotated types, each annotation that reflection sees at runtime, then reads
 * this class's own Aliases names.
 */
package com.alibaba.adam.javaagent.example;

import com.alibaba.adam.javaagent.common.annotations.Aliases;
import com.alibaba.adam.javaagent.common.annotations.Holder;
import com.alibaba.adam.javaagent.common.annotations.Subject;

import java.lang.annotation.Annotation;
import java.util.Arrays;

/**
 * Reads the annotations library's markers at runtime.
 */
@Aliases(names = {"annotations-demo", "markers"})
public class AnnotationsDemo {

    public static void main(String[] args) {
        for (Class<?> type : new Class<?>[]{Subject.class, Holder.class}) {
            StringBuilder line = new StringBuilder(type.getSimpleName()).append(':');
            // getAnnotations returns only runtime-retained annotations, inherited ones included,
            // so a line lists just those.
            for (Annotation annotation : type.getAnnotations()) {
                line.append(" @").append(annotation.annotationType().getSimpleName());
            }
            System.out.println(line);
        }
        // The names print in declaration order, for example "[annotations-demo, markers]".
        System.out.println("aliases: " + Arrays.toString(AnnotationsDemo.class.getAnnotation(Aliases.class).names()));
    }
}
