package com.borland.tg.mdlimport.codegen.java;

/**
 * Java specific visibility constants for code elements.
 */
public interface IJavaVisibility {

    /**
     * Package level access.
     */
    public static final String PACKAGE = "";

    /**
     * Public access.
     */
    public static final String PUBLIC = "public";

    /**
     * Protected access.
     */
    public static final String PROTECTED = "protected";

    /**
     * Private access.
     */
    public static final String PRIVATE = "private";

    /**
     * These match the null fallbacks in JavaModelFactory: classifiers and methods read as public,
     * fields as private.
     */
    public static final String CLASSIFIER_DEFAULT = PUBLIC;

    public static final String METHOD_DEFAULT = PUBLIC;

    public static final String FIELD_DEFAULT = PRIVATE;
}
