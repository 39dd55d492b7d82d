package com.borland.tg.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Translation helper services for names, This class provides method that will generate
 * names based on various conventions or them will event help you get the next indexed
 * 
 */
public class NameUtil
{
    /**
     * Returns the next diagram, e.g. diagram1.jmthasdiag and diagram2.jmthasdiag will produce
     * diagram3.jmthasdiag 
     * 
     * @param theNamesEnumeration the names to start with
     * @param theBaseNameWithExtension this is the base name with extension
     * @return The generated name
     */
    public static String newDiagramIndexedName(Enumeration theNamesEnumeration, String theBaseNameWithExtension)
    {
        // The base name must contain a '.', or substring(-1) throws. Example: "diagram.jmthasdiag"
        // gives extension ".jmthasdiag" and base "diagram".
        String extension = theBaseNameWithExtension.substring(theBaseNameWithExtension.lastIndexOf('.'),theBaseNameWithExtension.length());
        String baseWithoutExtension = theBaseNameWithExtension.substring(0, theBaseNameWithExtension.lastIndexOf('.'));
        ArrayList extensionlessNames = new ArrayList();
    
        for (; theNamesEnumeration.hasMoreElements(); )
        {
            String name = (String) theNamesEnumeration.nextElement();
    
            // The enumeration must yield Strings. Names with other extensions are skipped before
            // indexing.
            if (name.endsWith(extension))
            {
                extensionlessNames.add(name.substring(0, name.lastIndexOf('.')));
            }
        }
    
        return newIndexedName(extensionlessNames.iterator(), baseWithoutExtension);
    }

    /**
     * Returns the next indexed name
     * @param theNamesIterator the names to start with
     * @param theBaseName this is the base name
     * @return The generated name
     */
    public static String newIndexedName(Iterator theNamesIterator, String theBaseName)
    {
        return newIndexedName(theNamesIterator,theBaseName,null);
    }

    /**
     * Returns the next indexed name
     * @param theNamesIterator the names to start with
     * @param theBaseName this is the base name
     * @return The generated name
     */
    public static String newIndexedName(Iterator theNamesIterator, String theBaseName,IExtractor nameExtractor)
    {
        return newIndexedName(new EnumerationAdapter(theNamesIterator),theBaseName,nameExtractor);
    }

    /**
     * Returns the next indexed name
     * @param theNamesEnumeration the names to start with
     * @param theBaseName this is the base name
     * @return The generated name
     */
    public static String newIndexedName(Enumeration theNamesEnumeration, String theBaseName)
    {
        return newIndexedName(theNamesEnumeration, theBaseName,null);
    }

    /**
     * Returns the next indexed name
     * @param theNamesEnumeration the names to start with
     * @param theBaseName this is the base name
     * @return The generated name
     */
    public static String newIndexedName(Enumeration theNamesEnumeration, String theBaseName,IExtractor nameExtractor)
    {
        if (nameExtractor == null)
        {
            // A null extractor means elements are used as they are.
            nameExtractor = new IExtractor(){public Object extract(Object o){return o;}};
        }
        // Indexes start at 1, so with no matching names the result is the base name plus "1".
        int lastindex = 1; 
        String lastindexString = Integer.toString(lastindex);

        Vector excludedIndexes = new Vector();
        // set the index to the next number
        for (; theNamesEnumeration.hasMoreElements(); )
        {
            Object obj = nameExtractor.extract(theNamesEnumeration.nextElement());
            if (obj == null)
            {
                continue;
            }
            // This is a prefix match. With base "Class", "ClassA1" gives postfix "A1" and "Class"
            // gives "". Both fail to parse and are ignored below.
            String aName = obj.toString();
            // if the name starts with the base name
            if (aName.startsWith(theBaseName))
            {
                // extract postfix
                String postfix = aName.substring(theBaseName.length(), aName.length());

                // if postfix is the last created
                if (postfix.equals(lastindexString))
                {
                    // lastindex is the smallest index not yet known to be taken. Indexes seen out
                    // of order wait in excludedIndexes until lastindex reaches them.
                    lastindex++;
                    // then check if there is not an already excluded index, which equals lastindex
                    // otherwise try to go on with index + 1
                    boolean exists;
                    // Example: "Class3", "Class1", "Class2". Index 3 is parked, 1 moves lastindex
                    // to 2, and 2 moves it to 3, which hits the parked 3 and yields "Class4".
                    do
                    {
                        exists = false;
                        for (int i = 0; i < excludedIndexes.size(); )
                        {
                            // Entries below lastindex can no longer block, so they are removed
                            // without advancing i.
                            int aIndex = Integer.parseInt((String) excludedIndexes.elementAt(i));
                            if (aIndex < lastindex)
                            {
                                excludedIndexes.remove(i);
                            }
                            else if (aIndex == lastindex)
                            {
                                exists = true;
                                //Control if next index is also not already excluded.
                                lastindex ++;
                                break;
                            }
                            else
                            {
                                i++;
                            }
                        }
                    }
                    while (exists);
    
                    lastindexString = Integer.toString(lastindex);
                }
                else
                // otherwise add the probable index to excludedList
                {
                    // The postfix is compared as a string, so "01" does not match "1". It goes
                    // here, parses to 1 and is ignored.
                    int index = 0;
                    try
                    {
                        index = Integer.parseInt(postfix);
                        // Indexes at or below lastindex are dropped. Negative, empty, non-numeric
                        // and overflowing postfixes never reach the list.
                        if (index > lastindex)
                        {
                            // The postfix string is stored and parsed again in the loop above.
                            excludedIndexes.add(postfix);
                        }
                    }
                    catch (NumberFormatException nfEx)
                    {
                        // do nothing
                    }
                }
            }
        }
        // return name.
        return theBaseName + lastindexString;
    }
}
