/*
 * Holds FROZEN, a single changeability value kept as an uppercase string.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxChangeability {

    public static final String FROZEN = "FROZEN";
}
