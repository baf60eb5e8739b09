/*
 * Checks that the annotations library's markers survive to runtime on the two types and on a
 * method, and that Aliases keeps its names in order.
 */
package com.alibaba.adam.javaagent.common.annotations;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

public class AnnotationsTest {

    /**
     * Fixture method carrying each method-level marker at once.
     */
    @Enabled
    @Ignored
    @Required
    @Visible
    @Aliases(names = {"a", "b"})
    public void annotated() {
    }

    @Test
    public void markersAreVisibleAtRuntime() throws NoSuchMethodException {
        for (Class<?> type : new Class<?>[]{Subject.class, Holder.class}) {
            assertTrue(type.isAnnotationPresent(Marked.class) && type.isAnnotationPresent(Tagged.class));
        }
        // getMethod finds only public methods, so the fixture must stay public.
        Method method = getClass().getMethod("annotated");
        assertTrue(method.isAnnotationPresent(Enabled.class) && method.isAnnotationPresent(Ignored.class)
                && method.isAnnotationPresent(Required.class) && method.isAnnotationPresent(Visible.class));
        assertArrayEquals(new String[]{"a", "b"}, method.getAnnotation(Aliases.class).names());
    }
}
