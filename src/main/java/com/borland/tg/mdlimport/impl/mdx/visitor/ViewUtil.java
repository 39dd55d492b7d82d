package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.StringTokenizer;

public class ViewUtil 
{
    
    public static String getX(String start)
    {
        // The field is returned untrimmed.
        String result[] = start.split(",");
        System.out.println(result[0]);
        return result[0];
    }
    
    public static String getY(String start)
    {
        String result[] = start.split(",");
        System.out.println(result[1]);
        return result[1];
    }
    
    /**
     * Method gets scaled y value for %pst props
     * @param value: string containing y value
     * @param scale: scale
     * @return String scaled value of y
     */
    public static String getScaledY(String value,double scale)
    {   
        String y = null;
        if (value == null)
        {
            return null;
        }
        int firstindex =  value.indexOf(',');
        int lastindex = value.indexOf(')');
        if (firstindex > 0  && lastindex > 0)
        {
            // Skips the comma and one following character, so "(10, 20)" yields "20"; without a
            // comma or ')' y stays null and parsing throws.
            y = value.substring(firstindex + 2 , lastindex);
        }
        return scaleInteger(y,scale);
    }
    
    /**
     * Multiplies an integer given as string by scale.
     * @param number
     * @param scale
     * @return scaled value, truncated to int
     */
     public static String scaleInteger(String number,double scale)
     {
         int val = Integer.parseInt(number);
         // Truncates toward zero: "7" at scale 0.5 gives "3".
         return ((int)(val * scale)) + "";
     }
     
     /**
      * inaccurate function to subtract bounds
      * @param bound1
      * @param bound2
      * @return bound1 - bound2
      * 
      */
     public static StringBuffer subtractBounds(String bound1,String bound2)
     {
		 // Only the first two fields of bound2 are read, and the size fields of bound1 pass
		 // through unchanged; "30,40,100,50" minus "10,50,200,200" gives "20,0,100,50".
		 String b1[] = bound1.split(",");
		 String b2[] = bound2.split(",");
		 // The first fields are not trimmed, so leading spaces there throw NumberFormatException.
		 int x1 = Integer.parseInt(b1[0]);
		 int y1 = Integer.parseInt(b1[1].trim());
		 int x2 = Integer.parseInt(b2[0]);
		 int y2 = Integer.parseInt(b2[1].trim());
		 int width1 = Integer.parseInt(b1[2].trim());
		 int height1 = Integer.parseInt(b1[3].trim());
         int x = x1 - x2;
		 // Offsets are clamped at zero, so a view above or left of its container lands on the
		 // container edge.
		 if ( x < 0)
		 {
			x = 0;
		 }
         int y = y1 - y2;
		 if ( y < 0)
		 {
			y = 0;
		 }
		 StringBuffer result = new StringBuffer(20);
		 result.append(x);
		 result.append(',');
         result.append(y);
		 result.append(',');
		 result.append(width1);
		 result.append(',');
         result.append(height1);
		 return result;
     }
     
    /**
    * Method sets bounds (position and size) of view
    * @param viewRefNode rose node containing view's bounds in m1 format
    * @param view text view
    * @param mainView container view for view referenced by viewRefNode
    * @param scale
    * @param prefix prefix of the bounds property name
    * @param preserveDiagramNodeBounds true marks the bounds as set by the user
    */
    protected static void setBounds(IRoseNode viewRefNode, IViewReference view, IViewReference mainView, double scale, String prefix,boolean preserveDiagramNodeBounds)
    {
        String sPst = "(0,0)";
        if(viewRefNode.getPropertyValue("pst")!=null)
            sPst = viewRefNode.getPropertyValue("pst");
        sPst = ViewUtil.scaleLocation( sPst, scale);
        String sExt = "(0,0)";
        if(viewRefNode.getPropertyValue("ext")!=null)
            sExt = viewRefNode.getPropertyValue("ext");
        sExt = ViewUtil.scaleLocation(sExt, scale);
        // Bounds become "x,y,w,h": position from pst, size from ext, both scaled; a missing
        // property counts as "(0,0)".
        StringBuffer result = new StringBuffer(20);
        result.append(sPst);
        result.append(',');
        result.append(sExt);
         if(preserveDiagramNodeBounds)
             view.setProperty( "bounds_setted_by_user" , "true" );
         if(mainView!=null)
         {
            String mainViewBounds= mainView.getPropertyValue("bounds");
			if ( mainViewBounds == null )
			{
				Logger.getInstance().log("visitor",Logger.WARNING,Resources.getString("ViewUtil.Container_bounds_not_found_for_view__8")+view.getReferencedUin());
				
			}
			else
			{
				// Makes the position relative to the container; without container bounds only a
				// log entry is made and absolute values are stored.
				result = ViewUtil.subtractBounds(result.toString(), mainViewBounds);
			}
         }
        view.setProperty( prefix+"bounds", result.toString());
    }

