/*
 * Collects the literal words of the petal model file format as String constants: type names,
 * property keys, list tags ending in _list, tool and language names, and fixed values such as TRUE
 * and FALSE. Fields of an interface are implicitly public, static and final, and each literal
 * initializer makes a compile-time constant that the compiler copies into every class using it, so
 * changing a value means rebuilding those classes. Several constants share a value or differ only
 * in letter case, so the value, not the name, decides what text matches.
 */
package com.borland.tg.mdlimport.rosemodel.petal;

/** Constant strings from the petal files */
public interface IPetalStrings {
  /**
   * Lower-case abstract; UABSTRACT holds the capitalized Abstract, and because String.equals is
   * case-sensitive the two constants never match the same text.
   */
  public static final String ABSTRACT = "abstract";
  public static final String ACTION = "action";
  public static final String ACTION_TIME = "ActionTime";
  /**
   * ActivityState and ActivityStateView are separate words, so an exact comparison against one
   * never matches the other; the same holds for each type word and its View form here.
   */
  public static final String ACTIVITY_STATE = "ActivityState";
  public static final String ACTIVITY_STATE_VIEW = "ActivityStateView";
  public static final String ACTIVITY_DIAGRAM = "ActivityDiagram";
  public static final String ACTOR = "Actor";
  public static final String ASSOC_ATTACH_VIEW = "AssocAttachView";
  public static final String ASSOCIATION = "Association";
  public static final String ASSOCIATION_CLASS = "AssociationClass";
  /**
   * The value carries a New suffix that the constant name leaves out, so the text AssociationView
   * alone is not matched by this constant.
   */
  public static final String ASSOCIATION_VIEW = "AssociationViewNew";
  public static final String ASYNCHRONOUS = "Asynchronous";
  public static final String ATTACH_VIEW = "AttachView";
  public static final String ATTRIBUTE = "Attribute";
  public static final String ATTRIBUTES = "attributes";
  /**
   * Mixed case joined by an underscore, compared exactly as written, unlike the lower-case
   * ATTRIBUTES key above it.
   */
  public static final String ATTRIBUTE_SET = "Attribute_Set";

  public static final String BALKING = "Balking";
  public static final String BOLD = "bold";
  /**
   * One of four values ending in .cat, with JAVACAT, SERVICESCAT and SUNCAT; the dot is a regex
   * metacharacter if the value is ever used as a pattern.
   */
  public static final String BOIMCAT = "boim.cat";
  public static final String BRIDGETOOB = "BridgeToOB";
  /**
   * Contains a space, as do BUSINESS_WORKER, BY_VALUE, COMPONENT_VIEW, DEPLOYMENT_VIEW,
   * LOGICAL_VIEW, PHYSICAL_WORKER, USE_CASE_VIEW and VISUALBASIC; splitting input on whitespace
   * before comparing would break these values apart.
   */
  public static final String BUSINESS_ACTOR = "Business Actor";
  public static final String BUSINESS_WORKER = "Business Worker";
  public static final String BY_VALUE = "By Value";

