/*
 * Shared registry of containment rules, keyed by child metaclass and searched by parent metaclass.
 * Registrations build up in the single lazily created instance until clear is called.
 */
package com.borland.tg.mdlimport.mapping;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContainingManager {
    private final Map myInfos = new HashMap();

    private static ContainingManager instance;

    public static ContainingManager getInstance() {
        if (instance == null) instance = new ContainingManager();
        return instance;
    }

    public void clear() {
        myInfos.clear();
    }

    public void registerContainingInfo(IContaintmentInfo info) {
        List l = (List) myInfos.get(info.getMetaclass());
        if (l == null) {
            l = new LinkedList();
            myInfos.put(info.getMetaclass(), l);
        }
        l.add(info);
    }

    /**
     * Returns the first rule, in registration order, whose real parent is the wildcard or equals
     * parentMetaclass, so an earlier wildcard rule shadows later specific ones. An unregistered
     * metaclass gives null.
     */
    public IContaintmentInfo getInfo(String parentMetaclass, String metaclass) {
        List l = (List) myInfos.get(metaclass);
        if (l == null) return null;
        for (Iterator i = l.iterator(); i.hasNext();) {
            IContaintmentInfo inf = (IContaintmentInfo) i.next();
            if (IContaintmentInfo.EVERY_PARENT.equals(inf.getRealParentMetaclass()) || inf.getRealParentMetaclass().equals(parentMetaclass)) return inf;
        }
        return null;
    }
}
