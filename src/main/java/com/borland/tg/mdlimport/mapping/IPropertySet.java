/*
 * Holds the string keys that name element properties, plus int bit masks for a packed set of
 * modifiers. Keys mostly start with $. METACLASS_TAG, LINK, REVERSED, IS_DERIVED and the MOD_
 * group start with @, and some keys have no prefix at all, such as DIRECTION, DIAGRAM_UIN,
 * COMPOSITE_MODIFIERS, HYPERLINK and FILE_NAME. IPropertySet20 declares many of the same constant
 * names, but neither interface extends the other and several shared names map to different strings
 * there. Check each key before switching a caller from one interface to the other.
 */
package com.borland.tg.mdlimport.mapping;

public interface IPropertySet
{
    /**
     * METACLASS_TAG and METACLASS differ only in their first character, @ against $, so they are
     * two distinct keys.
     */
    public static final String METACLASS_TAG = "@metaclass";
    public static final String METACLASS = "$metaclass";
    public static final String DIRECTION = "direction";
    public static final String NAME = "$name";
    public static final String FULL_NAME = "$fullName";
    public static final String LANGUAGE = "$language";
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
    /**
     * PRIVATE is listed before PROTECTED here, while the masks below give PROTECTED the value 2
     * and PRIVATE the value 4. No mask matches PACKAGE_LOCAL.
     */
    public static final String PUBLIC = "$public";
    public static final String PRIVATE = "$private";
    public static final String PROTECTED = "$protected";
    /**
     * PACKAGE_LOCAL_TRINITY further down holds $packageLocal, which is a different string and so a
     * separate key from this one.
     */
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
    public static final String BODY = "$body";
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
     * Each mask is a distinct power of two, from 1 (bit 0) to 16384 (bit 14), so they can be ORed
     * into one int without overlap and tested with AND. For example, public static final is 1 | 32
     * | 64 = 97. Then 97 & MODIFIERS_PRIVATE_MASK is 0, while 97 & MODIFIERS_STATIC_MASK is 32.
     * All fifteen together make 32767, well inside an int.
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
    /**
     * This is the only mask whose like-named key, PATTERN, sits outside the modifier keys listed
     * above the masks.
     */
    public static final int MODIFIERS_PATTERN_MASK = 16384;

    public static final String HYPERLINK = "url";

    public static final String PATTERN = "$pattern";
    public static final String PATTERN_ROLES = "$pattern_roles";
    public static final String SELF_PATTERN = "$self_pattern";
    public static final String PATTERN_WIZARD = "$pattern_wizard";
    public static final String PATTERN_PARTICIPANTS = "$pattern_participants";

    /**
     * DESIGN_ENTITY_TYPE and DESIGN_SEPARATABLE_STORAGE share a $design: prefix. The three strings
     * that follow are the bare words node, link and view.
     */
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

    public static final String MOD_ABSTRACT = "@mod__abstract";
    public static final String MOD_ATTR_VISIBILITY = "@#visibility";
    public static final String MOD_VISIBILITY = "@mod_Visibility";
    public static final String MOD_STATIC ="@mod__static";
    public static final String MOD_INTERFACE = "@mod__interface";
    public static final String MOD_INITIAL_VALUE = "@mod__initialValue";
    public static final String MOD_TYPE = "@mod__type";
    public static final String MOD_RETURN_TYPE = "@mod__returnType";

    public static final String MOD_TYPE_REFERENCED = "@mod__typeReferencedElement";
    public static final String MOD_RETURN_TYPE_REFERENCED = "@mod__returnTypeReferencedElement";
    public static final String MOD_THROW = "@mod__throw";
    public static final String MOD_THROW_REFERENCED_ELEMENT = "@mod__throwReferencedElement";

    public static final String MOD_FINAL = "@mod__final";
    /**
     * FILE_NAME is file_name with no prefix, a separate key from FILE, which is $file.
     */
    public static final String FILE_NAME = "file_name";
    public static final String PACKAGE_LOCAL_TRINITY = "$packageLocal";

    public static final String SHOW_RETURN_ARROW = "showReturnArrow";
    public static final String REVERSED = "@reversed";
    
    public static final String IS_DERIVED = "@isDerived";
}
