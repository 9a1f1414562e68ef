package com.ti.eps.nav.host.model.device.playerservices;

/**
 * This is the Error information object for holding the error information
 * during Java Convertor. 
 * Holds the AssessmentID,sectionID,itemID and the error number if found
 */
public class ErrorInfoObj
{

    /**
     * All IDs start at zero and the error code at PS000 until a converter sets them.
     */
    protected int Assessment_ID = 0;
    protected int Section_ID = 0;
    protected int item_ID = 0;
    protected String errornum = "PS000";
    
    public int getAssessmentID()
    {
        return Assessment_ID;
    }
    
    public int getSectionID()
    {
        return Section_ID;
    }
    public int getitemID()
    {
        return item_ID;
    }
    public String geterrorNumber()
    {
        return errornum;
    }
    
    protected void setassessmentID(int assessmentid)
    {
        Assessment_ID = assessmentid;
            
    }
    protected void setsectionID(int sectionId)
    {
        Section_ID = sectionId;
    }
    protected void setitemID(int itemid)
    {
        item_ID= itemid; 
    }
    /**
     * Converters set a code such as PS005 or PS007 just before throwing
     * AssessmentIncompleteException.
     */
    protected void seterrorNumber(String errornum1)
    {
        errornum = errornum1; 
    }
}
