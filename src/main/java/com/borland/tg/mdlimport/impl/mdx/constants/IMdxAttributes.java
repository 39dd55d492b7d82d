/*
 * String constants ID and FILE, holding the lowercase words id and file.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxAttributes {

    public static final String ID = "id";
    public static final String FILE = "file";
}
