/*
 * Writes a fill-in-the-blank question into the binary stream: the number of blanks, an optional
 * image block, the question text with blank markers inserted, and, for stack type 0, the correct
 * responses. Two buffers are built in one pass over the answers. QuestnBuffer interleaves text
 * segments with FIBChar, the blank number, the subtype and field parameters. responseBytes
 * collects one TAG_Correct_Response record per blank. Text answers are tokenized through TiCalc,
 * and numbers are converted to the device's number format through the device's MathConverter. Both
 * buffers are copied into the stream only at the end.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.FIBAnswer;
import com.ti.eps.content.dataModel.FIBDropDownAnswer;
import com.ti.eps.content.dataModel.FIBNumberAnswer;
import com.ti.eps.content.dataModel.FIBTextAnswer;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.xml.binder.marshal.XMLWriter;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the FIB component class which includes Fill In the blank 
 * question type. This contains the FIB textbox, number, dropdown selection.
 */
public class FIBComponent extends Component
{
    /**
     * These subtype codes are written both after each blank marker and in its response record.
     */
    private static int FIBText = 0x00;
    private static int FIBNumeric = 0x01;
    private static int FIBNumeric_Range = 0x02;
    private static int FIBDropDown = 0x03;
    private static int FIBCaseText = 0x04;
    /**
     * This buffer is filled during convert2Z80format and copied to the stream after the question
     * text only when the stack type is 0.
     */
    private ByteArrayOutputStreamEx responseBytes;
    private byte QuestionTemplateID = 0x05;
    private final DBUSDeviceCode deviceCode;
    private final MathConverter mathConverter;

    public FIBComponent(ComponentDataModel component, Hashtable imageRefs, ErrorInfoObj errorObj,
            DBUSDeviceCode deviceCode)
    {
        this.mComponent = component;
        responseBytes = new ByteArrayOutputStreamEx();
        this.imageRefs = imageRefs;
        this.errorInfo = errorObj; 
        this.deviceCode = deviceCode;
        // The converter is looked up once for the device code and reused by convertDouble for
        // every number.
        mathConverter = TiCalc.getDeviceHandler(this.deviceCode).getMathConverter();
    }

