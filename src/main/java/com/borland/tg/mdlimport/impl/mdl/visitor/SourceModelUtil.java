/*
 * Static helpers that build and query code-model elements while Rose MDL data is imported.
 * addProperties copies provider-evaluated properties onto an element, either as tags or as its
 * description. createAssEndField adds a uniquely named association-end field and resolves its
 * type. It does so at once if the target classifier is already in the model, or later through a
 * deferred command if it is not. The remaining methods turn Rose names, visibilities and
 * signatures into Java-style strings, and search classifiers for fields, methods and tags by name,
 * type, comment or tag value, returning the first match or null.
 */
package com.borland.tg.mdlimport.impl.mdl.visitor;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IInheritanceElement;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IParameter;
import com.borland.tg.mdlimport.codegen.ITag;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.codegen.java.JavaUtil;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.mapping.IProviderEnumeration;
import com.borland.tg.mdlimport.mapping.PropertyMapping;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.NameUtil;
import com.borland.tg.util.QuidAndQName;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Utilities for on-the-fly code element creation. */
public class SourceModelUtil {
    /**
     * Prefix that createAssEndField joins to the target's short name to form association-end field
     * names.
     */
    public static final String ASS_LINK_FIELD_PREFIX = "lnk"; //$NON-NLS-1$
    
    /**
     * "Implementation" maps to an empty string; any other value is lower-cased, so "Public"
     * becomes "public".
     */
    public static String convertVisibility(String visibility) {
        if ("Implementation".equals(visibility)) //$NON-NLS-1$
            return ""; // $NON-NLS-1$
        
        return visibility.toLowerCase();
    }
    
    public static void addProperties(ICodeElement c, String mappingKey, IPetalNode node) {
        // Evaluate adhoc the available properties for this node, and assign them.
        IProviderEnumeration enumeration = PropertyMapping.getApplicableProviders(mappingKey);
        // Each provider registered for the mapping key is asked for all the properties it
        // supports, evaluated against the given node.
        while (enumeration.hasMoreElements()) {
            IPropertyProvider provider = enumeration.next();
            IProperty[] values = provider.evaluatePropertyValues(mappingKey, provider.getSupportedProperties(), node);
            // A provider may return null or null entries; both are skipped without stopping the
            // remaining providers.
            if (values == null)
                continue;

            for (int i = 0; i < values.length; i++) {
                if (values[i] == null)
                    continue;
                
                // The special "$description" property sets the element description instead of
                // becoming a tag.
                if ("$description".equals(values[i].getName())) //$NON-NLS-1$
                    c.setDescription(values[i].getValue());
                else if (values[i].isMultiple()) {
                    // A multi-valued property adds one tag per value, all under the same name, so
                    // an element can carry repeated tag names.
                    String[] vs = values[i].getValues();
                    if (vs != null) {
                        for (int j = 0; j < vs.length; j++)
                            c.addTag(values[i].getName(), vs[j]);
                    }
                } 
                else {
                    String value = values[i].getValue();
                    if (value != null)
                        c.addTag(values[i].getName(), value);
                }
            }
        }
    } 
    
    /** Creates an operation signature string of the form (compressed parameter types)compressed return type. */ 
    public static String getOperationSignatureProp(IMethod op) {
        // Compressed names are appended with no separator; a method without parameters yields "()"
        // followed by the compressed return type.
        String rV = JavaUtil.getCompressedName(op.getTypeReference());
        IParameter[] params = op.getParameters();
        StringBuffer sb = new StringBuffer("("); //$NON-NLS-1$
        for (int i = 0; i < params.length; i++)
            sb.append(JavaUtil.getCompressedName(params[i].getTypeReference()));
        
        sb.append(")").append(rV); //$NON-NLS-1$
        
        return sb.toString();
    }

