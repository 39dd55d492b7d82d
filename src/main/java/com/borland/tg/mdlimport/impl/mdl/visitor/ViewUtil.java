/*
 * Converts Rose petal view data into bounds, font and color properties on view references.
 * Positions arrive as strings such as "(x, y)" and bounds as "x,y,w,h". They are parsed,
 * multiplied by a scale factor, truncated to integers and written back as comma-separated strings.
 * setBounds chains scaleLocation and, when a container is given, subtractBounds, so that child
 * bounds end up relative to the container. setFont and setColors map font and color nodes onto
 * fixed property names.
 */
package com.borland.tg.mdlimport.impl.mdl.visitor;

import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

/** Static utilities dealing with XML views and MDL awfully complex views... */
public class ViewUtil {
	/**
	 * Expects text like "(10, 20)": the y value starts two characters after the comma, past the
	 * separating space, and ends before ")"; with scale 0.5 this returns "10".
	 */
	public static String getScaledY(String pos, double scale) {
		if (pos == null)
			return null;
		
        int comma = pos.indexOf(',');
        int end = pos.indexOf(')');
        String y = null;
        if (comma > 0 && end > 0)
        	y = pos.substring(comma + 2, end);

        return scaleInteger(y, scale);
    }

    /**
     * The product is cast to int, which truncates toward zero: "15" at scale 0.5 gives "7".
     */
    public static String scaleInteger(String intVal, double scale) {
        int val = Integer.parseInt(intVal);
        return (int)(val * scale) + ""; //$NON-NLS-1$
    }

    /**
     * Both arguments are "x,y,w,h" strings; only the parent's x and y are used, and the child's
     * width and height pass through unchanged.
     */
    public static StringBuffer subtractBounds(String childProp, String parentProp) {
        String childs[] = childProp.split(","); //$NON-NLS-1$
        String parents[] = parentProp.split(","); //$NON-NLS-1$
        int childX = Integer.parseInt(childs[0]);
        int childY = Integer.parseInt(childs[1].trim());
        int parentX = Integer.parseInt(parents[0]);
        int parentY = Integer.parseInt(parents[1].trim());
        int childW = Integer.parseInt(childs[2].trim());
        int childH = Integer.parseInt(childs[3].trim());

        // A child starting left of or above its parent is clamped to the parent's edge, so offsets
        // are never negative: child "50,30,100,100" with parent "40,60,..." gives "10,0,100,100".
        if ((childX - parentX) < 0)
            childX = parentX;
        if ((childY - parentY) < 0)
            childY = parentY;

        StringBuffer prop = new StringBuffer(20);
        prop.append(childX - parentX).append(',').append(childY - parentY).append(',').append(childW).append(',').append(childH);
        return prop;
    }
    
    /**
     * Drops the first and last characters, so "(3,4)" becomes "3,4"; the input needs at least two
     * characters.
     */
    public static String trimBrackets(String s) {
        StringBuffer bb = new StringBuffer(s);
        bb.deleteCharAt(0);
        bb.deleteCharAt(bb.length() - 1);
        return bb.toString();
    }

    /**
     * "(10, 20)" at scale 0.5 gives "5,10".
     */
    public static String scaleLocation(String pos, double scale) {
        pos = trimBrackets(pos);
        String tmp[] = pos.split(","); //$NON-NLS-1$
        int x = Integer.parseInt(tmp[0].trim());
        int y = Integer.parseInt(tmp[1].trim());

        StringBuffer prop = new StringBuffer(20);
        prop.append((int)(x * scale)).append(',').append((int)(y * scale));
        
        return prop.toString();
    }

    /**
     * A view reference counts as a design view when its referenced uin contains ":::".
     */
    protected static boolean isDesignViewRef(IViewReference viewRef) {
        return viewRef.getReferencedUin().indexOf(":::") != -1; //$NON-NLS-1$
    }

