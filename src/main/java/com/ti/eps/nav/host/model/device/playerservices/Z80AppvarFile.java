package com.ti.eps.nav.host.model.device.playerservices;

import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.awt.imageIO.ImageReaderWriter;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.content.dataModel.CardDataModel;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.DataModelFactory;
import com.ti.eps.content.dataModel.DocumentDataModel;
import com.ti.eps.content.dataModel.EDCCompatabilityException;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.eps.content.dataModel.StackDataModel;
import com.ti.eps.content.dataModel.qti.QTIParsingException;
import com.ti.eps.device.DeviceSettings;
import com.ti.eps.device.TI83Plus.TI83PlusDevice;

import java.awt.Image;
import java.awt.Point;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Builds the Player Services appvar data block from an assessment file. FillStackData must run
 * before mstackDataArray or errorInfo hold anything for that file.
 */
public class Z80AppvarFile {
    /**
     * The numeric value written at the start of the datablock to mark it as a Player Services appvar.
     */
    public static final int APPVARID_Z80CONTENTPLAYER = 0x6E617603;

    // Tag defining Assessment Appvar Version field
    public static int TAG_Assessment_Appvar_Version = 0x1B;

    // Tag defining GUID field
    public static int TAG_Assessment_GUID = 0x01;

    // Tag defining Revision field
    public static int TAG_Revision = 0x2E;

    // Tag defining Assessment FileName field
    public static int TAG_Assessment_FileName = 0x1F;

    // Tag defining Assessment Version field
    public static int TAG_Version = 0x02;

    // Tag defining Assessment Title field
    public static int TAG_Title = 0x03;

    // Tag defining Assessment Author field
    public static int TAG_Author = 0x04;

    // Tag defining Assessment Date field
    public static int TAG_Date = 0x05;

    // Tag defining Assessment Copyright field
    public static int TAG_Copyright = 0x06;

    // Tag defining Assessment 'Total Number of Items' field
    public static int TAG_Total_Num_Items = 0x07;

    // Tag defining Assessment Type field
    public static int TAG_Assessment_Type = 0x08;

    // Tag defining Assessment Echo field
    public static int TAG_Assessment_Echo = 0x09;

    // Tag defining Assessment Auto Delete field
    public static int TAG_Assessment_Auto_Delete = 0x0A;

    // Tag defining question randomization option
    public static int TAG_Random = 0x2F;

    // Bit flag for question order randomization
    private static final byte RANDOM_QUESTION_ORDER_FLAG = 0x01;

    // Bit flag for distractor order randomization
    private static final byte RANDOM_DISTRACTOR_ORDER_FLAG = 0x02;

    // Tag defining End of Assessment Header field
    public static int TAG_End_Header = 0x0B;

    // Tag defining Section field
    public static int TAG_Section = 0x0C;

    // Tag defining Section Presentation field
    public static int TAG_Section_Presentation = 0x0D;

    // Tag defining End of Section Presentation field
    public static int TAG_End_Section_Presentation = 0x10;

    // Tag defining End of Section field
    public static int TAG_End_Section = 0x15;

    // Tag defining Item field
    public static int TAG_Item = 0x11;

    // Tag defining Question Template ID field
    public static int TAG_Question_Template_ID = 0x12;

    // Tag defining Item Title field
    public static int TAG_Item_Title = 0x13;

    // Tag defining End of Item field
    public static int TAG_End_Item = 0x14;

    // Tag defining Material Text field
    public static int TAG_Mat_Text = 0x0E;

    // Tag defining Material Image Reference field
    public static int TAG_Mat_Image_Ref = 0x0F;

    // Tag defining Reference Data Block field
    public static int TAG_Reference_Data = 0x16;

    // Tag defining Image Data field
    public static int TAG_Image_Data = 0x17;

    public static int Image_Width = 96;

    public static int Image_Height = 63;

    public static int Image_Bytes_Start83P = 0x48;

    /**
     * Value written in place of an image offset until the location of the image data in the data block is known.
     */
    public static final int ImageOffsetPlaceHolder = 0x0000;

    public static final int TAG_Image_LBL = 0x20;

    public static final int TAG_Mat_Image_End = 0x21;

    public static final int MAX_CHARS = 64;

