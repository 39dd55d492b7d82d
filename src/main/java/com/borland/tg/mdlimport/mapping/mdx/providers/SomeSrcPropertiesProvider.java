/*
 * Computes modifier and value properties for source elements, as judged by
 * CommonMappingUtil.isSrcElement20, and for a fixed list of other metaclasses.
 * evaluatePropertyValues ignores the requested names and always answers all six supported
 * properties in declaration order, leaving an entry null when its condition does not hold. Flags
 * such as static, abstract and final are signalled by an empty-string value rather than true.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

import java.util.Arrays;
import java.util.List;

public class SomeSrcPropertiesProvider implements IPropertyProvider {
	/**
	 * Extra metaclasses accepted in addition to those isSrcElement20 accepts.
	 */
	private static List NON_SOURCE_APPLICABLE_METACLASSES = Arrays.asList( 
			                                                               new String[] { "Actor20",
			                                                                             "Artifact20",
			                                                                             "Component20",
			                                                                             "Enumeration",
			                                                                             "Node20",
			                                                                             "UseCase20" } );

	public boolean isApplicable( String metaclass ) {
		return CommonMappingUtil.isSrcElement20( metaclass ) || NON_SOURCE_APPLICABLE_METACLASSES.contains( metaclass );
	}

	public String[] getSupportedProperties() {
		return new String[]{ "mod__static",
		                      "persistence",
		                      "mod__abstract",
		                      "mod__final",
		                      "mod__initialValue",
		                      "defaultValue" };
	}

	public IProperty[] evaluatePropertyValues( String metaclass, String[] properties, IRoseNode roseNode ) {
		String[] properties20 = getSupportedProperties();
		// Index i follows the supported-properties order, so mod__static is slot 0 and
		// defaultValue slot 5.
		IProperty[] values = new IProperty[ properties20.length ];
		String property20;
		for( int i = 0; i < properties20.length; i++ ) {
			property20 = properties20[ i ];
			if( "mod__static".equals( property20 ) ) {
				if( "CLASSIFIER".equals( roseNode.getPropertyValue( "ows" ) ) ) {
					values[ i ] = new PropertyAdapter( property20, "" );
				}
			} else if( "persistence".equals( property20 ) ) {
				// Persistence copies prs as is and may be null.
				String prs = roseNode.getPropertyValue( "prs" );
				values[ i ] = new PropertyAdapter( property20, prs );
			} else if( "mod__abstract".equals( property20 ) ) {
				if( roseNode.getPropertyValue( "isa" ) != null ) {
					values[ i ] = new PropertyAdapter( property20, "" );
				}
			} else if( "mod__final".equals( property20 ) ) {
				// Final if isl is present at all or chn equals FROZEN; for example chn FROZEN
				// alone sets it.
				if( roseNode.getPropertyValue( "isl" ) != null || "FROZEN".equals( roseNode.getPropertyValue( "chn" ) ) ) {
					values[ i ] = new PropertyAdapter( property20, "" );
				}
			} else if( "mod__initialValue".equals( property20 ) && "Property20".equals( metaclass ) ) {
				String dve = roseNode.getPropertyValue( "dve" );
				values[ i ] = new PropertyAdapter( property20, dve );
			} else if( "defaultValue".equals( property20 ) ) {
				String dve = roseNode.getPropertyValue( "dve" );
				values[ i ] = new PropertyAdapter( property20, dve );
			}
		}
		return values;
	}
}
