/*
 * Builds a Java source-code model from design-model nodes and writes it to disk when `finish`
 * runs. `handleRoseNode` saves the current classifier on a stack and dispatches by metaclass to
 * create classifiers, methods and fields, or to handle inheritance, dependency and association
 * links. A later "rollback" command through `execute` pops the stack, so class nesting follows the
 * traversal. Classifiers and methods are recorded by design-node id in `ourSrcElements`. A link
 * whose other end is not recorded yet is queued with `CommandProcessor` under "onSrcCreation",
 * with a condition on the awaited id. Other handlers read state through the command strings of
 * `execute`, and all work is skipped unless the configuration's `generateSource` flag is set.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.codegen.CodeModelFactory;
import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.ICodeModelFactory;
import com.borland.tg.mdlimport.codegen.IComment;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IInheritanceElement;
import com.borland.tg.mdlimport.codegen.IInheritanceModel;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IPackage;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.ModelWriter;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaFile;
import com.borland.tg.mdlimport.codegen.java.IJavaInheritance;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.codegen.MethodImpl;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.impl.mdx.MdxUtil;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.NameUtil;
import com.borland.tg.util.QuidAndQName;
import com.borland.tg.util.Resources;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Receives design nodes during traversal and answers string commands from other handlers. It keeps
 * the code model, a stack of enclosing classifiers and maps from design ids to generated elements.
 */