    public static final Logger mLogger = Logger.getLogger("Player Services");

    //Content Properties fields
    String mAppvarName = null;

    /**
     * Always starts the data block; it is written big-endian, so 0x6E617603 becomes the bytes 6E
     * 61 76 03.
     */
    int mTag = APPVARID_Z80CONTENTPLAYER;

    String mStackFileName;

    String mGUID = "";

    String mStackVersion;

    int mRevision = 0;

    String mTitle = "No Title";

    String mAuthor;

    String mDate;

    String mCopyright;

    int mTotalComponents;

    int mStackType = 0;

    boolean mStackEcho = false;

    boolean mRandomizeQuestionOrder = false;

    int mAutoDelete = 0;

    RuntimeParamObj runTime = null;

    ErrorInfoObj errorInfo = null;

    private DBUSDeviceCode deviceCode;

    StackDataModel mstack;

    DocumentDataModel mDocument;

    ByteArrayOutputStreamEx mstackData = null;

    byte[] mstackDataArray;

    Hashtable imageRefs;

    Hashtable imageOffsets;

    /**
     * The same deviceCode drives string conversion in mstackData and the image data set up for
     * labelled images.
     */
    public Z80AppvarFile(DBUSDeviceCode deviceCode) {

        mstackData = new ByteArrayOutputStreamEx(deviceCode);
        imageRefs = new Hashtable();
        imageOffsets = new Hashtable();
        runTime = new RuntimeParamObj();
        errorInfo = new ErrorInfoObj();
        this.deviceCode = deviceCode;
    }
    public void setRuntimeparamObj(RuntimeParamObj run) {
        runTime = run;
    }
    public RuntimeParamObj getRuntimeparamObj() {
        return runTime;
    }
    /**
     * Written as the byte after TAG_Assessment_Appvar_Version at the start of every block.
     */
    private int getAssessmentAppVarVersion() {
        return 0x1;
    }