  public static final String CARDINALITY = "cardinality";
  public static final String CATEGORY_VIEW = "CategoryView";
  public static final String CATFILETOPKGUUID = "RoseCatFileToPkgUUIDInfo";
  /**
   * Capitalized Class, while _CLASS below is lower-case class; the leading underscore does not
   * mark one case, since _LABEL is also lower-case but _OBJECT is the capitalized form.
   */
  public static final String CLASS = "Class";
  public static final String _CLASS = "class";
  public static final String CLASSATTRIBUTE = "ClassAttribute";
  public static final String CLASS_ATTRIBUTES = "class_attributes";
  /**
   * Lower-case word ending in _list, the shape IPetalNode.getTag gives as its example;
   * DIAGRAM_ITEM_LIST, INHR_LIST, REALIZE_REL_LIST, ROLE_LIST, ROLEVIEW_LIST, UNIT_REFERENCE_LIST,
   * USES_REL_LIST and VISIBILITY_REL_LIST share it.
   */
  public static final String CLASS_ATTR_LIST = "class_attribute_list";
  public static final String CLASS_CATEGORY = "Class_Category";
  public static final String  CLASS_DIAGRAM = "ClassDiagram";
  public static final String CLASS_VIEW = "ClassView";
  public static final String CLASS_INSTANCE = "ClassInstance";
  public static final String CLASS_INSTANCE_VIEW = "ClassInstanceView";
  public static final String CLASS_UTILITY = "Class_Utility";
  public static final String CLIENT = "client";
  /**
   * Joins the CLIENT and CARDINALITY words with an underscore into one key, so code looking for
   * either bare word does not match it.
   */
  public static final String CLIENT_CARDINALITY = "client_cardinality";
  public static final String COM = "COM";
  public static final String COMPARTMENT = "compartment";
  public static final String COMPARTMENTITEMS = "compartmentItems";
  public static final String COMPONENT_VIEW = "Component View";
  public static final String CONCURRENCY = "concurrency";
  public static final String CONDITION = "condition";
  public static final String CONSTRAINTS = "Constraints";
  public static final String CONSTVALUE = "ConstValue";
  public static final String CONTAINMENT = "Containment";
  public static final String CONNECTION_RELATIONSHIP = "Connection_Relationship";
  public static final String CONNECTION_VIEW = "ConnectionView";
  public static final String CORBA = "CORBA";
  /**
   * Contains two plus signs, which are regex metacharacters; wrap it in Pattern.quote if it is
   * ever used with String.matches, split or replaceAll.
   */
  public static final String CPLUSPLUS = "C++";
  public static final String CREATECOPYHELPER = "CreateCopyHelper";
  public static final String CREATEIMPLEMENTATION = "CreateImplementation";
  public static final String CREATEKEY = "CreateKey";

  public static final String DDL = "DDL";
  public static final String DECISION = "Decision";
  public static final String DECISION_VIEW = "DecisionView";
  public static final String DEVICE = "Device";
  public static final String DEVICE_VIEW = "DeviceView";
  public static final String DEFAULTFONT = "defaultFont";
  public static final String DEFAULTS = "defaults";
  /**
   * The value has two underscores after default while the name has one; the five DEFAULT_
   * constants from here to DEFAULT_ROLE all follow this form.
   */
  public static final String DEFAULT_ATTRIBUTE = "default__Attribute";
  public static final String DEFAULT_CATEGORY = "default__Category";
  public static final String DEFAULT_CLASS = "default__Class";
  public static final String DEFAULT_OPERATION = "default__Operation";
  public static final String DEFAULT_ROLE = "default__Role";
  public static final String DEPENDENCY_RELATIONSHIP = "Dependency_Relationship";
  public static final String DEPENDENCY_VIEW = "DependencyView";
  public static final String DEPLOYMENT_VIEW = "Deployment View";
  public static final String DERIVED = "derived";
  public static final String DESIGN = "Design";
  public static final String DESTRUCTION_MARKER = "Destruction_Marker";
  public static final String DIAGRAM_ITEM_LIST = "diagram_item_list";
  public static final String DIR = "dir";
  /**
   * IPetalNode.getMultiLinedProperty names documentation among the multi-lined properties it
   * reads.
   */
  public static final String DOCUMENTATION = "documentation";
  public static final String DRAWSUPPLIER = "drawSupplier";

  public static final String END_STATE = "EndState";
  public static final String ENUMERATION = "enumeration";
  public static final String EVENT = "Event";
  public static final String EXTEND = "extend";
  /**
   * Plural form; EXTERNAL_DOC below is the singular, and EXTERNAL_DOC_PATH and EXTERNAL_DOC_URL
   * extend the singular with a suffix, so all four values are distinct strings.
   */
  public static final String EXTERNAL_DOCS = "external_docs";
  public static final String EXTERNAL_DOC = "external_doc";
  public static final String EXTERNAL_DOC_PATH = "external_doc_path";
  public static final String EXTERNAL_DOC_URL = "external_doc_url";
  public static final String EXCEPTIONS = "exceptions";
  public static final String EXPORTCONTROL = "exportControl";

