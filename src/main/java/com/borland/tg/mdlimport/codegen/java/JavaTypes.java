/*
 * Creates ITypeReference values for Java type names and converts between array and single forms. A
 * name string is split into its base name and its count of [] pairs. Base names in the primitive
 * list become simple references that carry only a short name, names that resolve in java.lang
 * become qualified java.lang references, and any other name becomes a qualified reference whose
 * package and short name are parsed lazily. Array forms are thin wrappers that delegate names to a
 * base reference and override only the dimension. Every reference shares AbstractType's equality,
 * which compares names and ignores dimension.
 */
package com.borland.tg.mdlimport.codegen.java;

import com.borland.tg.mdlimport.codegen.ITypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class that can be used to create instances of ITypeReference in Java.
 */
public class JavaTypes {

    /**
     * Filled by the static block and read by createTypeReference and isSimpleType. Its initializer
     * comes before the static block in the source, so the list exists before the block adds to it.
     */
    private static final List PRIMITIVE_TYPES = new ArrayList();

    public static final ITypeReference VOID;
    public static final ITypeReference BOOLEAN;
    public static final ITypeReference INT;
    public static final ITypeReference SHORT;
    public static final ITypeReference LONG;
    public static final ITypeReference BYTE;
    public static final ITypeReference DOUBLE;
    public static final ITypeReference FLOAT;
    public static final ITypeReference CHAR;
    public static final ITypeReference STRING;
    public static final ITypeReference VECTOR;

    static {
        // Primitive names are added first because STRING and VECTOR below go through
        // createTypeReference, which checks this list.
        PRIMITIVE_TYPES.add("void");
        PRIMITIVE_TYPES.add("boolean");
        PRIMITIVE_TYPES.add("int");
        PRIMITIVE_TYPES.add("short");
        PRIMITIVE_TYPES.add("long");
        PRIMITIVE_TYPES.add("byte");
        PRIMITIVE_TYPES.add("double");
        PRIMITIVE_TYPES.add("float");
        PRIMITIVE_TYPES.add("char");

        VOID = createSimpleTypeReference("void");
        BOOLEAN = createSimpleTypeReference("boolean");
        INT = createSimpleTypeReference("int");
        SHORT = createSimpleTypeReference("short");
        LONG = createSimpleTypeReference("long");
        BYTE = createSimpleTypeReference("byte");
        DOUBLE = createSimpleTypeReference("double");
        FLOAT = createSimpleTypeReference("float");
        CHAR = createSimpleTypeReference("char");
        // java.lang.String resolves through createJavaLangType, giving a non-simple reference with
        // qualified name java.lang.String and dimension 0.
        STRING = createTypeReference("java.lang.String");
        VECTOR = createTypeReference("java.util.Vector");
    }

    private static ITypeReference createSimpleTypeReference(String type) {
        return createSimpleTypeReference(type, 0);
    }

    /**
     * Simple references have no qualified name or location. Their full name is the short name, and
     * the short name alone drives hashCode and equals.
     */
    private static ITypeReference createSimpleTypeReference(final String simpleType, final int arrayDimension) {
        return new AbstractType() {
            public boolean isSimpleType() {
                return true;
            }

            public int getArrayDimension() {
                return arrayDimension;
            }

            public String getQualifiedName() {
                return null;
            }

            public String getShortName() {
                return simpleType;
            }

            public String getFullName() {
                return getShortName();
            }

            public String getLocation() {
                return null;
            }
        };
    }

    public static ITypeReference toArrayType(ITypeReference singleTypeRef) {
        return toArrayType(singleTypeRef, 1);
    }

