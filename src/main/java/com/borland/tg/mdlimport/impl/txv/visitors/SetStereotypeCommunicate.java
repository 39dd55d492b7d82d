/*
 * Gives an "Association Link" the "@stereotype" value "communicate" when its client or supplier
 * resolves to an element of metaclass "Actor", leaving all other links unchanged.
 */
package com.borland.tg.mdlimport.impl.txv.visitors;

import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.TxvAccess;

public class SetStereotypeCommunicate extends TxvModelVisitor.ListenerAdapter {
    /* (non-Javadoc)
     * @see com.borland.tg.mdlimport.impl.txv.visitors.TxvModelVisitor.ListenerAdapter#handle(com.borland.tg.mdlimport.txv.ILink)
     */
    public void handle(ILink link) {
        if ("Association Link".equals(link.getMetaclass())) {
            // Links missing either end are left untouched.
            if ((link.getClient() == null) || (link.getSupplier() == null)) {
                return;
            }
            String uinClient = link.getClient().getReferencedUin();
            String uinSupplier = link.getSupplier().getReferencedUin();
            IElement clientElement = TxvAccess.findElement(UinSupport.getNodeUin(uinClient));
            IElement supplierElement = TxvAccess.findElement(UinSupport.getNodeUin(uinSupplier));
            // One actor end is enough; an end whose uin finds no element simply does not count.
            if ((clientElement != null && "Actor".equals(clientElement.getMetaclass()))
                || (supplierElement != null && "Actor".equals(supplierElement.getMetaclass()))) {
                link.setProperty("@stereotype","communicate");
            }
        }
    }

}