  public static final String FACE = "face";
  /**
   * Upper-case, paired with TRUE; equals against these constants is case-sensitive, whereas
   * Boolean.parseBoolean would also accept lower-case true.
   */
  public static final String FALSE = "FALSE";
  public static final String FILE_NAME = "file_name";
  public static final String FILL_COLOR = "fill_color";
  public static final String FINAL = "Final";
  public static final String FOCUS_ENTRY = "Focus_Entry";
  public static final String FOCUS_SRC = "Focus_Src";
  public static final String FOCUS_OF_CONTROL = "Focus_Of_Control";
  public static final String FONT = "font";
  public static final String FRIEND = "friend";
  /**
   * The value is CreatedFrom, not the word from; search the data for CreatedFrom when tracing this
   * constant.
   */
  public static final String FROM = "CreatedFrom";
  /**
   * Kept in the F group together with TO_CLIENT_FROM_SUPPLIER, which follows although its name
   * starts with T; the two values mirror each other word for word.
   */
  public static final String FROM_CLIENT_TO_SUPPLIER = "FromClientToSupplier";
  public static final String TO_CLIENT_FROM_SUPPLIER = "ToClientFromSupplier";

  public static final String GENERALIZATION = "Generalization";

  public static final String HEIGHT = "height";
  public static final String HISTORY = "History";
  public static final String HISTORY_ALL = "HistoryAll";

  public static final String ICON = "icon";
  public static final String IDL = "IDL";
  public static final String IDLSPECIFICATIONTYPE = "IDLSpecificationType";
  public static final String IDLSPECSET = "IDLSpecSet";
  public static final String IMPLEMENTATION = "Implementation";
  public static final String IMPLEMENTATIONTYPE = "ImplementationType";
  public static final String IMPORT_VIEW = "ImportView";
  public static final String INCLUDE = "include";
  public static final String INHERITANCE_RELATIONSHIP = "Inheritance_Relationship";
  public static final String INHERIT_VIEW = "InheritView";
  public static final String INHR_LIST = "inheritance_relationship_list";
  public static final String INITV = "initv";
  public static final String INSTANTIATED_CLASS = "Instantiated_Class";
  public static final String INTERACTION_DIAGRAM = "InteractionDiagram";
  public static final String INTERFACE = "Interface";
  public static final String INTERFACE_VIEW = "InterfaceView";
  public static final String INTEROBJ_VIEW = "InterObjView";
  public static final String INTERMESS_VIEW = "InterMessView";
  public static final String ISFROMMODEL = "IsFromModel";
  public static final String ISINCLUDEDINCH = "IsIncludedInCopyHelper";
  public static final String ISINCLUDEDINDO = "IsIncludedInDataObject";
  public static final String ISQUERYABLE = "IsQueryable";
  public static final String ISREADONLY = "IsReadOnly";
  /**
   * Lower-case is_ keys run from IS_AGGREGATE to IS_UNIT, while ISFROMMODEL, ISQUERYABLE,
   * ISREADONLY and the other IS constants above hold capitalized keys, so the two groups never
   * overlap.
   */
  public static final String IS_AGGREGATE = "is_aggregate";
  public static final String IS_LOADED = "is_loaded";
  public static final String IS_NAVIGABLE = "is_navigable";
  public static final String IS_UNIT = "is_unit";
  public static final String ITALICS = "italics";
  public static final String ITEMLABEL = "ItemLabel";
  public static final String ITEMS = "items";

  public static final String JAVA = "Java";
  public static final String JAVACAT = "java.cat";

  public static final String KEY = "key";
  public static final String KEYS = "keys";
  public static final String KEYVALUE = "keyvalue";

