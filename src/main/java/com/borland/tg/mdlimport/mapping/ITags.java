/*
 * Groups string keys, and the values some of them take, as compile-time constants with no methods.
 * Most keys start with "@" or "$" and a few are bare words; value sets follow for link types,
 * direction, stereotypes (in the nested StereotypeValues) and message control flow. Interface
 * fields are implicitly public static final and get inlined into the classes that read them, so a
 * changed string here only reaches classes that are recompiled. Comparisons against these strings
 * are case-sensitive and include the prefix.
 */
package com.borland.tg.mdlimport.mapping;

public interface ITags {
  String URL = "@url";
  String BODY = "@body";
  /**
   * This has no "@" prefix, while ASSOCIATION_AS_CLASS below has one, so the two names hold
   * different strings.
   */
  String ASSOCIATIONASCLASS = "associationAsClass";
  String DESTRUCTION = "destruction";
  String DESCRIPTION = "$description";
  String INSTANTIATES = "$instantiates";
  String PERSISTENCE = "$persistence";
  String CONCURRENT = "$concurrent";
  String ACTIVE = "$active";
  String MULTIPLICITY = "$multiplicity";
  String MULTIPLE_INSTANCE = "$multiple_instance";
  String STATE = "$state";
  String EXPLANATION = "$explanation";
  String NOTE_TEXT = "$note_text";
  String RANK = "$rank";
  String ABSTRACT = "$abstract";
  String NORMAL_FLOW = "$normal_flow";
  String ALTERNATE_FLOW = "$alternate_flow";
  String DEEP = "$deep";
  String SYNCHRONIZATION_CONDITION = "$synchronization_condition";
  String TARGET_CLASS = "$target_class";
  String EVENT_ARGUMENTS = "$event_arguments";
  String CONDITION = "$condition";
  String COMMENT = "$comment";
  String GUARD_CONDITION = "$guard_condition";
  String ACTION_EXPRESSION = "$action_expression";
  String SEND_CLAUSE = "$send_clause";
  String TYPE = "$type";
  String ORIENTATION = "$orientation";
  String OLD_ORIENTATION = "$old_orientation";
  String LABEL = "@label";
  String LABEL_DIRECTION = "@labelDirection";
  String ASSOCIATION_AS_CLASS = "@associationAsClass";
  String CLIENT_ROLE = "@clientRole";
  String CLIENT_CARDINALITY = "@clientCardinality";
  String CLIENT_QUALIFIER = "@clientQualifier";
  String DIRECTED = "@directed";
  String LINK_TYPE = "@link";
  String SUPPLIER_ROLE = "@supplierRole";
  String SUPPLIER_CARDINALITY = "@supplierCardinality";
  String SUPPLIER_QUALIFIER = "@supplierQualifier";
  String CONSTRAINT = "$constraint";
  String EVENT_NAME = "$event_name";
  String SEND_TIME = "$send_time";
  String RECEIVE_TIME = "$receive_time";
  String REVERSED = "@reversed";

  /**
   * LINK_TYPE_COMPOSITION, "aggregationByValue", begins with LINK_TYPE_AGGREGATION's
   * "aggregation", so a startsWith("aggregation") test accepts both; only equals tells them apart.
   */
  String LINK_TYPE_ASSOCIATION = "association";
  String LINK_TYPE_AGGREGATION = "aggregation";
  String LINK_TYPE_COMPOSITION = "aggregationByValue";

  String DIRECTED_AUTOMATIC = "automatic";
  String DIRECTED_DIRECTED = "directed";
  String DIRECTED_UNDIRECTED = "undirected";

