/*
 * Base for state-element handlers that attach actions as activities. createActionActivity creates
 * an Activity20 node in the current package node set, named by the source node's name or the given
 * property (empty when null), and reports it as created. It then links element as client to the
 * activity as supplier with a link of the given type, so element must be an ILinkContainer.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.ILinkContainer;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

public abstract class StateElementHandler extends AbstractElementHandler {

  public StateElementHandler(Configuration config, GlobalDataStorage dataStorage, HeightContext context) {
    super(config, dataStorage, context);
  }

  /**
   * Variant that names the activity after the source node itself.
   */
  protected ILink createActionActivity(IRoseNode node, final String linkType, IElement element) {
    return createActionActivity(node, null, linkType, element);
  }

  protected ILink createActionActivity(IRoseNode node, final String nameProperty, String linkType, IElement element) {
    ILink actionLink = TxvAccess.createLink(linkType, null);
    final String actName = nameProperty == null ? node.getName() : node.getPropertyValue(nameProperty);
    INode activity = TxvAccess.createNode("Activity20", actName == null ? "" : actName);
    myHeightContext.getCurrentState().packageNodeSet.addNode(activity);
    fireDesignElementCreated(activity, node);
    actionLink.setClient(UinSupport.getDesignReferencedUin(element));
    actionLink.setSupplier(UinSupport.getDesignReferencedUin(activity));
    ((ILinkContainer) element).addLink(actionLink);
    return actionLink;
  }


}
