/*
 * Turns Rose petal view nodes into view references in the TxV model, one handler per kind of view.
 * handleRoseNode picks a handler by the node's type or key. Each handler creates an IViewReference
 * and registers it in ourViewRefs under the petal tag, so that later views (links, children,
 * labels, messages) can find their parent, client or supplier by tag. When the target element,
 * link or classifier does not exist yet, a Runnable is queued with
 * CommandProcessor.runCommandLater under an event such as onTxvCreation, onTraverseCompleteView,
 * onTraverseCompleteSrc or onSrcCreation, and it fills in the referenced uin later. Other handlers
 * reach this one through execute, which also sets the sequence and collaboration mode flags that
 * change how message views are handled.
 */
package com.borland.tg.mdlimport.impl.mdl.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaInheritance;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.mapping.mdx.providers.Extractors;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TXVUtil;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.QuidAndQName;
import com.borland.tg.util.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class handles Rose diagram views and creates the corresponding view references.
 */
public class ViewHandler extends AbstractHandler {

  /** Command to get view based on specified RoseTree tag.
   *  Parameter is RoseTree tag of the view which reference to get.
   *  Result is reference of the view
   */
  public static final String GET_VIEW_REF = "get_view_ref";

  /** Command to query associated Universal Identifier used by Rose.
   *  Parameter is RoseTree tag of the tree node for which Uin is necessary.
   *  Result is Universal Identifier used by Rose for this tree node.
   */
  public static final String GET_UIN = "get_uin";

  /** Command to query associated Universal Identifier used by TxV.
   *  Parameter is RoseTree tag of the tree node for which Uin is necessary.
   *  Result is Universal Identifier used by TxV for this tree node.
   */
  public static final String GET_REF_UIN = "get_ref_uin";

  /** Command to create view in the current nodeset.
   *  Parameter is array of the objects: Rose model node, diagram metaclass, diagram file name, and the nodeset.
   */
  public static final String CREATE_VIEW = "create_view";

  /** Command to set note link between two elements.
   *  Parameter is array of the objects: Uin of view reference and view reference itself
   */
  public static final String HANDLE_NOTE_LINK = "handle_note_link";

  /** Command to set flag marking that sequence diagram is being processed.
   */
  public static final String IS_SEQUENCE_DIAGRAM = "is_sequence_diagram";

  /** Command to set flag marking that collaboration diagram is being processed.
   */
  public static final String IS_COLLABORATION_DIAGRAM = "is_collaboration_diagram";

  /** Command related to class diagram processing. It has no effect, result is always null.
   */
  public static final String IS_CLASS_DIAGRAM = "is_class_diagram";

  /** Command to query whether a message link has non-nested activation.
      Parameter is Uin of the message link
      Result is a non-null Object if link with non-nested activation found. Null otherwise.
   */
  public static final String IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION = "is_message_with_not_nested_activation";

  /** Command to clear references to the views created earlier.
   *  Parameter is not used.
   */
  public static final String CLEAR_OUR_VIEW_REF = "clear_our_view_refs";

  /**
   * Create view reference for design element and add it into the view reference colletion of the associated view
   * parameter is array: Object[0] is INode, Object[1] is INodeSet, Object[2] unused.
   * result is newly created view reference
   */
  public static final String CREATE_VIEW_REF_FOR_DESIGN = "create_view_ref_for_design";


  /************************************************************
   * MEMBER FIELDS
   ************************************************************/
  private HashMap ourViewRefs = new HashMap(); // mapping from tag to view reference
  /**
   * Holds the uins of elements already added to a swimlane node, so that a second view of the same
   * element does not add it to a swimlane again.
   */
  private HashSet ourAddToSwimlane = new HashSet(); // collect nodes included into swimlanes
  /**
   * Holds the elements already placed into a nodeset by handleNodeView. A later view of an element
   * in this set is only marked "$imported", and its container is not added a second time.
   */
  private HashSet ourOriginalElements = new HashSet(); // collects the same original elements created min one time; very useful in the look-n-feel diagrams when 2 and more diagrams exist
  /**
   * Set through execute with IS_SEQUENCE_DIAGRAM. It selects the sequence branch in
   * handleMessageLinkView and the "seq_" prefix for bounds and colors.
   */
  private boolean processingSeqDiagram = false; // some sequence-specific activity should be performed in this mode
  /**
   * Set through execute with IS_COLLABORATION_DIAGRAM. If both flags are true, the "col_" prefix
   * wins in handleNodeView because it is checked second.
   */
  private boolean processingColDiagram = false; // some collaboration-specific activity should be performed in this mode
  /**
   * Keyed by "clientUin|||supplierUin" and maps to the view reference made for that messages link.
   * Nothing clears it, so the mapping lasts as long as this handler instance.
   */
  private HashMap myMessagesLinkViews = new HashMap(); //to prevent duplication
  /**
   * Holds the uins of message SegLabels whose focus of control is not nested. execute answers
   * IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION by looking up a uin in this list.
   */
  private List messageLinksWithNotNestedActivation = new ArrayList(); // keeps track of message link views with non-nested activations
  /**
   * Focus_Of_Control nodes are only recorded here, keyed by tag. A message view finds its entry
   * through the value of its Focus_Entry, so the focus node must be visited before the message
   * that refers to it.
   */
  private Map ourFocusOfControls = new HashMap(); // keeps relation between tags of focus_of_control views and the according colors

  /************************************************************
   * OVERRIDDEN METHODS
   ************************************************************/
  public ViewHandler(Configuration cfg) {
    super(cfg);
  }

  /**
   * Uses the node's quidu as the element uin. A null quidu is only reported on the node-view path;
   * the other handlers pass it through unchanged.
   */
  public void handleRoseNode(IRoseNode node) {
    IPetalNode petalNode = (IPetalNode)node;
    handleRoseNode(petalNode.getQuidu(), petalNode);
  }

