/*
 * Holds an immutable pair of quid and qName strings and offers nested conditions that test a
 * candidate object, cast to QuidAndQName, by one or both of those values.
 */
package com.borland.tg.util;

public class QuidAndQName {
private String myQuid;
private String myQName;
    
    public QuidAndQName(String quid, String qName){
        myQuid = quid;
        myQName = qName;
    }
    
    public String getQuid(){
        return myQuid;
    }
    
    public String getQName(){
        return myQName;
    }
     
    public static class QUID_OR_QNAME_CONDITION implements ICondition{
        private String myQuid;
        private String myQName;
        
        public QUID_OR_QNAME_CONDITION(String quid, String qName){
            myQuid = quid;
            myQName = qName;
        }
        /**
         * Matches when either configured value equals the candidate's; a null field is skipped, so
         * with both null nothing matches.
         */
        public boolean accept(Object object){
            // The cast throws ClassCastException for any object that is not a QuidAndQName.
            QuidAndQName qnq = (QuidAndQName)object;
            if (myQuid != null && 
                myQuid.equals(qnq.getQuid())){
                return true; 
            }
            if (myQName != null && 
                myQName.equals(qnq.getQName())){
                return true; 
            }
            return false;
        }
    }
    
    public static class QNAME_CONDITION implements ICondition{
        private String myQName;
        
        public QNAME_CONDITION(String qName){
            myQName = qName;
        }
        public boolean accept(Object object){
            QuidAndQName qnq = (QuidAndQName)object;
            // Expects a non-null qName, unlike the combined condition above, which skips null
            // values.
            return myQName.equals(qnq.getQName()); 
        }
    }
    
    public static class QUID_CONDITION implements ICondition{
        private String myQuid;
        
        public QUID_CONDITION(String quid){
            myQuid = quid;
        }
        public boolean accept(Object object){
            QuidAndQName qnq = (QuidAndQName)object;
            // Expects a non-null quid; the candidate's quid may be null and then simply fails to
            // match.
            return myQuid.equals(qnq.getQuid());
        }
    }
}
