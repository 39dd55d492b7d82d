/*
 * Tagged-value names grouped by nested interface: Java holds twelve keys, each starting with
 * "Java", and View holds two color keys. Values are mixed case, so STRICTFP maps to
 * "JavaStrictFP".
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxTaggedValues {
    public interface Java {
        public final static String THROWS =             "JavaThrows";
        public final static String ABSTRACT =           "JavaAbstract";
        public final static String FINAL =              "JavaFinal";
        public final static String SCOPE =              "JavaScope";
        public final static String STATIC =             "JavaStatic";
        public final static String STRICTFP =           "JavaStrictFP";
        public final static String DIMENSIONS =         "JavaDimensions";
        public final static String TRANSIENT =          "JavaTransient";
        public final static String VOLATILE =           "JavaVolatile";
        public final static String NATIVE =             "JavaNative";
        public final static String SYNCHRONIZED =       "JavaSynchronized";
        /**
         * IMdxReservedStereotypes.Java.Interface takes its value from this constant.
         */
        public final static String INTERFACE =          "JavaInterface";
    }

    public interface View {
        public final static String LINECOLOR =          "LineColor";
        public final static String FILLCOLOR =          "FillColor";
    }
}
