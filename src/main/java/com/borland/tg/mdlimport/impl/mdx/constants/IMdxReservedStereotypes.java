/*
 * Java.Interface reuses IMdxTaggedValues.Java.INTERFACE, so both hold the same string.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxReservedStereotypes {
	public interface Java {

		public static final String Interface = IMdxTaggedValues.Java.INTERFACE;
	}
}