    /**
    * Method is used to convert arrows (links) positions from m1 format to txv format.
    * @param viewRefNode rose node containing anchors bendpoints in m1 format
    * @param arrow text arrow (node)
    * @param scale
    * @param prefix prefix of the anchor and bendpoint property names
    * @param usePoints true marks the bounds as set by the user
    */
    protected static void setBendPoints(IRoseNode viewRefNode, IViewReference arrow, double scale, String prefix, boolean usePoints)
    {
        // Each line of bnd is one "(x,y)" point; the first goes to sourceAnchor, the last to
        // targetAnchor, and the inner ones join into "x1,y1,x2,y2". Without bnd nothing is set.
        String bendPointsString = viewRefNode.getPropertyValue("bnd");
        if (bendPointsString == null)
            return;
        StringTokenizer st = new StringTokenizer(bendPointsString, "\n");
        boolean firstLoop = true;
        boolean firstReplaced = false;
            StringBuffer result = new StringBuffer();
        while(st.hasMoreTokens())
        {
            String point = st.nextToken();
            point = ViewUtil.scaleLocation(point, scale);
            if(firstLoop)
            {
                firstLoop = false;
                firstReplaced = true;
                        arrow.setProperty( prefix+ "sourceAnchor",point);
            }
            else if(!st.hasMoreTokens()) //that is the last anchor
            {
                        arrow.setProperty(prefix + "targetAnchor",point);
            }
            else
            {
                // The first inner point gets no leading comma.
                if(!firstReplaced)
                    result.append(",");
                else firstReplaced = false;
                result.append(point);
            }
        }
        // With one or two points no bendpoints property is written.
        if(result.length() != 0)
            arrow.setProperty(prefix + "bendpoints",result.toString());
         if(usePoints)
             arrow.setProperty( "bounds_setted_by_user" , "true" );
    }
    
    protected static boolean isDesignViewRef(IViewReference viewRef)
    {
        return (viewRef.getReferencedUin().indexOf(":::")!=-1);
    }
    
    /**
     * Method may be used to determine orientation of connection between classes
     * @param anchorParam
     * @return true if the first coordinate is greater than the second
     */
    public static boolean isHorizontal(String anchorParam)
    {
        // Expects a bracketed pair such as "(5,3)"; fewer than two parts throws.
        anchorParam = ViewUtil.trimBrackets(anchorParam);
        String anchor[] = anchorParam.split(",");
        return Integer.parseInt(anchor[0].trim()) > Integer.parseInt(anchor[1].trim());
    }
    
    /**
     * returns item in brackets without brackets
     * @param value
     * @return value without its first and last character
     */
    public static String trimBrackets(String value)
    {
        // Needs at least two characters, else StringIndexOutOfBoundsException.
        StringBuffer result = new StringBuffer(value);
        result.deleteCharAt(0);
        result.deleteCharAt(result.length()-1);
        return result.toString();
    }
    
    /**
     * Drops the outer brackets and returns scaled "x,y" without them, each truncated toward zero;
     * "(10, 20)" at scale 1.5 gives "15,30".
     */
    public static String scaleLocation(String coordinates,double scale)
    {
        coordinates = ViewUtil.trimBrackets(coordinates);
        String separated[] = coordinates.split(",");
        int x = Integer.parseInt(separated[0].trim());
        int y = Integer.parseInt(separated[1].trim());
        StringBuffer result = new StringBuffer(20);
        result.append( (int) (x * scale));
        result.append(',');
        result.append( (int) (y * scale));
        return result.toString();
    }
    
}
