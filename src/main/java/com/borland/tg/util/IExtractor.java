package com.borland.tg.util;

/**
 * An IExtractor is a simple helper interface that allows a class
 * to extract a portion of the object it receives.
 */
public interface IExtractor {
    /** 
     * Return the object extracted from <code>obj</code>
     * @param obj the object to extract a part of
     * @return the object extracted from <code>obj</code>
     */
    public Object extract(Object obj);

    /** 
     * singular is an extractor that simply returns the passed object.
     */
    public static final IExtractor SINGULAR = new IExtractor() {
        // Identity extractor. NameUtil then compares each element's own toString against the base
        // name.
        public Object extract(Object obj) {
            return obj;
        }
    }; 
}
