/*
 * Metaclass name constants shared by the mapping code. Comparisons elsewhere use equals, so each
 * value must match the model's name exactly, including spaces and case. A few constants share a
 * value, and some differ only in spelling or case.
 */
package com.borland.tg.mdlimport.mapping;

public interface IMetaclass {
    String PROJECT = "Project";
    String ROOT = "Root";
    String MODEL = "Model";
    String PACKAGE = "Package";
    String CLASS = "Class";
    String INTERFACE = "Interface";
    String OPERATION = "Operation";
    String ATTRIBUTE = "Attribute";

    /**
     * "Messages Link", with the s, differs from MESSAGE and SEQUENCE_MESSAGE below, which both
     * hold "Message Link".
     */
    String MESSAGES_LINK = "Messages Link";
    String GENERALIZATION_LINK = "Generalization Link";
    String IMPLEMENTATION_LINK = "Implementation Link";
    String ASSOCIATION_LINK = "Association Link";
    String HYPERLINK = "Hyperlink";
    String DEPENDENCY_LINK = "Dependency Link";
    String COLLABORATION_LINK = "Collaboration Link";

    String CLASS_DIAGRAM = "Class Diagram";
    String PACKAGE_DIAGRAM = "Package Diagram";
    String COMPONENT_DIAGRAM = "Component Diagram";
    String SEQUENCE_DIAGRAM = "Sequence Diagram";
    String STATE_DIAGRAM = "State Diagram";
    String USE_CASE_DIAGRAM = "Use Case Diagram";
    String ACTIVITY_DIAGRAM = "Activity Diagram";
    String DEPLOYMENT_DIAGRAM = "Deployment Diagram";
    String COLLABORATION_DIAGRAM = "Collaboration Diagram";
    /**
     * This name has a bracketed suffix and is not in CommonMappingUtil's diagrams20 list, so
     * isDiagramMetaclass20 returns false for it.
     */
    String COLLABORATION_DIAGRAM_20 = "Collaboration Diagram [20]";

    String ACTOR = "Actor";
    String ACTIVITY = "Activity";
    String OBJECT = "Object";
    String DECISION = "Decision";
    String TRANSITION = "Transition";
    String SIGNAL_RECEIPT = "Signal Receipt";
    String SIGNAL_SENDING = "Signal Sending";
    String SWIMLANE = "Swimlane";
    String STATE = "State";
    String START_STATE = "Start State";
    String END_STATE = "End State";
    String COMPONENT = "Component";
    String SUBSYSTEM = "Subsystem";
    String USE_CASE = "Use Case";
    String HISTORY = "History";
    String NODE = "Node";
    String INCLUDES_LINK = "Includes Link";
    String EXTENDS_LINK = "Extends Link";
    String DEFERRED_EVENT = "Deferred Event";
    String INTERNAL_TRANSITION = "Internal Transition";
    String SYSTEM_BOUNDARY = "System Boundary";
    String OBJECT_FLOW = "Object Flow";
    String NOTE_LINK = "Note Link";
    String STATEMENT_BLOCK = "Statement Block";
    String EXTENSION_POINT = "Extension Point";
    String SYNC_BAR = "Synchronization Bar";
    String NOTE = "Note";
    String CLASS_BY_PATTERN = "Class By Pattern";
    String ENTITY_EJB = "Entity EJB";
    String SESSION_EJB  = "Session EJB";
    String MESSAGE_DRIVEN_EJB = "Message-Driven EJB";
    String LINK_BY_PATTERN = "Link By Pattern";

    /**
     * MESSAGE and SEQUENCE_MESSAGE hold the same string, so either one compares equal to the same
     * metaclass.
     */
    String MESSAGE = "Message Link";

    String SEQUENCE_MESSAGE = "Message Link";

    String RETURN_LINK = "Return Link";
    String ACTIVATION = "Activation";
    String PATTERN = "Pattern";

    String PROPERTY = "Property";

    /**
     * Same value as ROOT, so the two constants are interchangeable in comparisons.
     */
    String PACKAGE_FRAGMENT_ROOT = "Root";

    /**
     * These three values are fully qualified class names, unlike the plain names elsewhere; the
     * diagram names that follow have no package prefix.
     */
    String EJB_JAR_METACLASS = "com.tssap.j2ee.core.ejbjar.EjbJar";
    String WEB_APP_METACLASS = "com.tssap.j2ee.core.webapp.WebApp";
    String EAR_METACLASS = "com.tssap.j2ee.core.ear.EnterpriseApp";
    String EJB_JAR_DIAGRAM_METACLASS = "EjbJarDiagram";
    String WEB_APP_DIAGRAM_METACLASS = "WebAppDiagram";
    String EAR_DIAGRAM_METACLASS = "EARDiagram";

    String ASSOCIATION_LINK_ASPECT = "AssociationClassLinkAspect";
    String ASSOCIATION_CONNECTOR_ASPECT = "AssociationClassConnectorAspect";
    /**
     * The lower-case and capitalised forms are separate constants, and associationEnd and
     * AssociationEnd are unequal under equals; the same holds for the class pair.
     */
    String ASSOCIATION_LINK_END = "associationEnd";
    String ASSOCIATION_LINK_END_DESIGN = "AssociationEnd";
    String ASSOCIATION_CLASS = "associationClass";
    /**
     * The same string appears in CommonMappingUtil's stay-at-package list.
     */
    String ASSOCIATION_CLASS_DESIGN = "AssociationClass";
    String PARAMETER = "Parameter";

//Raised exception link
    String RAISED_EXCEPTION_LINK = "RaisedExceptionLink";
    String TYPE_LINK = "TypeLink";

}
