package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.xml.binder.marshal.XMLWriter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This is the abstract class for a particular component, 
 * which is being extended by other components.
 */
public abstract class Component {

    public static final int TAG_Mat_Text = 0x0E;
    
    // Multiple Choice
    public static final int TAG_Choice = 0x18;
    public static final int TAG_IHS_Choice = 0x2D;
    public static final int TAG_IHS_Choice_Lbl = 0x1E;
    public static final int TAG_Num_Choices = 0x19;
    public static final int TAG_Correct_Response = 0x1A;
    public static final int TAG_End_Correct_Response = 0x1C;
    public static final int FIBChar = 0xE0;
    //Graphic
    public static final int ImageBelow = 0;
    public static final int ImageAbove = 1;
    public static final int TAG_Mat_Image_Ref = 0x0F;
    
    public static final int TAG_Image_LBL = 0x20;
    public static final int TAG_Mat_Image_End = 0x21;

    /**
     * Two of these bytes reserve room for an image offset; imageRefs keys record where the
     * reservation starts so it can be filled in later.
     */
    public static final int ImageOffsetPlaceHolder = 0x00;
    
    // The global logger
    public final static Logger mLogger = Logger.getLogger("Player Services");
  
    /**
     * Set by subclass constructors; convert2Z80format dereferences it without a null check.
     */
    ComponentDataModel mComponent;
    Hashtable imageRefs;
    Vector imageLst;
    /**
     * Zero means correct answers are written; other values omit them in the components shown.
     */
    int mStacktype;
    //Error Information placed into the errorInfo object for java exception handling
    ErrorInfoObj errorInfo;
    
    //convert assessment to appvar
    abstract void convert2Z80format(ByteArrayOutputStreamEx data)
        throws PlayerServicesException, IOException;
    /*    convert assessment to 268K xml template     */
    abstract void convert268Kformat(XMLWriter data)
            throws IOException, AssessmentIncompleteException;
    /*      Return the Question Template ID                             */
    abstract byte getQuestionTemplateID();

    /**
     * Must be called before convert2Z80format, since the stack type decides whether answers are
     * emitted.
     */
    abstract void setStackType(int stackType);
}
