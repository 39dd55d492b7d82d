/*
 * Creates a part node and, when it has a "bas" reference or else an "ino" reference, sets its type
 * name and type reference from the node with that id, waiting until that node exists if needed. A
 * part inside an anchor (type "obx") is placed in the pseudo-collaboration stored for the current
 * node's uin instead of the current node.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

public class PartHandler extends AbstractElementHandler {

  public PartHandler(Configuration config, GlobalDataStorage dataStorage, HeightContext context) {
    super(config, dataStorage, context);
  }

  public boolean isApplicable(String metaclass) {
    return "Part20".equals(metaclass);
  }

  public void handle(String metaclass, final IRoseNode node) {
    INode previousNode = myHeightContext.getCurrentState().currentNode;
    if ("obx".equals(node.getType())) { // we are part inside anchor. Add it to the pseudo-structure
      String uin = myHeightContext.getCurrentState().currentNode.getUin();
      // Swaps the current node so createNode places the part there; the swap is undone at the end.
      myHeightContext.getCurrentState().currentNode = (INode) myDataStorage.myPseudoCollaborations.get(uin);
    }
    final INode part = createNode(metaclass, node, false);
    String id = null;
    String basRef = node.getFirstReference("bas");
    String inoRef = node.getFirstReference("ino");

    if (basRef != null) {
      id = basRef;
    } else if (inoRef != null) {
      id = inoRef;
    }
    if (id != null) {
      final String typeId = id;
      final INode namedClassifier = TxvAccess.findNode(id);
      Runnable creationRunnable = new Runnable() { // assign the type of the part
        public void run() {
          INode namedClassifier = TxvAccess.findNode(typeId);
          // LifelineHandler reads mod__typeReferencedElement to decide on the actor stereotype.
          part.setProperty("mod__type", namedClassifier.getName());
          part.setProperty("mod__typeReferencedElement", UinSupport.getDesignReferencedUin(namedClassifier));
        }
      };
      if (namedClassifier != null) { // we could assign the type right now
        creationRunnable.run();
      } else {
        CommandProcessor.runCommandLater(creationRunnable, "onTxvCreation", id);
      }
    }
    // Restored on every path so following siblings are placed in the original container.
    myHeightContext.getCurrentState().currentNode = previousNode;
  }

}
