/*
 * Two owner scope values, CLASSIFIER and INSTANCE, as uppercase strings.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxOwnerScope {

    public static final String CLASSIFIER = "CLASSIFIER";
    public static final String INSTANCE = "INSTANCE";
}