    /** 
     * This method generates the assessment data in the binary format for each component
     * based on the component type.i.e ., FIB, ConnectPoints,ImageObjects, Table,
     * Explanation,Multiple Choice, NumericMultiplechoice, SingleChoice.  
     *
     * @param data the question as a byte array
     * 
     */
    void convert2Z80format(ByteArrayOutputStreamEx data) throws PlayerServicesException, IOException
    {
        Vector answersVector = mComponent.getAnswers();
        
        //number of question components
        data.write(0x19);//TAG_Num_Choices
        // The number of blanks is written as one byte.
        data.write(answersVector.size());
        
        String questionText = mComponent.getQuestionText();
        //get each FIBAnswer, and  process it.

        int currentPos = 0;
        int imageRefInd = 0;
 
        ByteArrayOutputStreamEx QuestnBuffer = new ByteArrayOutputStreamEx();
        for (int i = 0;  i < answersVector.size(); i++) 
        {
            FIBAnswer fibAnswer = (FIBAnswer) answersVector.elementAt(i);

            // The position is a char index into questionText where the blank sits. A blank takes
            // the place of no characters of the text.
            int position = fibAnswer.getCharPosition();
            String strptr =  new String(); 
            // For example, with the text "Sum is  units" and a blank at 7, the buffer receives
            // "Sum is ", the marker and blank number 1, and later " units". Answers must be in
            // ascending position order for each piece of text to be written exactly once.
            if (currentPos < position)
            {                
                String fibStr = questionText.substring(currentPos,position);
                strptr = data.convertStrtodeviceChars("TIUni",fibStr);
            } 
                
            currentPos =  position;
            QuestnBuffer.write(strptr.getBytes("TI-RAW"));
            QuestnBuffer.write(FIBChar);
            // Blanks are numbered from 1, and the same number starts the matching response record,
            // which ties the two buffers together.
            QuestnBuffer.write(i+1);                
            responseBytes.write(0x1A);//TAG_Correct_Response
            responseBytes.write(i+1);
     
            if (fibAnswer instanceof FIBTextAnswer)
            {  
                FIBTextAnswer textString = (FIBTextAnswer)fibAnswer;
                int fibSubType = FIBText;
                if(textString.getCaseSensitive())
                   fibSubType = FIBCaseText;

                QuestnBuffer.write(fibSubType); 
                QuestnBuffer.write(textString.getFieldLength());
                QuestnBuffer.write(textString.getMaxChars());

                responseBytes.write(fibSubType);
                Vector textAnswers = textString.getTextAnswers();
                // An empty answer list still writes one answer, the empty string, so the count is
                // never 0.
                int size = textAnswers.size();
                if (size <= 0)
                    size = 1;
                responseBytes.write(size);// Number of values.
                
                for (int j = 0; j < size; j++)
                {
                    byte[] token = new byte[0];
                    String ans = "";
                    if (textAnswers.size() > 0)
                        ans = (String)textAnswers.elementAt(j);
                    else
                        ans = "";

                    token = TiCalc.newTokenString(deviceCode, ans).toTokens();                    
                    // The two-byte length written first is the token count, low byte first.
                    responseBytes.write(token.length & 0xFF);  // Length of Response
                    responseBytes.write( ( token.length >>> 8) & 0xFF);  // Length of Response
                    responseBytes.write(token); // Values
                }

            } 
            else if (fibAnswer instanceof FIBNumberAnswer)
            {
                int fibSubType;
                double minRange = 0, maxRange = 0;
                FIBNumberAnswer numString = (FIBNumberAnswer)fibAnswer;
                
                // For a numeric blank, an explicit range is used as it stands. Otherwise a nonzero
                // tolerance gives number minus and plus tolerance, so 10 with tolerance 0.5 gives
                // 9.5 to 10.5. A tolerance of 0 switches to FIBNumeric with no bounds.
                fibSubType = FIBNumeric_Range;
                double number = numString.getNumber();
                double tolerance = numString.getTolerance();
                
                if (numString.getIsRange())
                {
                    minRange = numString.getRangeMin();
                    maxRange = numString.getRangeMax();
                } 
                else
                {
                    if (tolerance != 0)
                    {
                        minRange = numString.getNumber() -  tolerance;
                        maxRange = numString.getNumber() +  tolerance;
                    } 
                    else
                    {
                      fibSubType = FIBNumeric;
                    }
                }

                responseBytes.write(fibSubType);
                if(fibSubType == FIBNumeric_Range)
                {
                    // For a range, the response order is minimum, maximum, then the number itself.
                    responseBytes.write(convertDouble(minRange));
                    responseBytes.write(convertDouble(maxRange));
                }
                
                responseBytes.write(convertDouble(number));

                QuestnBuffer.write(fibSubType);
                QuestnBuffer.write(numString.getFieldLength());
            }
            else if (fibAnswer instanceof FIBDropDownAnswer)
            {
                FIBDropDownAnswer dd = (FIBDropDownAnswer)fibAnswer;
                String drpText = "";
                
                responseBytes.write(FIBDropDown);

                QuestnBuffer.write(FIBDropDown);
                QuestnBuffer.write(dd.getFieldLength());

                // Choices
                Vector choices = dd.getChoices();
                
                // A dropdown with no choices stops the conversion with error PS005.
                if (choices.size() <= 0)
                {
                    errorInfo.seterrorNumber("PS005");
                    throw new AssessmentIncompleteException("FIB dropdown has no choices listed.");
                }
                
                QuestnBuffer.write(choices.size());
                for (int k = 0; k < choices.size(); k++)
                {   
                    ChoiceAnswer ans = (ChoiceAnswer)choices.elementAt(k);
                    QuestnBuffer.write(k+1);
                    drpText = data.convertStrtodeviceChars("TIUni", ans.getText()); 
                    // The length is the char count of the converted text, written low byte first.
                    QuestnBuffer.write(drpText.length() & 0xFF); 
                    QuestnBuffer.write((drpText.length() >>> 8) & 0xFF); 
                    QuestnBuffer.write(drpText.getBytes("TI-RAW"));

                    if (ans.getCorrect())
                    {
                        // Every correct choice adds its number to the response, so several correct
                        // choices write several numbers and none writes nothing.
                        responseBytes.write(k+1);
                    }
                }
            } 
        }
        // Writes whatever text follows the last blank, or the whole text if there are no answers.
        int Length = questionText.length(); 
        if(currentPos < Length)
        {
            String remtext = questionText.substring(currentPos,questionText.length());
            String rtext = data.convertStrtodeviceChars("TIUni", remtext);
            QuestnBuffer.write(rtext.getBytes("TI-RAW"));
        }
        
        // Here the image block is written before the question text record, using the same
        // placeholder and imageRefs scheme as the other components.
        Image image = mComponent.getImage();
        if(image != null)
        {
            data.write(TAG_Mat_Image_Ref);
            int index = data.size();
            data.write(ImageOffsetPlaceHolder);
            data.write(ImageOffsetPlaceHolder);
            ImageWrapperObject imgObj = new ImageWrapperObject(image, mComponent.getImageFilter());
            
            Vector imageLabels = mComponent.getQuestionImageLabels();
            // The device image data is prepared only when there are labels to place.
            if(imageLabels.size() > 0)
                imgObj.setImageData(data.getDeviceCode());
            for (int i = 0; i < imageLabels.size(); i++)
            {
                String label = " ";
                ImageLabel ilabel = (ImageLabel)imageLabels.elementAt(i);
                Point p = imgObj.transformPoint(ilabel.getCoordinate());
                data.write(TAG_Image_LBL);
                data.write((byte)p.getX());
                data.write((byte)p.getY());
                if(ilabel.getText() != "")
                    label = ilabel.getText();
                // Labels are encoded with the platform default charset, not TI-RAW.
                data.write(label.getBytes());
            }
            data.write(TAG_Mat_Image_End);
            imageRefs.put(new Integer(index), imgObj);
        }

        // The whole question, text and blank descriptions together, goes out as a single
        // TAG_Mat_Text record with a two-byte length.
        if (QuestnBuffer.size() > 0)
            data.WriteBytes(TAG_Mat_Text,QuestnBuffer.toByteArray(),2);
        // Any other stack type leaves out the answers and the end tag.
        if (mStacktype == 0)   
        { 
            data.write(responseBytes.toByteArray());
            data.write(TAG_End_Correct_Response);
        }
        
    }

    /**
     * This method generates the 268K assessment data in XML format.
     * This will not be supported for FIB Component 
     * 
     */
    void convert268Kformat(XMLWriter xmlout) throws IOException,AssessmentIncompleteException
    {
        // This will not be supported for the FIB component
    }
    
    byte getQuestionTemplateID()
    {
        return QuestionTemplateID; 
    }
    
    void setStackType(int stacktype)
    {
        mStacktype = stacktype;
    }

    /**
     * The value passes through its decimal string form. For example, 9.5 becomes "9.5", which is
     * parsed into a MathNumber and encoded by the device converter.
     */
    protected byte[] convertDouble(final double d)
    {
        final MathNumber mathNumber = TiCalc.newMathNumber(deviceCode, String.valueOf(d));
        return mathConverter.deviceFromMathNumber(mathNumber);
    }
}