    /**
     * A dimension of 0 hands back the argument itself. Otherwise the wrapper reports the given
     * dimension in place of the argument's own, so wrapping an int[] reference with 2 gives
     * int[][], not int[][][]; all names come from the argument.
     */
    public static ITypeReference toArrayType(final ITypeReference singleTypeRef,
                                             final int arrayDimension) {
        if(arrayDimension == 0) {
            return singleTypeRef;
        }
        return new AbstractType() {
            public boolean isSimpleType() {
                return singleTypeRef.isSimpleType();
            }

            public int getArrayDimension() {
                return arrayDimension;
            }

            public String getQualifiedName() {
                return singleTypeRef.getQualifiedName();
            }

            public String getShortName() {
                return singleTypeRef.getShortName();
            }

            public String getFullName() {
                return singleTypeRef.getFullName();
            }

            public String getLocation() {
                return singleTypeRef.getLocation();
            }
        };
    }

    /**
     * A reference that is not an array comes back unchanged; an array reference is wrapped so it
     * reports dimension 0 while keeping its names.
     */
    public static ITypeReference toSingleType(final ITypeReference arrayTypeRef) {
        if(!arrayTypeRef.isArray()) {
            return arrayTypeRef;
        }

        return new AbstractType() {
            public boolean isSimpleType() {
                return arrayTypeRef.isSimpleType();
            }

            public int getArrayDimension() {
                return 0;
            }

            public String getQualifiedName() {
                return arrayTypeRef.getQualifiedName();
            }

            public String getShortName() {
                return arrayTypeRef.getShortName();
            }

            public String getFullName() {
                return arrayTypeRef.getFullName();
            }

            public String getLocation() {
                return arrayTypeRef.getLocation();
            }
        };
    }

    /**
     * Creates a type reference from qualified Java type name.
     * @param qType the qualified type name.
     */
    public static ITypeReference createTypeReference(String qType) {
        // A null or empty name stands for void and returns the shared VOID constant.
        if(qType == null || qType.length() == 0) {
            return VOID;
        }

        // For java.lang.String[][] the dimension is 2 and singleType is java.lang.String.
        // Primitives are checked first, then java.lang, then any other name.
        final int arrayDimension = getArrayDimension(qType);
        String singleType = toSingleTypeName(qType);
        if(PRIMITIVE_TYPES.contains(singleType)) {
            return createSimpleTypeReference(singleType, arrayDimension);
        }

        if(isJavaLangType(singleType)) {
            // createJavaLangType is given the name without brackets, so its reference has
            // dimension 0 and toArrayType adds the dimension counted here; String[] becomes
            // java.lang.String with dimension 1.
            return toArrayType(createJavaLangType(singleType), arrayDimension);
        }

        // Any other name is taken as already qualified; for example, com.x.Foo[] becomes qualified
        // name com.x.Foo with dimension 1.
        return createTypeReferenceInternal(singleType, arrayDimension);
    }

    /**
     * Returns whether given qualified Java type name is in the java.lang.* package.
     * @param singleTypeName the qualified java type name (can't be array type name)
     * @return true if the given type is in 'java.lang.' package; false otherwise.
     */
    public static boolean isJavaLangType(String singleTypeName) {
        // A reference is built only to test it for null, so this costs as much as
        // createJavaLangType, including the class lookup for short names.
        return createJavaLangType(singleTypeName) != null;
    }

    /**
     * Creates type reference for given qType name iff it can be resolved in java.lang package.
     * @param singleTypeName the single java type name to be created.
     * @return type reference for given name, or <code>null</code>
     */
    public static ITypeReference createJavaLangType(String singleTypeName) {
        // A name already under java.lang. counts only when no further package follows. So
        // java.lang.Integer gives a reference, while java.lang.reflect.Method gives null.
        if(singleTypeName.startsWith("java.lang.")) {
            if(singleTypeName.substring("java.lang.".length() + 1).indexOf(".") == -1) {
                int arrayDimension = getArrayDimension(singleTypeName);
                return createTypeReferenceInternal(toSingleTypeName(singleTypeName), arrayDimension);
            } else {
                return null;
            }
        } else if(singleTypeName.indexOf(".") != -1) {
            return null;
        } else {
            // A bare name is tried as java.lang.<name> with Class.forName, which loads and
            // initializes the class if it is found. Integer gives java.lang.Integer, while an
            // unknown name such as Foo throws ClassNotFoundException and falls through to null.
            int arrayDimension = getArrayDimension(singleTypeName);
            String shortName = toSingleTypeName(singleTypeName);
            String qType = "java.lang." + shortName;
            try {
                Class.forName(qType);
                return createTypeReferenceInternal(qType, arrayDimension);
            } catch(ClassNotFoundException e) {
                //intentionally ignored
            }
        }
        return null;
    }

