/*
 * Creates a Generalization20 or Implementation20 link from the Rose element. Once the whole design
 * traversal has finished, it records the supplier's name on the node that owns the link, as
 * mod__extends or mod__implements, and caches the same name on the link. The lookup waits for the
 * onTraverseCompleteDesign command, so a supplier that is visited after this element can still be
 * found.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

public class InheritanceLinkHandler extends AbstractElementHandler {

  public InheritanceLinkHandler(Configuration config, GlobalDataStorage storage, HeightContext hc) {
    super(config, storage, hc);
  }

  public boolean isApplicable(String metaclass) {
    return "Generalization20".equals(metaclass) || "Implementation20".equals(metaclass);
  }

  public void handle(String metaclass, IRoseNode roseNode) {
    final ILink link = createLink(metaclass, roseNode, null, "noe");
    final String supplierQuid = roseNode.getFirstReference("noe");
    CommandProcessor.runCommandLater(new Runnable() {
      public void run() {
        IElement supplier = (IElement)TxvAccess.find(supplierQuid);
        // Nothing is recorded if the supplier is missing or is not a node, or if the link's parent
        // is not a node.
        if ((supplier instanceof INode) && (link.getParent() instanceof INode)) {
          String supName = DesignModelUtil.getFqn((INode)supplier);
          String pkgName = DesignModelUtil.getPackageFqn((IElement)link.getParent());
          // Strip the package prefix only when it is a whole package segment
          if (pkgName.length() == 0 || supName.startsWith(pkgName + ".")) {
            supName = supName.substring(pkgName.length() + ((pkgName.length() > 0)?1:0));
          }
          ((INode)link.getParent()).addProperty(getPropertyName(link.getMetaclass()), supName);
          link.setProperty("mod__cachedBaseName", supName);
        }
      }

    }, "onTraverseCompleteDesign");
  }

  /**
   * Returns appropriate property name for the given link
   */
  private static String getPropertyName(String linkMetaclass) {
    return ("Generalization20".equals(linkMetaclass))? "mod__extends" : "mod__implements";
  }
}
