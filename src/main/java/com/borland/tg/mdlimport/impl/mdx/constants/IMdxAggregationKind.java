/*
 * Values that MdxUtil matches against an end's AGG property.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxAggregationKind {

    public static final String AGGREGATION = "AGGREGATE";
    public static final String COMPOSITION = "COMPOSITE";
}
