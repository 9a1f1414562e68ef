package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.DocumentDataModel;
import com.ti.eps.content.dataModel.StackDataModel;

import java.util.Iterator;

/**
 * This is the class for generating the appvar utilities. The methods
 * allow to validate the appvar based on valid dev variable names
 */
public class AppvarUtilities {
    //the maximum file name length for appvar name
    public final static int MAX_NAMELENGTH = 7;

    /**
     * This is the validate name which is based on the TI variable naming conventions
     * and returns the appvar name.
     * 
     * @param s the assessment file(appvar) name
     * 
     * @return a string that contains the name of the appvar
     */
    public static String validateName(String s) 
    {
        StringBuffer name = new StringBuffer("");
        applyNamingRules(s, name);
        // An input with no usable characters (null, empty, or only symbols) still yields a name,
        // so the result is never empty.
        if (name.length() <= 0) name.append("UNTITLE");
        return name.toString().toUpperCase();
    }
    /**
     * This is the overloaded method for generating the name based on the document title, if appvarname is not found.
     * @param s the assessment file (appvar) name
     * @param title the title of the document
     * @return a string that contains the name of the appvar
     */
    public static String validateName(String s, String title) 
    {
        StringBuffer name = new StringBuffer("");
        applyNamingRules(s, name);
        // The title is consulted only when the given name contributes no characters at all; a
        // partial name is kept as is.
        if (name.length() <= 0) applyNamingRules(title, name);
        if (name.length() <= 0) name.append("UNTITLE");
        return name.toString().toUpperCase();
    }
    
    /**
     * Only the last child stack is used; a document without children throws, because the name
     * stays empty.
     */
    public static String getValidName(DocumentDataModel doc) throws AssessmentIncompleteException
    {
        String name = "";
        StackDataModel s = null;
        
        Iterator iter = doc.getChildIterator();
        while(iter.hasNext())
        {
            s = (StackDataModel)iter.next();
        }
        
        if(s!=null)
        {
            name = s.getAppVarName();
        }
        // A stack whose appvar name is empty falls back to its title before the check below.
        if(name.length() <= 0 && s != null) name = s.getTitle();
        
        if(name.length() > 0)
            return AppvarUtilities.validateName(name);
        else 
            throw new AssessmentIncompleteException("Assessment Title not present.");
    }
    
    /**
     * Appends to name at most MAX_NAMELENGTH characters; the first accepted character must be an
     * ASCII letter, later ones ASCII letters or digits, and all others are skipped. For example
     * "3d Test!" gives "dTest".
     */
    private static void applyNamingRules(String s, StringBuffer name ){
    
        if (s != null){
            for (int j = 0; j < s.length(); j ++){
                char ch = s.charAt(j);
                switch (name.length())
                {
                    // Character.isLetter alone would accept non-ASCII letters; isAlpha restricts
                    // the first character to A-Z and a-z.
                    case 0: if (Character.isLetter(ch) && isAlpha(ch))
                                name.append(ch);
                            break;
                    default: if (Character.isLetterOrDigit(ch) && isalphaOrNumeric(ch))
                                name.append(ch );
                            break;
                }
                // Stops scanning once seven characters are collected, so the remaining input is
                // ignored.
                if (name.length() >= MAX_NAMELENGTH)
                    break;
            }
        }
    }
     
    /**
     * Accepts only ASCII letters, by code point range.
     */
    public static boolean isAlpha(char c) {
        if ( ((long) c >= 65 && (long) c <= 90) ||  // A-Z
             ((long) c >= 97 && (long) c <= 122) )  // a-z
            return true;
        else
            return false;
    }
    /**
     * Accepts only ASCII letters and digits, by code point range.
     */
    public static boolean isalphaOrNumeric(char c) {
        if ( ((long) c >= 65 && (long) c <= 90) ||  // A-Z
             ((long) c >= 97 && (long) c <= 122) ||  // a-z
             ((long) c >= 48 && (long) c <= 57))  //0-9
            return true;
        else
            return false;
    }
     
}