public class SourceModelHandler
        extends AbstractHandler {
    // actor handling
    public static final String HANDLE_ACTOR =
            "handle_actor";
    /**
     * The public constants are the command names that `execute` compares against; `CONFIG` is not
     * among the commands `execute` checks.
     */
    public static final String SET_HYPERLINKS_TO_CURRENT_CLASSIFIER =
            "set_hyperlinks_to_current_classifier";
    public static final String GET_CODE_ELEMENT_BY_QUID =
            "get_code_element_by_quid";
    public static final String GET_FIELD_FOR_ASS_LINK =
            "get_field_for_ass_link";
    public static final String GET_FIELDS_FOR_ASS_CLASS =
            "get_fields_for_ass_class";
    public static final String GET_CLASSIFIER_BY_VALID_FQN =
            "get_classifier_by_valid_fqn";
    public static final String GET_CLASSIFIER_BY_REAL_FQN =
            "get_classifier_by_real_fqn";
    public static final String GET_CURRENT_CLASSIFIER =
            "get_current_classifier";
    public static final String CONFIG =
            "config";
    /**
     * Maps a design-node id to its generated code element. `codeElementCreated` adds classifiers
     * and methods; the deferred runnables add dependency fields and inheritance elements under
     * their link ids. Every deferred lookup reads from this map, so an element must be stored here
     * before any link that depends on it can resolve.
     */
    Map ourSrcElements = new HashMap();
    private ICodeModel myCodeModel;
    /**
     * Maps an association-link id to the short name (a String, not the field) of the field created
     * on the client classifier. It answers `GET_FIELD_FOR_ASS_LINK`.
     */
    Map myFieldsForAssLinks = new HashMap();
    /**
     * Maps an association id to a List of the association-end fields created on its association
     * class. It answers `GET_FIELDS_FOR_ASS_CLASS`.
     */
    private Map myFieldsForAssClass = new HashMap();
    private ICodeModelFactory myCodeModelFactory;
    /**
     * Holds earlier values of `currentClassifier`, null included. One entry is pushed for every
     * node handled while generation is on, whatever its metaclass, and one is popped by each
     * "rollback".
     */
    private Stack parentClassifiers = new Stack();
    /**
     * The classifier that receives operations, attributes, dependency and inheritance links. It is
     * null at top level, outside any class.
     */
    private IJavaClassifier currentClassifier;

    /**
     * One Java factory builds both the model and, in `finish`, the serializer, so they stay of the
     * same language.
     */
    public SourceModelHandler(Configuration configuration) {
        super(configuration);
        myCodeModelFactory = CodeModelFactory.createFactory("Java");
        myCodeModel = myCodeModelFactory.createModel();
    }

    /**
     * Uses the node's own id as the quid.
     */
    public void handleRoseNode(IRoseNode node) {
        handleRoseNode(node.getId(),
                       node);
    }

    /**
     * Every call pushes before dispatching, so the caller must send exactly one "rollback" per
     * node. Otherwise the stack and `currentClassifier` drift from the traversal. A node whose
     * metaclass matches no category still pushes.
     */
    public void handleRoseNode(String quid,
                               IRoseNode node) {
        if (!(getConfiguration().generateSource)) {
            return;
        }
        // The push comes before dispatch because a Class20 or Interface20 node replaces
        // `currentClassifier`. Rollback restores the outer one.
        parentClassifiers.push(currentClassifier);
        String metaclass = MetaclassMapping.getMetaclass(node);
        if (CommonMappingUtil.isSrcElement20(metaclass)) {
            handleCodeElement(metaclass,
                              node);
        } else if (CommonMappingUtil.isInherLink20(metaclass)) {
            handleInherLink(metaclass,
                            node);
        } else if (CommonMappingUtil.isDepLink20(metaclass)) {
            handleDependencyLink(node);
        } else if (CommonMappingUtil.isAssLink20(metaclass)) {
            handleAssociationLink(node);
        }
    }

    /**
     * When generation is off, this returns null for every command, "rollback" included. That
     * matches `handleRoseNode`, which also pushes nothing then.
     */
    public Object execute(String cmd,
                          Object arg) {
        if (!(getConfiguration().generateSource)) {
            return null;
        }

        if (GET_CURRENT_CLASSIFIER.equals(cmd)) {
            return currentClassifier;
        } else if (GET_CLASSIFIER_BY_REAL_FQN.equals(cmd)) {
            return myCodeModel.findClassifier((String) arg,
                                              false);
        } else if (GET_CLASSIFIER_BY_VALID_FQN.equals(cmd)) {
            return myCodeModel.findClassifier((String) arg,
                                              true);
        } else if (GET_FIELD_FOR_ASS_LINK.equals(cmd)) {
            return myFieldsForAssLinks.get(arg);
        } else if (GET_FIELDS_FOR_ASS_CLASS.equals(cmd)) {
            return myFieldsForAssClass.get(arg);
        } else if (GET_CODE_ELEMENT_BY_QUID.equals(cmd)) {
            return ourSrcElements.get(arg);
        } else if (SET_HYPERLINKS_TO_CURRENT_CLASSIFIER.equals(cmd)) {
            // With no current classifier, no tag is added.
            if (currentClassifier == null) {
                return null;
            } else {
                // Falls back to a literal placeholder when no project name is configured.
                String project = ((getConfiguration().projectName == null) ?
                                  "PROJECT_NAME" :
                                  getConfiguration().projectName);
                StringBuffer url = new StringBuffer();
                String tproject = (MessageFormat.format("element://model:project::{0}/",
                                                        new
                        String[]{project}));
                url.append(tproject).append(arg.toString());
                currentClassifier.addTag("url",
                                         url.toString());
                return null;
            }
        } else if (HANDLE_ACTOR.equals(cmd)) {
            // An actor is handled as a Class20 node. `handleCodeElement` still stops early when
            // the design handler reports the current element as an actor. This branch then falls
            // through to the rollback test and returns null.
            handleCodeElement("Class20",
                              (IRoseNode) arg);
        }
        // Restores the enclosing classifier saved by `handleRoseNode`; on an empty stack it resets
        // to top level.
        if ("rollback".equals(cmd)) {
            if (parentClassifiers.size() == 0) {
                currentClassifier = null;
            } else {
                currentClassifier = (IJavaClassifier) parentClassifiers.pop();
            }
            return null;
        }
        return null;
    }

    /**
     * The whole model is serialized once, into destFolder/srcFolderName. Deferred link runnables
     * that never ran leave their fields with the placeholder type or missing.
     */
    public void finish() {
        if (getConfiguration().generateSource) {
            ModelWriter mw = new ModelWriter(myCodeModel,
                                             myCodeModelFactory.createSerializer());
            mw.write(new File(getConfiguration().destFolder,
                              getConfiguration().srcFolderName));
        }
    }


    //---------------------- helper methods -----------------------------

    protected void handleCodeElement(String metaclass,
                                     IRoseNode node) {
        // The cleaned name, for example "A\B" becoming "A_B", is passed as the original name next
        // to each Java-converted name.
        String elementName = node.getName().replace('\\',
                                                    '_');

        // The actor test runs before any metaclass branch, so an actor node creates no classifier,
        // method or field here.
        if ((Boolean) getDesignModelHandler().execute("current_is_actor",
                null)) {
            /*
             *  actors don't produce sources.
             *  All of their functionality is handled
             *  on the design (model->model) side
             */
            Logger.getInstance().log(Resources.getString(
                    "SourceModelHandler.0"),
                                     Logger.WARNING,
                                     metaclass + " " + node.getName() +
                                     Resources.getString(
                    "SourceModelHandler.2"));
            return;
        }

        // For classes and interfaces, the new classifier becomes current, so the member nodes that
        // follow attach to it until rollback.
        if ("Class20".equals(metaclass) || "Interface20".equals(metaclass)) {
            String className = JavaNames.toJavaClassName(elementName);

            // Inside a classifier, the class is created as an inner classifier of the current one
            // rather than in a file.
            if (currentClassifier != null) {
               currentClassifier = currentClassifier.getInnerClassifier(className, elementName,
                        false,
                        true);
            } else {
                // At top level, the package comes from the design handler's current path. An empty
                // path means the default package, which is the model itself.
                Object ret = getDesignModelHandler().execute("get_real_current_path",
                        null);
                String realPath = ret + "";
                IPackage currentPackage;
                if (realPath.length() == 0) {
                    currentPackage = myCodeModel;
                } else {
                    // Turns the path into a dotted package name. For example, "com/acme" becomes
                    // "com.acme" when the separator is '/'.
                    String externalForm = realPath.replace(com.borland.tg.util.File.separatorChar,
                            '.');
                    currentPackage = myCodeModel.getPackage(externalForm,
                            true);
                }
                IJavaFile file =
                        (IJavaFile) currentPackage.getFile(className + ".java",
                        elementName,
                        false,
                        true);

                // The classifier takes the file's short name without its extension, so
                // "Order.java" yields "Order".
                int lastpos = file.getShortName().lastIndexOf('.');

                currentClassifier = (IJavaClassifier) (file.getClassifier(
                        file.getShortName().substring(0,
                        lastpos),
                        elementName,
                        false,
                        true));
            }
            // Properties are copied before `codeElementCreated` fires, so listeners see the
            // classifier complete.
            SourceModelUtil.addProperties(currentClassifier, metaclass, node);
            codeElementCreated(currentClassifier,
                               node);
        } else if ("Operation20".equals(metaclass)) {
            // An operation outside any classifier is logged and dropped.
            if (currentClassifier == null) {
                Logger.getInstance().log("visitor",
                                         Logger.WARNING,
                                         Resources.getString(
                        "SourceModelHandler.Cannot_find_classifier_for_operation__12") +
                                         node.getName());
                return;
            } else {
                String methodName = JavaNames.toJavaMemberName(elementName);
                List parameters = new LinkedList();

                ITypeReference rtnType = JavaTypes.VOID;
                List prms = node.getChildNodes("prm");
                // `index` counts every non-RETURN entry, the skipped nameless ones included, so
                // positions keep the design order. For example, [a, RETURN, <no name>, b] gives a
                // index 0 and b index 2.
                int index = 0;
                for (Iterator iter = prms.iterator(); iter.hasNext(); ) {
                    IRoseNode prm = (IRoseNode) iter.next();
                    String kind = prm.getPropertyValue("knd");
                    String type = prm.getPropertyValue("tye");
                    // A RETURN entry sets the return type rather than a parameter. If there are
                    // several, the last one wins. With none, the method returns void.
                    if ("RETURN".equals(kind)) {
                        rtnType = JavaTypes.createTypeReference(type);
                        continue;
                    }

                    String name = prm.getName();
                    if (name == null) {
                        Logger.getInstance().log("visitor",
                                                 Logger.WARNING,
                                                 Resources.getString(
                                "SourceModelHandler.Parameter_name_for_method__14") +
                                                 methodName +
                                                 Resources.getString(
                                "SourceModelHandler._is_null._Skipping_parameter_15"));
                        // The position is still used up so that later parameters keep their
                        // original index.
                        ++index;
                        continue;
                    }

                    parameters.add(new MethodImpl.ParameterImpl(name,
                            JavaTypes.createTypeReference(type),
                            index++));
                }

                IMethod op = currentClassifier.addMethod(methodName,
                        elementName,
                        parameters);
                // The return type is applied after `addMethod`, which receives only name and
                // parameters.
                op.setTypeReference(rtnType);

                SourceModelUtil.addProperties(op, metaclass, node);
                codeElementCreated(op,
                                   node);
            }
        } else if ("Property20".equals(metaclass)) {
            // An attribute outside any classifier is logged and dropped.
            if (currentClassifier == null) {
                Logger.getInstance().log("visitor",
                                         Logger.WARNING,
                                         Resources.getString(
                        "SourceModelHandler.Cannot_find_classifier_for_attribute__17") +
                                         node.getName());
                return;
            } else {
                String attName = JavaNames.toJavaMemberName(elementName);
                // The field is added with INT as a placeholder and retyped on the next step from
                // the node's "tye" property.
                IField field = currentClassifier.addField(attName,
                        elementName,
                        JavaTypes.INT);
                field.setTypeReference(JavaTypes.
                                       createTypeReference(node.
                        getPropertyValue(
                        "tye")));
                SourceModelUtil.addProperties(field, metaclass, node);
                codeElementCreated(field,
                                   node);
            }

        }
    }

    /**
     * Only classifiers and methods are registered by design id, so fields from Property20 nodes
     * cannot be found through `GET_CODE_ELEMENT_BY_QUID`. The created-element event fires for
     * every element either way.
     */
    protected void codeElementCreated(ICodeElement srcElement,
                                      IRoseNode designNode) {
        String type = srcElement.getCodeElementType();
        if ("classifier".equals(type) ||
            "method".equals(type)) {
            ourSrcElements.put(designNode.getId(),
                               srcElement);
        }
        fireSrcElementCreated(srcElement,
                              designNode);
    }

    /**
     * Turns the association class into "associationClass" and adds one end field per association
     * role. The work runs at once when the association class is already registered; otherwise it
     * is queued until that id appears.
     */
    public void handleAssociationLinkWithClass(IRoseNode item,
                                               final String assClassId,
                                               final String ascId) {
        // This lookup only picks between running now and deferring. The runnable looks the
        // classifier up again because it may run later.
        IClassifier classifier = (IClassifier) ourSrcElements.get(assClassId);

        final Map props = MdxUtil.getAssociationLinkProps(item);
        Runnable r = new Runnable() {
            public void run() {
                IJavaClassifier classifier =
                        (IJavaClassifier) ourSrcElements.get(assClassId);
                if (classifier == null) {
                    Logger.getInstance().log("visitor",
                                             Logger.ERROR,
                                             Resources.getString(
                            "SourceModelHandler.Cannot_find_association_class__29") +
                                             assClassId);
                    return;
                }

                classifier.addTag("@metaclass",
                                  "associationClass");

                // Without link properties, only the metaclass tag is applied.
                if (props == null) {
                    return;
                }

                IRoseNode clientRole = (IRoseNode) props.get("client_role_node");
                IRoseNode supplierRole =
                        (IRoseNode) props.get("supplier_role_node");

                String clientClassId = clientRole.getFirstReference("noe");
                String supplierClassId = supplierRole.getFirstReference(
                        "noe");

                // Each end field may itself be deferred until its role's class exists. The client
                // end is requested before the supplier end, but their list order depends on which
                // classes already exist.
                createAssEndField(ascId,
                                  classifier,
                                  clientClassId);
                createAssEndField(ascId,
                                  classifier,
                                  supplierClassId);
            }
        };

        if (classifier != null) {
            r.run();
        } else {
            CommandProcessor.runCommandLater(r,
                                             "onSrcCreation",
                                             new
                                             QuidAndQName.QUID_CONDITION(assClassId));
        }
    }

    /**
     * Adds to the client classifier a field typed by the supplier classifier. It waits first for
     * the client and then for the supplier, deferring at each stage when the element is not yet
     * registered.
     */
    public void handleAssociationLink(IRoseNode item) {
        Map props = MdxUtil.getAssociationLinkProps(item);
        if (props == null) {
            return;
        }
        IRoseNode clientEndNode = (IRoseNode) props.get("client_role_node");
        // The role nodes are removed so that only the remaining link properties reach
        // `setPropertiesForAssLink`.
        props.remove("client_role_node");

        IRoseNode supplierEndNode = (IRoseNode) props.get("supplier_role_node");
        props.remove("supplier_role_node");

        final String clientClassId = clientEndNode.getFirstReference(
                "noe");
        final String supplierClassId = supplierEndNode.getFirstReference(
                "noe");

        // Used only to choose between running now and deferring; the runnable reads the map again.
        final IClassifier clientSrcElement =
                (IClassifier) ourSrcElements.get(clientClassId);

        final String assLinkId = item.getId();
        final Map associationLinkProps = props;
        // waits for the client classifier, then for the supplier classifier
        Runnable registerRunnable = new Runnable() {
            public void run() {
                final IJavaClassifier clientClassifier =
                        (IJavaClassifier) ourSrcElements.get(clientClassId);
                final IClassifier supplier =
                        (IClassifier) ourSrcElements.get(supplierClassId);

                Runnable r = new Runnable() {
                    public void run() {
                        IClassifier supplier;

                        // Re-read because this runnable may run after the supplier is registered.
                        supplier = (IClassifier) ourSrcElements.get(
                                supplierClassId);
                        String targetName = supplier.getShortName();
                        // The field is named "lnk" plus the supplier's short name. When the client
                        // already has that field, for example a second link to the same class,
                        // `NameUtil` produces an indexed name not used by the current fields.
                        String attName = "lnk" + targetName;
                        IField field;
                        if (clientClassifier.findField(attName) != null) {
                            String newName = NameUtil.newIndexedName(clientClassifier.
                                    fields(),
                                    attName,
                                    new IExtractor() {
                                public Object extract(Object obj) {
                                    return ((IField)obj).getShortName();
                                }
                            });
                            field =
                                    clientClassifier.addField(newName,
                                                              newName,
                                    JavaTypes.createTypeReference(
                                    supplier.getQualifiedName()));
                        } else {
                            field =
                                    clientClassifier.addField(attName,
                                                              attName,
                                    JavaTypes.createTypeReference(
                                    supplier.getQualifiedName()));
                        }

                        // The type is set again from the supplier's qualified name after creation.
                        field.setTypeReference(JavaTypes.createTypeReference(
                                supplier.getQualifiedName()));

                        myFieldsForAssLinks.put(assLinkId,
                                                field.getShortName());

                        // Receives the link properties with both role nodes already removed.
                        SourceModelUtil.setPropertiesForAssLink(field,
                                associationLinkProps);
                    }
                };

                if (supplier != null) {
                    r.run();
                } else {
                    CommandProcessor.
                            runCommandLater(r,
                            "onSrcCreation",
                            new
                            QuidAndQName.QUID_CONDITION(supplierClassId));
                }
            }
        };

        // When the client id is null and nothing is registered under it, the link is dropped
        // without a field.
        if (clientSrcElement != null) {
            registerRunnable.run();
        } else if (clientClassId != null) {
            CommandProcessor.runCommandLater(registerRunnable,
                                             "onSrcCreation",
                                             new
                                             QuidAndQName.QUID_CONDITION(clientClassId));
        }
    }

    protected void handleDependencyLink(final IRoseNode node) {
        if (currentClassifier == null) {
            return;
        }

        final String designElementId = node.getId();
        String fieldName = JavaNames.toJavaMemberName("Dependency Link");
        // The base name comes from "Dependency Link" and is made unique among the current fields.
        // Several dependencies in one class therefore get distinct indexed names.
        String attName = NameUtil.newIndexedName(currentClassifier.fields(),
                fieldName,
                new IExtractor() {
            public Object extract(Object obj) {
                return ((IField)obj).getShortName();
            }
        });

        // INT is a placeholder until the supplier's qualified name is known.
        final IField depField =
                currentClassifier.addField(attName,attName,
                JavaTypes.INT);
        depField.addTag("@link",
                        "dependency");
        // Visibility is set to an empty string.
        depField.setVisibility("");
        // the dependency is written as a commented-out field
        depField.setCommented(true, new IComment() {
            public String getCommentStart() {
                return "/*#";
            }

            public String getCommentFinish() {
                return "*/";
            }

            public boolean insertNewLine() {
                return false;
            }
        });

        SourceModelUtil.addProperties(depField, "Dependency Link", node);

        final String supplierUin = node.getFirstReference("noe");

        final IClassifier srcElement = (IClassifier) ourSrcElements.get(
                supplierUin);

        // Retypes the field to the supplier's qualified name when the supplier exists. It
        // registers the field under the dependency link's id in either case.
        Runnable r = new Runnable() {
            public void run() {
                IClassifier srcElement =
                        (IClassifier) ourSrcElements.get(supplierUin);
                if (srcElement != null) {
                    depField.setTypeReference(JavaTypes.
                                              createTypeReference(
                            srcElement.getQualifiedName()));
                }
                ourSrcElements.put(designElementId, depField);
            }
        };

        if (srcElement != null) {
            r.run();
        } else {
            // With no supplier reference, the runnable is neither run nor queued. The field keeps
            // its INT type and is not registered by link id.
            if (supplierUin != null) {
                CommandProcessor.runCommandLater(r, "onSrcCreation",
                        new
                        QuidAndQName.QUID_CONDITION(
                        supplierUin));
            }
        }
        // The design handler is told immediately with the classifier, node and field, even when
        // the type is still pending.
        getDesignModelHandler().execute("create_dep_link_for_class_and_package",
                                        new Object[]{currentClassifier, node, depField});

    }

    /**
     * Adds an extends or implements entry to the current classifier for the link's supplier. The
     * entry waits for the supplier when it is not yet registered.
     */
    protected void handleInherLink(String metaclass,
                                   IRoseNode inherRoseNode) {
        if (currentClassifier == null) {
            return;
        }

        final String designElementId = inherRoseNode.getId();

        // IMPLEMENTS for implementation links, EXTENDS for generalization
        final int kind =
                "Implementation20".equals(metaclass) ?
                IJavaInheritance.IMPLEMENTS :
                IJavaInheritance.EXTENDS;

        // The inheritance model is taken now, not inside the runnable. A deferred run therefore
        // still updates this classifier after `currentClassifier` has moved on.
        final IInheritanceModel inhrModel = currentClassifier.
                getInheritanceModel();

        final String supplierUin = inherRoseNode.getFirstReference(
                "noe");

        final IClassifier superClassifier = (IClassifier) ourSrcElements.get(
                supplierUin);

        Runnable r = new Runnable() {
            public void run() {
                IClassifier superClassifier =
                        (IClassifier) ourSrcElements.get(supplierUin);
                IInheritanceElement inheritanceElement = inhrModel.addElement(JavaTypes.
                        createTypeReference(
                        superClassifier.getQualifiedName()),
                        kind);
                // The inheritance element is registered under the link's design id.
                ourSrcElements.put(designElementId, inheritanceElement);
            }
        };

        if (superClassifier != null) {
            r.run();
        } else {
            // With no supplier reference, no inheritance entry is created.
            if (supplierUin != null) {
                CommandProcessor.runCommandLater(r, "onSrcCreation",
                        new
                        QuidAndQName.QUID_CONDITION(
                        supplierUin));
            }
        }
    }

    //================= util methods ===============
    private IField createAssEndField(final String ascId,
                                     final IJavaClassifier classifier,
                                     final String classId) {
        // Adds to the association class a field pointing at the class `classId`, at once or once
        // that class is registered. It always returns null; the field is delivered only through
        // `myFieldsForAssClass`.
        IClassifier srcClass = (IClassifier) ourSrcElements.get(classId);

        Runnable r = new Runnable() {
            public void run() {
                IClassifier srcClass = (IClassifier) ourSrcElements.get(classId);
                String targetName = srcClass.getQualifiedName();
                String targetShortName = srcClass.getShortName();
                // The name "lnk" plus the target's short name is passed through member-name
                // conversion. A clash on the association class is resolved with an indexed name,
                // as in `handleAssociationLink`.
                String attName =
                        JavaNames.toJavaMemberName("lnk" + targetShortName);
                IField field;
                if (classifier.findField(attName) != null) {
                    String newName = NameUtil.newIndexedName(classifier.fields(),
                                                             attName,
                            new IExtractor() {
                        public Object extract(Object obj) {
                            return ((IField) obj).getShortName();
                        }
                    });

                    field = classifier.addField(newName, newName,
                                                  JavaTypes.createTypeReference(
                                                  JavaNames.
                            toJavaMemberName(targetName)));
                } else {
                    field = classifier.addField(attName, attName,
                            JavaTypes.createTypeReference(JavaNames.
                            toJavaMemberName(targetName)));
                }

                field.addTag("@metaclass",
                             "associationEnd");
                // The initial type built from the converted name is replaced by the target's
                // qualified name.
                field.setTypeReference(JavaTypes.createTypeReference(
                        srcClass.getQualifiedName()));

                // The list for an association is created on first use. Each end field is appended
                // as its runnable runs.
                List list = (List) myFieldsForAssClass.get(ascId);
                if (list == null) {
                    list = new ArrayList();
                    myFieldsForAssClass.put(ascId,
                                            list);
                }
                list.add(field);
            }
        };

        if ((srcClass != null)) {
            r.run();
        } else {
            CommandProcessor.runCommandLater(r,
                                             "onSrcCreation",
                                             new
                                             QuidAndQName.QUID_CONDITION(classId));
        }
        return null;
    }

    /**
     * Looks up the mediator's handler registered as "designModel".
     */
    private DesignModelHandler getDesignModelHandler() {
        return (DesignModelHandler) getMediator().getHandler("designModel");
    }
}
