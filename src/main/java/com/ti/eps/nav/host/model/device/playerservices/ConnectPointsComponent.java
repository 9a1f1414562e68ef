/*
 * Writes a connect-the-points question into the binary stream in this order: the point count, the
 * question text, an image reference block, one record per target point, and, for stack type 0, the
 * correct paths. Points are numbered 1 to n in the sorted key order of getAllPointsInOrder. The
 * keyHash map turns each point key into its number, so paths can be written as sequences of
 * numbers. The 268K XML conversion writes nothing for this component.
 */
package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ConnectPointsAnswer;
import com.ti.xml.binder.marshal.XMLWriter;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

/**
 * This is the class for generating the ConnectPoint Component.
 */
public class ConnectPointsComponent extends Component
{

    private byte QuestionTemplateID = 11;

    public ConnectPointsComponent()
    {}
    
    /**
     * Only this constructor sets imageRefs, which convert2Z80format fills whenever the component
     * has an image.
     */
    public ConnectPointsComponent(ComponentDataModel mComponent, Hashtable imageRefs, ErrorInfoObj errorInfo)
    {

        this.mComponent = mComponent;
        this.imageRefs = imageRefs;
        this.errorInfo = errorInfo;
    }

    public ConnectPointsComponent(ComponentDataModel component, Vector imageRefVect, ErrorInfoObj errorInfo)
    {
        this.mComponent = component;
        this.imageLst = imageRefVect;
        this.errorInfo = errorInfo;
    }

    /** 
     * This method generates the assessment data in the binary format for each component
     * based on the component type.i.e ., FIB, ConnectPoints,ImageObjects, Table,
     * Explanation,Multiple Choice, NumericMultiplechoice, SingleChoice.  
     *
     * @param data the stream the component is written to
     *
     */
    void convert2Z80format(ByteArrayOutputStreamEx data) throws PlayerServicesException, IOException
    {

        // Only the first answer is read, and it must be a ConnectPointsAnswer.
        ConnectPointsAnswer connectpointComp = (ConnectPointsAnswer) mComponent.getAnswers().elementAt(0);
        SortedMap indexedPoints = connectpointComp.getAllPointsInOrder();
        Vector paths = connectpointComp.getPaths();
        Set keys = indexedPoints.keySet();

        data.write(0x19);//TAG_Num_Choices
        // The number of points is written as a single byte.
        data.write(keys.size());

        String questionText = mComponent.getQuestionText();
        if(questionText != "")
            data.convertandWriteStr(TAG_Mat_Text,questionText,2);

        Image image = mComponent.getImage();
        ImageWrapperObject imgObject = null;
        if(image != null)
        {
            imgObject = new ImageWrapperObject(image, mComponent.getImageFilter());
            imgObject.setImageData(data.getDeviceCode());
            data.write(TAG_Mat_Image_Ref);
            // The two placeholder bytes reserve room for an image offset, and imageRefs maps their
            // stream position to the image object.
            int index = data.size();
            data.write(ImageOffsetPlaceHolder);
            data.write(ImageOffsetPlaceHolder);
            data.write(TAG_Mat_Image_End);
            imageRefs.put(new Integer(index), imgObject);
        }
        else if(indexedPoints.size() > 0)
        {
            errorInfo.seterrorNumber("PS007");
            throw new AssessmentIncompleteException("Image not available to place hotspot");
        }
        Iterator iter = keys.iterator();
        int i = 0;
        int j = 0;
        final Hashtable keyHash = new Hashtable();
        while (iter.hasNext())
        {
            // Numbers start at 1 in key order. For example, keys "A", "B" and "C" become points 1,
            // 2 and 3.
            Byte keyByte = new Byte((byte)(++j));
            String key = (String)iter.next(); 
            ConnectPointsAnswer.TargetPoint tp = (ConnectPointsAnswer.TargetPoint)indexedPoints.get(key);
            int tag = TAG_IHS_Choice;
            String s = "";
            // A point with label text is written with TAG_IHS_Choice_Lbl, and its label is
            // appended after the coordinates.
            if (tp.getText() != "")
            {
                tag = TAG_IHS_Choice_Lbl;
                s = data.convertStrtodeviceChars("TIUni", tp.getText()); 
            }
            data.write(tag);
            data.write(keyByte.byteValue());
          
            // The model coordinates are mapped into the device image's space, and the byte cast
            // keeps only the low 8 bits of each value.
            Point p = imgObject.transformPoint(new Point(tp.getX(), tp.getY())); 
            data.write((byte)p.getX());
            data.write((byte)p.getY());
            // The label goes out in the TI-RAW charset with no length prefix.
            if(tag == TAG_IHS_Choice_Lbl)
                data.write(s.getBytes("TI-RAW"));           
            // The number recorded here is what every path below uses to refer to this point.
            keyHash.put(key, keyByte);
        }

        // write all the paths
        i = paths.size();
        // Paths are written only for stack type 0 and only when there is at least one path. The
        // counter i starts at the number of user paths and grows by each path's generated
        // alternatives. For example, 2 paths where one has 3 generated paths gives 5.
        if(mStacktype == 0 && i > 0)
        {
            // The path bytes are buffered separately because the total count i is only known after
            // every path has been walked, and it must be written first.
            ByteArrayOutputStreamEx pathspecific= new ByteArrayOutputStreamEx();
            for (int m = 0; m < paths.size(); m++)
            {
                ConnectPointsAnswer.Path path = (ConnectPointsAnswer.Path)paths.elementAt(m);
                Vector userPath = path.getUserPath();
                Iterator iterpath = userPath.iterator();
                pathspecific.write(userPath.size());
                while (iterpath.hasNext())
                        pathspecific.write(((Byte) keyHash.get(iterpath.next())).byteValue());
                if(path.hasGenPaths())
                {
                    Vector genPaths = path.getGenPaths();
                    i = i + genPaths.size();
                    
                    Iterator vectorIterator = genPaths.iterator();
                    while (vectorIterator.hasNext())
                    {
                        Vector rgPath = (Vector) vectorIterator.next();
                        Iterator pointIterator = rgPath.iterator();
                        pathspecific.write(rgPath.size());
                        while (pointIterator.hasNext())
                        {
                            pathspecific.write(((Byte) keyHash.get(pointIterator.next())).byteValue());
                        }
                    }
                }
            }
            data.write(TAG_Correct_Response);
            data.write(i);//Unique Paths
            // Layout: TAG_Correct_Response, one byte holding the number of paths, then for each
            // path a one-byte length followed by its point numbers.
            data.write(pathspecific.toByteArray());
        }
    }
    
    /**
     * This method generates the 268K assessment data in XML format.
     * This will not be supported for ConnectPoint Component 
     * 
     */
    void convert268Kformat(XMLWriter data) throws IOException,AssessmentIncompleteException
    {
        // This will not be supported for this component. 
    }
    
    byte getQuestionTemplateID(){
        return QuestionTemplateID;
    }
    
    /**
     * This must be set before convert2Z80format. The default of 0 causes the paths to be written.
     */
    void setStackType(int stacktype)
    {
        mStacktype = stacktype;
    }
}
