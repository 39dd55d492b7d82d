/*
 * Declares Java modifiers two ways: as bit flags, one distinct power of two each, so several can
 * be OR-ed into one int and tested with a mask, and as keyword strings named alike.
 */
package com.borland.tg.mdlimport.codegen.java;

import com.borland.tg.mdlimport.codegen.IModifiers;

public interface IJavaModifiers extends IModifiers {

    public static final int ABSTRACT_FLAG = 1;

    public static final int STATIC_FLAG = ABSTRACT_FLAG << 1;

    public static final int FINAL_FLAG = ABSTRACT_FLAG << 2;

    public static final int TRANSIENT_FLAG = ABSTRACT_FLAG << 3;

    public static final int NATIVE_FLAG = ABSTRACT_FLAG << 4;

    public static final int STRICTFP_FLAG = ABSTRACT_FLAG << 5;

    public static final int SYNCHRONIZED_FLAG = ABSTRACT_FLAG << 6;

    /**
     * VOLATILE_FLAG is 1 << 7 = 128, the highest bit used, so all eight flags fit in the low byte
     * of an int.
     */
    public static final int VOLATILE_FLAG = ABSTRACT_FLAG << 7;

    public static final String ABSTRACT = "abstract";

    public static final String TRANSIENT = "transient";

    public static final String STATIC = "static";

    public static final String FINAL = "final";

    public static final String NATIVE = "native";

    public static final String STRICTFP = "strictfp";

    public static final String SYNCHRONIZED = "synchronized";

    public static final String VOLATILE = "volatile";
}
