/*
 * Chooses the metaclass for a Rose node: the action metaclass when
 * CommonMappingUtil.hasActivityNatureActivity20 reports true for the node, otherwise the state
 * metaclass, both fixed at construction.
 */
package com.borland.tg.mdlimport.mapping.mdx.metaclassmappers;

import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.ITypeMapper;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

public class StateMetaclassMapper implements ITypeMapper {
	private final String myActionMetaclass;
	private final String myStateMetaclass;

	public StateMetaclassMapper( String actionMetaclass, String stateMetaclass ) {
		myActionMetaclass = actionMetaclass;
		myStateMetaclass = stateMetaclass;
	}

	/**
	 * The value argument is not consulted.
	 */
	public String getMetaclass( String value, IRoseNode node ) {
		return CommonMappingUtil.hasActivityNatureActivity20( node ) ? myActionMetaclass : myStateMetaclass;
	}
}
