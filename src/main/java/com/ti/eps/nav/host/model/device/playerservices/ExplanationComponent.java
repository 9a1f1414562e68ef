package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.xml.binder.marshal.XMLWriter;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the class for generating the ExplanationComponent for the Assessment.
 */
public class ExplanationComponent extends Component
{
    //Set the QuestionTemplateID
    byte QuestionTemplateID = 12;
    
    public ExplanationComponent()
    {}

    /**
     * This constructor leaves errorInfo null; this component never reports an error code.
     */
    public ExplanationComponent(ComponentDataModel comp, Hashtable imageRefHashTbl)
    {
        mComponent = comp;
        imageRefs = imageRefHashTbl;
    }

    /**
     * This constructor leaves imageRefs null, so converting a component with an image throws
     * NullPointerException.
     */
    public ExplanationComponent(ComponentDataModel comp, Vector imageRefVect)
    {
        mComponent = comp;
        imageLst = imageRefVect;
    }
    
    /** 
     * This method generates the assessment data in the binary format for each component
     * based on the component type.i.e ., FIB, ConnectPoints,ImageObjects, Table,
     * Explanation,Multiple Choice, NumericMultiplechoice, SingleChoice.  
     */
    void convert2Z80format(ByteArrayOutputStreamEx data) throws PlayerServicesException, IOException
    {
        String questionText = mComponent.getQuestionText();
        
        Image image = mComponent.getImage();
        if(image != null)
        {
            data.write(TAG_Mat_Image_Ref);
            int index = data.size();
            data.write(ImageOffsetPlaceHolder);
            data.write(ImageOffsetPlaceHolder);
            ImageWrapperObject imgObj = new ImageWrapperObject(image, mComponent.getImageFilter());
            
            Vector imageLabels = mComponent.getQuestionImageLabels();
            // Image data is prepared only when labels exist, since transformPoint is used only for
            // them.
            if(imageLabels.size() > 0)
                imgObj.setImageData(data.getDeviceCode());
                
            for (int i = 0; i < imageLabels.size(); i++)
            {
                // An empty label is written as a single space.
                String label = " ";
                ImageLabel ilabel = (ImageLabel)imageLabels.elementAt(i);
                Point p = imgObj.transformPoint(ilabel.getCoordinate());
                data.write(TAG_Image_LBL);
                data.write((byte)p.getX());
                data.write((byte)p.getY());
                if(ilabel.getText() != "")
                    label = ilabel.getText();
                data.write(label.getBytes());
            }
            data.write(TAG_Mat_Image_End);
            imageRefs.put(new Integer(index), imgObj);
        }
        // The image block comes before the text here, unlike ConnectPointsComponent.
        if(questionText != "")
            data.convertandWriteStr(TAG_Mat_Text,questionText,2);
    }
    
    /**
     * This method generates the 268K assessment data in XML format.
     * This will not be supported for Explanation Component 
     * 
     */
    void convert268Kformat(XMLWriter data) throws IOException
    {
        //This will not be supported for this component type in 268K
    }
    
    byte getQuestionTemplateID()
    {
        return QuestionTemplateID;
    }

    void setStackType(int stacktype)
    {
        mStacktype = stacktype;
    }
}
