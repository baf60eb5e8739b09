/*
 * Class annotated Marked and Tagged; its private constructor blocks instantiation from outside.
 */
package com.alibaba.adam.javaagent.common.annotations;

@Marked
@Tagged
public class Holder {

    private Holder() {
    }

}
