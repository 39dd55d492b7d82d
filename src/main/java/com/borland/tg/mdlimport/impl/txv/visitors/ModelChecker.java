/*
 * The checks run during a TxvModelVisitor walk, where visit(IView) handles the view before its
 * references, so currentViewUin names the view being walked when a reference is reported.
 */
package com.borland.tg.mdlimport.impl.txv.visitors;

import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

/**
 * Changes nothing in the model. Logs at Logger.ERROR each link with a missing or unresolved end, and
 * each view reference whose target is missing or not found.
 */
public class ModelChecker extends TxvModelVisitor.ListenerAdapter {
    /**
     * Uin of the last handled view; stays null for references visited before any view.
     */
    private String currentViewUin;

    public void handle(IView view) {
        currentViewUin = view.getUin();
    }

    /**
     * A missing client and a client with no referenced uin are reported with different messages;
     * the message text joins metaclass and uin with no separator.
     */
    public void handle(ILink link) {
        if (link.getClient() == null) {
            Logger.getInstance().log(Resources.getString("ModelChecker.0"), Logger.ERROR,
                    new StringBuffer().append(link.getMetaclass()).append(link.getUin()).append(Resources.getString("ModelChecker.1")).toString());
        } else
            if (link.getClient().getReferencedUin() == null) {
                Logger.getInstance().log(Resources.getString("ModelChecker.2"), Logger.ERROR,
                        new StringBuffer().append(link.getMetaclass()).append(link.getUin()).append(Resources.getString("ModelChecker.3")).toString());
            }
        // Checked independently of the client, so one link can produce two errors.
        if (link.getSupplier() == null) {
            Logger.getInstance().log(Resources.getString("ModelChecker.4"), Logger.ERROR,
                    new StringBuffer().append(link.getMetaclass()).append(link.getUin()).append(Resources.getString("ModelChecker.5")).toString());
        } else
            if (link.getSupplier().getReferencedUin() == null) {
                Logger.getInstance().log(Resources.getString("ModelChecker.6"), Logger.ERROR,
                        new StringBuffer().append(link.getMetaclass()).append(link.getUin()).append(Resources.getString("ModelChecker.7")).toString());
            }
    }

    /**
     * A null target uin is reported with the enclosing view's uin.
     */
    public void handle(IViewReference ref) {
        if (ref.getReferencedUin() == null) {
            Logger.getInstance().log(Resources.getString("ModelChecker.8"), Logger.ERROR,
                    new StringBuffer().append(Resources.getString("ModelChecker.9")).append(currentViewUin).append(Resources.getString("ModelChecker.10")).toString());
        } else
            if (ref.getReferencedUin().startsWith("design:") &&
            TxvAccess.find(UinSupport.getNodeUin(ref.getReferencedUin())) == null) {
                // Only "design:" uins are resolved; targets with any other prefix are never looked
                // up or reported.
                Logger.getInstance().log(Resources.getString("ModelChecker.12"), Logger.ERROR,
                    new StringBuffer().append(Resources.getString("ModelChecker.13")).append(currentViewUin).append(Resources.getString("ModelChecker.14"))
                .append(ref.getReferencedUin()).append(Resources.getString("ModelChecker.15")).toString());
        }
    }
}
