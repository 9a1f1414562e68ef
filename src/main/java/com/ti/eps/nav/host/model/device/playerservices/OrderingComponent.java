/*
 * Serializes an ordering question into the Z80 device byte stream: a header with the item count,
 * optional question text, an optional image block with positioned labels, one text record per
 * item, and, for stack type 0, an ordering key. The key is built by placing each item's 1-based
 * serial number in the slot given by its rank. Every item must have text; an empty one records
 * PS009 and aborts.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.eps.content.dataModel.OrderAnswer;
import com.ti.xml.binder.marshal.XMLWriter;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class OrderingComponent extends Component {
    byte QuestionTemplateID=13;
    public OrderingComponent() {}
    
    public  OrderingComponent(ComponentDataModel md,Hashtable i,ErrorInfoObj e){
        mComponent=md;
        imageRefs = i;
        errorInfo = e;
    }
    
    public  OrderingComponent(ComponentDataModel md,Vector l, ErrorInfoObj e){
        mComponent=md;
        imageLst = l;
        errorInfo = e;
    }

    void convert2Z80format(ByteArrayOutputStreamEx os)
	throws PlayerServicesException, IOException
    {
	Vector ch = mComponent.getAnswers();
	//  signature
	os.write(0x19);
	//  #of options/drags
	os.write(ch.size());
	//  BEGIN line 2
	String qText = mComponent.getQuestionText();
	if(qText != ""){
	    os.convertandWriteStr(0x0E, qText, 0x02);
	}
  Image img = mComponent.getImage();
  if(img != null)
  {
	  os.write(0x0F);
	  int retPos = os.size();
	  os.write(0x00);
	  os.write(0x00);
	  ImageWrapperObject imgwrap = new ImageWrapperObject(img,mComponent.getImageFilter());
	  Vector labels = mComponent.getQuestionImageLabels();
	  if (labels.size() > 0) imgwrap.setImageData(os.getDeviceCode());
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
	// suffNoTxt becomes 1 once any item has a rank of zero or less, which suppresses the key.
	int totalAns = ch.size(), suffNoTxt=0, ansRankTmp;
    Vector orderedans = new Vector(); 
    Byte onebytess;
    OrderAnswer orderedAns=null;

    for(int a = 0;a < totalAns;a++){	
	    onebytess=new Byte((byte)(a+1));
	    orderedAns=(OrderAnswer)ch.elementAt(a);
	    os.write(0x18);  //  [signature] //  Signature
	    os.write(onebytess.byteValue());
	    if(orderedAns.getText() == "") {
          errorInfo.seterrorNumber("PS009");
          throw new AssessmentIncompleteException("Choice Text not available");
      }
	    os.convertandWriteStr(0x0E, orderedAns.getText(), 0x02);
		// orderedans will a list of byte values with its size
		orderedans.setSize(totalAns);
		ansRankTmp = orderedAns.getRank();
		// Rank r puts the item's serial in slot r-1, so items 1, 2 and 3 with ranks 2, 3 and 1
		// give the key 3, 1, 2. A rank above the item count throws ArrayIndexOutOfBoundsException.
		if (ansRankTmp > 0) orderedans.setElementAt(onebytess, ansRankTmp-1);	// Note that order.setelementat(obj..) overwrites the existing obj
		else suffNoTxt=1;	// If the rank of any answer is not positive, the ordering key is not written
    }
	// the ordering key is only written for stack type 0
	if((mStacktype == 0)&&totalAns>0 && (suffNoTxt == 0))
	{
	  // The key is the item count followed by the serials in rank order.
	  os.write(0x1A);  //  [signature]
	  os.write(totalAns);
	  for(int i = 0;i < totalAns;i++)
	  {
		  onebytess=(Byte)orderedans.elementAt(i);
		  os.write(onebytess.byteValue());
	  }
	}
   }

    void convert268Kformat(XMLWriter xw) throws IOException, AssessmentIncompleteException {
        // Todo
    }
    
    /**
     * Template 13, whatever the response type.
     */
    byte getQuestionTemplateID(){
        return(QuestionTemplateID);
    }
    
    void setStackType(int i ){ mStacktype = i;  }
  
}
