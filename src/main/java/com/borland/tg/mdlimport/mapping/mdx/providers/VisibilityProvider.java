/*
 * Converts the Rose vsb value into a visibility property, renaming it mod_Visibility with a
 * $-prefixed value for Class20, Operation20 and Property20.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.impl.mdx.visitor.SourceModelUtil;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

import java.util.LinkedList;
import java.util.List;

public class VisibilityProvider implements IPropertyProvider {
	/**
	 * Shared static list, filled once in the static block and only read afterwards.
	 */
	private static List mySpecialCases = new LinkedList();

	static {
		mySpecialCases.add( "Class20" );
		mySpecialCases.add( "Operation20" );
		mySpecialCases.add( "Property20" );
	}

	public boolean isApplicable( String metaclass ) {
		return true;
	}

	public String[] getSupportedProperties() {
		return new String[] { "visibility" };
	}

	public IProperty[] evaluatePropertyValues( String metaclass, String[] properties, IRoseNode roseNode ) {
		String visibility = roseNode.getPropertyValue( "vsb" );
		String propertyName = "visibility";
		String value;
		if( visibility == null ) {
			value = null;
		} else {
			value = SourceModelUtil.convertVisibility( visibility );
		}
		// For these special cases a missing vsb still yields a value, $public, whereas other
		// metaclasses get null.
		if( this.isSpecialCase( metaclass ) ) {
			propertyName = "mod_Visibility";
			value = convertValueForSpecialCase( value );

		}
		return new IProperty[] { new PropertyAdapter( propertyName, value ) };
	}

	private boolean isSpecialCase( String metaclass ) {
		return mySpecialCases.contains( metaclass );
	}

	private String convertValueForSpecialCase( String value ) {
		// A converted value of package becomes $packageLocal; any other value, such as private,
		// becomes $private.
		if( "package".equals( value ) ) {
			return "$packageLocal";
		} else if( value != null ) {
			return "$" + value;
		} else {
			return "$public";
		}

	}

}
