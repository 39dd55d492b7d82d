/*
 * Holds string constants naming model element kinds, diagram kinds and link kinds by metaclass,
 * with a nested SD20 group for sequence-diagram parts. It declares no methods, and callers read
 * the values as IMetaclass20.X or IMetaclass20.SD20.X. Every field in a Java interface is public,
 * static and final, and each value here is a string literal, so it is a compile-time constant
 * copied into the classes that use it. A changed value therefore reaches those classes only after
 * they are recompiled.
 */
package com.borland.tg.mdlimport.mapping;

public interface IMetaclass20
{
    /**
     * Most values end in 20, but ENUMERATION, ENUMERATION_LITERAL, PARAMETER, STATEMACHINE,
     * SUBMACHINE, CONSTRAINT_LINK, the three activity links, CONSTRAINT, EFFECT,
     * VALUE_SPECIFICATION, PATTERN and DESIGN_PATTERN_LINK do not. So a name cannot be built by
     * adding the suffix to a plain word.
     */
    public static final String CLASS = "Class20";
    public static final String ENUMERATION = "Enumeration";
    public static final String ENUMERATION_LITERAL = "EnumerationLiteral";
    public static final String INTERFACE = "Interface20";
    public static final String OPERATION = "Operation20";
    public static final String PROPERTY = "Property20";
    public static final String USE_CASE = "UseCase20";
    public static final String ARTIFACT = "Artifact20";
    public static final String ACTOR = "Actor20";
    public static final String COMPONENT = "Component20";
    public static final String NODE = "Node20";
    public static final String ANONYMOUS_OBJECT_NODE = "AnonymousObjectNode20";
    public static final String INSTANCE_SPECIFICATION = "InstanceSpecification20";
    /**
     * This metaclass name is a different string from IPropertySet.PARAMETER, which is the property
     * key $parameter, so the two cannot be swapped.
     */
    public static final String PARAMETER = "Parameter";
    public static final String KERNEL_ASSOCIATION = "KernelAssociation20";
    public static final String EXTEND = "Extend20";
    public static final String INCLUDE = "Include20";
    public static final String COLLABORATION = "Collaboration20";
    public static final String COLLABORATION_OCCURRENCE = "CollaborationOccurrence20";
    public static final String STATEMACHINE = "StateMachine";
    public static final String STATE = "State20";
    public static final String REGION = "Region20";
    public static final String PSEUDOSTATE = "PseudoState20";
    public static final String FINAL_STATE = "FinalState20";
    public static final String TRANSITION_LINK = "TransitionLink20";
    /**
     * SUBMACHINE and EFFECT are the only all-lowercase values in this interface.
     */
    public static final String SUBMACHINE = "submachine";
    public static final String ACTIVITY = "Activity20";
    public static final String ACTION = "Action20";
    public static final String DECISION_NODE = "DecisionNode20";
    public static final String FORK_NODE = "ForkNode20";
    public static final String JOIN_NODE = "JoinNode20";
    public static final String INITIAL_NODE = "InitialNode20";
    public static final String ACTIVITY_FINAL_NODE = "ActivityFinalNode20";
    public static final String CONTROL_FLOW = "ControlFlow20";
    public static final String OBJECT_FLOW = "ObjectFlow20";
    /**
     * The seven diagram kinds all end in Diagram20. The SEQUENCE_DIAGRAM value is also the start
     * of SD20.LINK_TO_INTERACTION.
     */
    public static final String CLASS_DIAGRAM = "ClassDiagram20";
    public static final String USE_CASE_DIAGRAM = "UseCaseDiagram20";
    public static final String STATE_DIAGRAM = "StateDiagram20";
    public static final String ACTIVITY_DIAGRAM = "ActivityDiagram20";
    public static final String COMPONENT_DIAGRAM = "ComponentDiagram20";
    public static final String DEPLOYMENT_DIAGRAM = "DeploymentDiagram20";
    public static final String SEQUENCE_DIAGRAM = "SequenceDiagram20";
    public static final String GENERALIZATION = "Generalization20";
    public static final String IMPLEMENTATION = "Implementation20";
    public static final String REALIZATION = "Realization20";
    public static final String DEPENDENCY = "Dependency20";
    public static final String CONSTRAINT_LINK = "ConstraintLink";
    /**
     * Unlike every other value here, this one is a colon-separated path of four segments, and its
     * last segment is +type.
     */
    public static final String COLLABORATION_TYPE_LINK = "UML20:Collaborations:CollaborationOccurrence:+type";
    public static final String PART = "Part20";
    public static final String DO_ACTIVITY_LINK = "DoActivityLink";
    public static final String ENTRY_ACTIVITY_LINK = "EntryActivityLink";
    public static final String EXIT_ACTIVITY_LINK = "ExitActivityLink";
    public static final String CONSTRAINT = "Constraint";
    public static final String EFFECT = "effect";
    public static final String VALUE_SPECIFICATION = "ValueSpecification";
    public static final String PATTERN = "Pattern";
    public static final String DESIGN_PATTERN_LINK = "DesignPatternLink";

    /**
     * Sequence-diagram metaclass names, read as IMetaclass20.SD20.X. IPropertySet20 also declares
     * a nested SD20, so qualify with the outer name when both are in scope.
     */
    public static interface SD20
    {
        /**
         * Values start with SD20_, except LINK_TO_INTERACTION, which starts with
         * SequenceDiagram20_.
         */
        public static final String INTERACTION = "SD20_Interaction";
        public static final String LIFELINE = "SD20_Lifeline";
        public static final String LINK_TO_INTERACTION = "SequenceDiagram20_LinkToInteraction";
        public static final String LINK_TO_CONNECTABLE_ELEMENT = "SD20_Lifeline_LinkToConnectableElement";
        public static final String INT_INVOCATION_SPECIFICATION = "SD20_Int_InvocationSpecification";
        public static final String INT_COMMUNICATION_LINK = "SD20_Int_CommunicationLink";
        public static final String EXECUTION_SPECIFICATION = "SD20_ExecutionSpecification";
        public static final String INTERACTION_USE = "SD20_InteractionUse";
        public static final String INTERACTION_USE_LINK_TO_INTERACTION = "SD20_InteractionUse_LinkToInteraction";
        public static final String INT_MOUNTING_REGION = "SD20_Int_MountingRegion";
        public static final String INT_MOUNTING_LINK = "SD20_Int_MountingLink";
        /**
         * The value leaves out the word Invocation that the constant name contains.
         */
        public static final String MESSAGE_LINK_INVOCATION_TO_SIGNATURE_NAMED_ELEMENT = "SD20_Message_LinkToSignatureNamedElement";
    }
}