  public static final String LABEL = "Label";
  /**
   * Lower-case label, while LABEL above is Label; both exist because exact comparison tells them
   * apart.
   */
  public static final String _LABEL = "label";
  public static final String LANGUAGE = "language";
  public static final String LENGTH = "Length";
  public static final String LINK = "Link";
  public static final String LINK_VIEW = "LinkView";
  public static final String LINK_SELF_VIEW = "LinkSelfView";
  public static final String LIST = "list";
  public static final String LINE_COLOR = "line_color";
  public static final String LOCATION = "location";
  public static final String LOGICAL_MODELS = "logical_models";
  public static final String LOGICAL_PRESENTATIONS = "logical_presentations";
  public static final String LOGICAL_VIEW = "Logical View";

  /**
   * The value capitalizes the S in RelationShip, unlike the spelling in RELATIONSHIPIMPL, and
   * exact comparison depends on that case.
   */
  public static final String MAPASOBJECTRELATIONSHIP = "MapAsObjectRelationShip";
  public static final String MAX_HEIGHT = "max_height";
  public static final String MAX_WIDTH = "max_width";
  public static final String MESSAGE = "Message";
  public static final String MESSAGES = "messages";
  public static final String MESS_VIEW = "MessView";
  public static final String METACLASS = "Metaclass";
  public static final String MECHANISM = "Mechanism";
  public static final String MOD_VIS_VIEW = "ModVisView";
  public static final String MODULE = "module";
  public static final String MODULE_VIEW = "ModView";
  public static final String MODULE_DIAGRAM = "Module_Diagram";
  public static final String MODULE_VISIBILITY_RELATIONSHIP = "Module_Visibility_Relationship";
  public static final String MSVC = "MSVC";
  public static final String MULTI = "multi";

  public static final String NAME = "name";
  public static final String NATIVE = "Native";
  public static final String NESTEDCLASSES = "nestedClasses";
  public static final String NESTED = "Nested";
  public static final String NORMAL = "Normal";
  public static final String NOTE_VIEW = "NoteView";

  public static final String OB = "ObjectBuilder";
  public static final String OBJECT = "object";
  public static final String OBJECTS = "objects";
  public static final String OBJECT_ARC = "object_arc";
  /**
   * Capitalized Object while OBJECT above is lower-case object, the reverse of the CLASS and
   * _CLASS pair.
   */
  public static final String _OBJECT = "Object";
  public static final String OBJECT_DIAGRAM = "ObjectDiagram";
  public static final String _OBJECT_VIEW = "ObjectView";
  public static final String OBJECT_FLOW = "Object_Flow";
  public static final String OBPROJECTDIR = "OBProjectDirectory";
  public static final String OPERATION = "Operation";
  public static final String OPERATIONISONEWAY = "OperationIsOneWay";
  public static final String OPERATIONS = "operations";
  public static final String OPEXPORTCONTROL = "opExportControl";
  public static final String ORACLE8 = "Oracle8";
  public static final String ORIGIN = "origin";
  /**
   * Two spellings of the same pair are kept: ORIGINX and ORIGINY hold originX and originY,
   * ORIGIN_X and ORIGIN_Y hold origin_x and origin_y, and each matches only its own form.
   */
  public static final String ORIGINX = "originX";
  public static final String ORIGINY = "originY";
  public static final String ORIGIN_X = "origin_x";
  public static final String ORIGIN_Y = "origin_y";

  public static final String PARTITION = "Partition";
  public static final String PARTITIONS = "partitions";
  public static final String PARAMETER = "Parameter";
  public static final String PARAMETERIZED_CLASS = "Parameterized_Class";
  public static final String PARAMETERIZED_CLASS_UTILITY = "Parameterized_Class_Utility";
  public static final String PARAMETERS = "parameters";
  public static final String PARENT_VIEW = "Parent_View";
  public static final String PERSISTENCE = "persistence";
  public static final String PERSISTENT = "Persistent";
  public static final String PHYSICAL_MODELS = "physical_models";
  public static final String PHYSICAL_PRESENTATIONS = "physical_presentations";
  public static final String PHYSICAL_WORKER = "Physical Worker";
  public static final String PKGUUIDTOOBDIRINFO = "PkgUUIDToOBDirInfo";
  public static final String POINTS = "Points";
  public static final String PDL = "PDL";
  public static final String PRESENTATIONFOR = "presentationFor";
  public static final String PRE_CONDITION = "pre_condition";
  public static final String PRIMARYKEY = "PrimaryKey";
  public static final String PRIMITIVE = "primitive";
  public static final String PROCESSOR= "Processor";
  public static final String PROCESSOR_VIEW = "ProcessorView";
  public static final String PROCESSES = "Processes";
  public static final String PROCESS_DIAGRAM = "Process_Diagram";
  public static final String PROCESS_STRUCTURE = "process_structure";
  /**
   * The value ProcsNDevs is spelled differently from the constant name; find uses in code by the
   * name as written and in data by the value.
   */
  public static final String PROCSNDVES = "ProcsNDevs";
  public static final String PROPERTIES = "properties";
  public static final String POST_CONDITION = "post_condition";
  
