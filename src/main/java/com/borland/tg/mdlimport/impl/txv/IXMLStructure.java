/*
 * Tag and attribute names shared by all txv XML classes. A value here is used both for writing
 * elements and for looking them up, so changing it changes both.
 */
package com.borland.tg.mdlimport.impl.txv;

public interface IXMLStructure {
	// Elements
	String TAG_NODESET = "nodeSet";
	String TAG_NODE = "node";
	String TAG_LINK = "link";
	String TAG_VIEW = "view";
	String TAG_PROPERTY = "property";
	String TAG_PARTICIPANT = "participant";
	String TAG_REFERENCE = "reference";
	
	// Attributes
	String ATT_PROP_NAME = "name";
	String ATT_PROP_VALUE = "value";
	String ATT_UIN = "uin";
	String ATT_REF_UIN = "referencedUin";
	String ATT_ROLE = "role";
}