    protected static void setBounds(IPetalNode viewNode, IViewReference ref, IViewReference containerRef, 
            double scale, String infixForBounds, boolean preserveDiagramNodeBounds) {
        IPetalNode aPetalNode;

        String location = "(0,0)"; //$NON-NLS-1$
        // look for the location, defaulting to (0,0) when the node has none
        if ((aPetalNode = viewNode.findNodeWithKey("location")) != null) //$NON-NLS-1$
            location = aPetalNode.getAllValues(true);
        // The location is scaled whether it was read from the node or took the "(0,0)" default.
        location = scaleLocation(location, scale);

        // Add other size based properties.
        String height = null;
        String width = null;

        if ((aPetalNode = viewNode.findNodeWithKey("height")) != null) //$NON-NLS-1$
            height = aPetalNode.getValue();
        if ((aPetalNode = viewNode.findNodeWithKey("width")) != null) //$NON-NLS-1$
            width = aPetalNode.getValue();

        StringBuffer prop = new StringBuffer(20);
        // Only when both width and height exist are they scaled; otherwise a fixed, unscaled 100
        // by 100 size is used and the user-bounds flag is not set.
        if (width != null && height != null) {
            // Location "(200, 100)" with width 300, height 150 and scale 0.5 gives
            // "100,50,150,75".
            prop.append(location).append(',').append(((int)(Integer.parseInt(width) * scale))).append(',').append((int)(Integer.parseInt(height) * scale));
            if (preserveDiagramNodeBounds)
                ref.setProperty(infixForBounds+"bounds_setted_by_user", "true"); //$NON-NLS-1$//$NON-NLS-2$
        } else {
            prop.append(location).append(',').append("100,100"); //$NON-NLS-1$
        }

        // Without container bounds a warning is logged and the absolute bounds are kept.
        if (containerRef != null) {
            String parentBounds = containerRef.getPropertyValue("bounds"); //$NON-NLS-1$
            if (parentBounds == null)
                Logger.getInstance().log("visitor", Logger.WARNING, Resources.getString("ViewUtil.Container_bounds_not_found_for_view__8") + ref.getReferencedUin()); //$NON-NLS-1$ //$NON-NLS-2$
            else
                prop = subtractBounds(prop.toString(), parentBounds);
        }

        // The written property name carries the infixForBounds prefix, while the container's
        // bounds are always read from the plain "bounds" property.
        ref.setProperty(infixForBounds+"bounds", prop.toString()); //$NON-NLS-1$
    }


    public static void setFont(IPetalNode viewNode, IViewReference ref) {
        IPetalNode fontNode = viewNode.findNodeWithKey("font"); //$NON-NLS-1$
        if (fontNode == null)
            return;

        String size = fontNode.findNodeWithKey("size").getValue(); //$NON-NLS-1$
        // The font name comes from the face node's name, not from its value.
        String name = fontNode.findNodeWithKey("face").getName(); //$NON-NLS-1$
        String bold = fontNode.findNodeWithKey("bold").getValue(); //$NON-NLS-1$
        String italics = fontNode.findNodeWithKey("italics").getValue(); //$NON-NLS-1$

        ref.setProperty("@fontSize", size); //$NON-NLS-1$
        ref.setProperty("@fontName", name); //$NON-NLS-1$

        // The comparison is case-sensitive, so only "TRUE" counts: bold and italic give 3, bold
        // alone 1, italic alone 2, and anything else 0.
        String trueValue = "TRUE"; //$NON-NLS-1$
        if (trueValue.equals(bold) && trueValue.equals(italics))
            ref.setProperty("@fontStyle", "3"); //$NON-NLS-1$ //$NON-NLS-2$
        else if (trueValue.equals(bold))
            ref.setProperty("@fontStyle", "1"); //$NON-NLS-1$ //$NON-NLS-2$
        else if (trueValue.equals(italics))
            ref.setProperty("@fontStyle", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        else
            ref.setProperty("@fontStyle", "0"); //$NON-NLS-1$ //$NON-NLS-2$
    }


    protected static void setColors(IPetalNode viewNode, IViewReference ref, boolean shouldBeDefaultIfMatches,  String infixForColors) {
        IPetalNode fill_color_node = viewNode.findNodeWithKey("fill_color"); //$NON-NLS-1$
        IPetalNode line_color_node = viewNode.findNodeWithKey("line_color"); //$NON-NLS-1$
        // A missing color node becomes null, which makes the overload below skip that color.
        setColors(fill_color_node == null ? null : fill_color_node.getValue(), line_color_node == null ? null : line_color_node.getValue(), ref, shouldBeDefaultIfMatches, infixForColors);
    }

    protected static void setColors(String fillColor, String lineColor, IViewReference ref, boolean shouldBeDefaultIfMatches,  String infixForColors) {
        if(fillColor != null) {
            // A value equal to its fixed default constant is skipped when shouldBeDefaultIfMatches
            // is true; any other value, or any value when the flag is false, is converted by
            // PetalUtil.toRGB and written under the infix-prefixed name.
            if(!"13434879".equals(fillColor) || !shouldBeDefaultIfMatches)
                ref.setProperty(infixForColors+"background_color", PetalUtil.toRGB(fillColor)); //$NON-NLS-1$
        }

        if(lineColor != null) {
            if(!"3342489".equals(lineColor) || !shouldBeDefaultIfMatches)
                ref.setProperty(infixForColors+"foreground_color", PetalUtil.toRGB(lineColor)); //$NON-NLS-1$
        }

    }
}
