/*
 * Creates an SD20_InteractionUse node and, when the element has a dfn reference, links it as
 * client to the interaction node that the reference names. The link is built at once if that node
 * already exists; otherwise the same work is queued under onTxvCreation for the dfn id.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

public class InteractionUseHandler extends AbstractElementHandler {

  public InteractionUseHandler(Configuration configuration, GlobalDataStorage dataStorage, HeightContext hc) {
    super(configuration, dataStorage, hc);
  }

  public boolean isApplicable(String metaclass) {
    return "SD20_InteractionUse".equals(metaclass);
  }

  public void handle(String metaclass, IRoseNode roseNode) {
    final INode interactionUse = createNode(metaclass, roseNode, false);
    final String dfn = roseNode.getFirstReference("dfn");
    // Without a dfn reference the node is created but left unlinked.
    if (dfn != null) {
      INode interaction = TxvAccess.findNode(dfn);
      Runnable runnable = new Runnable() {
        public void run() {
          // Found again inside run because, on the deferred path, the interaction exists only once
          // the queued command fires.
          INode node = TxvAccess.findNode(dfn);
          ILink linkToInteraction = TxvAccess.createLink("SD20_InteractionUse_LinkToInteraction", "SD20_InteractionUse_LinkToInteraction1");
          linkToInteraction.setClient(UinSupport.getDesignReferencedUin(interactionUse));
          linkToInteraction.setSupplier(UinSupport.getDesignReferencedUin(node));
          interactionUse.addLink(linkToInteraction);
        }
      };
      if (interaction != null) {
        runnable.run();
      } else {
        CommandProcessor.runCommandLater(runnable, "onTxvCreation", dfn);
      }

    }
  }

}
