/*
 * Serializes an image hotspot question into the Z80 device byte stream: a header with the answer
 * count, optional question text, a two-byte image reference placeholder, one record per hotspot
 * and, for stack type 0, an answer key. The placeholder's offset is stored with the image wrapper
 * in the shared imageRefs table. The wrapper gets filtered image data for the stream's device code
 * before any hotspot point is mapped through it.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.XYAnswer;
import com.ti.xml.binder.marshal.XMLWriter;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class ImageHotspotComponent extends Component {

    private static byte QuestionTemplateID_SingleResponse =8;
    private static byte QuestionTemplateID_MultipleResponse =9;
        
    public ImageHotspotComponent() {}
    public ImageHotspotComponent(ComponentDataModel md, Hashtable i, ErrorInfoObj e){
        mComponent=md;
        imageRefs = i;
        errorInfo = e;
    }
    public ImageHotspotComponent(ComponentDataModel md,Vector l, ErrorInfoObj e){
        mComponent=md;
        imageLst = l;
        errorInfo = e;
    }

    void convert2Z80format(ByteArrayOutputStreamEx os)throws PlayerServicesException, IOException {

	Vector ch = mComponent.getAnswers();
	os.write(0x19); // signature
	os.write(ch.size()); // # of options/drags

	String qText;
	qText = mComponent.getQuestionText();
	if(qText != "") {
	    os.convertandWriteStr(0x0E, qText, 0x02);
	}
	Image img = mComponent.getImage();
	ImageWrapperObject imgwrap = null;
	// A missing image is only an error when there are hotspots; with none, the loop below never
	// uses the null wrapper.
	if(img == null) {
	    if(ch.size()>0) {
		errorInfo.seterrorNumber("PS006");
		throw new AssessmentIncompleteException("Image not available to place hotspot");
	    }
	}
	else {
	    imgwrap = new ImageWrapperObject(img, mComponent.getImageFilter());
	    imgwrap.setImageData(os.getDeviceCode());
	    os.write(0x0F); // object reference start
	    // Taken before the two zero bytes, so it is their offset and the key under which imageRefs
	    // holds the wrapper.
	    int retPos = os.size(); // position to come back to after making object reference pair
	    os.write(0x00); // location of object reference on next line
	    os.write(0x00); 
	    os.write(0x21); // object reference end
	    imageRefs.put(new Integer(retPos), imgwrap);
	}
	int numCorrect = 0, totalAns = ch.size();
	Vector correct = new Vector();
	Point p;
	byte srno;
	int signature;

	for(int a = 0; a < totalAns; a++)
	{	
	    srno = (byte)(a+1);
	    Byte sr = new Byte(srno);
	    XYAnswer o = (XYAnswer)ch.elementAt(a);
	    qText = "";
	    signature = 0x2D;
	    // Answers with text get 0x1E and carry the converted text after their coordinates; answers
	    // without text get 0x2D and end at the Y byte.
	    if(o.getText() != "") {
		signature = 0x1E;
		qText = os.convertStrtodeviceChars("TIUni", o.getText());	
	    }	
	    os.write(signature);    // signature
	    os.write(sr.byteValue());
	    p = imgwrap.transformPoint(o.getCoordinate());
	    os.write((byte)p.getX());
	    os.write((byte)p.getY());
	    if (signature == 0x1E)
		os.write(qText.getBytes("TI-RAW"));
	    if (o.getCorrect()) {
		numCorrect++;	
		correct.add(sr);
	    }
	}
	// the answer key is only written for stack type 0
	if ((numCorrect>0) && (mStacktype==0)) {
	    os.write(0x1A); // correct items sector start
	    os.write(numCorrect); // number of correct items
	    for (int b=0;b<numCorrect; b++) {
		Byte cc = (Byte)correct.elementAt(b);
		os.write(cc.byteValue()); // correct item # b			
	    }
	}	
   }

    void convert268Kformat(XMLWriter xw) throws IOException, AssessmentIncompleteException {
            // ToDo
    }
    
    void setStackType(int i) { mStacktype = i;  }
    
    byte getQuestionTemplateID(){
        if(mComponent.getResponseType() == 0) return(QuestionTemplateID_SingleResponse);
        else return (QuestionTemplateID_MultipleResponse);
    }
}
