/*
 * Holds property-key strings and modifier bit masks that mostly repeat the constant names of
 * IPropertySet, plus extra keys and a nested SD20 group for sequence-diagram properties. Neither
 * interface extends the other, so a shared name such as BODY resolves through whichever interface
 * the caller names. Several shared names hold different strings here, as noted at each one. The
 * bit masks are the same in both, so an int packed with one set's masks reads the same with the
 * other's.
 */
package com.borland.tg.mdlimport.mapping;

public interface IPropertySet20
{
	public static final String METACLASS_TAG = "@metaclass";
    public static final String METACLASS = "$metaclass";
    /**
     * It starts with two underscores, the only key here with that prefix, and IPropertySet has no
     * counterpart.
     */
    public static final String TRIGGER = "__trigger";
    public static final String NAME = "$name";
    public static final String FULL_NAME = "$fullName";
    /**
     * Bare language, where IPropertySet.LANGUAGE is $language.
     */
    public static final String LANGUAGE = "language";
    public static final String READ_ONLY = "$readOnly";
    public static final String FILE = "$file";
    public static final String DIAGRAM_FOLDER = "$diagram_folder";
    public static final String DIAGRAM_PROJECT = "$diagram_project";
    public static final String DEFAULT_DIAGRAM_NAME = "$default_diagram_name";
    public static final String DECLARATION_TEXT = "$declarationText";
    public static final String TEXT = "$text";
    public static final String IMPORTED = "$referenced";
    public static final String SOURCE = "$source";
    public static final String START_POSITION = "$startPosition";
    public static final String END_POSITION = "$endPosition";
    public static final String EXTENDS = "$extends";
    public static final String IMPLEMENTS = "$implements";
    public static final String INTERFACE = "$interface";
    public static final String EXCEPTION = "$exception";
    public static final String PUBLIC = "$public";
    public static final String PRIVATE = "$private";
    public static final String PROTECTED = "$protected";
    public static final String PACKAGE_LOCAL = "$package_local";
    public static final String ABSTRACT = "$abstract";
    public static final String DEPRECATED = "$deprecated";
    public static final String STATIC = "$static";
    public static final String FINAL = "$final";
    public static final String STRICTFP = "$strictfp";
    public static final String NATIVE = "$native";
    public static final String TRANSIENT = "$transient";
    public static final String VOLATILE = "$volatile";
    public static final String SYNCHRONIZED = "$synchronized";
    public static final String COMPILED = "$compiled";
    public static final String SYNTHETIC = "$synthetic";
    public static final String MEMBER_SIGNATURE = "$memberSignature";
    public static final String CONSTRUCTOR = "$constructor";
    /**
     * Bare body, where IPropertySet.BODY is $body.
     */
    public static final String BODY = "body";
    public static final String TYPE = "$type";
    public static final String TYPE_REFERENCED_ELEMENT = "$typeReferencedElement";
    public static final String ARRAY = "$array";
    public static final String DIMENSION = "$dimension";
    public static final String SIZE = "$size";
    public static final String INITIAL_VALUE = "$initialValue";
    public static final String RETURN_TYPE = "$returnType";
    public static final String RETURN_TYPE_REFERENCED_ELEMENT = "$returnTypeReferencedElement";
    public static final String THROWS = "$throws";
    public static final String REFERENCED_ELEMENT = "$referencedElement";
    public static final String PARAMETER = "$parameter";
    public static final String INNER_ELEMENT = "$innerElement";
    public static final String COMMENT = "$comment";
    public static final String PACKAGE = "$package";
    public static final String JAVA_ELEMENT = "$java_element";
    public static final String JAVA_LINK = "$java_link";
    public static final String UML_REPRESENTATION = "$uml_representation";
    public static final String PROPERTY_DESCRIPTOR = "$property_descriptor";
    public static final String PROJECT_NATURE = "$nature";
    public static final String ORIGINAL_PROJECT = "$original_project";
    public static final String DIAGRAM_UIN = "DiagramUIN";
    public static final String ACTIVE_DIAGRAM_UIN = "$ActiveDiagramUIN";
    public static final String HIDDEN = "$hidden";
    public static final String HIDDEN_WITH_OPTIONS = "$hiddenWithOptions";
    public static final String HIDDEN_FIELD = "$hidden_field";
    public static final String COMPOSITE_MODIFIERS = "modifiers";

    /**
     * The same fifteen powers of two as in IPropertySet, from 1 to 16384. For example, abstract
     * static is 8 | 32 = 40, and 40 & MODIFIERS_FINAL_MASK is 0.
     */
    public static final int MODIFIERS_PUBLIC_MASK = 1;
    public static final int MODIFIERS_PROTECTED_MASK = 2;
    public static final int MODIFIERS_PRIVATE_MASK = 4;
    public static final int MODIFIERS_ABSTRACT_MASK = 8;
    public static final int MODIFIERS_DEPRECATED_MASK = 16;
    public static final int MODIFIERS_STATIC_MASK = 32;
    public static final int MODIFIERS_FINAL_MASK = 64;
    public static final int MODIFIERS_STRICTFP_MASK = 128;
    public static final int MODIFIERS_NATIVE_MASK = 256;
    public static final int MODIFIERS_TRANSIENT_MASK = 512;
    public static final int MODIFIERS_VOLATILE_MASK = 1024;
    public static final int MODIFIERS_SYNCHRONIZED_MASK = 2048;
    public static final int MODIFIERS_COMPILED_MASK = 4096;
    public static final int MODIFIERS_SYNTHETIC_MASK = 8192;
    public static final int MODIFIERS_PATTERN_MASK = 16384;

