/*
 * Creates a lifeline node, ties it to the instance or classifier it represents, and adds a
 * mounting region for each interaction use it references. The represented element comes from the
 * "ins" reference, or "clr" when that is absent, and the link waits until that element exists.
 * Once the element's type reference is known, a type whose metaclass is "Actor20" gives the
 * lifeline the "actor" stereotype.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

import java.util.List;

public class LifelineHandler extends AbstractElementHandler {

  public LifelineHandler(Configuration config, GlobalDataStorage dataStorage, HeightContext context) {
    super(config, dataStorage, context);
  }

  public boolean isApplicable(String metaclass) {
    return "SD20_Lifeline".equals(metaclass);
  }

  public void handle(String metaclass, final IRoseNode node) {
    final INode lifeline = createNode(metaclass, node, false);

    String insId = node.getFirstReference("ins");
    String clrId = node.getFirstReference("clr");
    final String insRef = insId != null ? insId : clrId; //INSTANCE referenced
    final INode namedClassifier = TxvAccess.findNode(insRef);
    Runnable creationRunnable = new Runnable() {
      public void run() {
        INode namedClassifier = TxvAccess.findNode(insRef);
        ILink link = TxvAccess.createLink("SD20_Lifeline_LinkToConnectableElement", null);
        link.setClient(UinSupport.getDesignReferencedUin(lifeline));
        link.setSupplier(UinSupport.getDesignReferencedUin(namedClassifier));
        lifeline.addLink(link);
        Runnable copyType = new Runnable() {
          public void run() {
            INode type = TxvAccess.findNode(UinSupport.getNodeUin(namedClassifier.getPropertyValue("mod__typeReferencedElement")));
            if (type != null && "Actor20".equals(type.getMetaclass())) {
              lifeline.addProperty("stereotype", "actor");
            }
          }
        };
        // PartHandler fills this property; if it is not set yet, the check waits until the whole
        // design has been traversed.
        if (namedClassifier.getPropertyValue("mod__typeReferencedElement") != null) {
          copyType.run();
        } else {
          CommandProcessor.runCommandLater(copyType, "onTraverseCompleteDesign");
        }
      }
    };
    if (namedClassifier != null) { // we could create corresponding link right now
      creationRunnable.run();
    } else {
      CommandProcessor.runCommandLater(creationRunnable, "onTxvCreation", insRef);
    }

    List references = node.getReferences("evn");
    if (references != null) {
      // Holds the last referenced id not found so far, which keeps later regions from being added
      // before that element exists.
      String insertScheduledForEvent = null; // id of the last event element not created yet
      for (Object reference : references) {
        final String referencedId = (String) reference;
        final INode evn = TxvAccess.findNode(referencedId);
        // Only references already created as interaction uses get a region; a missing one gets
        // none from this loop and only delays the ones after it.
        if (evn != null && "SD20_InteractionUse".equals(evn.getMetaclass())) {
          Runnable insert = new Runnable() {
            public void run() {
              INode region = TxvAccess.createNode("SD20_Int_MountingRegion", DesignModelUtil.newIndexedName(lifeline, "SD20_Int_MountingRegion"));
              lifeline.addNode(region);
              ILink link = TxvAccess.createLink("SD20_Int_MountingLink", DesignModelUtil.newIndexedName(region, "SD20_Int_MountingLink"));
              region.addLink(link);
              link.setClient(UinSupport.getDesignReferencedUin(region));
              link.setSupplier(UinSupport.getDesignReferencedUin(evn));
            }
          };
          if (insertScheduledForEvent == null) { // all preceding event elements are already created
            insert.run();
          } else {
            CommandProcessor.runCommandLater(insert, "onTxvCreation", insertScheduledForEvent);
          }
        }
        // Example: for references U1, X, U2, where U1 and U2 exist as interaction uses and X does
        // not yet, U1 gets its region now, X becomes the pending id, and U2's region is queued
        // until X is created.
        insertScheduledForEvent = evn == null ? referencedId : insertScheduledForEvent; // schedule insert for future object creation
      }
    }
  }
}