  /**
   * Node id key, the example IPetalNode.getKey gives; QUIDU below only adds a trailing letter, so
   * a startsWith(QUID) test would also accept quidu.
   */
  public static final String QUID = "quid";
  public static final String QUIDU = "quidu";

  public static final String RANK = "rank";
  public static final String REALIZED_INTERFACES = "realized_interfaces";
  public static final String REALIZE_RELATIONSHIP = "Realize_Relationship";
  public static final String REALIZE_REL_LIST = "realize_rel_list";
  public static final String REALIZE_VIEW = "RealizeView";
  public static final String RELATIONSHIPIMPL = "RelationshipImplementation";
  public static final String RESULT = "result";
  public static final String RETURN = "Return";
  public static final String RISET = "RISet";
  public static final String ROLE = "Role";
  public static final String ROLES = "roles";
  public static final String ROLEVIEWS = "RoleViews";
  /**
   * Three separate lower-case words: the two list tags end in _list while ROLE_SEQ ends in _seq.
   */
  public static final String ROLEVIEW_LIST = "roleview_list";
  public static final String ROLE_LIST = "role_list";
  public static final String ROLE_SEQ = "role_seq";
  public static final String ROLE_VIEW = "RoleView";
  public static final String ROOT_CATEGORY = "root_category";
  public static final String ROOT_SUBSYSTEM = "root_subsystem";
  public static final String ROOT_USECASE_PACKAGE = "root_usecase_package";
  public static final String ROSE = "Rose";
  public static final String ROSETYPE = "rosetype";

  public static final String SELF_MESS_VIEW = "SelfMessView";
  public static final String SEQUENCE = "sequence";
  public static final String SEGLABEL = "SegLabel";
  public static final String SEMANTICS = "semantics";
  public static final String SEND_EVENT = "sendEvent";
  public static final String SERVICESCAT = "services.cat";
  public static final String SELF_TRANS_VIEW = "SelfTransView";
  public static final String SOURCE_SUPPLIER = "source_supplier";
  public static final String SOURCE_TARGET = "source_target";
  public static final String SIZE = "size";
  public static final String STATE = "State";
  public static final String STATES = "states";
  public static final String STATE_VIEW = "StateView";
  public static final String STATE_DIAGRAM = "State_Diagram";
  public static final String STATE_DIAGRAMS = "statediagrams";
  public static final String START_STATE = "StartState";
  public static final String STATE_TRANSITION = "State_Transition";
  /**
   * Holds TransView, the same value as TRANSITION_VIEW further down; equal string literals are
   * interned, so the two constants refer to one String and compare equal even with ==.
   */
  public static final String STATE_TRANSITION_VIEW = "TransView";
  public static final String STATE_MACHINE = "State_Machine";
  /**
   * STATIC holds Static and STATICSTRING holds lower-case static; USTATICSTRING near the end holds
   * Static again, equal to STATIC.
   */
  public static final String STATIC = "Static";
  public static final String STATICSTRING = "static";
  public static final String STEREOTYPE = "stereotype";
  public static final String STRIKE = "strike";
  public static final String STRUCTURE = "structure";
  public static final String SUBSYSTEM = "SubSystem";
  public static final String SUBSYSTEM_VIEW = "SubSysView";
  public static final String SUNCAT = "sun.cat";
  public static final String SUPERCLASSES = "superclasses";
  public static final String SUPPLIER = "supplier";
  public static final String SYNCHRONIZATION_STATE = "SynchronizationState";
  public static final String SYNCHRONIZATION_VIEW = "SynchronizationView";
  /**
   * The value is spelled with a z while the name has an s; refer to the constant by its name as
   * written.
   */
  public static final String SYNC_IS_HORISONTAL = "sync_is_horizontal";
  public static final String SYNCHRONIZED = "Synchronized";
  public static final String SYNCHRONIZATION = "synchronization";
  public static final String SYNCHRONOUS = "Synchronous";
  public static final String SWIMLANE = "Swimlane";
  
