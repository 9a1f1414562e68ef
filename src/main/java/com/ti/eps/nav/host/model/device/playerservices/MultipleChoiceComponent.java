/*
 * Serializes a multiple choice question into the Z80 device byte stream: a header with the choice
 * count, optional question text, an optional image block carrying positioned text labels, one
 * record per choice, and an answer key for stack type 0. The image block's placeholder offset is
 * stored with its wrapper in the shared imageRefs table. Every choice must have text; an empty one
 * records PS009 in errorInfo and aborts the conversion.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.xml.binder.marshal.XMLWriter;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MultipleChoiceComponent extends Component {
    private static byte QuestionTemplateID_SingleResponse =1;
    private static byte QuestionTemplateID_MultipleResponse =2;
        
    public MultipleChoiceComponent() {}
    public MultipleChoiceComponent(ComponentDataModel md,Hashtable i,ErrorInfoObj e) {
        mComponent=md;
        imageRefs = i;
        errorInfo = e;
    }
        
    public MultipleChoiceComponent(ComponentDataModel md,Vector l,ErrorInfoObj e) {
        mComponent=md;
        imageLst = l;
        errorInfo = e;
    }
    void convert2Z80format(ByteArrayOutputStreamEx os)
    throws PlayerServicesException, IOException
    {
    Vector ch = mComponent.getAnswers();
    //  Signature
    os.write(0x19);
    //  Number of elements
    os.write(ch.size());

    //  BEGIN line 2
    String qText = mComponent.getQuestionText();
    if(qText != "") 
	os.convertandWriteStr(0x0E, qText, 0x02);
    Image img = mComponent.getImage();
    if(img != null)
    {
        os.write(0x0F);
        // Offset of the two zero bytes that follow; imageRefs keys the wrapper by it.
        int retPos = os.size();
        os.write(0x00);
        os.write(0x00);
        ImageWrapperObject imgwrap = new ImageWrapperObject(img,mComponent.getImageFilter());
        Vector labels = mComponent.getQuestionImageLabels();
        // Image data is only filtered when labels need positioning; without labels the wrapper is
        // stored unfiltered.
        if (labels.size()>0) imgwrap.setImageData(os.getDeviceCode());
        for (int c = 0; c<labels.size(); c++)
        {
            String lText=" ";
            ImageLabel lbl=(ImageLabel)labels.elementAt(c);
            // Label points go through the image's transform, and each label is written as 0x20, an
            // X byte, a Y byte and its text, with empty text replaced by one space.
            Point p=imgwrap.transformPoint(lbl.getCoordinate());	
            os.write(0x20);
            os.write((byte)p.getX());
            os.write((byte)p.getY());
            if(lbl.getText() != "") lText = lbl.getText();
            os.write(lText.getBytes());	
            }
        
        os.write(0x21);
        imageRefs.put(new Integer(retPos), imgwrap);
    }
    int numCorrect = 0, totalAns = ch.size();
    Vector correct = new Vector();
    byte srno;
    ChoiceAnswer o;
    for(int a = 0; a < totalAns; a++)
    {	
        srno = (byte)(a+1);
        Byte sr = new Byte(srno);
        o = (ChoiceAnswer)ch.elementAt(a);
        os.write(0x18);  //  Signature
        os.write(sr.byteValue());
        // Bytes already written for earlier choices stay in the stream when this throws.
        if(o.getText() == "") {
            errorInfo.seterrorNumber("PS009");
            throw new AssessmentIncompleteException("Choice Text not available");
        }
         os.convertandWriteStr(0x0E, o.getText(), 0x02);
        if (o.getCorrect()) {
        	numCorrect++;	
            correct.add(sr);
        }
    }
    // the answer key is only written for stack type 0
    if ((numCorrect>0) && (mStacktype==0)) {
    	os.write(0x1A);
        os.write(numCorrect);
        for (int b=0;b<numCorrect; b++) {
            Byte cc = (Byte)correct.elementAt(b);
            os.write(cc.byteValue());				
        }
    }
}

    void convert268Kformat(XMLWriter xw) throws IOException, AssessmentIncompleteException {
            // ToDo
    }
    
    byte getQuestionTemplateID(){
        // Response type 0 selects template 1; any other value selects template 2.
        if(mComponent.getResponseType() == 0) return(QuestionTemplateID_SingleResponse);
        else return (QuestionTemplateID_MultipleResponse);
    }
    
     void setStackType(int i) { mStacktype = i; }
}
