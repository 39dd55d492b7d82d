/*
 * Names of the custom properties that hold client and supplier constraints.
 */
package com.borland.tg.mdlimport.mapping;

public interface ICustomPropertySet {

    String CLIENT_CONSTRAINTS = "@clientConstraints";
    String SUPPLIER_CONSTRAINTS = "@supplierConstraints";

}