    /**
     * Each stack in the document overwrites the header fields, so only the values from the last
     * stack survive to be written.
     */
    private void ReadfromXDM(String mediaFileName)
            throws IOException, QTIParsingException, EDCCompatabilityException {
        String tempStr = null;
        FileInputStream contentIn = null;
        contentIn = new FileInputStream(mediaFileName);
        DataModelFactory dataModelFactory = new DataModelFactory();
        try {
            mDocument = dataModelFactory.unmarshallDocumentData(contentIn);
        } finally {
            contentIn.close();
        }
        for (Iterator stackIter = mDocument.getChildIterator(); stackIter
                .hasNext();) {
            mstack = (StackDataModel) stackIter.next();
            tempStr = "";
            mTitle = mstack.getTitle();
            // Name precedence: the runtime internal name, then the stack's appvar name, then the
            // title, then the media file name without folder or extension.
            mAppvarName = null;
            if (runTime != null) {
                mAppvarName = runTime.getInternalName();
            }
            if (mAppvarName == null) {
                mAppvarName = mstack.getAppVarName();
                if (mAppvarName.length() <= 0) {
                    if (mTitle != null && !mTitle.equals("")) {
                        tempStr = mTitle;
                    } else {
                        // Only a backslash counts as a folder separator. A name with no dot makes
                        // lastIndexOf return -1, and substring then throws.
                        tempStr = mediaFileName.substring(mediaFileName
                                .lastIndexOf("\\") + 1, mediaFileName.length());
                        tempStr = tempStr.substring(0, tempStr.lastIndexOf("."));
                    }
                    mAppvarName = tempStr;
                }
            }
            // Every path to the name, including the runtime override, passes through validateName.
            mAppvarName = AppvarUtilities.validateName(mAppvarName);
            mStackFileName = mTitle;
            mGUID = mstack.getGUID();
            mStackVersion = mstack.getVersion();
            mRevision = mstack.getRevision();
            mAuthor = mstack.getAuthor();
            mDate = mstack.getDate();
            mCopyright = mstack.getCopyrightOwner()
                    + mstack.getCopyrightYear();
            mTotalComponents = 0; // TODO: check how to get total no of
                                  // components in a stack
            mStackType = mstack.getType();
            mStackEcho = mstack.getEchoState();
            mRandomizeQuestionOrder = false; // default to no question order
                                             // randomization
            mAutoDelete = mstack.getAutoDelete();
            // Runtime values override the stack's own values only where they are non-null.
            if (runTime != null) {
                if (runTime.getStackType() != null)
                    mStackType = runTime.getStackType();
                if (runTime.getStackEcho() != null)
                    mStackEcho = runTime.getStackEcho();
                if (runTime.getDeleteOption() != null)
                    mAutoDelete = runTime.getDeleteOption();
                // question order option 2 selects randomized question order
                if (runTime.getQuestionOrder() == 2)
                    mRandomizeQuestionOrder = true;
            }
        } // for stack traversal ends
    }
    /**
     * Read the EDC file and creates Z80 Format data.
     * @param mediaFileName
     * @throws IOException
     * @throws QTIParsingException
     * @throws EDCCompatabilityException
     * @throws PlayerServicesException
     */
    protected void FillStackData(String mediaFileName) throws IOException,
            QTIParsingException, PlayerServicesException,
            EDCCompatabilityException {
        
        // Call Function that reads the EDC and populates the data structures
        ReadfromXDM(mediaFileName);
        // Open the ByteArrayStream for writing

        errorInfo.setassessmentID(1);
        DeviceSettings  settings = null;
        // The stream and both image tables are cleared, so a second call on the same object starts
        // from an empty block.
        mstackData.reset();
        imageRefs.clear();
        imageOffsets.clear();

        //Write Content Player Tag
        mstackData.write((mTag >>> 24) & 0xFF);
        mstackData.write((mTag >>> 16) & 0xFF);
        mstackData.write((mTag >>> 8) & 0xFF);
        mstackData.write(mTag & 0xFF);
        mstackData.write(TAG_Assessment_Appvar_Version);
        mstackData.write(getAssessmentAppVarVersion());
        
        // Write Tag for GUID follwed by the length & field
        if (mGUID != null && !mGUID.equalsIgnoreCase("")) {
            // The GUID is the only field written with length width 2. Without a GUID or title no
            // block is produced, and errorInfo carries the PS code.
            mstackData.WriteStr(TAG_Assessment_GUID, mGUID, 2);
        } else {
            errorInfo.seterrorNumber("PS001");
            throw new AssessmentIncompleteException(
                    "Assessment GUID not present");
        }

        // Write Tag for assessment Title followed by the length & field
        if (mTitle != null && !mTitle.equalsIgnoreCase("")) {
            // The title is converted before it is truncated, so the 64-character limit applies to
            // the converted text.
            mTitle = mstackData.convertStrtodeviceChars("TIUni",
                    mTitle);//Conversion of Unicode Mathematical Symbols to TIUni
            if (mTitle.length() > MAX_CHARS)
                mTitle = mTitle.substring(0, MAX_CHARS);
            mstackData.WriteStr(TAG_Title, mTitle, 1);
        } else {
            errorInfo.seterrorNumber("PS003");
            throw new AssessmentIncompleteException(
                    "Assessment Title not present.");
        }

        // Write Revision number.
        mstackData.write(TAG_Revision);
        // The revision is written low byte first, so 0x0203 becomes 03 02. Bits above 16 are
        // dropped.
        mstackData.write(mRevision & 0xFF);
        mstackData.write((mRevision >>> 8) & 0xFF );

        // write file name below
        mStackFileName = mTitle;
        // The file name field is the converted title cut to 7 characters, replacing the value set
        // while reading.
        if (mTitle.length() > 7)
            mStackFileName = mTitle.substring(0, 7);
            
        mstackData.WriteStr(TAG_Assessment_FileName, mStackFileName, 1);

        // mStackVersion
        if (mStackVersion != null && mStackVersion.length() > 0) {
            mStackVersion = mstackData.convertStrtodeviceChars(
                    "TIUni", mStackVersion);//Conversion of Unicode Mathematical Symbols to TIUni
            if (mStackVersion.length() > MAX_CHARS)
                mStackVersion = mStackVersion.substring(0, MAX_CHARS);
            mstackData.WriteStr(TAG_Version, mStackVersion, 1);
        }

        // mAuthor

        if (mAuthor != null && mAuthor.length() > 0) {
            mAuthor = mstackData.convertStrtodeviceChars("TIUni",
                    mAuthor);
            if (mAuthor.length() > MAX_CHARS)
                mAuthor = mAuthor.substring(0, MAX_CHARS);
            mstackData.WriteStr(TAG_Author, mAuthor, 1);
        }

        // Date
        if (mDate != null && mDate.length() > 0) {
            mDate = mstackData.convertStrtodeviceChars("TIUni", mDate);
            if (mDate.length() > MAX_CHARS)
                mDate = mDate.substring(0, MAX_CHARS);
            mstackData.WriteStr(TAG_Date, mDate, 1);
        }

        // Write Tag for Assessment Type followed by the length & field
        mstackData.write(TAG_Assessment_Type);
        // Written as a single raw byte, with no length byte, unlike the string fields.
        mstackData.write(mStackType);

        // The echo tag is only present when echo is on
        if (mStackEcho)
            mstackData.write(TAG_Assessment_Echo);

        // Write Tag for Assessment AutoDelete followed by the length & field
        mstackData.write(TAG_Assessment_Auto_Delete);
        mstackData.write(mAutoDelete);

        // Write Tag for Assessment ramdomization followed by length and field
        if (mRandomizeQuestionOrder) {
            byte flags = RANDOM_QUESTION_ORDER_FLAG;

            mstackData.write(TAG_Random);
            // A length of 1 comes before the flags byte. Only the question-order flag is ever set
            // here.
            mstackData.write(1);
            mstackData.write(flags);
        }

        // When header processing is complete, write the 'end of header' marker
        mstackData.write(TAG_End_Header);

        // Writing Sections

        int sectionCount = 0;
        // Sections are numbered from 1 in document order. The 16-bit id is written low byte first,
        // so section 300 becomes 2C 01.
        for (Iterator sectionIter = mstack.getChildIterator(); sectionIter
                .hasNext();) {
            sectionCount++;
            errorInfo.setsectionID(sectionCount);
            CardDataModel mSection = (CardDataModel) sectionIter.next();
            mstackData.write(TAG_Section);
            mstackData.write(sectionCount & 0xFF);
            mstackData.write((sectionCount >>> 8) & 0xFF);

            // Section title, instructions, external, value, ans_type
            // tags
            String sectionTitle;
            String instructions = mSection.getText();
            Image section_image = mSection.getImage();
            // The presentation block is written only when there is text or an image. An empty
            // section gets no presentation tags at all.
            if (instructions.length() > 0 || section_image != null) { // Write
                                                                      // Instructions
                mstackData.write(TAG_Section_Presentation);
                sectionTitle = mSection.getTitle();
                if (sectionTitle != null && sectionTitle.length() > 0) {
                    if (sectionTitle.length() > MAX_CHARS)
                        sectionTitle = sectionTitle.substring(0, MAX_CHARS);
                    mstackData.convertandWriteStr(TAG_Item_Title, sectionTitle,
                            1);
                }

                if (section_image != null) {
                    mstackData.write(TAG_Mat_Image_Ref);
                    // offsetPtr is the stream position of the two-byte image offset. After the
                    // data block is built, that position is patched with the real offset of the
                    // image data.
                    int offsetPtr = mstackData.size();
                    mstackData.write(ImageOffsetPlaceHolder); // LSB of offset
                        // TODO: offsetPtr references this placeholder...
                    mstackData.write(ImageOffsetPlaceHolder); // MSB

                    ImageWrapperObject imgAndOffsetPtr = new ImageWrapperObject(
                            section_image, mSection.getImageFilter());
                    Vector img_lablels = mSection.getImageLabels();
                    // Image data is set up only when labels exist, because only label coordinates
                    // go through transformPoint.
                    if (img_lablels.size() > 0) {
                        // If the imageLabels field is non-empty then the image
                        // will have to be later transformed back and
                        // front so we'll need the image data info for that.
                        imgAndOffsetPtr.setImageData(deviceCode);
                    }
                    for (int labels = 0; labels < img_lablels.size();labels++){
                        ImageLabel oLabel = (ImageLabel) img_lablels.elementAt(labels);

                        Point labelCoordinate = imgAndOffsetPtr.transformPoint( oLabel.getCoordinate() );
                        mstackData.write( TAG_Image_LBL );
                        // Each coordinate is cast to a byte, so only its low 8 bits are written.
                        // The label text follows as raw bytes in the platform's default charset,
                        // with no length byte.
                        mstackData.write( (byte)labelCoordinate.getX() );
                        mstackData.write( (byte)labelCoordinate.getY() );
                        String sTextValue = oLabel.getText();
                        // Could do unicode to ascii here, maybe, but not now...
                        mstackData.write( sTextValue.getBytes() );
                    }
                    mstackData.write( TAG_Mat_Image_End );
                    // The key is the patch position. The same wrapper may sit under several keys,
                    // and its image data is written only once.
                    imageRefs.put(new Integer(offsetPtr),
                        imgAndOffsetPtr);
                } // image_url occurs in section

                if (instructions.length() > 0) {
                    mstackData.convertandWriteStr(TAG_Mat_Text, instructions, 2);
                }

                mstackData.write(TAG_End_Section_Presentation);
            }

            // All section tags processing done, look for items
            if (sectionCount > 0) {
                // there can be items inside a section
                Iterator itemIter = mSection.getChildIterator();
                long itemCount = 0;
                for (; itemIter.hasNext();) {
                    itemCount++;
                    errorInfo.setitemID((int) itemCount);
                    // Items are numbered within their section from 1. Items with an unrecognized
                    // type are skipped after the counter has advanced, which leaves gaps in the
                    // ids.
                    ComponentDataModel mDataIten = (ComponentDataModel) itemIter
                            .next();

                    String sQuestionType = mDataIten.getItemType();
                    /* This is for Z80 Player services */
                    Component itemObj = null;
                    // Checking on the string type of the 'mDataIten' object and pass it to corresponding subclass
                    if (sQuestionType.compareToIgnoreCase("Explanation") == 0 )
                        itemObj = new ExplanationComponent( mDataIten, imageRefs );

                    else if (sQuestionType.compareToIgnoreCase("MultipleChoiceQuestion") == 0 )

                        itemObj = new MultipleChoiceComponent( mDataIten, imageRefs, errorInfo );

                    else if (sQuestionType.compareToIgnoreCase("ShortAnswerQuestion") == 0 )

                        itemObj = new ShortAnswerComponent( mDataIten, imageRefs );

                    else if (sQuestionType.compareToIgnoreCase("FillInBlankQuestion") == 0 )

                        itemObj = new FIBComponent( mDataIten, imageRefs, errorInfo, deviceCode );

                    else if (sQuestionType.compareToIgnoreCase("OrderingQuestion") == 0 )

                        itemObj = new OrderingComponent( mDataIten, imageRefs, errorInfo );

                    else if (sQuestionType.compareToIgnoreCase("StandardResponseQuestion") == 0 )

                        itemObj = new MultipleChoiceComponent( mDataIten, imageRefs, errorInfo );

                    else if (sQuestionType.compareToIgnoreCase("MCOnImageQuestion") == 0 )

                        itemObj = new ImageHotspotComponent( mDataIten, imageRefs, errorInfo );

                    else if (sQuestionType.compareToIgnoreCase("ConnectPointsQuestion") == 0 )

                        itemObj = new ConnectPointsComponent( mDataIten, imageRefs, errorInfo );
                    
                    else continue;
                    
                    // Write TAG_Item for Z80
                    mstackData.write(TAG_Item);

                    // write Item id ( which is 16 bit )
                    mstackData.write((int) ( itemCount & 0xFF));
                    mstackData.write((int) ( (itemCount >>> 8) & 0xFF));

                    // Question_Template_id
                    mstackData.write(TAG_Question_Template_ID);
                    mstackData.write(itemObj.getQuestionTemplateID());

                    // write Item Title
                    String itemTitle = mDataIten.getTitle();
                    if (itemTitle != null && itemTitle.length() > 0) {
                        if (itemTitle.length() > MAX_CHARS)
                            itemTitle = itemTitle.substring(0, MAX_CHARS);
                        mstackData.convertandWriteStr(TAG_Item_Title, itemTitle, 1);
                    }
                    // Pass Z80 ByteArrayOutputStream object to write the
                    // responses
                    // for each question type
                    itemObj.setStackType(mStackType);

                    itemObj.convert2Z80format(mstackData);

                    mstackData.write(TAG_End_Item);
                } // end of the while for items
            } else {
                errorInfo.seterrorNumber("PS004");
                throw new AssessmentIncompleteException(
                        "An Assessment must have at least one section.");
            }
            mstackData.write(TAG_End_Section);
        }
        // The reference-data tag is always written, even when there are no images to follow it.
        mstackData.write(TAG_Reference_Data);
        // convert images in hashTable into byte array
        if (!imageRefs.isEmpty()) {
            ByteArrayOutputStreamEx imgStream = new ByteArrayOutputStreamEx();
            Hashtable copyData = new Hashtable();
            Enumeration imgEnum = imageRefs.keys();
            Object key = null;
            settings = TI83PlusDevice.getSharedInstance();
            while (imgEnum.hasMoreElements()) {
                key = imgEnum.nextElement();
                ImageWrapperObject idlr = (ImageWrapperObject) imageRefs.get(key);
                // Now check in copyData Hashtable. If not found put image data
                // in it
                if (copyData.containsKey(idlr))
                    continue;

                // remember where this image's data will start in the stream
                copyData.put(idlr, new Integer(mstackData.size() + 2));

                // create the calculator image buffer
                // filter type 1 uses image filter 2, everything else image filter 1
                int imageFilterNumber = 1; 
                // Filter type 1 uses the device's image filter 2; every other type uses filter 1.
                if (idlr.filtertype == 1 ) {
                    imageFilterNumber = 2;
                }
                Image calculatorImage = FilterUtilities.applyFilter(idlr.srcImage, settings.getImageFilters(imageFilterNumber)).getDestinationImage();

                // Now write the image ID and dimensions out to the datam
                ImageReaderWriter.write(calculatorImage, "image/8XI", imgStream);

                mstackData.write(TAG_Image_Data); // ImageID
                mstackData.write(calculatorImage.getHeight(null)); // Number of
                                                                    // rows
                mstackData.write(calculatorImage.getWidth(null)); // Number of
                                                                   // columns
                if (imgStream.size() < Image_Bytes_Start83P + 1) {
                    String infoMsg = "Not enough bytes were found in the stack data block - "
                        + imgStream.size();
                    mLogger.fine(infoMsg);
                    throw new IOException(infoMsg);
                }
                byte[] imgBytes = imgStream.getData();
                // Skips the header plus 2 bytes and drops the last 2 bytes. For example, 800
                // encoded bytes give 800 - 74 - 2 = 724 pixel bytes.
                int lengthOfImageDataBlock = imgBytes.length
                        - (Image_Bytes_Start83P + 2) - 2 ;

                mstackData.write(imgBytes, Image_Bytes_Start83P + 2,
                        lengthOfImageDataBlock);
                // imgStream is shared across images, so it must be reset before the next image is
                // encoded.
                imgStream.reset();
            }

            // Offsets can be patched only after the array is built, because image data comes after
            // every reference to it.
            mstackDataArray = mstackData.toByteArray();
            // reset all offset values to the right imager offset

            // Traverse the imageRefs HashTable, and directly write
            // the stored copyData value (offset in to the array) to the
            // key location ( prev inserted offset )
            Enumeration resetAllOffsetEnum = imageRefs.keys();
            while (resetAllOffsetEnum.hasMoreElements()) {
                Integer offsetKey = (Integer) resetAllOffsetEnum.nextElement();
                ImageWrapperObject wrapper = (ImageWrapperObject) imageRefs
                        .get(offsetKey);
                if (copyData.containsKey(wrapper)) {
                    // retrieve the value (offset in to the array)
                    Integer reposition = (Integer) copyData.get(wrapper);
                    // Offsets are stored low byte first, so only offsets below 65536 are written
                    // exactly.
                    mstackDataArray[offsetKey.intValue()] = (byte) ((reposition
                            .intValue()) & 0xFF);
                    mstackDataArray[offsetKey.intValue() + 1] = (byte) ((reposition
                            .intValue() >>> 8) & 0xFF);
                }
            }
        } else
            mstackDataArray = mstackData.toByteArray();
    }
}
