/*
 * Adds nothing to FeeType; the constructor forwards code and name.
 */
package com.renronix.helper.outside.entity.fee;

/**
 * 费用类别(Sub)
 */
public class FeeTypeSub extends FeeType {
    public FeeTypeSub(String code, String name) {
        super(code, name);
    }
}
