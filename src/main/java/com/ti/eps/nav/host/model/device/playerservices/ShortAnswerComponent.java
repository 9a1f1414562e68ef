/*
 * Serializes a short answer question into the Z80 device byte stream as optional question text
 * followed by an optional image block with positioned text labels. Unlike the choice components,
 * it writes no header, answer records or key. The block's placeholder offset goes into the shared
 * imageRefs table along with its wrapper.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.xml.binder.marshal.XMLWriter;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class ShortAnswerComponent extends Component {
    byte QuestionTemplateID=7;
    
    public ShortAnswerComponent() {}
    public ShortAnswerComponent(ComponentDataModel md,Hashtable i){
        mComponent=md;
        imageRefs = i;
    }
    public ShortAnswerComponent(ComponentDataModel md,Vector l){
        mComponent=md;
        imageLst = l;
    }
    void convert2Z80format(ByteArrayOutputStreamEx os)
	throws PlayerServicesException, IOException
    {
	String qText = mComponent.getQuestionText();
	if(qText != "") 
	    os.convertandWriteStr(0x0E, qText, 0x02);
	Image img = mComponent.getImage();
	if(img != null){
	    os.write(0x0F);
	    // Offset of the two zero bytes that follow, used as the imageRefs key.
	    int retPos = os.size();
	    os.write(0x00);
	    os.write(0x00);
	    ImageWrapperObject imgwrap = new ImageWrapperObject(img,mComponent.getImageFilter());
	    Vector labels = mComponent.getQuestionImageLabels();
	    // Filtered image data is only built when labels need positioning; without it,
	    // transformPoint returns label points unchanged.
	    if (labels.size()>0) imgwrap.setImageData(os.getDeviceCode());
	    for (int c = 0; c<labels.size(); c++) {
		String lText=" ";
		ImageLabel lbl=(ImageLabel)labels.elementAt(c); 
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
    }
    void convert268Kformat(XMLWriter xw) throws IOException {
            // Todo
    }
    
    /**
     * Template 7, whatever the response type.
     */
    byte getQuestionTemplateID(){
        return(QuestionTemplateID);
    }
    
    void setStackType(int i) { mStacktype = i;  }
    
}
