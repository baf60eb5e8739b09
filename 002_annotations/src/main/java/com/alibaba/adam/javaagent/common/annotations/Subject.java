/*
 * Public class annotated Marked and Tagged, both readable through reflection at runtime.
 */
package com.alibaba.adam.javaagent.common.annotations;

@Marked
@Tagged
public class Subject {

}
