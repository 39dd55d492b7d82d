/*
 * Describes how an element of one metaclass is attached to its parent during import;
 * ContainingManager selects a rule by its real parent metaclass. ByHyperlink makes the connection
 * by creating a hyperlink on the parent that refers to the child.
 */
package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.txv.IElement;

public interface IContaintmentInfo {

    /**
     * A real parent equal to this value matches any parent metaclass in ContainingManager.getInfo.
     */
    public static final String EVERY_PARENT = "*";

    String getMetaclass();

    String getAppropriateParentMetaclass();

    String getRealParentMetaclass();

    void createConnection(IElement parent, IElement child, Configuration configuration);


    public static class ByHyperlink implements IContaintmentInfo {

        private final String myMetaclass;
        private final String myAppropriateParentMetaclass;
        private final String myRealParentMetaclass;

        /**
         * The real parent comes first in the argument list, ahead of the child metaclass and the
         * appropriate parent.
         */
        public ByHyperlink(String realParentMeta, String metaclass, String appropriateParentMeta) {
            myMetaclass = metaclass;
            myAppropriateParentMetaclass = appropriateParentMeta;
            myRealParentMetaclass = realParentMeta;
        }

        public String getAppropriateParentMetaclass() {
            return myAppropriateParentMetaclass;
        }

        public String getRealParentMetaclass() {
            return myRealParentMetaclass;
        }

        public String getMetaclass() {
            return myMetaclass;
        }

        public void createConnection(IElement parent, IElement child, Configuration configuration) {
            parent.createHyperLink(configuration.projectName, UinSupport.getDesignReferencedUin(child));
        }
    }
}