    /**
     * Scans tags in order and returns the value of the first one whose name matches exactly, so
     * with duplicate names only the first counts; returns null when none matches.
     */
    public static String getTagByName(ICodeElement elem, String name) {
        ITag[] tags = elem.getTags();
        
        for (int i = 0; i < tags.length; i++) {
            if (name.equals(tags[i].getName()))
                return tags[i].getValue();
        }
        
        return null;
    }

    /**
     * @param roseFullQualified role b FQN.
     */
    public static IField createAssEndField(IJavaClassifier srcClss, final String roseFullQualified, final ICodeModel aModel) {
        // For "pkg.Order" the base name is "lnk" plus "Order", passed through toJavaMemberName.
        final String shortType = getShortName(roseFullQualified);
        final String fieldName = JavaNames.toJavaMemberName(ASS_LINK_FIELD_PREFIX+shortType);
        final IField field;
        // On a name clash NameUtil builds an indexed variant of the name from the short names of
        // the classifier's existing fields.
        if (srcClss.findField(fieldName) != null) {
            final String newFieldName = NameUtil.newIndexedName(srcClss.fields(), fieldName, new IExtractor() {
                public Object extract(Object obj) {
                    return ((IField) obj).getShortName();
                }
            });
            
            // The initial type reference is built from the Rose name itself and may be replaced
            // below by the classifier's qualified name.
            field = srcClss.addField(newFieldName, newFieldName, 
                    JavaTypes.createTypeReference(JavaNames.toJavaMemberName(roseFullQualified)));
        }
        else
            field = srcClss.addField(fieldName, fieldName, 
                    JavaTypes.createTypeReference(JavaNames.toJavaMemberName(roseFullQualified)));
        
        field.addTag("@metaclass", "associationEnd");

        // force the resolution of the qualified name whenever possible.
        final IField endField = field;
        // The runnable looks the classifier up again when it runs, so a deferred run uses whatever
        // the model holds at that time rather than this lookup's result.
        IClassifier cls = aModel.findClassifier(roseFullQualified, false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                IClassifier t = aModel.findClassifier(roseFullQualified, false);
                endField.setTypeReference(JavaTypes.createTypeReference(t.getQualifiedName()));
            }
        };

        // If the classifier already exists the type is set immediately; otherwise the update is
        // queued under "onSrcCreation" with a condition on the Rose name, and the field is
        // returned with its provisional type.
        if (cls != null)
            runnable.run();
        else
            CommandProcessor.runCommandLater(runnable, "onSrcCreation", new QuidAndQName.QNAME_CONDITION(roseFullQualified)); //$NON-NLS-1$
        