  public static final String TARGET = "target";
  public static final String TARGET_SOURCE = "target_source";
  public static final String TARGET_SUPPLIER = "target_supplier";
  public static final String TEXT = "Text";
  public static final String TOOL = "tool";
  public static final String TRANSIENT = "Transient";
  public static final String TRANSITION_VIEW = "TransView";
  public static final String TRUE = "TRUE";
  public static final String TYPE = "type";
  public static final String TIMEOUT = "Timeout";

  /**
   * Capitalized Abstract against ABSTRACT's lower-case abstract; the U prefix pairs a capitalized
   * form with a lower-case one here and in UOPERATIONS, UPARAMETERS, UPROPERTIES and
   * USTATICSTRING.
   */
  public static final String UABSTRACT = "Abstract";
  public static final String UID = "uid";
  /**
   * Same value as IMPLEMENTATION, so unlike the other U constants it is not a case variant; either
   * name matches exactly the same text.
   */
  public static final String UIMPLEMENTATION = "Implementation";
  public static final String UMLNOTATION = "UMLNotation";
  public static final String UNIT_REFERENCE_LIST = "unit_reference_list";
  public static final String UNDERLINE = "underline";
  /**
   * Placeholder name from the IRoseNode.getName example; the leading dollar sign is special in
   * regex patterns and in Matcher replacement strings, so quote it there.
   */
  public static final String UNNAMED = "$UNNAMED";
  /**
   * Capitalized Operations, Parameters and Properties, against the lower-case OPERATIONS,
   * PARAMETERS and PROPERTIES keys; exact matching keeps each pair apart.
   */
  public static final String UOPERATIONS = "Operations";
  public static final String UPARAMETERS = "Parameters";
  public static final String UPROPERTIES = "Properties";
  public static final String USED_NODES = "used_nodes";
  public static final String USES_RELATIONSHIP = "Uses_Relationship";
  public static final String USES_REL_LIST = "uses_relationship_list";
  public static final String USES_VIEW = "UsesView";
  public static final String USE_CASE_DIAGRAM = "UseCaseDiagram";
  public static final String USE_CASE = "UseCase";
  /**
   * UseCaseView as one word; USE_CASE_VIEW on the next line is Use Case View with spaces and
   * USE_CASE is UseCase, so near-identical names hold three different values.
   */
  public static final String USECASE_VIEW = "UseCaseView";
  public static final String USE_CASE_VIEW = "Use Case View";
  public static final String USTATICSTRING = "Static";
  /**
   * Holds uuid, while UID holds uid and QUID holds quid; these are three separate keys, and an
   * endsWith test on uid would accept all three.
   */
  public static final String UUID = "uuid";

  public static final String VALUE = "value";
  public static final String VERTICES = "vertices";
  public static final String VISIBILITY_RELATIONSHIP = "Visibility_Relationship";
  public static final String VISIBILITY_REL_LIST = "visibility_relationship_list";
  /**
   * The name is singular but the value is the plural visible_categories.
   */
  public static final String VISIBLE_CATEGORY = "visible_categories";
  public static final String VISUALBASIC = "Visual Basic";
  public static final String VOLATILE = "Volatile";

  public static final String WIDTH = "width";
  public static final String WITHJDK116 = "WithJDK116";

  /**
   * The interface declares no methods, so implementing it only brings these constant names into
   * scope.
   */
  public static final String ZOOM = "zoom";
}
