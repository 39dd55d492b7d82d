/*
 * Imports the nodes of the design model. For each node it saves the shared HeightContext state,
 * maps the node to a metaclass, and hands it to the first registered element handler that accepts
 * that metaclass. All element handlers and the DesignModelExecutor share one GlobalDataStorage and
 * one HeightContext, so data written by one handler is visible to the others and to commands sent
 * through execute. finish clears the interaction-diagram data and then writes every node set below
 * the configured destination folder.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.impl.mdx.profiles.StereotypeHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.AssociationLinkHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.CollaborationHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.CollaborationOccurrenceHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.ConstraintHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.DiagramHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.GlobalDataStorage;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.HeightContext;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.IElementHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.InheritanceLinkHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.InteractionHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.InteractionUseHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.InvocationSpecificationHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.LifelineHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.LinkHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.NodeHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.PackageHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.PartHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.StateRegionHandler;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.TransitionHandler;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Этот класс  парсит  элементы designModel. К каждому поддереву применяет
 * свой фильтр, затем информация сохраняет в txv.
 *
 */
public class DesignModelHandler extends AbstractHandler {
  /**
   * Element handlers in registration order; this order decides which one gets a metaclass that
   * several accept.
   */
  private final LinkedList myElementHandlers ;
  
  private final DesignModelExecutor myExecutor;
  
  private final HeightContext myHeightContext;
  
  /**
   * Storage and context are created once per instance and passed to every element handler and to
   * the executor, tying them all to the same data.
   */
  public DesignModelHandler(Configuration conf)
  {
    super(conf);
    myElementHandlers = new LinkedList();
    GlobalDataStorage storage = new GlobalDataStorage();

    myHeightContext = new HeightContext();
    registerHandlers(conf, storage, myHeightContext);

    myExecutor = new DesignModelExecutor(storage, myHeightContext);
  }
  

  public void handleRoseNode(IRoseNode node)
  {
    // The node's own id is used as its Rose id.
    handleRoseNode(node.getId(), node);
  }
  
  public void handleRoseNode(String idInRose, IRoseNode node)
  {
      // State is saved before every node, even one with no metaclass or handler, so a later
      // "rollback" command can return to it.
      myHeightContext.saveState();
      String metaclass = MetaclassMapping.getMetaclass(node);
      // A node with no metaclass is skipped silently; a metaclass that no handler accepts is
      // logged by getElementHandler.
      if (metaclass != null) {
        IElementHandler handler = getElementHandler(metaclass);
        if (handler != null) {
          // The handler receives this instance on every call, before handle runs.
          handler.setDesignModelHandler(this);
          handler.handle(metaclass, node);
        }
      }
  }
  
  /** возвращает первый обработчик из myElementHandlers, применимый к metaclass, или null */
  private IElementHandler getElementHandler(String metaclass)
  {
    Iterator iterator = myElementHandlers.iterator();
    while (iterator.hasNext()) {
      IElementHandler handler = (IElementHandler)iterator.next();
      // The first match wins: if two handlers accept a metaclass, only the one registered earlier
      // is used.
      if (handler.isApplicable(metaclass))
        return handler;
    }
    // Returns null after logging, and the caller then skips the node.
    Logger.getInstance().log("visitor",Logger.ERROR, 
       "Cannot finds appropriate handler for metaclass " + metaclass);
    return null;
  }
  
  private void registerHandlers(Configuration configuration, GlobalDataStorage storage, HeightContext heightContext)
  {
    // Every handler gets the same configuration, storage and context.
    myElementHandlers.addLast(new PackageHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new StateRegionHandler(configuration, storage, heightContext));
      
    myElementHandlers.addLast(new InteractionHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new PartHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new InteractionUseHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new InvocationSpecificationHandler(configuration, storage, heightContext));

    myElementHandlers.addLast(new InheritanceLinkHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new AssociationLinkHandler(configuration, storage, heightContext));
    
    myElementHandlers.addLast(new TransitionHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new LinkHandler(configuration, storage, heightContext));
    
    myElementHandlers.addLast(new DiagramHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new LifelineHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new CollaborationHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new CollaborationOccurrenceHandler(configuration, storage, heightContext));
    myElementHandlers.addLast(new ConstraintHandler(configuration, storage, heightContext));
    
    //обработчики проверяются по порядку, NodeHandler - последним
    myElementHandlers.addLast(new NodeHandler(configuration, storage, heightContext));
  }
  
  public Object execute(String command, Object argument)
  {
    // Each command goes to the executor unchanged.
    return myExecutor.execute(command, argument);
  }
  
  public void finish()
  {
    // Interaction data is cleared before the node sets are written.
    myExecutor.finishInteractionDiagram();
    
    // With destFolder "out" and modelFolderName "model", the node sets are written to the absolute
    // path of out/model.
    TxvAccess.writeAllNodeSets(
      new File(getConfiguration().destFolder, getConfiguration().modelFolderName)
        .getAbsolutePath()
      );
  }

  /** возвращает handler "view" */
  protected ViewHandler getViewHandler()
  {
    // The cast throws ClassCastException if the mediator holds a handler of another type under
    // "view".
    return (ViewHandler)getMediator().getHandler("view");
  }

  protected SourceModelHandler getSourceModelHandler()
  {
    return (SourceModelHandler)getMediator().getHandler("sourceModel");
  }

  protected StereotypeHandler getTaggedValueHandler()
  {
    // The handler registered as "taggedValues" is cast to StereotypeHandler.
    return (StereotypeHandler)getMediator().getHandler("taggedValues");
  }

   public void fireDesignElementCreated(IElement anElement, IRoseNode aRoseNode)
   {
      // Forwards unchanged to AbstractHandler.
      super.fireDesignElementCreated(anElement, aRoseNode);
   }
}