  /**
   * Implicitly public and static; reach it as ITags.StereotypeValues, a type distinct from
   * ITags20.StereotypeValues even where their strings match. Case varies: EXTEND is "Extend", so
   * equals("extend") is false, and FRIEND_PERMISSION holds a space.
   */
  interface StereotypeValues {
    String ARTIFACT = "artifact";
    String SIGNAL = "signal";
    String BIND = "bind";
    String USE = "use";
    String FRIEND_PERMISSION = "Friend permission";
    String ABSTRACTION = "abstraction";
    String INSTANTIATE = "instantiate";
    String RESIDE = "reside";
    String DEPLOY = "deploy";
    String IMPORT = "import";
    String ACCESS = "access";
    /**
     * The five state stereotypes are in UpperCamelCase, unlike the lower-case entries above them.
     */
    String PROXY_STATE = "ProxyState";
    String STUB_STATE = "StubState";
    String SUBMACHINE_STATE = "SubMachineState";
    String SYNCH_STATE = "SynchState";
    String SUBACTIVITY_STATE = "SubActivityState";
    String REALIZES = "reside";
    String COMMUNICATE = "communicate";
    String OBJECT_FLOW_STATE = "objectFlowState";
    String GENERALIZATION = "generalization";
    String EXTEND = "Extend";
    String INCLUDE = "Include";
    String COMPONENT_INSTANCE = "componentInstance";
    String NODE_INSTANCE = "nodeInstance";
  }

  String ALIAS = "@alias";
  String STEREOTYPE = "@stereotype";
  String INVARIANTS = "@invariants";
  String PERSISTENT = "@persistent";
  String ASSOCIATES = "@associates";
  String INPUT = "@input";
  String OUTPUT = "@output";
  String TIME = "@time";
  String PRE_CONDITIONS = "@preconditions";
  String POST_CONDITIONS = "@postconditions";
  String SEMANTICS = "@semantics";

  String SHAPE_TYPE = "@shapeType";
  String SHAPE_TYPE_PATTERN_LINK = "PatternLink";
  String IMPORTED = "$imported";

  /**
   * Message keys are bare words with no prefix; MESSAGE_CREATION holds "creation", the same string
   * as ITags20.StereotypeValues.CREATION.
   */
  String MESSAGE_ARGUMENTS = "arguments";
  String MESSAGE_RETURN = "return";
  String MESSAGE_CONDITION = "condition";
  String MESSAGE_ITERATION = "iteration";
  String MESSAGE_UID = "messageUid";
  String MESSAGE_ACTIVATION_UID = "activationUid";
  String MESSAGE_NORMALIZED_INDEX = "normalizedIndex";
  String MESSAGE_PREDECESSOR_UID = "predecessorUid";
  String MESSAGE_CREATION = "creation";
  String SENDING_INSTANT = "sendingInstant";
  String INITIAL_INSTANT = "initialInstant";
  String PROCESSING_DURATION = "processingDuration";
  String CONTROL_FLOW_TYPE = "controlFlowType";
  /**
   * Bare-word values; PROCEDURAL_FLOW holds "call", so matching must go by the string, not by the
   * constant's name.
   */
  String PROCEDURAL_FLOW = "call";
  String SYNCHRONOUS_FLOW = "synchronous";
  String ASYNCHRONOUS_FLOW = "asynchronous";
  String WAIT_FLOW = "wait";
  String NOWAIT_FLOW = "nowait";
  String CLIENT_NAVIGABILITY = "@clientNavigability";
  String SUPPLIER_NAVIGABILITY = "@supplierNavigability";
  String CLIENT_VISIBILITY = "@clientVisibility";
  String SUPPLIER_VISIBILITY = "@supplierVisibility";
  String CLIENT_DERIVED = "@clientIsDerived";
  String SUPPLIER_DERIVED = "@supplierIsDerived";
  String CLIENT_IS_AGGREGATE = "@clientIsAggregate";
  String SUPPLIER_IS_AGGREGATE = "@supplierIsAggregate";
  String CLIENT_STATIC = "@clientStatic";
  String SUPPLIER_STATIC = "@supplierStatic";
  String CLIENT_FRIEND = "@clientFriend";
  String SUPPLIER_FRIEND = "@supplierFriend";
  String CLIENT_CONTAINMENT = "@clientContainment";
  String SUPPLIER_CONTAINMENT = "@supplierContainment";
  /**
   * The "$" in these field names is legal in Java identifiers, and each name equals its own value.
   */
  String $clientNavigableExplicitly = "$clientNavigableExplicitly";
  String $supplierNavigableExplicitly = "$supplierNavigableExplicitly";
  String THROWS = "@throws";
  String ROLE = "@role";
  String QUALIFIER = "@qualifier";
  String CARDINALITY = "@cardinality";
}
