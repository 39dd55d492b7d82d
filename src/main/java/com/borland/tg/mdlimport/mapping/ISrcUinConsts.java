/*
 * String tags in three groups: three codes starting with e_, four starting with l_, then the
 * location tags src, ref and bin.
 */
package com.borland.tg.mdlimport.mapping;

public interface ISrcUinConsts 
{
    public static final String E_CLASS = "e_class";
    public static final String E_METHOD = "e_method";
    public static final String E_FIELD = "e_field";
    public static final String L_AST = "l_ast";
    public static final String L_DPN = "l_dpn";
    public static final String L_GNT = "l_gnt";
    public static final String L_IMPL = "l_impl";
	public static final String LOCATION_SRC = "src";
	public static final String LOCATION_REF = "ref";
	public static final String LOCATION_BIN = "bin";	
}
