/*
 * Maps Rose MDL petal nodes onto design-model and source elements. registerDefaults clears the
 * static metaclass and property registries, then fills the first with type mappers that pick a
 * target metaclass per MDL type and the second with providers that copy petal values into element
 * properties. Finally it adds a listener to the importer's visitor that post-processes each
 * element reported as created. When the listener refers by quid to an element not yet in the
 * design model, it queues a Runnable with CommandProcessor under "onTxvCreation", and the Runnable
 * looks the node up again when run. Configuration read through the captured importer changes the
 * results.
 */
package com.borland.tg.mdlimport.mapping.mdl;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.Importer;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.java.IJavaModifiers;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.mdl.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.impl.mdl.visitor.SourceModelUtil;
import com.borland.tg.mdlimport.mapping.ITypeMapper;
import com.borland.tg.mdlimport.mapping.MetaclassMapping;
import com.borland.tg.mdlimport.mapping.PropertyMapping;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.mapping.mdl.metaclassmappers.StateMachineMapper;
import com.borland.tg.mdlimport.mapping.mdl.providers.BooleanPropertyProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.ComponentTypeProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.ControlFlowProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.CustomPropertyProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.DocumentationProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.Extractors;
import com.borland.tg.mdlimport.mapping.mdl.providers.HyperlinkPropertyProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.NotePropertyProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.OperationConditionsProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.PetalNameProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.PetalValueProvider;
import com.borland.tg.mdlimport.mapping.mdl.providers.ProviderWrapper;
import com.borland.tg.mdlimport.mapping.mdl.providers.TransitionProviders;
import com.borland.tg.mdlimport.rosemodel.IElementListener;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.ILinkContainer;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeContainer;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.ITokenizer;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Contains the default mapping rules defined in the MDL format.
 *
 */
public class DefaultMapping {
  
  /** 
   * Registers model element mappings specific for exported Rose elements in MDL format.
   */
  public static void registerDefaults(final Importer importer) {
    // Both registries are cleared first, so the registrations that follow start from empty ones.
    cleanUp();
    // The "Class" mapper registered here keeps a reference to this importer and reads its
    // configuration each time a class is mapped, not once at registration.
    registerTypeMappers(importer);
    registerPropertyProviders(importer);
    registerElementListener(importer);
  }
  