        return field;
    }

    /** Sets specific properties onto a field. */
    public static void setPropertiesForAssLink(IField field, Map aProps) {
        // Each key is turned into a string before it is used for lookup and tagging.
        for (Iterator it = aProps.keySet().iterator(); it.hasNext(); ) {
            String key = it.next()+""; //$NON-NLS-1$ // Just for safety...
            Object vObj = aProps.get(key);
            if (vObj != null) {
                // A List value adds one tag per element under the same key, each stringified; any
                // other non-null value adds a single tag; null values add nothing.
                if (vObj instanceof List) {
                    List vs = (List)vObj;
                    for (Iterator jt = vs.iterator(); jt.hasNext(); )
                        field.addTag(key, jt.next()+""); //$NON-NLS-1$ // For safety
                }
                else
                    field.addTag(key, vObj+""); //$NON-NLS-1$
            }
        }
    }

    /**
     * Returns the text after the last dot: "a.b.Item" gives "Item", a name without dots is
     * returned unchanged, and null stays null.
     */
    public static String getShortName(String roseFullQualified) {
        if (roseFullQualified == null)
            return null;
        
        int lastDot = roseFullQualified.lastIndexOf('.');
        if (lastDot == -1)
            return roseFullQualified;
        else
            return roseFullQualified.substring(lastDot+1);
    }
    
    /**
     * Returns the first field whose type reference equals the given one, that is commented, and
     * whose comment starts with exactly commentStart; null if there is none.
     */
    public static IField findCommentedField(IJavaClassifier cls, ITypeReference type, String commentStart) {
        for (Iterator it = cls.fields(); it.hasNext(); ) {
            IField f = (IField)it.next();
            if (f.getTypeReference().equals(type) && f.isCommented() && 
                    f.getComment().getCommentStart().equals(commentStart))
                return f;
        }
        
        return null;
    }
    
    /**
     * Linear scan by short name that returns the first match or null; findMethod below does the
     * same over methods.
     */
    public static IField findField(IJavaClassifier cls, String name) {
        for (Iterator it = cls.fields(); it.hasNext(); ) {
            IField f = (IField)it.next();
            if (name.equals(f.getShortName()))
                return f;
        }
        
        return null;
    }

    public static IMethod findMethod(IJavaClassifier cls, String name) {
        for (Iterator it = cls.methods(); it.hasNext(); ) {
            IMethod m = (IMethod)it.next();
            if (name.equals(m.getShortName()))
                return m;
        }
        
        return null;
    }

    /**
     * Only the "field" metaclass defaults to private; everything else, null included, defaults to
     * public.
     */
    public static String getDefaultVisibility(String metaClass) {
        if ("field".equals(metaClass)) //$NON-NLS-1$
            return "private"; //$NON-NLS-1$
        
        return "public"; //$NON-NLS-1$
    }
    
    /** Removes "(...)" substring from a signature. */
    public static String removeParameters(String signature) {
        // Cuts at the first "(": "run(int)" gives "run", and text without "(" is returned
        // unchanged.
        int idx = signature.indexOf("("); //$NON-NLS-1$
        if (idx == -1)
            return signature;
        
        return signature.substring(0, idx);
    }

    /**
     * Converts a rose fqn to a java-like fqn.
     * <br>Examples:
     * <pre>
     *   Rose Logical View::GlobalDecs::MyClass -> GlobalDecs.MyClass
     *   D.Classes::D::D -> D.D
     * </pre>
     */
    public static String convertRoseFqn(String fqn) {
        if (fqn == null)
            return null;
        
        // Everything up to and including the first "::" is dropped, because the +2 skips both
        // colons; the remaining separators then become dots, so "A::B::C" gives "B.C".
        int iColon = fqn.indexOf(":"); // Discards the package name, somehow // $NON-NLS-1$
        if (iColon == -1)
            return fqn;
        
        return fqn.substring(iColon+2).replaceAll("::", "."); //$NON-NLS-1$ //$NON-NLS-2$ 
    }

    /**
     * Finds a field with a given tag/value in a classifier.
     * Looks up in superclassifiers.
     */
    public static IField findFieldWithTag(IClassifier cls, String tag, String tagValue) {
        // First, locally
        for (Iterator it = cls.getCodeElements("field"); it.hasNext(); ) { //$NON-NLS-1$
            IField f = (IField)it.next();
            ITag[] tags = f.getTags();
            for (int j = 0; j < tags.length; j++) {
                ITag ft = tags[j];
                
                // Tag names must match exactly, while tag values are compared ignoring case.
                if (ft.getName().equals(tag) && ft.getValue().equalsIgnoreCase(tagValue))
                    return f;
            }
        }
        
        // Then, globally (cascading up)
        IInheritanceElement[] elems = cls.getInheritanceModel().getElements();
        // Each inheritance element's type is looked up in the model and searched recursively,
        // depth-first in element order, so a match anywhere in an earlier element's ancestry wins
        // over later elements.
        for (int k = 0; k < elems.length; k++) {
            IInheritanceElement inheritanceElement = elems[k];
            String typeName = inheritanceElement.getTypeReference().getQualifiedName();
            IField f = findFieldWithTag(cls.getModel().findClassifier(typeName, true), tag, tagValue);
            
            if (f != null)
                return f;
        }

        return null;
    }

}
