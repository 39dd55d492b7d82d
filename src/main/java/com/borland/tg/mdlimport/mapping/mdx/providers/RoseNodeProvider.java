/*
 * Generic provider configured with metaclasses, property names and one extractor; subclasses such
 * as BooleanPropertyProvider supply the extractor.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class RoseNodeProvider implements IPropertyProvider {
	private String[] myPropertyNames;
	private String[] myMetaclasses;
	private IExtractor myValueExtractor;

	public RoseNodeProvider( String[] applicableMetaclasses, String[] properties, IExtractor valueExtractor ) {
		myPropertyNames = properties;
		myMetaclasses = applicableMetaclasses;
		myValueExtractor = valueExtractor;
	}

	public boolean isApplicable( String metaclass ) {
		// A null metaclass array makes the provider apply to every metaclass; matching is exact
		// and case-sensitive.
		if( myMetaclasses == null ) {
			return true;
		}

		for( int i = 0; i < myMetaclasses.length; i++ ) {
			if( myMetaclasses[ i ].equals( metaclass ) ) {
				return true;
			}
		}

		return false;
	}

	public String[] getSupportedProperties() {
		return myPropertyNames;
	}

	public IProperty[] evaluatePropertyValues( String metaclass, String[] properties, IRoseNode roseNode ) {
		IProperty[] values = new IProperty[ properties.length ];
		for( int i = 0; i < properties.length; i++ ) {
			// The extractor runs once per requested name on the whole node, so every entry gets
			// the same value; its result must be a String or null.
			values[ i ] = new PropertyAdapter( properties[ i ], ( String )myValueExtractor.extract( roseNode ) );
		}
		return values;
	}
}
