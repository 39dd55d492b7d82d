/*
 * Four stateless provider constants turn Rose transition nodes into named property values. Each
 * constant answers isApplicable for a metaclass, lists the names it can fill in
 * getSupportedProperties, and computes them in evaluatePropertyValues. Three of the four cast the
 * node to IPetalNode to search keyed child nodes, while ACTION_EXPRESSION_PROVIDER reads only the
 * node's own type, name and properties. When there is nothing to report, an empty array is
 * returned rather than null.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class TransitionProviders {

    /**
     * Joins the send node's target, Event and parameters into one clause of the form
     * target.event(parameters), leaving out any part that is missing.
     */
    public static final IPropertyProvider SEND_CLAUSE_PROVIDER = new IPropertyProvider() {
        public boolean isApplicable(String metaclass) {
            return "Transition".equals(metaclass) ||
                    "Internal Transition".equals(metaclass);
        }

        public String[] getSupportedProperties() {
            return new String[]{"$send_clause"};
        }

        public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode node) {
            IPetalNode petalNode = (IPetalNode) node;
            // A Transition keeps its send data in a child node keyed "sendEvent", while an
            // Internal Transition holds it on the node itself.
            IRoseNode sendNode = "Transition".equals(metaclass) ?
                    petalNode.findNodeWithKey("sendEvent") :
                    petalNode;
            if (sendNode == null) {
                return new IProperty[0];
            }
            String target = sendNode.getPropertyValue("target");
            String event = sendNode.getPropertyValue("Event");
            String parameters = sendNode.getPropertyValue("parameters");
            StringBuffer sendClauseBuf = new StringBuffer();
            if (target != null) {
                sendClauseBuf.append(target).append(".");
            }
            // A target or parameters without an event gets a placeholder event name so the clause
            // still reads correctly; for example, target "t", no Event and parameters "x" give
            // "t.<undefined>(x)".
            if ((target != null || parameters != null) && event == null) {
                event = "<undefined>";
            }
            if (event != null) {
                sendClauseBuf.append(event);
            }
            if (parameters != null) {
                sendClauseBuf.append("(").append(parameters).append(")");
            }
            // When target, Event and parameters are all absent the buffer stays empty, and no
            // property is returned instead of an empty-string value.
            String sendClause = sendClauseBuf.length() == 0 ? null : sendClauseBuf.toString();
            return sendClause == null ?
                    new IProperty[0] :
                    new IProperty[]{
                        new PropertyAdapter("$send_clause", sendClause)
                    };
        }
    };

    public static final IPropertyProvider EVENT_PROVIDER = new IPropertyProvider() {
        public boolean isApplicable(String metaclass) {
            return "Transition".equals(metaclass) ||
                    "Internal Transition".equals(metaclass);
        }

        public String[] getSupportedProperties() {
            return new String[]{"$event_arguments", "$event_name", "$name"};
        }

        public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode node) {
            IPetalNode petalNode = (IPetalNode) node;
            IRoseNode event = null;
            String when = null;
            // A Transition finds "Event" directly under itself, while an Internal Transition finds
            // it under its "ActionTime" child, which also supplies the "when" text.
            if ("Transition".equals(metaclass)) {
                event = petalNode.findNodeWithKey("Event");
            } else if ("Internal Transition".equals(metaclass)) {
                IPetalNode actionTime = petalNode.findNodeWithKey("ActionTime");
                if (actionTime != null) {
                    when = actionTime.getPropertyValue("when");
                    event = actionTime.findNodeWithKey("Event");
                }
            }

            // When no event node is found, an Internal Transition still yields "$name" taken from
            // "when". That one-element array is not indexed to propertyNames, and a Transition
            // without an Event gets an empty array.
            if (event == null) {
                return when == null ?
                        new IProperty[0] :
                        new IProperty[]{
                            new PropertyAdapter("$name", when)
                        };
            }

            // Results are indexed to match propertyNames; a name not valid for this metaclass,
            // such as "$event_name" on an Internal Transition, leaves a null entry.
            IProperty[] retValue = new IProperty[propertyNames.length];
            for (int i = 0; i < propertyNames.length; i++) {
                if ("$event_arguments".equals(propertyNames[i])) {
                    retValue[i] = new PropertyAdapter("$event_arguments",
                            event.getPropertyValue("parameters"));
                } else if ("$event_name".equals(propertyNames[i]) && "Transition".equals(metaclass)) {
                    retValue[i] = new PropertyAdapter("$event_name", event.getName());
                } else if ("$name".equals(propertyNames[i]) &&
                        "Internal Transition".equals(metaclass)) {
                    retValue[i] = new PropertyAdapter("$name", event.getName());
                }
            }
            return retValue;
        }
    };

    public static final IPropertyProvider ACTION_EXPRESSION_PROVIDER = new IPropertyProvider() {
        public boolean isApplicable(String metaclass) {
            return "Transition".equals(metaclass) ||
                    "Internal Transition".equals(metaclass);
        }

        public String[] getSupportedProperties() {
            return new String[]{"$action_expression"};
        }

        public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode node) {
            // For an Internal Transition the node must itself be of type "action", and its name is
            // used as the expression text.
            if ("Internal Transition".equals(metaclass)) {
                if (!"action".equals(node.getType())) {
                    return new IProperty[0];
                }

                return new IProperty[]{
                    new PropertyAdapter("$action_expression", node.getName())
                };
            } else if ("Transition".equals(metaclass)) {
                // For a Transition the "action" property is copied as is, so a missing value
                // produces a property whose value is null rather than an empty array.
                return new IProperty[]{
                    new PropertyAdapter("$action_expression",
                    node.getPropertyValue("action"))
                };
            } else {
                return new IProperty[0];
            }
        }
    };

    public static final IPropertyProvider GUARD_CONDITION_PROVIDER = new IPropertyProvider() {
        public boolean isApplicable(String metaclass) {
            return "Internal Transition".equals(metaclass);
        }

        public String[] getSupportedProperties() {
            return new String[]{"$guard_condition"};
        }

        public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode node) {
            // The metaclass is not checked here; the cast relies on isApplicable having limited
            // callers to Internal Transition petal nodes.
            IRoseNode actionTimeNode = ((IPetalNode) node).findNodeWithKey("ActionTime");
            if (actionTimeNode == null) {
                return new IProperty[0];
            }

            // A missing "condition" still produces the property, with a null value; only a missing
            // ActionTime child yields an empty array.
            return new IProperty[]{
                new PropertyAdapter("$guard_condition",
                actionTimeNode.getPropertyValue("condition"))
            };
        }
    };
}