  /**
   * The first matching branch wins and unmatched nodes are ignored. Actor views are routed to
   * handleNodeView only when actors are enabled; otherwise they fall through to the later tests.
   * The explicit type and key strings are tested before the generic PetalUtil predicates, so a
   * node caught by an earlier test never reaches a later one.
   */
  public void handleRoseNode(String uin, IRoseNode node) {
    IPetalNode pn = (IPetalNode)node;
    if (PetalUtil.isActorView(pn) && getConfiguration().actors) {
      handleNodeView(pn);
    } else if (PetalUtil.isSrcView(pn.getType()) && getConfiguration().generateSource) {
      handleSrcElementView(pn);
    } else if ("LinkView".equals(pn.getType())) {
       // association is on collaboration - treat as a link
      if (((Boolean)getDesignModelHandler().execute("association_on_collaboration", pn.getQuidu())).booleanValue()) {
        handleLinkView(pn);
      } else {
        // messages is not an association
        handleMessagesLinkView(pn);
      }
    } else if ("LinkSelfView".equals(pn.getType())) {
      // A self link on a collaboration is always treated as a messages link and never as an
      // association.
      handleMessagesLinkView(pn);
    } else if ("AssocAttachView".equals(pn.getType())) {
      handleAssocAttachView(pn);
    } else if ("MessView".equals(pn.getType())) {
      // MessView, InterMessView and SelfMessView all go through the same message handler; the
      // current diagram mode decides what it does.
      handleMessageLinkView(pn);
    } else if ("InterMessView".equals(pn.getType())) {
      handleMessageLinkView(pn);
    } else if ("SelfMessView".equals(pn.getType())) {
      handleMessageLinkView(pn);
    } else if ("Focus_Of_Control".equals(pn.getKey())) {
      // No view reference is created for a focus of control; only its colors, height and nesting
      // are kept for handleMessageLinkView.
      ourFocusOfControls.put(pn.getTag(), new FocusOfControlProps(pn));
    } else if (PetalUtil.isNodeView(pn)) {
      // Passes the uin argument through rather than the quidu, so a caller of the two-argument
      // form can bind the view to a different element.
      handleNodeView(uin, pn);
    } else if (PetalUtil.isAssocAttachView(pn)) {
      handleAssocAttachView(pn);
    } else if (PetalUtil.isAssociationLinkView(pn)) {
      handleAssociationView(pn);
    } else if (PetalUtil.isLinkView(pn)) {
      handleLinkView(uin, pn);
    } else if ("SegLabel".equals(pn.getType())) {
      handleSegLabel(pn);
    }
  }