    public static final String HYPERLINK = "url";

    public static final String PATTERN = "$pattern";
    public static final String PATTERN_ROLES = "$pattern_roles";
    public static final String SELF_PATTERN = "$self_pattern";
    public static final String PATTERN_WIZARD = "$pattern_wizard";
    /**
     * Unlike the other four pattern keys and unlike IPropertySet.PATTERN_PARTICIPANTS, this value
     * has no $ prefix.
     */
    public static final String PATTERN_PARTICIPANTS = "pattern_participants";

    public static final String DESIGN_ENTITY_TYPE = "$design:entity_type";
    public static final String DESIGN_ENTITY_NODE = "node";
    public static final String DESIGN_ENTITY_LINK = "link";
    public static final String DESIGN_ENTITY_VIEW = "view";


    public static final String DESIGN_SEPARATABLE_STORAGE = "$design:separatableStorage";
    public static final String DIAGRAM_DETAILS_LEVEL = "$details";
    public static final String SHOW_DECORATION = "$decoration";
    public static final String NAME_TEMPLATE = "$nametemplate";
    public static final String ELEMENT_TO_CLONE = "$elementToClone";
    public static final String READ_ONLY_NAME = "$ro-name";
    public static final String SYNTHETIC_STEREOTYPE = "$stereotype";
    public static final String REFERENCE = "$shortcutReference";
    public static final String DEFAULT_DIAGRAM = "$defaultDiagram";
    public static final String MESSAGE_OPERATION_NAME = "operationName";
    public static final String MESSAGE_OPERATION_SIGNATURE = "operationSignature";
    public static final String MESSAGE_OPERATION_CLASS = "operationDeclaringClass";

    public static final String LINK = "@link";
    public static final String DEPENDENCY = "dependency";

    /**
     * These MOD_ keys drop the @ that IPropertySet puts in front of the same words. MOD_VISIBILITY
     * still has a single underscore and a capital V.
     */
    public static final String MOD_ABSTRACT = "mod__abstract";
    public static final String MOD_VISIBILITY = "mod_Visibility";
    /**
     * VISIBILITY is a bare key with no IPropertySet counterpart. This interface has no
     * MOD_ATTR_VISIBILITY, so code using @#visibility finds no constant here.
     */
    public static final String VISIBILITY = "visibility";
    public static final String MOD_STATIC = "mod__static";
    public static final String MOD_INTERFACE = "mod__interface";
    public static final String MOD_INITIAL_VALUE = "mod__initialValue";
    /**
     * DEFAULT_VALUE is a separate key from MOD_INITIAL_VALUE and from INITIAL_VALUE
     * ($initialValue), and IPropertySet has no counterpart.
     */
    public static final String DEFAULT_VALUE = "defaultValue";
    public static final String MOD_TYPE = "mod__type";
    public static final String MOD_RETURN_TYPE = "mod__returnType";

    public static final String MOD_TYPE_REFERENCED = "mod__typeReferencedElement";
    public static final String MOD_RETURN_TYPE_REFERENCED = "mod__returnTypeReferencedElement";
    public static final String MOD_THROW = "mod__throw";
    public static final String MOD_THROW_REFERENCED_ELEMENT = "mod__throwReferencedElement";

    public static final String MOD_FINAL = "mod__final";
    public static final String FILE_NAME = "file_name";
    public static final String PACKAGE_LOCAL_TRINITY = "$packageLocal";

    public static final String SHOW_RETURN_ARROW = "showReturnArrow";
    /**
     * REVERSED and IS_DERIVED keep the @ prefix here, unlike the MOD_ keys above.
     */
    public static final String REVERSED = "@reversed";
    public static final String IS_DERIVED = "@isDerived";
    
    /**
     * GUARD and every key after it in this interface, the SD20 group included, have no counterpart
     * in IPropertySet.
     */
    public static final String GUARD = "guard";
    
    /**
     * These follow the mod__ form of the other MOD_ keys, while EXTENDS and IMPLEMENTS above use
     * the $ form, so each pair is two separate keys.
     */
    public static final String MOD_EXTENDS="mod__extends";
    public static final String MOD_IMPLEMENTS="mod__implements";    
    public static final String MOD_CACHED_BASE_NAME="mod__cachedBaseName";
    
    public static final String CONCURRENCY = "concurrency";
    public static final String AGGREGATION_KIND = "aggregationKind";
    /**
     * Sequence-diagram property keys, read as IPropertySet20.SD20.X. They are distinct from the
     * metaclass names in the nested SD20 of IMetaclass20.
     */
    public static interface SD20 
    {        		    
        /**
         * None of these values uses $ or @, and REPLY_MESSAGE_EXISTS alone starts with sd20_.
         */
        public static final String RECEIVE_EXECUTION_SPECIFICATION = "receiveExecutionSpecificationPuin";
        public static final String HIDE_FOUND_MESSAGE_IMPL = "hideFoundMessageImpl";
        public static final String CALL_CACHED_SEQUENCE_NUMBER = "call_cachedSequenceNumber";
        public static final String CALL_STEREOTYPE = "call_stereotype";
        public static final String REPLY_MESSAGE_EXISTS = "sd20_reply_message_exists";
    }
}