    public static boolean isSimpleType(String typeName) {
        String type;
        int num = getArrayDimension(typeName);
        if(num > 0) {
            // Only the part before the first [] is compared, so int[][] is simple and String[] is
            // not.
            int index = typeName.indexOf("[]");
            type = typeName.substring(0, index);
        } else {
            type = typeName;
        }
        return PRIMITIVE_TYPES.contains(type);
    }

    public static String toSingleTypeName(String arrayTypeName) {
        // Cuts at the first [], so Foo[][] becomes Foo.
        int index = arrayTypeName.indexOf("[]");
        return index == -1 ? arrayTypeName : arrayTypeName.substring(0, index);
    }

    /**
     * Returns the dimension of the array type.
     */
    public static int getArrayDimension(String typeName) {
        int index, num = 0;
        String name = typeName;
        // Each pass strips the last [] in the name, so int[][] counts 2 and a name with no
        // brackets counts 0.
        while((index = name.lastIndexOf("[]")) != -1) {
            name = name.substring(0, index);
            ++num;
        }
        return num;
    }

    /**
     * The name is stored as given and treated as qualified: it serves as both the qualified and
     * the full name, and the reference is never simple.
     */
    private static ITypeReference createTypeReferenceInternal(final String qName, final int arrayDimension) {
        return new AbstractType() {
            private String myLocation;
            private String myShortName;
            private boolean parsed = false;

            public boolean isSimpleType() {
                return false;
            }

            public int getArrayDimension() {
                return arrayDimension;
            }

            public String getQualifiedName() {
                return qName;
            }

            public String getShortName() {
                // Location and short name are split out on first use and then cached through the
                // parsed flag.
                if(!parsed) {
                    parseQName();
                }
                return myShortName;
            }

            public String getFullName() {
                return getQualifiedName();
            }

            public String getLocation() {
                if(!parsed) {
                    parseQName();
                }
                return myLocation;
            }

            private void parseQName() {
                // Splits at the last dot, so java.util.Vector gives location java.util and short
                // name Vector. A name with no dot has an empty location and is its own short name.
                int index = qName.lastIndexOf(".");
                if(index == -1) {
                    myLocation = "";
                    myShortName = qName;
                } else {
                    myLocation = qName.substring(0, index);
                    myShortName = qName.substring(index + 1);
                }
                parsed = true;
            }
        };
    }

    private static abstract class AbstractType implements ITypeReference {

        /**
         * Hashes the same name that equals compares, the short name for simple types and the
         * qualified name otherwise, so equal references hash alike.
         */
        public int hashCode() {
            if(isSimpleType()) {
                return getShortName().hashCode();
            } else {
                return getQualifiedName().hashCode();
            }
        }

        public boolean isArray() {
            return getArrayDimension() > 0;
        }

        /**
         * Every reference built in this class overrides this default with its own dimension.
         */
        public int getArrayDimension() {
            return 0;
        }

        /**
         * Two references are equal when the names that hashCode uses match, so the array dimension
         * does not count here either.
         */
        public boolean equals(Object obj) {
            // A simple and a non-simple reference are never equal, even when their short names
            // match, because they compare different names.
            if(!(obj instanceof ITypeReference) || ((ITypeReference) obj).isSimpleType() != isSimpleType()) {
                return false;
            }
            ITypeReference other = (ITypeReference) obj;
            return isSimpleType() ? getShortName().equals(other.getShortName())
                                  : getQualifiedName().equals(other.getQualifiedName());
        }
    }
}
