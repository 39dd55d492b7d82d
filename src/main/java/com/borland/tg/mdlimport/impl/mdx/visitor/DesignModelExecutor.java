/*
 * Answers named commands for the design model import by reading or changing two shared objects.
 * The HeightContext's current state supplies the current node, node set, paths and state-machine
 * data. The GlobalDataStorage maps collect interaction-diagram data such as activations, message
 * links, aspects and sequence-number ids. execute compares the command name with each constant in
 * turn and returns null both for unknown names and for commands run only for their side effects.
 * finishInteractionDiagram empties the interaction maps, so the next diagram starts with no data
 * from the previous one.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.GlobalDataStorage;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.HeightContext;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.TxvAccess;

public class DesignModelExecutor
{

   /**
    * Clears the per-diagram maps; the argument is not used.
    */
   public static final String  FINISH_INTERACTION_DIAGRAM = "finish_interaction_diagram";
   
   /**
    * The argument is the key; an unknown key gives null.
    */
   public static final String    GET_CLIENT_ACTIVATION_BY_UIN =
      "get_client_activation_by_uin";
    
   public static final String    GET_SUPPLIER_ACTIVATION_BY_UIN =  "get_supplier_activation_by_uin";
   
   public static final String    GET_CURRENT_NODESET = "get_current_nodeset";
   public static final String    GET_CURRENT_NODE = "get_current_node";
   
   /**
    * Looks up the argument among the stored message links.
    */
   public static final String    GET_MESSAGES_LINK = "get_messages_link";
   /**
    * The argument must be an ILink; the result is the txv id recorded for its uin.
    */
   public static final String    PUT_MESSAGE_LINK_TO_CURRENT_DIAGRAM =
      "put_message_link_to_current_diagram";
   
   /** возвращает current path текущего состояния,
   * аргумент не используется
   */
   public static final String      GET_CURRENT_PATH = "get_current_path";

   /** возвращает real current path текущего состояния,
   * аргумент не используется
   */
   public static final String     GET_REAL_CURRENT_PATH = "get_real_current_path";
   
   /**
    * Looks up the argument among the stored aspects.
    */
   public static final String    GET_ASPECT = "get_aspect";
   
   /**
    * The argument must be a two-element array. The answer is Boolean.TRUE or null, never
    * Boolean.FALSE.
    */
   public static final String    IS_LINK_WITH_ASS_CLASS =
      "is_link_with_ass_class";
   
   /** 
    * Аргумент дб массивом из 3х элементов: IClassifier, IRoseNode типа
    * DependencyLink, IField
    */
   public static final String    CREATE_DEP_LINK_FOR_CLASS_AND_PACKAGE =
      "create_dep_link_for_class_and_package";
   
   /** 
    * Возвращает Boolean: является ли текущий элемент актером.
    */
   public static final String    CURRENT_IS_ACTOR = "current_is_actor";
   
   /**
    * 
    * Возвращает ссылку на элемент, на который указывает top 
    * level activity reference 
    */
   public static final String    GET_TOP_ACTIVITY_REF = "get_top_activity_ref";

   /**
    * Возвращает контейнеры состояний, связанные
    * с state machine
    */
   public static final String GET_STATE_CONTAINERS = "get_state_containers";

   /**
    * Shared with the element handlers that fill it, so lookups see whatever those handlers stored.
    */
   private final GlobalDataStorage myDataStorage;

   /**
    * The same traversal context the element handlers move through, so "current" values reflect the
    * node being handled.
    */
   private final HeightContext myHeightContext;

   public DesignModelExecutor(GlobalDataStorage aStorage, HeightContext aHeightContext)
   {
      myHeightContext = aHeightContext;
      myDataStorage   = aStorage;
   }
   
   
   
   public Object execute(String aCommandName, Object anArgument)
   {
      // The first matching name wins; equals on a constant means a null command falls through to
      // the final null.
      if (GET_STATE_CONTAINERS.equals(aCommandName))
      {
         return myHeightContext.getCurrentState().myStateMachineContainers;
      }
      if (GET_TOP_ACTIVITY_REF.equals(aCommandName))
         return myHeightContext.getCurrentState().topLevelActivityReference;
      if (CURRENT_IS_ACTOR.equals(aCommandName))
         return Boolean.valueOf(myHeightContext.currentIsActor());
      // A missing key returns null, the same result an unknown command gives.
      if (GET_ASPECT.equals(aCommandName))
         return myDataStorage.ourAspects.get(anArgument);
      if (GET_CURRENT_NODE.equals(aCommandName))
         return myHeightContext.getCurrentState().currentNode;
      if (GET_CURRENT_NODESET.equals(aCommandName))
         return myHeightContext.getCurrentState().nodeSet;
      if (GET_CURRENT_PATH.equals(aCommandName))
         return myHeightContext.getCurrentState().currentPath; 
      if (GET_REAL_CURRENT_PATH.equals(aCommandName))
         return myHeightContext.getCurrentState().currentRealPath; 
      if (GET_CLIENT_ACTIVATION_BY_UIN.equals(aCommandName))
         return myDataStorage.ourClientActivations.get(anArgument);
      if (GET_SUPPLIER_ACTIVATION_BY_UIN.equals(aCommandName))
         return myDataStorage.ourSupplierActivations.get(anArgument);
      if (GET_MESSAGES_LINK.equals(aCommandName))
         return myDataStorage.ourMessagesLinks.get(anArgument);
      if (IS_LINK_WITH_ASS_CLASS.equals(aCommandName))
      {
         Object[] anArray = (Object[]) anArgument;
         // A wrong length returns null before any lookup is made.
         if (anArray.length != 2)
            return null;
         // For an array {x, y}, the answer is TRUE only when x is among the links recorded with an
         // association class; y is never read.
         if (myDataStorage.myLinksWithAssClass.contains(anArray[0]))
            return Boolean.TRUE;
         else
            return null;
      }
      if (CREATE_DEP_LINK_FOR_CLASS_AND_PACKAGE.equals(aCommandName))
      {
         if (anArgument == null)
            return null;
         // The array must hold an IClassifier, a dependency-link IRoseNode and an IField, in that
         // order; the elements are cast without checks.
         Object[] args = (Object[]) anArgument;
         final IClassifier cl = (IClassifier) args[0];
         IRoseNode aDepLink = (IRoseNode) args[1];
         final IField field = (IField) args[2];
         handleDependencyLink(cl, aDepLink, field);
         return null;
      }
      if (PUT_MESSAGE_LINK_TO_CURRENT_DIAGRAM.equals(aCommandName))
      {
         if (anArgument == null)
            return null;
         // Maps the link's uin to its txv id through SeqNumsToId, then records the link in
         // IdToSeqNums under that id, giving a lookup in the other direction.
         String idInTxv = (String) myDataStorage.SeqNumsToId.get(((ILink)anArgument).getUin());
         myDataStorage.IdToSeqNums.put(idInTxv, anArgument);
         return idInTxv;
      }
      if ("rollback".equals(aCommandName))
      {
         // Goes back to the HeightContext state saved by saveState, which DesignModelHandler calls
         // before each node.
         myHeightContext.restoreState();
         return null;
      }
      if (FINISH_INTERACTION_DIAGRAM.equals(aCommandName))
      {
         finishInteractionDiagram();
         return null;
      }
      return null;
   }



   /**
    * Создает зависимостный линк.
    */
   protected static void handleDependencyLink(final IClassifier cl,
                                              IRoseNode depLinkNode, final IField field)
   {
      // The supplier uin is computed immediately from the classifier's qualified name, so it does
      // not depend on the package view existing yet.
      final String classRefUin = 
         UinSupport.getClassifierReferencedUin(cl.getQualifiedName());
      final ILink depLink = TxvAccess.createLink("Dependency Link", "Dependency Link");
      // The "noe" reference identifies the package whose view becomes the client end of the link.
      final String packageQuid = depLinkNode.getFirstReference("noe");
      // Properties are copied from the Rose node at once, before the link is attached anywhere.
      DesignModelUtil.addProperties(depLink, "Dependency Link", depLinkNode);
      // Attaching the link needs the package view, so this work is wrapped to run either now or
      // later.
      Runnable runnable = new Runnable(){
         public void run()
         {
            INodeSet aNodeSet;
            IView packageView = TxvAccess.findView(packageQuid);
            // The link is added to the node set that owns the package view.
            aNodeSet = (INodeSet)packageView.getParent();
            aNodeSet.addLink(depLink); 
            depLink.setSupplier(classRefUin);            
            depLink.setClient(UinSupport.getDesignReferencedUin(packageView));
            // After the link gets the empty "@reversed" property, the field passed in is removed
            // from the classifier.
            depLink.addProperty("@reversed","");
            cl.removeCodeElement(field);
         }
      };
      // When the view is missing, the work is handed to CommandProcessor under "onTxvCreation"
      // with the package id, so it runs later instead of failing on a null view.
      if(TxvAccess.findView(packageQuid) != null)
         runnable.run();
      else
         CommandProcessor.runCommandLater(runnable,"onTxvCreation", packageQuid);
   }      


   public void finishInteractionDiagram()
   {
      // Clears both directions of the sequence-number and id mapping together with the activation
      // and message maps; called both by the command and by DesignModelHandler.finish.
      myDataStorage.SeqNumsToId.clear();
      myDataStorage.IdToSeqNums.clear();
      myDataStorage.ourClientActivations.clear();
      myDataStorage.ourSupplierActivations.clear();
      myDataStorage.ourMessagesLinks.clear();
   }
}
