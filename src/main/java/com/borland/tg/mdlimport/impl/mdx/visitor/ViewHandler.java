/*
 * Builds the diagram view references for a model import as MDX view nodes are traversed. Each node
 * view or link view gets an IViewReference, which is registered by its quid in ourViewRefs and
 * nested under the reference of the enclosing node view held in myCurrentReference. References are
 * bound to design or source uins either at once or by runnables queued on CommandProcessor events
 * such as onTxvCreation, onTraverseCompleteDesign, onTraverseCompleteSrc, onSrcCreation and
 * onTraverseCompleteView. handleRoseNode pushes the enclosing reference on the state stack before
 * each node, and the "rollback" command pops it. Link views resolve their ends through
 * ourViewRefs, so the client's node view has to be handled before the link.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IInheritanceElement;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.impl.mdx.profiles.ViewStereotypeFetcher;
import com.borland.tg.mdlimport.impl.mdx.visitor.elements.DiagramHandler;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.mapping.mdx.MappingUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.QuidAndQName;
import com.borland.tg.util.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ViewHandler extends AbstractHandler {
    /**
     * Of these names, execute matches only CREATE_VIEW, IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION,
     * IS_SEQUENCE_DIAGRAM and IS_COLLABORATION_DIAGRAM, plus the literal "rollback".
     */
    public static final String GET_VIEW_REF = "get_view_ref";
    public static final String GET_UIN = "get_uin";
    public static final String GET_REF_UIN = "get_ref_uin";
    public static final String CREATE_VIEW = "create_view";
    public static final String HANDLE_NOTE_LINK = "handle_note_link";
    public static final String IS_SEQUENCE_DIAGRAM = "is_sequence_diagram";
    public static final String IS_COLLABORATION_DIAGRAM = "is_collaboration_diagram";
    public static final String IS_CLASS_DIAGRAM = "is_class_diagram";
    public static final String IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION = "is_message_with_not_nested_activation";
    public static final String CLEAR_OUR_VIEW_REF = "clear_our_view_refs";
    public static final String CREATE_VIEW_REF_FOR_DESIGN = "create_view_ref_for_design";


    /**
     * Reference of the innermost enclosing node view; a new node view is added under it, and null
     * means the view is at the top level of the diagram.
     */
    private IViewReference myCurrentReference;
    /**
     * Maps each handled view node's own id to its view reference. Link views look up their client
     * and supplier here, and getUin reads from it.
     */
    private HashMap ourViewRefs;
    /**
     * Set through IS_SEQUENCE_DIAGRAM; chooses the "seq_" prefix for the bounds properties read
     * from the view node.
     */
    private boolean processingSeqDiagram;
    /**
     * Set through IS_COLLABORATION_DIAGRAM; when both flags are set, "col_" wins because it is
     * assigned last.
     */
    private boolean processingColDiagram;
    /**
     * execute answers IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION by checking whether the data object is
     * in this list.
     */
    private List messageLinksWithNotNestedActivation;

    /**
     * Starts at the top level with no enclosing reference and both diagram-kind flags cleared.
     */
    public ViewHandler(Configuration configuration) {
        super(configuration);
        myCurrentReference = null;
        ourViewRefs = new HashMap();
        processingSeqDiagram = false;
        processingColDiagram = false;
        messageLinksWithNotNestedActivation = new ArrayList();
    }

    /**
     * Snapshot of the enclosing reference, pushed once per visited node so that "rollback" can
     * restore the parent when the node's subtree is done.
     */
    static class State {
        private IViewReference currentReference;

        public State(IViewReference currentReference) {
            this.currentReference = currentReference;
        }
    }

    /**
     * Passes the node's id as the uin; the two-argument overload classifies the node through
     * MappingUtil and does not read the uin.
     */
    public void handleRoseNode(IRoseNode node) {
        handleRoseNode(node.getId(), node);
    }

    public void handleRoseNode(String uin, IRoseNode node) {
        // The push happens for every node, including nodes that are neither node views nor link
        // views, so each visit needs exactly one matching "rollback" to keep the stack aligned.
        states.push(new State(myCurrentReference));
        if (MappingUtil.isNodeView(node)) {
            handleNodeView(node);
        } else if (MappingUtil.isLinkView(node)) {
            handleLinkView(node);
        }
    }

    public void finish() {
    }

    /**
     * Returns null for every command except a positive IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION
     * answer; unknown commands are ignored.
     */
    public Object execute(String command, final Object data) {
        if (CREATE_VIEW.equals(command)) {
            Object[] dataArr = (Object[]) data;
            // The data array must hold, in order: the node, the metaclass, the diagram file name and
            // the target node set.
            createView((IRoseNode) dataArr[0], (String) dataArr[1], (String) dataArr[2],
                       (INodeSet) dataArr[3]);
            return null;
        } else if (IS_MESSAGE_WITH_NOT_NESTED_ACTIVATION.equals(command)) {
            if (messageLinksWithNotNestedActivation.contains(data)) {
                // A fresh non-null object serves as "true", and null serves as "false".
                return new Object();
            }
            return null;
        } else if (IS_SEQUENCE_DIAGRAM.equals(command)) {
            // The data must be a non-null Boolean; unboxing a null throws a NullPointerException.
            processingSeqDiagram = (Boolean) data;
            return null;
        } else if (IS_COLLABORATION_DIAGRAM.equals(command)) {
            processingColDiagram = (Boolean) data;
            return null;
        } else if ("rollback".equals(command)) {
            // An empty stack resets to the top level instead of failing.
            if (states.size() == 0) myCurrentReference = null;
            else myCurrentReference = ((State) states.pop()).currentReference;
            return null;
        }
        return null;
    }

    /**
     * Turns a view quid into the node uin of the element its view reference points at; a quid with
     * no registered view gives null.
     */
    protected String getUin(String uin) {
        IViewReference viewRef = (IViewReference) ourViewRefs.get(uin);
        if (viewRef == null) return null;
        return UinSupport.getNodeUin(viewRef.getReferencedUin());
    }

    // --------------------------------------------------------------------------

    protected void handleNodeView(IRoseNode node) {
        // The first "mdr" reference names the model element that the view shows.
        handleNodeView(node.getFirstReference("mdr"), node);
    }

    protected void handleNodeView(final String uin, final IRoseNode node) {
        // A view without a model reference is skipped with a warning. myCurrentReference stays
        // unchanged, so the skipped node's children nest under the outer parent.
        if (uin == null) {
            Logger.getInstance().log(Resources.getString("ViewHandler.0"), Logger.WARNING,
                                     Resources.getString("ViewHandler.Petal_node__12") + node
                                     + Resources.getString("ViewHandler._doesn__t_have_quidu_attribute_13"));
            return;
        }

        IElement elem = TxvAccess.findElement(uin);
        // An element that already exists is bound now to its design uin; otherwise the reference
        // starts unbound and is bound later by the runnable or by handleSrcElementView.
        final IViewReference viewRef = (elem == null) ?
                                       TxvAccess.createViewReference() : TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(elem));

        INodeSet nodeSet = (INodeSet) getDesignModelHandler().execute("get_current_nodeset", null);
        // we handle 'SequenceDiagram20' differently.
        boolean addReferenceToRootView = true;
        // createView puts an interaction shortcut reference first in a sequence diagram's view, so
        // node views go under that reference instead of under the view, and they are not marked as
        // shortcuts.
        if ("SequenceDiagram20".equals(nodeSet.getView(0).getMetaclass())) {
            nodeSet.getView(0).getViewReference(0).addViewReference(viewRef);
            addReferenceToRootView = false;
        } else
            nodeSet.getView(0).addViewReference(viewRef);

        // Both values are fetched now, so a deferred runnable uses what the design handler
        // returned at this point of the traversal.
        final IViewReference topActivityRef = (IViewReference) getDesignModelHandler().execute("get_top_activity_ref", null);
        final DiagramHandler.StateDiagramContainer stateDiagramContainer = (DiagramHandler.StateDiagramContainer) getDesignModelHandler().execute("get_state_containers", null);

        Runnable runnable = new Runnable() {
            // Rebinds the reference to the design uin; for a node set it uses the uin of the set's
            // first view. myCurrentReference is read when run is called: called straight away, it
            // is still the enclosing reference, but a deferred run sees whatever the field holds
            // at that later time.
            public void run() {
                IElement el = TxvAccess.findElement(uin);
                String designUin;
                if (el == null)
                    return;
                else if (el instanceof INodeSet)
                    designUin = UinSupport.getDesignReferencedUin(((INodeSet) el).getView(0));
                else
                    designUin = UinSupport.getDesignReferencedUin(el);

                viewRef.setReferencedUin(designUin);
                // An activity-nature element goes under the top activity reference only at the top
                // level. A state-nature element is handed to the state diagram container when one
                // exists.
                if (CommonMappingUtil.isActivityNatureElement20(el.getMetaclass())) {
                    if (topActivityRef == null)
                        Logger.getInstance().log("visitor", "top level reference for element with activity nature is not found");
                    else if (myCurrentReference == null) { // add top-level reference if there is no reference higher in the hierarchy
                        topActivityRef.addViewReference(viewRef);
                        // make resolving of the reference deferred
                        viewRef.setProperty("$shortcutReference", null);

                    }
                } else if (CommonMappingUtil.isStateNatureElement20(el.getMetaclass()) && stateDiagramContainer != null) {
                    stateDiagramContainer.addReference((INode) el, viewRef);
                    // make resolving of the reference deferred
                    viewRef.setProperty("$shortcutReference", null);
                }
            }

        };
        // With no design element yet, a source classifier binding is attempted, and the design
        // binding waits until a txv element with this uin is created.
        if (elem == null) {
            handleSrcElementView(viewRef, node);
            CommandProcessor.runCommandLater(runnable, "onTxvCreation", uin);
        } else {
            runnable.run();
        }

        // A missing parent element is only logged; the view is still placed under the current
        // reference below.
        if (myCurrentReference != null) {
            String parentUin = UinSupport.getNodeUin(myCurrentReference.getReferencedUin());
            IElement parentElement = TxvAccess.findElement(parentUin);
            if (parentElement == null) {
                Logger.getInstance().log(Resources.getString("ViewHandler.1"), Logger.ERROR,
                                         Resources.getString("ViewHandler.Cannot_find_parent_node_by_Uin__15") + parentUin);
            }
        }

        // The prefix chooses which bounds properties ViewUtil reads, for example "seq_" while a
        // sequence diagram is processed.
        String boundPrefix = Resources.getString("ViewHandler._16");
        if (processingSeqDiagram)
            boundPrefix = "seq_";
        if (processingColDiagram)
            boundPrefix = "col_";
        // Copies the stereotype-driven view properties of the MDX node onto the reference.
        ViewStereotypeFetcher viewStereotypeFetcher = new ViewStereotypeFetcher((MdxNode) node);
        viewStereotypeFetcher.setProperties(viewRef);

        // The enclosing reference is passed so that the bounds can be set relative to the parent
        // view, scaled by the configured factor.
        ViewUtil.setBounds(node, viewRef, myCurrentReference, getConfiguration().scaleFactor, boundPrefix, getConfiguration().preserveDiagramNodeBounds);

        String quid = node.getId();
        // Keyed by the view node's own id, which is what link views name in their frv and tvw
        // references.
        ourViewRefs.put(quid, viewRef);

        if (myCurrentReference != null) {
            myCurrentReference.addViewReference(viewRef);
        } else {
            // a top-level element outside a sequence diagram is marked as a shortcut
            if (addReferenceToRootView)
                viewRef.setProperty("$shortcutReference", "true");
        }
        // Views met inside this node's subtree nest under it until "rollback" restores the parent.
        myCurrentReference = viewRef;

    }


    // --------------------------------------------------------------------------

    protected void handleLinkView(IRoseNode node) {
        handleLinkView(node.getFirstReference("mdr"), node);
    }

    protected void handleLinkView(final String uin, final IRoseNode node) {
        // The client view is required, while the supplier view may be missing, in which case
        // supplierRef is null.
        final String clientQuid = node.getFirstReference("frv");
        String supplierQuid = node.getFirstReference("tvw");

        final IViewReference clientRef = (IViewReference) ourViewRefs.get(clientQuid);
        if (clientRef == null) {
            Logger.getInstance().log(Resources.getString("ViewHandler.7"), Logger.WARNING,
                                     Resources.getString("ViewHandler.Cannot_create_view_reference_for_link__18") + uin
                                     + Resources.getString("ViewHandler.._Link_client_not_found_or_not_valid_19"));
            return;
        }

        final IViewReference supplierRef = (IViewReference) ourViewRefs.get(supplierQuid);

        // The link view starts unbound and unattached; it is attached later by the design
        // runnable, the source runnable, or both.
        final IViewReference viewRef = TxvAccess.createViewReference();
        String boundPrefix = Resources.getString("ViewHandler._16");
        if (processingSeqDiagram)
            boundPrefix = "seq_";
        if (processingColDiagram)
            boundPrefix = "col_";
        ViewStereotypeFetcher viewStereotypeFetcher = new ViewStereotypeFetcher((MdxNode) node);
        viewStereotypeFetcher.setProperties(viewRef);
        // Bend points use the same diagram-kind prefix as the node bounds.
        ViewUtil.setBendPoints(node, viewRef, getConfiguration().scaleFactor, boundPrefix, true);

        String quid = node.getId();
        ourViewRefs.put(quid, viewRef);

        // Source-side binding is always queued, whatever happens on the design side.
        handleSrcLinkView(node, clientRef, supplierRef, viewRef);

        // An existing design link lets the runnable run now; otherwise it waits for
        // onTraverseCompleteDesign and looks the element up again then.
        final ILink link = TxvAccess.findLink(uin);

        Runnable runnable = new Runnable() {
            public void run() {
                IElement linkedElement = TxvAccess.findElement(uin);
                if (linkedElement == null)
                    return;

                if (linkedElement instanceof ILink) {                // when referenced element is a link
                    ILink linkItem = (ILink) linkedElement;
                    // The view reference is added under the client before the metaclass checks, so
                    // every path through this branch keeps it there, except a repeated view of a link
                    // the client already shows.
                    clientRef.addViewReference(viewRef);

                    // A client that is not yet bound to a uin skips the metaclass checks and goes
                    // straight to the duplicate check.
                    String liveClientRefUIN = clientRef.getReferencedUin();
                    if (liveClientRefUIN != null) {
                        String clientNodeUin = UinSupport.getNodeUin(liveClientRefUIN);
                        String metaClassName = linkItem.getMetaclass();
                        // A note or constraint link whose client is not itself a Note or
                        // Constraint is bound to the link's design uin. It is also attached under
                        // the supplier when that has a view, and further handling stops.
                        if ("Note Link".equals(metaClassName) || "ConstraintLink".equals(metaClassName)) {
                            IElement clientElement = TxvAccess.findElement(clientNodeUin);
                            if (clientElement == null) {
                                Logger.getInstance().log(Resources.getString("ViewHandler.6"), Logger.ERROR,
                                                         Resources.getString("ViewHandler.Cannot_find_element_by_Uin__26") + clientNodeUin);
                                return;                                                       // without treatment
                            }
                            // links from a Note or a Constraint continue with the common handling below
                            if (!"Note".equals(clientElement.getMetaclass()) && !"Constraint".equals(clientElement.getMetaclass())) {
                                // so we are not from note link
                                viewRef.setReferencedUin(UinSupport.getDesignReferencedUin(linkItem));
                                if (supplierRef != null)
                                    supplierRef.addViewReference(viewRef);
                                return;
                            }
                        } else if ("AssociationClassConnectorAspect".equals(metaClassName)) {
                            // The node set is fetched when this runnable runs, which may be after
                            // the traversal has moved on if the run was deferred.
                            handleAssocAttachView(clientRef, uin, (INodeSet) getDesignModelHandler().execute("get_current_nodeset", null));
                        }
                    }
                    // check if this was already done for other connector
                    String viewLinkUin = UinSupport.getDesignReferencedUin(linkItem);
                    // Any existing child of the client that already points at this link's design
                    // uin, including one left by an earlier view of the same link, makes the new
                    // view be removed again and left unbound.
                    for (int i = 0; i < clientRef.getViewReferenceCount(); i++) {
                        IViewReference ref = clientRef.getViewReference(i);
                        if (ref != null && viewLinkUin.equals(ref.getReferencedUin())) {
                            clientRef.removeViewReference(viewRef);
                            return;
                        }
                    }
                    viewRef.setReferencedUin(viewLinkUin);

                } else if (linkedElement instanceof INode) {             // when referenced element is a node
                    // Views of nodes other than links get no binding in this handler.
                    if ("SD20_Int_InvocationSpecification".equals(linkedElement.getMetaclass())) {
                        // nothing to do for invocation specifications
                    }
                }
            }
        };
        if (link == null)
            CommandProcessor.runCommandLater(runnable, "onTraverseCompleteDesign");
        else
            runnable.run();
    }

    /**
     * Waits for onTraverseCompleteSrc, then binds the link view from the source model. A plain
     * association field gives a uin from "clientFqn:fieldName", for example a client "a.B" with
     * field "c" uses "a.B:c". Association-class fields schedule the aspect views. Field and
     * inheritance code elements give dependency or inheritance uins.
     */
    protected void handleSrcLinkView(final IRoseNode node, final IViewReference clientRef,
                                     final IViewReference supplierRef,
                                     final IViewReference viewRef) {
        // The link's model quid, used for the source model lookups.
        final String id = node.getFirstReference("mdr");
        // The diagram's node set is taken now: once the traversal completes there is none current.
        final INodeSet currentNodeSet = (INodeSet) getDesignModelHandler().execute("get_current_nodeset", null);
        CommandProcessor.runCommandLater(new Runnable() {
            public void run() {

                Object codeElement = getSourceModelHandler().execute("get_code_element_by_quid", id);
                if (codeElement == null) {
                    String fieldName = (String) getSourceModelHandler().execute("get_field_for_ass_link", id);
                    if (fieldName != null) {
                        String clientUin = UinSupport.getFqnByEClassRef(clientRef.getReferencedUin());
                        viewRef.setReferencedUin(UinSupport.getReferencedUinForAssLink(clientUin + ":" + fieldName));
                    } else {
                        List fieldNames = (List) getSourceModelHandler().execute("get_fields_for_ass_class", id);
                        if (fieldNames != null) {
                            handleAssocAttachView(clientRef, id, currentNodeSet);
                        }
                    }
                } else if (clientRef != null && clientRef.getReferencedUin() != null && supplierRef != null && supplierRef.getReferencedUin() != null) {
                    String client = UinSupport.getFqnByEClassRef(clientRef.getReferencedUin());
                    if (client == null) {
                        Logger.getInstance().log(Resources.getString("ViewHandler.5"), Logger.ERROR,
                                                 Resources.getString("ViewHandler.Cannot_find_client_for_referenced_Uin__21")
                                                 + clientRef.getReferencedUin());
                        return;
                    }
                    String supplier = UinSupport.getFqnByEClassRef(supplierRef.getReferencedUin());
                    if (supplier == null) {
                        Logger.getInstance().log(Resources.getString("ViewHandler.4"), Logger.ERROR,
                                                 Resources.getString("ViewHandler.Cannot_find_supplier_for_referenced_Uin__23")
                                                 + supplierRef.getReferencedUin());
                        return;
                    }
                    if (codeElement instanceof IField) {
                        getSourceModelHandler().execute("get_classifier_by_valid_fqn", client);
                        IField field = (IField) codeElement;

                        viewRef.setReferencedUin(UinSupport.getDependencyReferencedUin(client, field.getShortName()));
                    } else if (codeElement instanceof IInheritanceElement) {
                        IInheritanceElement inh = (IInheritanceElement) codeElement;

                        viewRef.setReferencedUin(UinSupport.getInheritanceReferencedUin(inh.getInheritanceKind(), client, supplier));
                    }
                    // No design link exists for a source link, so the view is attached here.
                    clientRef.addViewReference(viewRef);
                }
            }

        }, "onTraverseCompleteSrc");
    }

    /**
     * Binds a node view to its source classifier through the converted Rose qualified name and
     * marks it "$imported". This happens at once when the classifier already exists, or else once
     * a source element with the same quid is created.
     */
    protected void handleSrcElementView(final IViewReference viewRef, IRoseNode node) {
        final String id = node.getFirstReference("mdr");
        IClassifier cls = (IClassifier) getSourceModelHandler().execute("get_code_element_by_quid", id);
        Runnable runnable = new Runnable() {
            public void run() {
                IClassifier codeElem = (IClassifier) getSourceModelHandler().execute("get_code_element_by_quid", id);
                // Without a source element for this quid the reference stays unbound.
                if (codeElem == null)
                    return;
                viewRef.setReferencedUin(UinSupport.getClassifierReferencedUin(SourceModelUtil.convertRoseFqn(codeElem.getQualifiedName())));
                viewRef.setProperty("$imported", "");
            }
        };
        if (cls != null) {
            runnable.run();
        } else {
            CommandProcessor.runCommandLater(runnable, "onSrcCreation", new QuidAndQName.QUID_CONDITION(id));
        }

    }


    /**
     * Runs on onTraverseCompleteView. With source generation, it builds an aspect reference from
     * the association class name with one child per source field, adds a connector under the
     * association class view, and adds that view to the diagram root. Without it, the aspect comes
     * from the design model.
     */
    protected void handleAssocAttachView(final IViewReference assClassViewRef, final String id, final INodeSet currentNodeSet) {
        CommandProcessor.runCommandLater(new Runnable() {
            public void run() {
                // add the Aspect view reference
                IViewReference aspectViewRef = null;
                if (getConfiguration().generateSource) {
                    final String uin = UinSupport.getNodeUin(assClassViewRef.getReferencedUin());
                    String assClassFQN = JavaNames.toJavaClassName(uin);
                    IClassifier assClass = (IClassifier) getSourceModelHandler().execute("get_classifier_by_valid_fqn", assClassFQN);
                    if (assClass == null) {
                        Logger.getInstance().log(Resources.getString("ViewHandler.2"), Logger.ERROR,
                                                 Resources.getString("ViewHandler.Association_class_for_qualified_name__50") + assClassFQN +
                                                 Resources.getString("ViewHandler._not_found_51"));
                        return;
                    }

                    aspectViewRef = TxvAccess.createViewReference(UinSupport.getReferencedUinForAspect(assClassFQN));

                    // add the fields to the Aspect
                    List srcFields = (List) getSourceModelHandler().execute("get_fields_for_ass_class", id);
                    if (srcFields != null) {
                        for (Iterator iterator = srcFields.iterator(); iterator.hasNext();) {
                            IField field = (IField) iterator.next();
                            String oppositeEndEClassUin = UinSupport.getReferencedUinForAssEnd(field);
                            IViewReference ref = TxvAccess.createViewReference(oppositeEndEClassUin);
                            aspectViewRef.addViewReference(ref);
                        }
                    }
                    // add the connector
                    assClassViewRef.addViewReference(TxvAccess.createViewReference(UinSupport.getReferencedUinForConnector(assClassFQN)));
                    // The association class reference is also added directly to the diagram's root
                    // view here.
                    currentNodeSet.getView(0).addViewReference(assClassViewRef);

                } else {
                    final String uin = UinSupport.getNodeUin(assClassViewRef.getReferencedUin());
                    aspectViewRef = TxvAccess.createViewReference(
                            UinSupport.getDesignReferencedUin((INode)getDesignModelHandler().execute("get_aspect", uin)));
                }

                // The aspect always becomes a top-level shortcut on the diagram's root view.
                aspectViewRef.setProperty("$shortcutReference", "true");
                // we decrement the y bound of the Aspect by 60 points
                String bounds = assClassViewRef.getPropertyValue("bounds");
                // An association class without bounds gives the aspect "0,0,0,0" instead of an
                // offset position.
                if (bounds == null)
                    aspectViewRef.setProperty("bounds", "0,0,0,0");
                else {
                    aspectViewRef.setProperty("bounds", ViewUtil.subtractBounds(bounds, "0,60,0,0").toString());
                }

                currentNodeSet.getView(0).addViewReference(aspectViewRef);
            }
        }, "onTraverseCompleteView");

    }

    /**
     * Fills an empty node set with the diagram's view. A node set that already holds a view is
     * left untouched, so a diagram is created once per node set.
     */
    protected void createView(IRoseNode node, final String metaClass, String fileName, INodeSet nodeSet) {
        IView view = null;
        final IViewReference viewRef;
        String id = node.getId();
        // handling for root package diagram; a node set that already holds a view keeps it
        if (nodeSet.getViewCount() == 0) {
            view = TxvAccess.createView(id, metaClass);
        } else {
            return;
        }
        // set the '$defaultDiagram' property
        if ("Package Diagram".equals(metaClass)) {
            view.setProperty("$defaultDiagram", "true");
            view.setProperty("$metaclass", "ClassDiagram20");
        }
        nodeSet.addView(view);
        // handling for sequence diagrams
        if ("SequenceDiagram20".equals(metaClass)) {
            IRoseNode parent = node.getParent();
            viewRef = TxvAccess.createViewReference();
            final String interactionId = parent.getId();
            viewRef.setProperty("$shortcutReference", "");
            view.addViewReference(viewRef);
            Runnable r = new Runnable() {
                public void run() {
                    INode interaction = TxvAccess.findNode(interactionId);
                    if (interaction != null) {
                        viewRef.setReferencedUin(UinSupport.getDesignReferencedUin(interaction));
                    }
                }

            };
            // The interaction is bound now if its design node exists, or else after the design
            // traversal completes.
            INode interaction = TxvAccess.findNode(interactionId);
            if (interaction != null)
                r.run();
            else
                CommandProcessor.runCommandLater(r, "onTraverseCompleteDesign");
        }
    }

    /**
     * The source handler is looked up from the mediator by name on every call.
     */
    private SourceModelHandler getSourceModelHandler() {
        return (SourceModelHandler) getMediator().getHandler("sourceModel");
    }

    /**
     * The design handler is looked up from the mediator by name on every call.
     */
    private DesignModelHandler getDesignModelHandler() {
        return (DesignModelHandler) getMediator().getHandler("designModel");
    }

}