  /**
   * Registers all type mappers specific for exported Rose elements in MDL format.
   */
  public static void registerTypeMappers(final Importer importer) {
    // simple mappings
    MetaclassMapping.registerSimpleRoseTypeMapper("ClassDiagram", "Class Diagram");
    // Diagram kinds are renamed rather than kept: for example an ObjectDiagram is imported as a
    // Collaboration Diagram and an InteractionDiagram as a Sequence Diagram.
    MetaclassMapping.registerSimpleRoseTypeMapper("UseCaseDiagram", "Use Case Diagram");
    MetaclassMapping.registerSimpleRoseTypeMapper("State_Diagram", "State Diagram");
    MetaclassMapping.registerSimpleRoseTypeMapper("ActivityDiagram", "Activity Diagram");
    MetaclassMapping.registerSimpleRoseTypeMapper("Process_Diagram", "Deployment Diagram");
    MetaclassMapping.registerSimpleRoseTypeMapper("Module_Diagram", "Component Diagram");
    MetaclassMapping.registerSimpleRoseTypeMapper("InteractionDiagram", "Sequence Diagram");
    MetaclassMapping.registerSimpleRoseTypeMapper("ObjectDiagram", "Collaboration Diagram");
    
    // A simple mapper gives the same metaclass to every node of its MDL type without looking at
    // the node, so several MDL types share one result: Class_Category and Processes both become
    // Package, and Processor and Device both become Node.
    MetaclassMapping.registerSimpleRoseTypeMapper("Class_Category", "Package");
    MetaclassMapping.registerSimpleRoseTypeMapper("Operation", "Operation");
    MetaclassMapping.registerSimpleRoseTypeMapper("ClassAttribute", "Attribute");
    MetaclassMapping.registerSimpleRoseTypeMapper("ActivityState", "Activity");    
    MetaclassMapping.registerSimpleRoseTypeMapper("Decision", "Decision");    
    MetaclassMapping.registerSimpleRoseTypeMapper("Partition", "Swimlane");    
    MetaclassMapping.registerSimpleRoseTypeMapper("UseCase", "Use Case");
    MetaclassMapping.registerSimpleRoseTypeMapper("ClassInstance", "Object");
    MetaclassMapping.registerSimpleRoseTypeMapper("SynchronizationState", "Synchronization Bar");
    MetaclassMapping.registerSimpleRoseTypeMapper("module", "Component");
    MetaclassMapping.registerSimpleRoseTypeMapper("SubSystem", "Subsystem");
    MetaclassMapping.registerSimpleRoseTypeMapper("Processes", "Package");
    MetaclassMapping.registerSimpleRoseTypeMapper("Processor", "Node");
    MetaclassMapping.registerSimpleRoseTypeMapper("Device", "Node");
    // sendEvent and action entries both become Internal Transition; their "target" value is later
    // copied to $send_clause by the provider registered for that metaclass in
    // registerPropertyProviders.
    MetaclassMapping.registerSimpleRoseTypeMapper("sendEvent", "Internal Transition");
    MetaclassMapping.registerSimpleRoseTypeMapper("action", "Internal Transition");
    MetaclassMapping.registerSimpleRoseTypeMapper("Object", "Object");
    MetaclassMapping.registerSimpleRoseTypeMapper("Parameter", "Parameter");
    
    // Uses, Visibility, Dependency and Module_Visibility relationships, plus
    // Connection_Relationship further down, all collapse into Dependency Link, so the metaclass
    // alone cannot tell them apart after import.
    MetaclassMapping.registerSimpleRoseTypeMapper("Inheritance_Relationship", "Generalization Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("Uses_Relationship", "Dependency Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("Visibility_Relationship", "Dependency Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("Dependency_Relationship", "Dependency Link");    
    MetaclassMapping.registerSimpleRoseTypeMapper("Module_Visibility_Relationship", "Dependency Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("Association", "Association Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("State_Transition", "Transition");
    MetaclassMapping.registerSimpleRoseTypeMapper("Connection_Relationship", "Dependency Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("Message", "Message Link"); 
    // Link maps to "Messages Link", which differs by one letter from the "Message Link" used for
    // Message and names a different metaclass.
    MetaclassMapping.registerSimpleRoseTypeMapper("Link", "Messages Link"); 
    MetaclassMapping.registerSimpleRoseTypeMapper("AttachView", "Note Link");
    MetaclassMapping.registerSimpleRoseTypeMapper("Object_Flow", "Object Flow");
    
      
    // Every Rose class variant below becomes a plain Class. Only the MDL type "Class" itself gets
    // the stereotype check further down that can turn it into an Actor.
    MetaclassMapping.registerSimpleRoseTypeMapper("Parameterized_Class", "Class");
    MetaclassMapping.registerSimpleRoseTypeMapper("Class_Utility", "Class");
    MetaclassMapping.registerSimpleRoseTypeMapper("Parameterized_Class_Utility", "Class");
    MetaclassMapping.registerSimpleRoseTypeMapper("Instantiated_Class", "Class");
    MetaclassMapping.registerSimpleRoseTypeMapper("Metaclass", "Class");
    
    // more complex type mappers
    MetaclassMapping.registerRoseTypeMapper("Realize_Relationship", new ITypeMapper() {
      // Looks two levels up the petal tree. When the grandparent node has type "module", which is
      // itself mapped to Component above, the realization becomes a Dependency Link, and the
      // element listener then stereotypes it "reside". Anywhere else it becomes an Implementation
      // Link. The method expects every realization node to have a grandparent.
      public String getMetaclass(String  roseType,
                                 IRoseNode node) {
        // TODO: this is hack to determine if this link was defined inside the component or not.
        if ("module".equals(node.getParent().getParent().getType())) {
          return "Dependency Link";
        } else {
          return "Implementation Link";
        }
      }
    });
    
    MetaclassMapping.registerRoseTypeMapper("Class", new ITypeMapper() {
      public String getMetaclass(String roseType, IRoseNode roseNode) {
        IPetalNode node = (IPetalNode) roseNode;
        IPetalNode stereoNode = node.findNodeWithKey("stereotype");
        // The stereotype name comes from the stereotype node's value through PetalUtil.getName.
        // With no stereotype node it stays null, and null matches none of the four names, so the
        // result is Class.
        String stereotype = stereoNode == null ? null : PetalUtil.getName(stereoNode.getValue());
      
        // Comparisons ignore case. With the actors option on, stereotype "business worker" gives
        // Actor; with the option off, the same node gives Class.
        if(importer.getConfiguration().actors && ("Actor".equalsIgnoreCase(stereotype) 
            || "Business Actor".equalsIgnoreCase(stereotype) 
            || "Business Worker".equalsIgnoreCase(stereotype) 
            || "Physical Worker".equalsIgnoreCase(stereotype))){
          return "Actor";
        }
        else 
          return "Class";
      }
    });    

    MetaclassMapping.registerRoseTypeMapper("Label", new ITypeMapper() {
      public String getMetaclass(String mdlType, IRoseNode node) {
        String type = node.getType();
        // Returns Note only when the node's own type begins with the type name this mapper was
        // looked up under. A null type is ruled out before startsWith is called.
        if (type != null && type.startsWith(mdlType)) {
          return "Note";            
        }
        // ignore other diagram elements
        return null;
      }
    });
    
    MetaclassMapping.registerRoseTypeMapper("State_Machine", new StateMachineMapper());
      
    MetaclassMapping.registerRoseTypeMapper("NoteView", new ITypeMapper() {
      public String getMetaclass(String mdlType, IRoseNode node) {
        // Unlike the Label mapper's prefix test, only an exact type match gives Note; any other
        // node gives null.
        return mdlType.equals(node.getType()) ? "Note" : null;
      }
    });
    
    MetaclassMapping.registerRoseTypeMapper("State", new ITypeMapper() {
      public String getMetaclass(String  mdlType,
                                 IRoseNode node) {
        String result;
        // Traces the petal "type" property. Missing or "Normal" gives State, "StartState" gives
        // Start State, "EndState" gives End State, both "History" and "HistoryAll" give History,
        // and any other value gives null. The deep flag that tells HistoryAll apart is added later
        // by the element listener.
        String prop = node.getPropertyValue("type");
        if (prop != null && !"Normal".equals(prop)) {
          if ("StartState".equals(prop)) {
            result = "Start State";
          } else if ("EndState".equals(prop)) {
            result = "End State";
          } else if("History".equals(prop) || "HistoryAll".equals(prop)){
              result = "History";
          }
            else {
            result = null;
          }
        } else {
          result = "State";
        }
        return result;
      }
    });
  }
  
  /**
   * Registers {@link IElementListener} implementations specific for MDL
   * source. These listeners are defined here, because all model elements
   * created in MDL format has similar properties.
   */
  public static void registerElementListener(final Importer importer) {
    // The listener has two callbacks, designElementCreated for design-model elements and
    // srcElementCreated for code elements. Both cast the Rose node to IPetalNode.
    importer.getVisitor().addElementListener(new IElementListener() {
      public void designElementCreated(IElement designElement, IRoseNode roseNode) {
        IPetalNode node = (IPetalNode) roseNode;
        String metaType = designElement.getMetaclass();

        // realize relations mapped to dependencies get the "reside" stereotype
        if ("Dependency Link".equals(metaType) && "Realize_Relationship".equals(node.getType())) {
          designElement.setProperty("@stereotype", "reside");
        }
        // HistoryAll states were mapped to plain History above. This sets $deep to "true" so that
        // the distinction survives.
        if ("History".equals(metaType) && "HistoryAll".equals(node.getPropertyValue("type"))){
            designElement.setProperty("$deep", "true");
        }

        // In this block a modifier property set to "" marks the modifier as present. It is set to
        // null when the source value is missing or "FALSE".
        if ("Class".equals(metaType) || "Operation".equals(metaType) || "Attribute".equals(metaType)) {
          // class, operation & attribute specific
          // set modifiers
            String str = node.getInnerAttributeType("Java", "Final");
            // Final comes only from the Java tool's "Final" inner attribute. Any value other than
            // "FALSE" or a missing one, such as "TRUE", sets @mod__final to "".
            designElement.setProperty("@mod__final", ("FALSE".equals(str) || str == null) ? null : "");
            // A plain "abstract" key on the node takes priority. Only when that key is absent is
            // the Java "Abstract" inner attribute consulted, using the same FALSE/null rule as
            // final.
            if(node.findNodeWithKey("abstract")!=null) designElement.setProperty("@mod__abstract", "");
            else{
                str = node.getInnerAttributeType("Java", "Abstract");
                designElement.setProperty("@mod__abstract", ("FALSE".equals(str) || str == null) ? null : "");
            }
            
            // set visibility
            str = "Operation".equals(metaType) ? node.getPropertyValue("opExportControl") : node.getPropertyValue("exportControl");
            if ("Implementation".equals(str)) {
                designElement.setProperty("@mod_Visibility", "$packageLocal");
            } else {
                if ("Attribute".equals(metaType)) {
                    designElement.setProperty("@mod_Visibility", "$" + (str == null ? SourceModelUtil.getDefaultVisibility("field") : str.toLowerCase()));
                } else {
                    designElement.setProperty("@mod_Visibility", "$" + (str == null ? SourceModelUtil.getDefaultVisibility("classifier") : str.toLowerCase()));
                }
            }
            
            // $description is written only when documentation exists, so an element without
            // documentation gets no $description call at all.
            str = node.getMultiLinedProperty("documentation");
            if ( str != null) {
                designElement.setProperty("$description", str);
            }
            
            // Static follows the same precedence as abstract: the plain "static" key first, then
            // the Java "Static" inner attribute.
            if(node.findNodeWithKey("static")!=null){ 
                designElement.setProperty("@mod__static", "");
            }
            else{
                str = node.getInnerAttributeType("Java", "Static");
                designElement.setProperty("@mod__static", ("FALSE".equals(str) || str == null) ? null : "");
            }
            str = node.getPropertyValue("persistence"); // another modifier
            // Only the exact value "Persistent" sets @persistent; any other persistence value
            // leaves it untouched.
            if(str!= null && "Persistent".equals(str))designElement.setProperty("@persistent", "true");
            
            if ("Class".equals(metaType)) {
                // Interface detection reads the raw stereotype property case-insensitively. This
                // differs from the Class type mapper, which reads the name of the stereotype node.
                boolean isInterface =  "Interface".equalsIgnoreCase(node.getPropertyValue("stereotype"));
                if(isInterface){
                    designElement.setProperty("@mod__interface", "");
                }
                // A quid reference on a class node is taken as the component the class resides in.
                // Unless the class is an interface, a Dependency Link stereotyped "reside" is
                // created between the component's and the class's referenced uins and added to the
                // component.
                final String componentQuid = node.getQuidu();
                if(componentQuid != null){
                    // This lookup only decides whether to run now or defer. The Runnable repeats
                    // the lookup because a deferred run happens after this one has returned null.
                    INode component = (INode) TxvAccess.find(componentQuid);
                    Runnable createModule = new Runnable(){
                        public void run(){
                            INode component = (INode) TxvAccess.find(componentQuid);
                            String clazzUin = UinSupport.getDesignReferencedUin(designElement);
                            if(!isInterface){
                                ILink compModDep = TxvAccess.createLink("Dependency Link", null, UinSupport.getDesignReferencedUin(component), clazzUin);
                                component.addLink(compModDep);
                                compModDep.setProperty("@stereotype", "reside");
                            }
                        }
                    };
                    if(component != null){
                        createModule.run();
                    } else {
                        // If the component does not exist yet, the work is queued under
                        // "onTxvCreation", keyed by the component's quid.
                        CommandProcessor.runCommandLater(createModule, "onTxvCreation", componentQuid);
                    }
                }
            } else if ("Attribute".equals(metaType)) {
              str = node.getMultiLinedProperty("initv");
              if(str!=null){
                  designElement.setProperty("@mod__initialValue", str);
              }
              // The attribute's type is stored twice: as a referenced uin under
              // @mod__typeReferencedElement and as a name under @mod__type. Both are resolved from
              // the same quid when there is one.
              setReferencedProperty(designElement, "@mod__typeReferencedElement", node.getQuidu(), false);
              setTypeProperty(designElement, "@mod__type", "type", node, false);
              
            }

            else if ("Operation".equals(metaType)) {
                
                setReferencedProperty(designElement, "@mod__returnTypeReferencedElement", node.getQuidu(), false);
                // Operations use the same pair of properties for their return type. When there is
                // no quid, the type is read from the "result" property.
                setTypeProperty(designElement, "@mod__returnType", "result", node, false);
                
                // When the return type has a quid, a separate Parameter node with direction
                // $return is also built. It gets the same type properties and a TypeLink to the
                // class, and is added under the operation, so the design element must be an
                // INodeContainer here.
                if (node.getQuidu() != null) {
                    INode returnParam = TxvAccess.createNode("Parameter", null);
                    setReferencedProperty(returnParam, "@mod__typeReferencedElement", node.getQuidu(), false);
                    setTypeProperty(returnParam, "@mod__type", "result", node, false);
                    returnParam.setProperty("direction", "$return");
                    createTypeLink(returnParam, node.getQuidu());
                    ((INodeContainer) designElement).addNode(returnParam);
                }

                // now process exceptions
                String exceptions = node.getPropertyValue("exceptions");
                // exceptions holds a comma-separated list. Each entry is trimmed and split by the
                // NAME_AND_QUID tokenizer into parts[0], a Rose name, and parts[1], a quid that
                // may be null.
                if (exceptions != null) {
                  StringTokenizer tok = new StringTokenizer(exceptions, ",");
                  while (tok.hasMoreTokens()) {
                    String nameAndQuid = tok.nextToken().trim();
                    String parts[] = ITokenizer.NAME_AND_QUID.tokens(nameAndQuid);
                    final String quidu = parts[1];
                    // Outside package mode, each exception's uin is added under
                    // @mod__throwReferencedElement with addProperty, so several thrown classes can
                    // share one key. In package mode the reference is carried instead by the
                    // RaisedExceptionLink built in the Runnable below.
                    if(!importer.getConfiguration().inPackage) {
                      setReferencedProperty(designElement, "@mod__throwReferencedElement", quidu, true);
                    } 
                    INode exceptionClass = TxvAccess.findNode(quidu);
                    Runnable run = new Runnable() {
                      public void run() {
                        INode exceptionClass = TxvAccess.findNode(quidu);
                        String throwString = designElement.getPropertyValue("@mod__throw");
                        // The stored name is computed by DesignModelUtil.getCorrectFqnForType from
                        // two fully qualified names: that of the operation's parent and that of
                        // the exception class.
                        String exceptionFqn = DesignModelUtil.getCorrectFqnForType(
                                                 DesignModelUtil.getFqn(((INode)designElement.getParent())),
                                                 DesignModelUtil.getFqn(exceptionClass));
                        
                        if(!importer.getConfiguration().inPackage) {
                          // The comma-separated list grows one exception at a time. For example,
                          // with @mod__throw already "a.B", adding c.D gives "a.B,c.D".
                          if (throwString != null) {
                            exceptionFqn = throwString + "," + exceptionFqn;
                          }
                          designElement.setProperty("@mod__throw", exceptionFqn);
                        }
                        else {
                          // In package mode, an operation that has a parent also gets a
                          // RaisedExceptionLink between the parent's uin and the exception class's
                          // uin, labelled with @throws. The operation receives its own @throws
                          // value either way.
                          if(designElement.getParent() != null){
                        	  ILink link = TxvAccess.createLink("RaisedExceptionLink", "", 
                        			  	UinSupport.getDesignReferencedUin(((INode)designElement.getParent())), 
                        			  	UinSupport.getDesignReferencedUin(exceptionClass));
                        	  ((INode)designElement).addLink(link);
                        	  link.addProperty("@throws", exceptionFqn);
                              
                          }
                          designElement.addProperty("@throws", exceptionFqn);
                        }
                      }
                    };
                    // There are three cases. If the exception class exists, the Runnable runs now.
                    // If it has a quid but has not been created yet, the Runnable is queued under
                    // onTxvCreation. If there is no quid at all, the Rose name is converted
                    // directly.
                    if (exceptionClass != null) {
                        run.run();
                    } else if (quidu != null) {
                        CommandProcessor.runCommandLater(run, "onTxvCreation", quidu);
                    } else {
                        String exceptionFqn = SourceModelUtil.convertRoseFqn(parts[0]);
                        // An entry whose name cannot be converted is skipped, and the loop goes on
                        // with the next exception.
                        if(exceptionFqn == null) continue;
                        if(!importer.getConfiguration().inPackage) {
                          String throwString = designElement.getPropertyValue("@mod__throw");
                          // Uses the same append rule as the Runnable: an empty list takes the
                          // name alone, otherwise a comma joins the new name to the existing list.
                          throwString = throwString == null ? "" : throwString + ",";
                          designElement.setProperty("@mod__throw", throwString + exceptionFqn);
                        }
                        else {
                          designElement.addProperty("@throws", exceptionFqn);
                      }
                    }
                  }
                }
            }
        }
        // Parameters sit outside the class/operation/attribute branch but store their type the
        // same way attributes do, reading the "type" property.
        if ("Parameter".equals(metaType)) {
          setReferencedProperty(designElement, "@mod__typeReferencedElement", node.getQuidu(), false);
          setTypeProperty(designElement, "@mod__type", "type", node, false);
        }
      }
        
      // sets the type property based on what is available in the rose node
      private void setTypeProperty(final IElement designElement, 
                                   final String tgKey, 
                                   final String roseKey,
                                   final IPetalNode petalNode, 
                                   final boolean addProperty) {
        // With a quid, the property gets the referenced node's getName() value, set now or once
        // the node exists. Without a quid, the Rose name under roseKey is converted by
        // SourceModelUtil.convertRoseFqn and stored only if the conversion is non-null.
        final String quidu = petalNode.getQuidu();
        if(quidu != null) {
          final INode typeNode = TxvAccess.findNode(quidu);
          Runnable run = new Runnable() {
            public void run() {
              INode typeNode = TxvAccess.findNode(quidu);
              if (addProperty) {
                designElement.addProperty(tgKey, typeNode.getName());
              } else {
                designElement.setProperty(tgKey, typeNode.getName());
              }
            }
          };
          if (typeNode != null) {
              run.run();
          } else {
              CommandProcessor.runCommandLater(run, "onTxvCreation", quidu);
          } 
        } else {
          // This fallback path always uses setProperty, whatever addProperty says.
          String fqn = SourceModelUtil.convertRoseFqn(petalNode.getPropertyValue(roseKey));
          if(fqn != null) {
            designElement.setProperty(tgKey, fqn);
          }
        }
      }
      
      // sets the property to the uin of the referenced node, now or once that node is created
      private void setReferencedProperty(final IElement node, 
                                         final String uinKey,
                                         final String quidu, 
                                         final boolean addProperty) {
        // With no quid there is nothing to reference, so the property is left unset.
        if (quidu == null) return;
        final INode typeNode = TxvAccess.findNode(quidu);
        Runnable run = new Runnable() {
          public void run() {
            INode type = TxvAccess.findNode(quidu);
            // addProperty is true only for thrown exceptions, where one operation may reference
            // several classes under one key. Every other caller replaces the value.
            if (addProperty) {
              node.addProperty(uinKey, UinSupport.getDesignReferencedUin(type));
            } else {
              node.setProperty(uinKey, UinSupport.getDesignReferencedUin(type));
            }
          }
        };
        if (typeNode != null) {
            run.run();
        } else {
            CommandProcessor.runCommandLater(run, "onTxvCreation", quidu);
        } 
      }
      
      // creates a TypeLink from the element to the referenced class
      private void createTypeLink(final IElement node, final String quidu) {
        // With no quid no link is made. Otherwise the link is built now, or deferred until the
        // class exists.
        if (quidu == null) return;
        final INode clazzNode = TxvAccess.findNode(quidu);
        Runnable run = new Runnable() {
          public void run() {
            INode clazz = TxvAccess.findNode(quidu);
            ILink link = TxvAccess.createLink("TypeLink", null);
            // The link's client is the element's referenced uin and its supplier is the class's
            // uin. The link is stored on the element, so the element must be an ILinkContainer.
            link.setClient(UinSupport.getDesignReferencedUin(node));
            link.setSupplier(UinSupport.getDesignReferencedUin(clazz));
            ((ILinkContainer)node).addLink(link);
          }
        };
        if (clazzNode != null) {
            run.run();
        } else {
            CommandProcessor.runCommandLater(run, "onTxvCreation", quidu);
        } 
      }
      
      // Applies the same Rose data to source-code elements, but through ICodeElement setters and
      // Java modifier flags instead of design properties.
      public void srcElementCreated(ICodeElement element, IRoseNode roseNode) {
        String codeElementType = element.getCodeElementType();    
        IPetalNode node = (IPetalNode) roseNode;
        
        // Only "method" elements read opExportControl. A missing value takes the default for the
        // code element type itself, and a present value goes through
        // SourceModelUtil.convertVisibility.
        String str = "method".equals(codeElementType) ? node.getPropertyValue("opExportControl") : node.getPropertyValue("exportControl");
        // set the visibility
        element.setVisibility(str == null ? SourceModelUtil.getDefaultVisibility(codeElementType) : SourceModelUtil.convertVisibility(str));
        str = node.getMultiLinedProperty("documentation");
        if ( str != null) {
            element.setDescription(str);
        }
        // modifier flags: 1 = abstract, 2 = static, 4 = final
        if(node.findNodeWithKey("static")!=null){ 
            element.getModifiers().setFlag(IJavaModifiers.STATIC_FLAG);
        }
        else{
            // Here static and abstract need the exact string "TRUE" from the Java inner attribute,
            // while final below is set by any value other than "FALSE". For example, "True" sets
            // final but not static.
            str = node.getInnerAttributeType("Java", "Static");
            if(str != null && str.equals("TRUE")) element.getModifiers().setFlag(IJavaModifiers.STATIC_FLAG);
        }
        str = node.getPropertyValue("persistence");
        // On code elements, persistence becomes a tag rather than a property.
        if (str != null && "Persistent".equals(str)) element.addTag("@persistent", "true");
        if(node.findNodeWithKey("abstract")!=null) element.getModifiers().setFlag(IJavaModifiers.ABSTRACT_FLAG);
        else{
            str = node.getInnerAttributeType("Java", "Abstract");
            if(str != null && str.equals("TRUE")) element.getModifiers().setFlag(IJavaModifiers.ABSTRACT_FLAG);
        }
        str = node.getInnerAttributeType("Java", "Final");
        if ( (str != null && !"FALSE".equals(str))) {
            element.getModifiers().setFlag(IJavaModifiers.FINAL_FLAG);
        }
        
        // Classifiers stop here. Of the remaining types only fields take an initial value, read
        // from the multi-lined initv property after a cast to IField.
        if(!("classifier".equals(codeElementType)))
           if("field".equals(codeElementType)) {
             IField field = (IField) element;
             str = node.getMultiLinedProperty("initv");
             if(str!=null){
               field.setInitialValue(str);
             }
           }
      }
    });
  }
  
  /**
   * Registers property providers specific for extracting
   * mapped information from the Rose format.
   */
  public static void registerPropertyProviders(final Importer importer) {
    // register property mappers
    PropertyMapping.registerPropertyProvider(new DocumentationProvider());
    // This PetalNameProvider is built without a metaclass array, while later providers name the
    // metaclasses they serve, such as {"Transition"}.
    PropertyMapping.registerPropertyProvider(new PetalNameProvider("@stereotype", "stereotype"));
    // Each ProviderWrapper pairs a provider with an extractor applied to its value. EMPTY_TRUE is
    // used for the flag-like keys derived, abstract and multi.
    PropertyMapping.registerPropertyProvider(
      new ProviderWrapper(
         new PetalValueProvider(new String[] {"Attribute"}, "@isDerived", "derived"),
         Extractors.EMPTY_TRUE
      )
    );
    PropertyMapping.registerPropertyProvider(
        new ProviderWrapper(
           new PetalValueProvider(new String[] {"Use Case"}, "$abstract", "abstract"),
           Extractors.EMPTY_TRUE
        )
      );
    PropertyMapping.registerPropertyProvider(new PetalNameProvider(new String[] {"Use Case"}, "$rank", "rank"));
    
    // Transitions get these plain name providers as well as the TransitionProviders constants
    // registered below.
    PropertyMapping.registerPropertyProvider(new PetalNameProvider(new String[] {"Transition"}, "$constraint", "stereotype"));
    PropertyMapping.registerPropertyProvider(new PetalNameProvider(new String[] {"Transition"}, "$guard_condition", "condition"));
    PropertyMapping.registerPropertyProvider(new PetalNameProvider(new String[] {"Internal Transition"}, "$send_clause", "target"));
    
    PropertyMapping.registerPropertyProvider(TransitionProviders.SEND_CLAUSE_PROVIDER);
    PropertyMapping.registerPropertyProvider(TransitionProviders.EVENT_PROVIDER);
    PropertyMapping.registerPropertyProvider(TransitionProviders.ACTION_EXPRESSION_PROVIDER);
    PropertyMapping.registerPropertyProvider(TransitionProviders.GUARD_CONDITION_PROVIDER);
    PropertyMapping.registerPropertyProvider(new ComponentTypeProvider());
    // Object persistence values pass through a COMPOUND_EXTRACTOR that combines quote cutting and
    // lower-casing.
    PropertyMapping.registerPropertyProvider(new ProviderWrapper(
                                                     new PetalValueProvider(new String[] {"Object"}, "$persistence", "persistence"),
                                                     new Extractors.COMPOUND_EXTRACTOR(
                                                             new IExtractor[] {
                                                                     Extractors.CUT_QUOTES,
                                                                     Extractors.TO_LOWER_CASE
                                                             })
    ));

    PropertyMapping.registerPropertyProvider(
        new ProviderWrapper(
                new BooleanPropertyProvider(new String[] {"Object"}, "$multiple_instance", "multi"),
                Extractors.EMPTY_TRUE
            )
          );
    
    // custom logic, control flow
    PropertyMapping.registerPropertyProvider(new ControlFlowProvider());

    // custom logic, Note text
    PropertyMapping.registerPropertyProvider(new NotePropertyProvider());

    // custom logic, hyperlinks
    PropertyMapping.registerPropertyProvider(new HyperlinkPropertyProvider(importer.getConfiguration()));
    
    PropertyMapping.registerPropertyProvider(new OperationConditionsProvider());
    
    // map some custom property to tgProperty
    List<Configuration.CustomPropertyMapping> list = importer.getConfiguration().getCustomPropertyMapping();
    // One CustomPropertyProvider is registered per configured mapping, after all built-in
    // providers; an empty list adds none.
    for (Configuration.CustomPropertyMapping mapping : list) {
      PropertyMapping.registerPropertyProvider(new CustomPropertyProvider(mapping));
    }
  }
  
  /**
   * Resets all the mapping related stuff. Remove all model element listeners and providers.
   */
  public static void cleanUp() {
    // Resets the static metaclass registry and then the property registry. registerDefaults calls
    // this before it registers anything.
    MetaclassMapping.cleanUp();
    PropertyMapping.cleanUp();
  }
}
