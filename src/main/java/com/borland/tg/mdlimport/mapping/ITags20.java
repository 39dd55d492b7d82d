/*
 * Holds the same kind of constant set as ITags, with many shared names but some different values.
 * LABEL, CLIENT_ROLE, STEREOTYPE, THROWS, DIRECTED and LINK_TYPE drop the "@" (LABEL is "label",
 * not "@label"), PERSISTENCE and MULTIPLICITY drop the "$", and LINK_TYPE_COMPOSITION is a
 * different word. It adds nested groups for parameter direction, client and supplier visibility,
 * pseudostate kinds and a constraint name. It does not extend ITags, so a class implementing both
 * cannot use a shared simple name such as BODY unqualified: the reference is ambiguous and fails
 * to compile.
 */
package com.borland.tg.mdlimport.mapping;

public interface ITags20 {
  String KIND = "$kind";
  String BODY = "@body";

  String ASSOCIATIONASCLASS = "associationAsClass";
  String DESTRUCTION = "destruction";

  String DOC = "$doc";

  String INSTANTIATES = "$instantiates";

  String PERSISTENCE = "persistence";

  String CONCURRENT = "$concurrent";
  String ACTIVE = "$active";
  String MULTIPLICITY = "multiplicity";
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
  String LABEL = "label";
  String LABEL_DIRECTION = "@labelDirection";
  /**
   * Same string as ASSOCIATIONASCLASS here, unlike ITags, where only ASSOCIATION_AS_CLASS carries
   * "@".
   */
  String ASSOCIATION_AS_CLASS = "associationAsClass";
  String CLIENT_ROLE = "clientRole";
  String CLIENT_CARDINALITY = "clientCardinality";
  String CLIENT_QUALIFIER = "@clientQualifier";

  /**
   * Holds "directed", the same string as DIRECTED_DIRECTED, so a string switch cannot list both as
   * cases (duplicate label), and equals cannot tell the key from the value.
   */
  String DIRECTED = "directed";
  String LINK_TYPE = "link";
  String SUPPLIER_ROLE = "supplierRole";
  String SUPPLIER_CARDINALITY = "supplierCardinality";
  String SUPPLIER_QUALIFIER = "@supplierQualifier";
  String CONSTRAINT = "$constraint";
  String EVENT_NAME = "$event_name";
  String SEND_TIME = "$send_time";
  String RECEIVE_TIME = "$receive_time";
  String REVERSED = "@reversed";

  String ASSOCIATES_TYPE = "associatesType";

  String LINK_TYPE_ASSOCIATION = "association";
  String LINK_TYPE_AGGREGATION = "aggregation";

  /**
   * "composition" here against "aggregationByValue" in ITags: a value matched with one interface's
   * constant fails with the other's.
   */
  String LINK_TYPE_COMPOSITION = "composition";

  String DIRECTED_AUTOMATIC = "automatic";
  String DIRECTED_DIRECTED = "directed";
  String DIRECTED_UNDIRECTED = "undirected";

  /**
   * Nested groups are implicitly public static. These values keep the "$" prefix, while
   * PseudoStateKinds below uses bare words.
   */
  interface ParameterDirectionKinds {
    String IN = "$in";
    String OUT = "$out";
    String INOUT = "$inout";
  }

  /**
   * PACKAGELOCAL maps to a "Default" string, e.g. "$clientDefault". The supplier set below mirrors
   * this one with "supplier" in place of "client".
   */
  interface ClientVisibility {
    String PUBLIC = "$clientPublic";
    String PRIVATE = "$clientPrivate";
    String PACKAGELOCAL = "$clientDefault";
    String PROTECTED = "$clientProtected";
  }

  interface SupplierVisibility {
    String PUBLIC = "$supplierPublic";
    String PRIVATE = "$supplierPrivate";
    String PACKAGELOCAL = "$supplierDefault";
    String PROTECTED = "$supplierProtected";
  }

  interface PseudoStateKinds {
    String INITIAL = "initial";
    String SHALLOW_HISTORY = "shallowHistory";
    String DEEP_HISTORY = "deepHistory";
    String CHOICE = "choice";
    String JUNCTION = "junction";
    String JOIN = "join";
    String FORK = "fork";
  }

  /**
   * Adds ENUMERATION, ACTOR, DESTRUCTION and CREATION to what ITags.StereotypeValues has, and
   * lacks its state stereotypes and several others. DESTRUCTION here equals the top-level
   * DESTRUCTION, "destruction".
   */
  interface StereotypeValues {
    String ARTIFACT = "artifact";
    String ENUMERATION = "enumeration";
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
    String ACTOR = "actor";
    String DESTRUCTION = "destruction";
    String CREATION = "creation";
  }

  String ALIAS = "@alias";
  /**
   * No "@" here, unlike ALIAS and the keys after it.
   */
  String STEREOTYPE = "stereotype";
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
  String PROCEDURAL_FLOW = "call";
  String SYNCHRONOUS_FLOW = "synchronous";
  String ASYNCHRONOUS_FLOW = "asynchronous";
  String WAIT_FLOW = "wait";
  String NOWAIT_FLOW = "nowait";
  /**
   * These four lose the "@" here, while the derived, aggregate, static, friend and containment
   * keys below keep it.
   */
  String CLIENT_NAVIGABILITY = "clientNavigability";
  String SUPPLIER_NAVIGABILITY = "supplierNavigability";
  String CLIENT_VISIBILITY = "clientVisibility";
  String SUPPLIER_VISIBILITY = "supplierVisibility";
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
  String $clientNavigableExplicitly = "$clientNavigableExplicitly";
  String $supplierNavigableExplicitly = "$supplierNavigableExplicitly";
  /**
   * The not-navigable keys exist only in this interface, beside the explicit-navigability pair it
   * shares with ITags.
   */
  String $supplierNotNavigable = "$supplierNotNavigable";
  String $clientNotNavigable = "$clientNotNavigable";
  String THROWS = "throws";
  String ROLE = "@role";
  String QUALIFIER = "@qualifier";
  String CARDINALITY = "@cardinality";

  /**
   * GUARD is the bare word "guard", distinct from the top-level GUARD_CONDITION,
   * "$guard_condition".
   */
  interface ConstraintsName {
    String GUARD = "guard";
  }

  /**
   * Bare word with no prefix; ITags has no such key.
   */
  String DIRECTION = "direction";
}