  /**
   * Commands are matched by string equality, and any unknown command returns null. Most commands
   * cast param to the type their constant's doc gives, so a mismatched param fails with a
   * ClassCastException.
   */
  public Object execute(String command, Object param) {
    if (CLEAR_OUR_VIEW_REF.equals(command)) {
      // Only the tag-to-reference map is emptied. The swimlane, original-element, messages-link
      // and focus-of-control collections keep their contents.
      ourViewRefs.clear();
      return null;
    } else if (GET_VIEW_REF.equals(command)) {
      return ourViewRefs.get(param);
    } else if (GET_UIN.equals(command)) {
      // param must be non-null because toString is called on it. The result is null when no view
      // was registered for that tag.
      return getUin(param.toString());
    } else if (GET_REF_UIN.equals(command)) {
      IViewReference vr = (IViewReference)ourViewRefs.get(param);
      // Returns the raw referenced uin of the view stored under the tag. GET_UIN instead converts
      // it with getNodeUin.
      return (vr == null) ? null : vr.getReferencedUin();
    } else if (CREATE_VIEW.equals(command)) {
      Object[] objects = (Object[])param;
      // The array order is petal node, diagram metaclass, diagram file name, then nodeset.
      createView((IPetalNode)objects[0], (String)objects[1], (String)objects[2], (INodeSet)objects[3]);
      return null;
    } else if (HANDLE_NOTE_LINK.equals(command)) {
      Object[] objects = (Object[])param;
      // The reference to the note is always created, but it is attached only when the second
      // element is a non-null view reference.
      IViewReference noteRef = TxvAccess.createViewReference((String)objects[0]);
      IViewReference refWithNoteLink = (IViewReference)objects[1];
      if (refWithNoteLink == null)
        return null;
      refWithNoteLink.addViewReference(noteRef);
      return null;
    } else if (IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION.equals(command)) {
      // A fresh Object serves only as a non-null marker. contains compares with equals, so any
      // equal uin string matches.
      return (messageLinksWithNotNestedActivation.contains(param)) ? new Object() : null;
    } else if (IS_SEQUENCE_DIAGRAM.equals(command)) {
      // param must be a Boolean; the flag stays set until the next call with this command.
      processingSeqDiagram = ((Boolean)param).booleanValue();
      return null;
    } else if (IS_COLLABORATION_DIAGRAM.equals(command)) {
      processingColDiagram = ((Boolean)param).booleanValue();
      return null;
    } else if (IS_CLASS_DIAGRAM.equals(command)) {
      return null;
    } else if (CREATE_VIEW_REF_FOR_DESIGN.equals(command)) {
      Object[] objects = (Object[])param;
      INode designNode = (INode)objects[0];
      INodeSet nodeset = (INodeSet)objects[1];
      // Returns null without creating anything when either the design node or the nodeset is
      // missing.
      if (designNode == null || nodeset == null)
        return null;
      IViewReference newRef = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(designNode));
      // The new reference is attached to the nodeset's first view only if the nodeset has a view;
      // otherwise it is returned unattached.
      if (nodeset.getViewCount() != 0)
        nodeset.getView(0).addViewReference(newRef);
      return newRef;
    }
    return null;
  }

  public void finish() {

  }

  /************************************************************
   * INTERNAL METHODS
   ************************************************************/

  /**
   * Get Uin for the design element
   * @param tag RoseTree element's tag
   * @return Uin associated with the tag. In fact just views with the specified tag are analyzed.
   */
  protected String getUin(String tag) {
    // Resolves a tag through ourViewRefs, then converts the referenced uin to a node uin. It
    // yields null for an unknown tag.
    IViewReference ref = (IViewReference)ourViewRefs.get(tag);
    return (ref == null) ? null : UinSupport.getNodeUin(ref.getReferencedUin());
  }

  protected void handleSegLabel(IRoseNode node) {
    IPetalNode pn = (IPetalNode)node;
    // A SegLabel takes the type of its Parent_View child as the parent tag. It registers its own
    // tag as an alias for the parent's reference, so links naming the label resolve to the parent
    // view. When the parent tag is unknown, null is stored under the label's tag.
    String parent = pn.findNodeWithKey("Parent_View").getType();
    Object parentViewRef = ourViewRefs.get(parent);
    ourViewRefs.put(pn.getTag(), parentViewRef);
  }

  /************************************************************
   * IMPLEMENTATION STUFF
   ************************************************************/
  // handle node<X>view token. (handle views presented on the diagrams)
  protected void handleNodeView(IRoseNode node) {
    // Binds the view to the element named by the node's own quidu.
    IPetalNode n = (IPetalNode)node;
    handleNodeView(n.getQuidu(), n);
  }

  /**
   * Creates the view reference for a node view and attaches it to the current diagram. It places
   * the element into the nodeset and a swimlane when needed, then registers the reference under
   * the node's tag. Work that needs the TxV element is run at once if the element exists,
   * otherwise when it is created.
   */
  protected void handleNodeView(String uin, IRoseNode node) {
    // Without a uin nothing is registered under the tag, so any later link or child naming this
    // view will not find it.
    if (uin == null) {
      Logger.getInstance().log("visitor", Logger.WARNING,
                               Resources.getString("ViewHandler.Petal_node__12") + node +
                               Resources.getString("ViewHandler._doesn__t_have_quidu_attribute_13"));
      return;
    }
    IPetalNode pn = (IPetalNode)node;
    IElement element = TxvAccess.findElement(uin);
    // An existing element gives the reference its design uin at once. Otherwise an empty reference
    // is created, and the deferred command sets its uin later.
    IViewReference viewRef = (element == null) ? TxvAccess.createViewReference() :
                                                 TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(element));
    final INodeSet nodeset = (INodeSet)getDesignModelHandler().execute("get_current_nodeset", null);

    // The reference is always added to the diagram's first view, even when it is also nested under
    // a parent view further down.
    nodeset.getView(0).addViewReference(viewRef);

    // The current node is read now, so the deferred command uses the node that was current when
    // this view was visited.
    final IElement currentNode = (IElement)getDesignModelHandler().execute("get_current_node", null);

    // Petal values are read here into final locals because the Runnable may run after traversal
    // has moved on.
    IPetalNode syncBarNode = pn.findNodeWithKey("sync_is_horizontal");
    final String isHorizontal = (syncBarNode == null) ? null : syncBarNode.getValue();

    IPetalNode stateNode = pn.findNodeWithKey("State");
    final String stateValue = (stateNode == null) ? null : stateNode.getValue();

    // Sets element properties and package placement, then queues the setting of the referenced uin
    // until the design traversal completes. It runs immediately when the element already exists,
    // otherwise on the onTxvCreation event for this uin.
    Runnable cmd = new Runnable() {
      public void run() {
        IElement element = TxvAccess.findElement(uin);
        if (element != null) {
          // For a synchronization bar, only the exact string "TRUE" gives horizontal; a missing or
          // any other value gives vertical.
          if ("Synchronization Bar".equals(element.getMetaclass())) {
            if ("TRUE".equals(isHorizontal))
              element.setProperty("$orientation", "horizontal");
            else
              element.setProperty("$orientation", "vertical");
          }
          if ("Object".equals(element.getMetaclass()) && stateValue != null) {
            // The Rose state value is stored with its quotes removed.
            element.setProperty("$state", Extractors.CUT_QUOTES.extract(stateValue).toString());
          }
          // add element from the logical view to the corresponding package
          if (!getConfiguration().inPackage) {
            boolean underStateMachine = ((Boolean)getDesignModelHandler().execute("element_is_under_statemachine", element)).booleanValue();
            String metaclass = element.getMetaclass();
            boolean shouldStayAtPackage = CommonMappingUtil.shouldStayAtPackage(metaclass);
            // The element is placed only if it is an INode whose metaclass need not stay at
            // package level, and either it is a state/activity element outside a state machine or
            // it belongs to the same package as the diagram. Any other element is only marked
            // "$imported".
            if (element instanceof INode && !shouldStayAtPackage && ((CommonMappingUtil.isStateActivityElement(metaclass) && !underStateMachine) || DesignModelUtil.elementsFromSamePackage(element, nodeset.getView(0)))) {
              // The first view of an element adds its container up to the current node into the
              // nodeset. Later views of the same element only mark the reference "$imported".
              if (ourOriginalElements.contains(element)) {
                viewRef.setProperty("$imported", "");
              } else {
                nodeset.addNode((INode)TXVUtil.getContainerBeforeElement(element, currentNode));
                ourOriginalElements.add(element);
              }
            } else {
              viewRef.setProperty("$imported", "");
            }
          }
          // The referenced uin is set after the design traversal completes. For a nodeset element
          // it points at the nodeset's first view rather than the nodeset itself.
          CommandProcessor.runCommandLater(new Runnable() {
            public void run() {
              String referencedUin;
              if (element instanceof INodeSet) {
                referencedUin = UinSupport.getDesignReferencedUin(((INodeSet)element).getView(0));
              } else {
                referencedUin = UinSupport.getDesignReferencedUin(element);
              }
              viewRef.setReferencedUin(referencedUin);
            }
          }, "onTraverseCompleteDesign");
        }
      }
    };
    // With no element yet, the command waits for the TxV creation event keyed by this uin.
    if (element == null)
      CommandProcessor.runCommandLater(cmd, "onTxvCreation", uin);
    else
      cmd.run();

    // Parent_View holds the parent's tag, so the parent must already be registered for nesting to
    // happen.
    IPetalNode n = pn.findNodeWithKey("Parent_View");
    IViewReference parentRef = null;
    if (n != null)
      parentRef = (IViewReference)ourViewRefs.get(n.getValue());

    // handle parent
    if (parentRef != null) {
      // The parent node is found through the node uin of the parent reference; a failed lookup is
      // logged and skips swimlane handling only.
      final String nodeUin = UinSupport.getNodeUin(parentRef.getReferencedUin());
      final INode parentNode = TxvAccess.findNode(nodeUin);
      if (parentNode == null) {
        Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Cannot_find_parent_node_by_Uin__15") + nodeUin);
      } else if ("Swimlane".equals(parentNode.getMetaclass()) && !ourAddToSwimlane.contains(uin)) {
        // An element already placed in a swimlane is not added again; its view still gets the
        // bounds, colors and tag registration below.
        Runnable cmd2 = new Runnable() {
          public void run() {
            IElement x = TxvAccess.findElement(uin);
            parentNode.addNode((INode)x);
          }
        };
        // Adding to the swimlane follows the same run-now-or-defer rule as the element command
        // above.
        if (element == null)
          CommandProcessor.runCommandLater(cmd2, "onTxvCreation", uin);
        else
          cmd2.run();
        // The uin is marked right away, even when the add itself is deferred, so a second view in
        // the meantime does not queue another add.
        ourAddToSwimlane.add(uin);
      }
    }

    // The prefix starts as a resource value and is replaced by "seq_" or "col_" in those diagram
    // modes. Only bounds get this prefix; the colors below use an empty one.
    String diagramPrefix = Resources.getString("ViewHandler._16"); // can be prefix for diagram
    if (processingSeqDiagram)
      diagramPrefix = "seq_";

    if (processingColDiagram)
      diagramPrefix = "col_";


    ViewUtil.setColors(pn, viewRef, getConfiguration().convertRoseDefaultColors, "");
    // The bounds call also receives the parent reference, the scale factor and the
    // preserveDiagramNodeBounds setting.
    ViewUtil.setBounds(pn, viewRef, parentRef, getConfiguration().scaleFactor, diagramPrefix, getConfiguration().preserveDiagramNodeBounds);
    ViewUtil.setFont(pn, viewRef);
    String viewTag = pn.getTag();
    // Registration by tag happens for every uin-bearing node view, with or without a parent.
    ourViewRefs.put(viewTag, viewRef);

    // A view with a parent is nested under it; a top-level view is marked as a shortcut reference
    // instead.
    if (parentRef != null) {
      parentRef.addViewReference(viewRef);
    } else {
      viewRef.setProperty("$shortcutReference", "true");
    }
  }

  // handle <X>view token
  protected void handleLinkView(IRoseNode node) {
    // Binds the link view to the relation named by the node's quidu.
    IPetalNode n = (IPetalNode)node;
    handleLinkView(n.getQuidu(), n);
  }

  /**
   * The client and supplier tags are read from the type of the client and supplier children. Only
   * the client view is required; a missing supplier leaves supplierRef null.
   */
  protected void handleLinkView(final String uin, IRoseNode node) {
    IPetalNode pn = (IPetalNode)node;
    IRoseNode clientNode = pn.findNodeWithKey("client");
    IRoseNode supplierNode = pn.findNodeWithKey("supplier");
    String clientTag = clientNode.getType();
    String supplierTag = supplierNode.getType();
    Object temp = ourViewRefs.get(clientTag);
    if (temp == null) {
      Logger.getInstance().log("visitor", Logger.WARNING, Resources.getString("ViewHandler.Cannot_create_view_reference_for_link__18") +
                               pn.getQuidu() + Resources.getString("ViewHandler.._Link_client_not_found_or_not_valid_19"));
      return;
    }
    final IViewReference clientRef = (IViewReference)temp;
    final IViewReference supplierRef = (IViewReference)ourViewRefs.get(supplierTag);
    // An empty reference is attached under the client and registered by tag right away. Its target
    // is set by the deferred command.
    final IViewReference viewRef = TxvAccess.createViewReference();

    clientRef.addViewReference(viewRef);

    String tag = pn.getTag();
    ourViewRefs.put(tag, viewRef);

    // Inherit, realize and uses views also get a source-based uin from handleSrcLinkView.
    handleSrcLinkView(pn, clientRef, supplierRef, viewRef);

    ILink link = TxvAccess.findLink(uin);
    // Runs after view traversal completes and looks the link up again, returning silently if it
    // still does not exist.
    Runnable cmd = new Runnable() {
      public void run() {
        ILink link = TxvAccess.findLink(uin);
        if (link == null)
          return;
        if (clientRef.getReferencedUin() != null) {
          String clientUin = UinSupport.getNodeUin(clientRef.getReferencedUin());
          // When a note link's client is not a Note, the reference gets the link uin and is also
          // attached under the supplier. It then returns without the duplicate check below.
          if ("Note Link".equals(link.getMetaclass())) {
            IElement element = TxvAccess.findElement(clientUin);
            if (element == null) {
              Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Cannot_find_element_by_Uin__26") + clientUin);
              return;
            }
            if (!"Note".equals(element.getMetaclass())) {
              viewRef.setReferencedUin(UinSupport.getDesignReferencedUin(link));
              supplierRef.addViewReference(viewRef);
              return;
            }
          }
        }
        String linkUin = UinSupport.getDesignReferencedUin(link);
        // If the client already has a child reference with this link's uin, the new reference
        // keeps no uin. This way the same link is not referenced twice from one client.
        for (int i = 0; i < clientRef.getViewReferenceCount(); i++) {
          if (clientRef.getViewReference(i) != null && linkUin.equals(clientRef.getViewReference(i).getReferencedUin()))
            return;
        }
        viewRef.setReferencedUin(linkUin);
        String clientUin = UinSupport.getNodeUin(clientRef.getReferencedUin());
        // When the link's design client differs from the view's client, the link was drawn from
        // the other end. The reference is then attached under the supplier as well, while staying
        // under the client.
        if (link.getClient() != null) {
          String refUin = UinSupport.getNodeUin(link.getClient().getReferencedUin());
          if (clientUin != null && !clientUin.equals(refUin))
            supplierRef.addViewReference(viewRef);
        }
      }
    };
    if (link == null) {
      CommandProcessor.runCommandLater(cmd, "onTraverseCompleteView");
    } else {
      CommandProcessor.runCommandLater(cmd, "onTraverseCompleteView");
    }
  }

  /**
   * Applies only to source link view types. It waits for the source traversal when either end is
   * missing, has no uin or is a design view reference.
   */
  protected void handleSrcLinkView(IRoseNode node, final IViewReference refClient,
                                   final IViewReference refSupplier, final IViewReference refView) {
    if (!PetalUtil.isSrcLinkView(node.getType()))
      return;
    final String type = node.getType();

    Runnable cmd = new Runnable() {
      public void run() {
        // The same test is repeated when the command runs, so if the ends are still unusable after
        // waiting, no uin is set.
        if (refClient == null || refClient.getReferencedUin() == null ||
            ViewUtil.isDesignViewRef(refClient) || refSupplier == null ||
            refSupplier.getReferencedUin() == null ||
            ViewUtil.isDesignViewRef(refSupplier))
          return;
        // The fully qualified names of both ends come from their referenced uins; a missing name
        // is logged and nothing is set.
        String clientFqn = UinSupport.getFqnByEClassRef(refClient.getReferencedUin());
        if (clientFqn == null) {
          Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Cannot_find_client_for_referenced_Uin__21") +
                                   refClient.getReferencedUin());
          return;
        }
        String supplierFqn = UinSupport.getFqnByEClassRef(refSupplier.getReferencedUin());
        if (supplierFqn == null) {
          Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Cannot_find_supplier_for_referenced_Uin__23") +
                                   refSupplier.getReferencedUin());
          return;
        }

        // InheritView maps to an extends relation and RealizeView to an implements relation, both
        // from client to supplier.
        if ("InheritView".equals(type)) {
          refView.setReferencedUin(UinSupport.getInheritanceReferencedUin(IJavaInheritance.EXTENDS,
                                                                          clientFqn,
                                                                          supplierFqn));
        } else if ("RealizeView".equals(type)) {
          refView.setReferencedUin(UinSupport.getInheritanceReferencedUin(IJavaInheritance.IMPLEMENTS,
                                                                          clientFqn,
                                                                          supplierFqn));
        } else if ("UsesView".equals(type)) {
          IJavaClassifier clientCls = (IJavaClassifier)getSourceModelHandler().execute("get_classifier_by_valid_fqn", clientFqn);
          IField field = SourceModelUtil.findCommentedField(clientCls, JavaTypes.createTypeReference(supplierFqn), "/*#");
          if (field == null)
            return;
          refView.setReferencedUin(UinSupport.getDependencyReferencedUin(clientFqn,
                                                                         field.getShortName()));
        }
      }
    };

    if (refClient == null || refClient.getReferencedUin() == null ||
        ViewUtil.isDesignViewRef(refClient) || refSupplier == null ||
        refSupplier.getReferencedUin() == null ||
        ViewUtil.isDesignViewRef(refSupplier))
      CommandProcessor.runCommandLater(cmd, "onTraverseCompleteSrc");
    else
      cmd.run();

  }

  // handle LinkToken
  protected void handleMessageLinkView(IPetalNode pn) {
    // Each SegLabel child carries the uin of one message link in its quidu. The first label whose
    // link does not exist returns from the whole method, so any labels after it are not handled.
    List links = pn.getChildNodes("SegLabel");
    for (Iterator i = links.iterator(); i.hasNext(); ) {
      final IPetalNode n = (IPetalNode)i.next();
      final String uin = n.getQuidu();
      ILink link = TxvAccess.findLink(uin);
      if (link == null)
        return;

      // this should find currentNodeSet, which is empty sequence/collaboration diagram
      INodeSet ns = (INodeSet)getDesignModelHandler().execute("get_current_nodeset", null);
      // The link records the diagram's design uin in the "diagram_uniqe_name" property, spelled as
      // the code spells it.
      if (ns != null && ns.getView(0) != null)
        link.setProperty("diagram_uniqe_name", UinSupport.getDesignReferencedUin(ns.getView(0)));

      IViewReference viewRef = null;
      if (processingSeqDiagram) {

        // In sequence mode, the message view is built through handleLinkView with the label's uin
        // and the message node's client and supplier. Its reference is then read back by the
        // message node's tag, which each label of the message overwrites.
        handleLinkView(uin, pn);
        viewRef = (IViewReference)ourViewRefs.get(pn.getTag());

        // The supplier child names the view that parents the activation; without it, the remaining
        // labels are skipped as well.
        IPetalNode supplier = pn.findNodeWithKey("supplier");
        if (supplier == null) {
          Logger.getInstance().log("visitor", Logger.WARNING, Resources.getString("ViewHandler.Cannot_create_view_reference_for_activation_-_parent_is_not_set._28"));
          return;
        }
        String supplierTag = supplier.getType();
        IViewReference refParent = (IViewReference)ourViewRefs.get(supplierTag);

        INode activation = (INode)getDesignModelHandler().execute("get_activation_by_uin", uin);
        if (activation != null && ns != null && ns.getView(0) != null)
          activation.setProperty("diagram_uniqe_name", UinSupport.getDesignReferencedUin(ns.getView(0)));

        // The activation reference starts without a uin when no activation exists yet; cmd1 fills
        // it in.
        final IViewReference refView = TxvAccess.createViewReference(activation == null ? null : UinSupport.getDesignReferencedUin(activation));

        String colorPrefix="";

        // Focus_Entry holds the tag of a Focus_Of_Control recorded earlier. Its colors go to the
        // activation reference, and its height goes to the message reference as
        // processingDuration.
        IPetalNode focusEntryNode = pn.findNodeWithKey("Focus_Entry");
        if (focusEntryNode != null) {
          String focusOfControlTag = focusEntryNode.getValue();
          FocusOfControlProps props = (FocusOfControlProps)ourFocusOfControls.get(focusOfControlTag);
          if (props != null) {
            //colors
            if (processingSeqDiagram) colorPrefix = "seq_";
            if (processingColDiagram) colorPrefix = "col_";

            //color & bounds
            ViewUtil.setColors(props.fillColor, props.lineColor, refView, getConfiguration().convertRoseDefaultColors, colorPrefix);
            if (props.height != null && viewRef != null) {
              // The height is scaled by the configured scale factor before it is stored.
              viewRef.setProperty("processingDuration", ViewUtil.scaleInteger(props.height, getConfiguration().scaleFactor));
            }
            // A focus that is not nested adds the message uin to the list queried by
            // IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION.
            if (!props.isNested) {
              messageLinksWithNotNestedActivation.add(uin);
            }
          }
        }

        if (refParent != null)
          refParent.addViewReference(refView);
        Runnable cmd1 = new Runnable() {
          public void run() {
            INode activation = (INode)getDesignModelHandler().execute("get_activation_by_uin", uin);
            if (activation == null) {
              Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Cannot_find_node_by_Uin__31") + uin);
              return;
            }
            refView.setReferencedUin(UinSupport.getDesignReferencedUin(activation));
          }
        };
        // The activation uin is set now if the activation exists, otherwise when the TxV element
        // for this uin is created.
        if (activation == null)
          CommandProcessor.runCommandLater(cmd1, "onTxvCreation", uin);
        else
          cmd1.run();

      } else if (processingColDiagram) {
        // In collaboration mode, the message hangs under the messages-link view for its direction.
        // A dir of "1" uses the object_arc tag, and any other value uses "-" plus that tag, which
        // handleMessagesLinkView registers for the reverse direction.
        ILink iLink = TxvAccess.findLink(uin);
        if (iLink == null) {
          Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Cannot_find_message_link_by_Uin__33") + uin);
        } else {
          viewRef = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(iLink));

          // get direction
          String direction = pn.findNodeWithKey("dir").getType();
          String arcTag = pn.findNodeWithKey("object_arc").getType(); //get the Instance target and source
          IViewReference parentRef = null;
          if ("1".equals(direction))
            parentRef = (IViewReference)ourViewRefs.get(arcTag);
          else
            parentRef = (IViewReference)ourViewRefs.get("-" + arcTag);

          if (parentRef == null) {
            Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Cannot_find_view_reference_for_parent_of_message_link__37") + iLink.getUin());
          } else {
            parentRef.addViewReference(viewRef);
            // Every collaboration message gets the fixed processingDuration "20".
            viewRef.setProperty("processingDuration", "20");
          }
        }
      }

      // The design handler registers the link with the current diagram and returns its sequence
      // label. In collaboration mode this must be non-null, and a label without a dot must parse
      // as an integer.
      String sequence = (String)getDesignModelHandler().execute("put_message_link_to_current_diagram", link);

      if (processingSeqDiagram) {

        // set sending instant
        IPetalNode originNode = pn.findNodeWithKey("origin");
        // In sequence mode, the sending instant is the origin's Y value scaled by the configured
        // factor.
        if (originNode != null && viewRef != null)
          viewRef.setProperty("sendingInstant", ViewUtil.getScaledY(originNode.getValue(), getConfiguration().scaleFactor));

      } else if (processingColDiagram) {

        // set sending instant
        if (sequence.indexOf(".") == -1) // ok, so it is not a complex number
        {
          // A sequence without a dot must be a plain integer. The instant steps by 25 from 115;
          // for example, "3" gives 115 + 2*25 = 165.
          int messageNumber = Integer.parseInt(sequence);
          viewRef.setProperty("sendingInstant", (115 + (messageNumber - 1) * (25)) + "");
        }
      }
    }
  }

  /**
   * Has an effect only in collaboration mode. It registers view references for the messages links
   * in both directions between the client and supplier views, so message views can attach to them.
   */
  protected void handleMessagesLinkView(IRoseNode node) {
    IPetalNode pn = (IPetalNode)node;

    if (processingColDiagram) {
      IPetalNode clientNode = pn.findNodeWithKey("client");
      IPetalNode supplierNode = pn.findNodeWithKey("supplier");
      String clientTag = clientNode.getType();
      String supplierTag = supplierNode.getType();

      // create identifier from the operational element invocator and operation element
      IViewReference clientViewRef = ((IViewReference)ourViewRefs.get(clientTag));
      IViewReference supplierViewRef = ((IViewReference)ourViewRefs.get(supplierTag));
      // Both ends must already be registered views, otherwise nothing is registered for this tag.
      if (clientViewRef == null || supplierViewRef == null) {
        Logger.getInstance().log("visitor", Logger.WARNING,
                                 Resources.getString("ViewHandler.Cannot_create_view_reference_for_link_-_client_or_supplier_not_found._61"));
        return;
      }
      String clientUin = UinSupport.getNodeUin(clientViewRef.getReferencedUin());
      String supplierUin = UinSupport.getNodeUin(supplierViewRef.getReferencedUin());
      // For a client node uin "A" and supplier node uin "B", the forward key is "A|||B" and the
      // reverse key is "B|||A".
      String messagesLinkKey = clientUin + "|||" + supplierUin;
      ILink messagesLink = (ILink)getDesignModelHandler().execute("get_messages_link", messagesLinkKey);
      if (messagesLink != null) {
        // The first view of a pair creates the reference and attaches it under the client. Later
        // views of the same pair only register the stored reference under their own tag, so one
        // reference exists per directed pair.
        if (myMessagesLinkViews.get(messagesLinkKey) == null) {
          IViewReference messagesLinkViewRef = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(messagesLink));
          ourViewRefs.put(pn.getTag(), messagesLinkViewRef);
          clientViewRef.addViewReference(messagesLinkViewRef);
          myMessagesLinkViews.put(messagesLinkKey, messagesLinkViewRef);
        } else {
          ourViewRefs.put(pn.getTag(), myMessagesLinkViews.get(messagesLinkKey));
        }

      }

      // The reverse direction is registered under "-" plus the tag and attached under the
      // supplier. handleMessageLinkView uses it when a message's dir is not "1".
      String duplicatedMessagesLinkKey = supplierUin + "|||" + clientUin;
      if (!supplierUin.equals(clientUin)) {
        ILink duplicatedMessagesLink = (ILink)getDesignModelHandler().execute("get_messages_link", duplicatedMessagesLinkKey);
        if (duplicatedMessagesLink != null) {
          if (myMessagesLinkViews.get(duplicatedMessagesLinkKey) == null) {
            IViewReference duplicatedMessagesLinkViewRef = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(duplicatedMessagesLink));
            ourViewRefs.put("-" + pn.getTag(), duplicatedMessagesLinkViewRef);
            supplierViewRef.addViewReference(duplicatedMessagesLinkViewRef);
            myMessagesLinkViews.put(duplicatedMessagesLinkKey, duplicatedMessagesLinkViewRef);
          } else {
            ourViewRefs.put("-" + pn.getTag(), myMessagesLinkViews.get(duplicatedMessagesLinkKey));
          }
        }
      } else {
        // For a self link, the "-" tag aliases whatever is registered under the plain tag, which
        // may be null if no messages link was found.
        ourViewRefs.put("-" + pn.getTag(), ourViewRefs.get(pn.getTag()));
      }
    }
  }

  /**
   * Creates a top-level shortcut view for a source classifier, always marked "$imported", and
   * attaches it to the current diagram. It sets its bounds with no parent and an empty prefix.
   */
  protected void handleSrcElementView(IRoseNode node) {
    IPetalNode pn = (IPetalNode)node;
    final IViewReference viewRef = TxvAccess.createViewReference();
    INodeSet ns = (INodeSet)getDesignModelHandler().execute("get_current_nodeset", null);
    ns.getView(0).addViewReference(viewRef);
    ourViewRefs.put(pn.getTag(), viewRef);
    viewRef.setProperty("$shortcutReference", "true");
    viewRef.setProperty("$imported", "");
    ViewUtil.setBounds(pn, viewRef, null, getConfiguration().scaleFactor, "", getConfiguration().preserveDiagramNodeBounds);
    ViewUtil.setColors(pn, viewRef, getConfiguration().convertRoseDefaultColors, "");
    ViewUtil.setFont(pn, viewRef);
    String realClassifierFqn = SourceModelUtil.convertRoseFqn(pn.getName());
    // The lookup uses the Rose name converted to a real fully qualified name.
    final IClassifier classifier = (IClassifier)getSourceModelHandler().execute("get_classifier_by_real_fqn", realClassifierFqn);

    Runnable cmd = new Runnable() {
      public void run() {
        IClassifier classifier = (IClassifier)getSourceModelHandler().execute("get_classifier_by_real_fqn", realClassifierFqn);
        // The classifier is looked up again when the command runs, and its converted qualified
        // name becomes the referenced uin.
        viewRef.setReferencedUin(UinSupport.getClassifierReferencedUin(SourceModelUtil.convertRoseFqn(classifier.getQualifiedName())));
      }
    };
    // A known classifier sets the uin at once. Otherwise the command waits for the source element
    // with this quidu; with no quidu, the reference never gets a uin.
    if (classifier != null)
      cmd.run();
    else {
      if (pn.getQuidu() != null) {
        CommandProcessor.runCommandLater(cmd, "onSrcCreation",
            new QuidAndQName.QUID_CONDITION(pn.getQuidu()));
      }
    }
  }

  protected void handleAssocAttachView(IRoseNode node) {
    IPetalNode pn = (IPetalNode)node;
    // When association classes are mapped as properties, attach views are ignored.
    if (getConfiguration().assClassesAsProperty)
      return;

    final INodeSet currentNs = (INodeSet)getDesignModelHandler().execute("get_current_nodeset", null);

    // Unlike link views, these tags are read from the value of the client and supplier children.
    String clientTag = pn.findNodeWithKey("client").getValue();
    String supplierTag = pn.findNodeWithKey("supplier").getValue();

    // The association-class view is looked up by the client tag first and then by the supplier
    // tag; if neither is registered, an error is logged.
    IViewReference temp = (IViewReference)ourViewRefs.get(clientTag);
    if (temp == null) {
      temp = (IViewReference)ourViewRefs.get(supplierTag);
      if (temp == null) {
        Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Association_class_view_reference_for_tag__47") + supplierTag +
                                 Resources.getString("ViewHandler._not_found_48"));
        return;
      }
    }
    final IViewReference tempAssClassViewRef = temp;

    // Runs after view traversal completes, when the association-class view has its uin.
    Runnable cmd = new Runnable() {
      public void run() {
        IViewReference assClassRef = tempAssClassViewRef;
        IViewReference viewRef;
        // With source generation, the reference targets the aspect of the association-class
        // source, with one child per association end. A connector is added under the
        // association-class view, and that view is added again to the diagram. Without it, the
        // design aspect node is referenced.
        if (getConfiguration().generateSource) {
          String assClassFqn = JavaNames.toJavaClassName(UinSupport.getNodeUin(assClassRef.getReferencedUin()));
          IClassifier clsFromAss = (IClassifier)getSourceModelHandler().execute("get_classifier_by_valid_fqn", assClassFqn);
          if (clsFromAss == null) {
            Logger.getInstance().log("visitor", Logger.ERROR, Resources.getString("ViewHandler.Association_class_for_qualified_name__50") + assClassFqn + Resources.getString("ViewHandler._not_found_51"));
            return;
          }
          viewRef = TxvAccess.createViewReference(UinSupport.getReferencedUinForAspect(assClassFqn));
          IField[] ends = (IField[])getSourceModelHandler().execute("get_fields_for_ass_class", assClassFqn);
          if (ends != null) {
            for (int i = 0; i < ends.length; i++) {
              IViewReference v = TxvAccess.createViewReference(UinSupport.getReferencedUinForAssEnd(ends[i]));
              viewRef.addViewReference(v);
            }
          }
          IViewReference connector = TxvAccess.createViewReference(UinSupport.getReferencedUinForConnector(assClassFqn));
          assClassRef.addViewReference(connector);
          currentNs.getView(0).addViewReference(assClassRef);
        } else {
          String uin = UinSupport.getNodeUin(assClassRef.getReferencedUin());
          INode node = (INode)getDesignModelHandler().execute("get_aspect", uin);
          viewRef = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(node));
        }

        viewRef.setProperty("$shortcutReference", "true");
        // A class view without bounds gives "0,0,0,0". Otherwise the bounds are derived with
        // ViewUtil.subtractBounds from the class bounds and "0,60,0,0".
        String bounds = assClassRef.getPropertyValue("bounds");
        if (bounds == null)
          viewRef.setProperty("bounds", "0,0,0,0");
        else {
          Object points = ViewUtil.subtractBounds(bounds, "0,60,0,0");
          viewRef.setProperty("bounds", points.toString());
        }
        // The aspect view is added to the diagram's first view as a shortcut reference.
        currentNs.getView(0).addViewReference(viewRef);
      }
    };
    CommandProcessor.runCommandLater(cmd, "onTraverseCompleteView");
  }

  /**
   * Builds the view of an association link from its two role views and attaches it under the
   * client or supplier view. The choice depends on which end the design link treats as its client.
   */
  protected void handleAssociationView(IPetalNode pn) {
    final String quidu = pn.getQuidu();
    final String tag = pn.getTag();

    // A link that the design handler reports as carrying an association class is left to
    // handleAssocAttachView.
    if (getDesignModelHandler().execute("is_link_with_ass_class", new Object[] {
        quidu, tag}
    ) != null) {
      return; // skip linkView with association class
    }

    IPetalNode roleViewListNode = pn.findNodeWithKey("roleview_list");
    if (roleViewListNode == null) {
      Logger.getInstance().log("visitor", Logger.WARNING,
                               Resources.getString("ViewHandler.roleview_list_property_not_found_for_association_link_view__56") +
                               tag);
      return;
    }
    List roleViewList = roleViewListNode.getChildNodes("RoleView");
    // Exactly two RoleView children are needed; any other count is logged and skipped.
    if (roleViewList.size() != 2) {
      Logger.getInstance().log("visitor", Logger.WARNING,
                               Resources.getString("ViewHandler.Number_of_roles_for_association_link_should_be_2,_not__58") +
                               roleViewList.size() +
                               Resources.getString("ViewHandler.._View_tag__59") + tag);
      return;
    }

    IPetalNode roleView1 = (IPetalNode) roleViewList.get(0);
    // The client tag is the supplier of the second role view, and the supplier tag is the supplier
    // of the first role view.
    IPetalNode clientTagNode = ((IPetalNode) roleViewList.get(1)).findNodeWithKey("supplier");
    final String clientTag = clientTagNode.getValue();

    IPetalNode supplierTagNode = roleView1.findNodeWithKey("supplier");
    final String supplierTag = supplierTagNode.getValue();

    // The reference is registered under the tag at once, before its target is known, so later
    // views can nest under it.
    final IViewReference viewRef = TxvAccess.createViewReference();
    ourViewRefs.put(tag, viewRef);
    final ILink link = TxvAccess.findLink(quidu);
    final IViewReference currentClientRef = (IViewReference)ourViewRefs.get(clientTag);
    final IViewReference currentSupplierRef = (IViewReference)ourViewRefs.get(supplierTag);

    Runnable cmd = new Runnable() {
      public void run() {
        ILink link = TxvAccess.findLink(quidu);
        if (currentClientRef == null || currentSupplierRef == null) {
          Logger.getInstance().log("visitor", Logger.WARNING,
                                    Resources.getString("ViewHandler.Cannot_create_view_reference_for_link_-_client_or_supplier_not_found._61"));
          return;
        }

        // The view is reversed when the view's client uin differs from the link's client uin. This
        // includes a link without a client while the view's client has a uin. A reversed view is
        // attached under the supplier.
        boolean reverse = false;
        if (link != null) {
          String viewClientUin = UinSupport.getNodeUin(currentClientRef.getReferencedUin());
          String linkClientUin = null;
          if (link.getClient() != null) {
            linkClientUin = UinSupport.getNodeUin(link.getClient().getReferencedUin());
          }

           if (viewClientUin != null) {
            reverse = (!viewClientUin.equals(linkClientUin));
          }
          viewRef.setReferencedUin(UinSupport.getDesignReferencedUin(link));
        } else {
          // Without a design link, the reference names the source field for the association as
          // "clientFqn:field"; with no field, nothing is attached.
          String field = (String)getSourceModelHandler().execute("get_field_for_ass_link", quidu);
          if (field == null)
            return;
          String clientFqn = UinSupport.getFqnByEClassRef(currentClientRef.getReferencedUin());
          viewRef.setReferencedUin(UinSupport.getReferencedUinForAssLink(clientFqn + ":" + field));
        }

        if (reverse)
          currentSupplierRef.addViewReference(viewRef);
        else
          currentClientRef.addViewReference(viewRef);
      }
    };

    // With no design link, a known source field and a registered client, the reference is set and
    // attached now. Any other case is deferred to onTraverseCompleteView.
    if (link == null) {
      Object sourceAssField = getSourceModelHandler().execute("get_field_for_ass_link", quidu);

      // If the source field and the client view are already known, the reference is set and
      // attached now. Otherwise the design check waits for the view traversal to finish.
      if (sourceAssField != null && currentClientRef != null) {
        // no design link: reference the source field of the association
        IViewReference ref = (IViewReference)ourViewRefs.get(clientTag);
        String clientFqn = UinSupport.getFqnByEClassRef(ref.getReferencedUin());
        viewRef.setReferencedUin(UinSupport.getReferencedUinForAssLink(clientFqn
                                                                       + ":"
                                                                       + sourceAssField));

        ref.addViewReference(viewRef);
      } else {
        CommandProcessor.runCommandLater(cmd, "onTraverseCompleteView");
      }
    } else
      CommandProcessor.runCommandLater(cmd, "onTraverseCompleteView");
  }

  /**
   * Gives a nodeset its diagram view; a nodeset that already has a view is left unchanged. The
   * petal id becomes the view's id when present.
   */
  protected void createView(IPetalNode pn, String metaclass, String fileName, INodeSet nodeset) {
    IElement element = null;
    String id = pn.getId();
    if (nodeset.getViewCount() != 0) {
      return;
    }
    if (id == null) {
      element = TxvAccess.createView(metaclass);
    } else {
      element = TxvAccess.createView(id, metaclass);
    }
    // Package diagrams, and diagrams whose file is named after the logical, use case or component
    // view, are flagged as default diagrams.
    if ("Package Diagram".equals(metaclass) || "Logical View".equals(fileName) ||
        "Use Case View".equals(fileName) || "Component View".equals(fileName))
      element.setProperty("$defaultDiagram", "true");
    // The new view is added to the nodeset, where other handlers read it as view 0.
    nodeset.addView((IView)element);
  }

  private SourceModelHandler getSourceModelHandler() {
    // Looked up from the mediator by name on each call and cast to the concrete handler class.
    return (SourceModelHandler)getMediator().getHandler("sourceModel");
  }

  private DesignModelHandler getDesignModelHandler() {
    return (DesignModelHandler)getMediator().getHandler("designModel");
  }

  /**
   * Holds the display attributes of a Focus_Of_Control node. A missing attribute leaves its field
   * null, or false for isNested.
   */
  private class FocusOfControlProps {
    String fillColor = null;
    String lineColor = null;
    String height = null;
    boolean isNested = false;

    public FocusOfControlProps(IPetalNode node) {
      IPetalNode n=null;
      n = node.findNodeWithKey("fill_color");
      fillColor = (n == null) ? null :  n.getValue();

      n = node.findNodeWithKey("line_color");
      lineColor = (n == null) ? null :  n.getValue();

      n = node.findNodeWithKey("height");
      height = (n == null) ? null :  n.getValue();

      n = node.findNodeWithKey("Nested");
      // Nested is read from the child's type rather than its value, and only the exact "TRUE"
      // counts as nested.
      isNested = (n == null) ? false : "TRUE".equals(n.getType());
    }
  }
}
