package com.ti.eps.calc.z80.assessment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class that reads data from an InputStream and outputs
 * Z80AssessmentObj objects.
 */
public class
Z80AssessmentObjStreamReader {

    private static final Logger logger = Logger.getLogger(Z80AssessmentObjStreamReader.class.getName());

    // Maximum lengths for some fields.

    private static final int MAX_GUID_LEN = 256;
    private static final int MAX_FILENAME_LEN = 64;
    private static final int MAX_SERIAL_LEN = 64;
    private static final int MAX_ID_LEN = 32;
    private static final int MAX_VERSION_LEN = 64;

    /**
     * Reads the next tag object from an input stream.  The stream
     * reader can then determine how to deserialize the next objects.
     * @param in The input stream to read from
     * @return The next object in the input data stream
     * @throws IOException if the stream contains an unrecognized or unsupported tag object.
     */
    public static Z80AssessmentObj
    readObj(InputStream in) throws IOException {
        // One byte selects the reader; -1 at end of stream is passed to find, and a null result is
        // reported as an unrecognized tag.
        int inTag = in.read();
        final Z80AssessmentTag tag = Z80AssessmentTag.find(inTag);
        if (tag == null) {
            logger.log(Level.FINE, "Unrecognized tag: " + inTag);
            throw new IOException("Unrecognized tag: " + inTag);
        }

        final Z80AssessmentObj object;
        // Tags are compared by their byte value, so each branch must consume exactly the payload
        // that follows its tag and nothing more, or the next call reads from the wrong place.
        if (tag.getValue() == Z80AssessmentTag.USEFILE_APPVAR_VERSION.getValue()) {
            object = readUsefileAppvarVersion(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.ASSESSMENT_GUID.getValue()) {
            object = readAssessmentGUID(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.REVISION.getValue()) {
            object = readRevision(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.ASSESSMENT_FILENAME.getValue()) {
            object = readAssessmentFilename(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.DEVICE_SERIAL_NUM.getValue()) {
            object = readDeviceSerialNumber(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.STUDENT_ID.getValue()) {
            object = readStudentID(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.ASSESSMENT_TYPE.getValue()) {
            object = readAssessmentType(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.VERSION.getValue()) {
            object = readVersion(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.ASSESSMENT_AUTO_DELETE.getValue()) {
            object = readAssessmentAutoDelete(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.END_HEADER.getValue()) {
            object = readEndHeader(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.ITEM_RESPONSE.getValue()) {
            object = readItemResponse(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.END_RESPONSES.getValue()) {
            object = readEndResponses(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.MULTIPLE_RESPONSE_LABEL.getValue()) {
            object = readMultipleResponseLabel(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.FIB_RESPONSE.getValue()) {
            object = readFIBResponse(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.TEXT_RESPONSE.getValue()) {
            object = readTextResponse(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.NUMERIC_RESPONSE.getValue()) {
            object = readNumericResponse(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.EXPLANATORY_RESPONSE.getValue()) {
            object = readExplanatoryResponse(in);
        }
        else {
            logger.log(Level.FINE, "Unsupported tag: " + inTag);
            throw new IOException("Unsupported tag: " + tag);
        }

        return object;
    }

    /**
     * Reads the usefile appvar version data from an input stream.
     * @param in The input stream after the usefile appvar version
     * tag has been read
     * @return A usefile appvar version object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readUsefileAppvarVersion(InputStream in) throws IOException {
        // A single raw byte; -1 at end of stream is stored as the version without a check.
        final int version = in.read();
        Z80AssessmentObj object = new Z80AssessmentObjUsefileAppvarVersion(version);
        
        return object;
    }

    /**
     * Reads the assessment GUID data from an input stream.
     * @param in The input stream after the assessment GUID tag
     * has been read
     * @return A assessment GUID object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readAssessmentGUID(InputStream in) throws IOException {
        // The GUID length is two bytes, unlike the one-byte lengths of the other header strings,
        // so it can range up to 65535 before the limit check.
        final int size = read2Int(in);
        if (size > MAX_GUID_LEN) {
            logger.log(Level.FINE, "GUID length too long: " + size);
            throw new IOException("GUID length too long: " + size);
        } 

        byte[] guid = readBytes(in, "GUID", size);
        Z80AssessmentObj object = new Z80AssessmentObjAssessmentGUID(guid);
        
        return object;
    }

    /**
     * Reads the revision data from an input stream.
     * @param in The input stream after the revision
     * tag has been read
     * @return A revision object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readRevision(InputStream in) throws IOException {
        // Exactly two bytes are expected, but the count returned by read is not checked, so a
        // short stream leaves trailing zeros in the array.
        byte[] revision = new byte[2];
        in.read(revision);
        Z80AssessmentObj object = new Z80AssessmentObjRevision(revision);
        
        return object;
    }

    /**
     * Reads the assessment filename data from an input stream.
     * @param in The input stream after the assessment filename tag
     * has been read
     * @return A assessment filename object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readAssessmentFilename(InputStream in) throws IOException {
        // A one-byte length; -1 at end of stream passes the limit check and then fails in
        // readBytes when the array is allocated.
        final int size = in.read();
        if (size > MAX_FILENAME_LEN) {
            logger.log(Level.FINE, "Filename length too long: " + size);
            throw new IOException("Filename length too long: " + size);
        } 

        byte[] filename = readBytes(in, "filename", size);
        Z80AssessmentObj object = new Z80AssessmentObjAssessmentFilename(filename);
        
        return object;
    }

    /**
     * Reads the device serial number data from an input stream.
     * @param in The input stream after the device serial number tag
     * has been read
     * @return A device serial number object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readDeviceSerialNumber(InputStream in) throws IOException {
        final int size = in.read();
        if (size > MAX_SERIAL_LEN) {
            logger.log(Level.FINE, "Device serial number length too long: " + size);
            throw new IOException("Device serial number length too long: " + size);
        } 

        byte[] serialNum = readBytes(in, "device serial number", size);
        Z80AssessmentObj object = new Z80AssessmentObjDeviceSerialNumber(serialNum);
        
        return object;
    }

    /**
     * Reads the student ID data from an input stream.
     * @param in The input stream after the student ID tag
     * has been read
     * @return A student ID object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readStudentID(InputStream in) throws IOException {
        final int size = in.read();
        // This limit is written as a literal rather than a constant and allows up to 64 bytes,
        // while the object writes at most 32.
        if (size > 64) {
            logger.log(Level.FINE, "Student ID too long: " + size);
            throw new IOException("Student ID too long: " + size);
        } 

        byte[] id = readBytes(in, "student ID", size);
        Z80AssessmentObj object = new Z80AssessmentObjStudentID(id);
        
        return object;
    }

    /**
     * Reads the assessment type data from an input stream.
     * @param in The input stream after the assessment type tag
     * has been read
     * @return A assessment type object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readAssessmentType(InputStream in) throws IOException {
        // The type is one raw byte and is passed on without range checks.
        final int type = in.read();
        Z80AssessmentObj object = new Z80AssessmentObjAssessmentType(type);
                                                                          
        return object;
    }

    /**
     * Reads the version data from an input stream.
     * @param in The input stream after the version tag
     * has been read
     * @return A version object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readVersion(InputStream in) throws IOException {
        final int size = in.read();
        if (size > MAX_VERSION_LEN) {
            logger.log(Level.FINE, "Version too long: " + size);
            throw new IOException("Version too long: " + size);
        } 

        byte[] version = readBytes(in, "version", size);
        Z80AssessmentObj object = new Z80AssessmentObjVersion(version);
        
        return object;
    }

    /**
     * Reads the assessment auto delete data from an input stream.
     * @param in The input stream after the assessment auto delete
     * tag has been read
     * @return A assessment auto delete object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readAssessmentAutoDelete(InputStream in) throws IOException {
        final int autoDelete = in.read();
        Z80AssessmentObj object = new Z80AssessmentObjAssessmentAutoDelete(autoDelete);
        
        return object;
    }

    /**
     * Reads the end header data from an input stream.
     * @param in The input stream after the end header tag
     * has been read
     * @return A end header object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readEndHeader(InputStream in) throws IOException {
        // End header carries no payload, so nothing after the tag is consumed.
        Z80AssessmentObj object = new Z80AssessmentObjEndHeader();
        
        return object;
    }

    /**
     * Reads the item response data from an input stream.
     * @param in The input stream after the item response
     * tag has been read
     * @return A item response object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readItemResponse(InputStream in) throws IOException {
        // Both fields are unsigned little-endian 16-bit values; for example bytes 0x05 0x01 give
        // 261.
        final int itemId = read2Int(in);
        final int itemPoints = read2Int(in);

        final Z80AssessmentObj responses[];
        // Marks before peeking at the following tag, so that a tag belonging to the next item can
        // be pushed back. This needs a stream whose markSupported is true; otherwise reset throws.
        in.mark(1);
        final int inTag = in.read();
        final Z80AssessmentTag tag = Z80AssessmentTag.find(inTag);
        if (tag == null) {
            logger.log(Level.FINE, "Unrecognized tag as response: " + inTag);
            throw new IOException("Unrecognized tag as response: " + inTag);
        }

        // A fill-in-the-blank item may hold several FIB responses in a row, and they are collected
        // until some other tag appears.
        if (tag.getValue() == Z80AssessmentTag.FIB_RESPONSE.getValue()) {
            final List<Z80AssessmentObj> fibResponses = new ArrayList<>();
            fibResponses.add(readFIBResponse(in));
            Z80AssessmentTag nextTag;
            for (;;) {
                // Re-marks before each peek, so reset returns only to the start of the tag that
                // ends the run.
                in.mark(1);
                final int nextInTag = in.read();
                nextTag = Z80AssessmentTag.find(nextInTag);
                if (nextTag == null) {
                    logger.log(Level.FINE, "Unrecognized tag as response: " + nextInTag);
                    throw new IOException("Unrecognized tag as response: " + nextInTag);
                }
                if (nextTag.getValue() != Z80AssessmentTag.FIB_RESPONSE.getValue()) {
                    break;
                }
                // still a FIB, read next object
                fibResponses.add(readFIBResponse(in));
            }

            // Only the start of the next item or the end-of-responses marker may follow a FIB run.
            // That tag is pushed back so that readObj sees it next.
            if (nextTag.getValue() == Z80AssessmentTag.ITEM_RESPONSE.getValue() ||
                nextTag.getValue() == Z80AssessmentTag.END_RESPONSES.getValue()) {
                in.reset();            
            }
            else {
                logger.log(Level.FINE, "Unsupported response tag (expected FIB response): " + nextTag);
                throw new IOException("Unsupported response tag (expected FIB response): " + nextTag);
            }

            // Copies the list into an array in stream order, which keeps the blanks in the order
            // they were read.
            responses = new Z80AssessmentObj[fibResponses.size()];
            for (int i = 0; i < fibResponses.size(); i++) {
                responses[i] = fibResponses.get(i);
            }
        }
        else if (tag.getValue() == Z80AssessmentTag.MULTIPLE_RESPONSE_LABEL.getValue()) {
            responses = new Z80AssessmentObj[1];
            responses[0] = readMultipleResponseLabel(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.TEXT_RESPONSE.getValue()) {
            responses = new Z80AssessmentObj[1];
            responses[0] = readTextResponse(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.EXPLANATORY_RESPONSE.getValue()) {
            responses = new Z80AssessmentObj[1];
            responses[0] = readExplanatoryResponse(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.ITEM_RESPONSE.getValue() ||
                 tag.getValue() == Z80AssessmentTag.END_RESPONSES.getValue()) {
            // An item followed directly by the next item or the end marker has no answer. The tag
            // is pushed back and responses stays null, not an empty array.
            in.reset();
            // Nothing else to read for the unanswered item case
            responses = null;
        }
        else {
            logger.log(Level.FINE, "Unsupported response tag: " + tag);
            throw new IOException("Unsupported response tag: " + tag);
        }

        final Z80AssessmentObj object =
            new Z80AssessmentObjItemResponse(itemId, itemPoints, responses);
        return object;
    }

    /**
     * Reads the end responses data from an input stream.
     * @param in The input stream after the end responses tag
     * has been read
     * @return A end responses object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readEndResponses(InputStream in) throws IOException {
        Z80AssessmentObj object = new Z80AssessmentObjEndResponses();
        
        return object;
    }

    /**
     * Reads the multiple response label data from an input stream.
     * @param in The input stream after the multiple response label tag
     * has been read
     * @return A multiple response label object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readMultipleResponseLabel(InputStream in) throws IOException {
        // Unlike the header strings, this length has no upper limit. A one-byte length still caps
        // the data at 255 bytes.
        final int size = in.read();
        final byte[] responseIDs = readBytes(in, "response IDs", size);
        Z80AssessmentObj object = new Z80AssessmentObjMultipleResponseLabel(responseIDs);
        
        return object;
    }

    /**
     * Reads the FIB response data from an input stream.
     * @param in The input stream after the FIB response tag
     * has been read
     * @return A FIB response object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObjFIBResponse
    readFIBResponse(InputStream in) throws IOException {
        // The blank number precedes the nested tag. Each FIB wraps exactly one label, text or
        // numeric response.
        final int responseNum = in.read();
        final int inTag = in.read();
        final Z80AssessmentTag tag = Z80AssessmentTag.find(inTag);
        if (tag == null) {
            logger.log(Level.FINE, "Unrecognized tag as FIB response: " + inTag);
            throw new IOException("Unrecognized tag as FIB response: " + inTag);
        }
        final Z80AssessmentObj response;
        if (tag.getValue() == Z80AssessmentTag.MULTIPLE_RESPONSE_LABEL.getValue()) {
            response = readMultipleResponseLabel(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.TEXT_RESPONSE.getValue()) {
            response = readTextResponse(in);
        }
        else if (tag.getValue() == Z80AssessmentTag.NUMERIC_RESPONSE.getValue()) {
            response = readNumericResponse(in);
        }
        else {
            logger.log(Level.FINE, "Unsupported FIB response tag: " + tag);
            throw new IOException("Unsupported FIB response tag: " + tag);
        }

        final Z80AssessmentObjFIBResponse object =
            new Z80AssessmentObjFIBResponse(responseNum, response);
        return object;
    }

    /**
     * Reads the text response data from an input stream.
     * @param in The input stream after the text response tag
     * has been read
     * @return A text response object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readTextResponse(InputStream in) throws IOException {
        // A two-byte length, up to 65535, with no limit here. The writer truncates to 32767.
        final int size = read2Int(in);
        byte[] response = readBytes(in, "text response", size);
        Z80AssessmentObj object = new Z80AssessmentObjTextResponse(response);
        
        return object;
    }

    /**
     * Reads the numeric response data from an input stream.
     * @param in The input stream after the numeric response tag
     * has been read
     * @return A numeric response object
     * @throws IOException if the BCD number is in an unsupported format.
     */
    public static Z80AssessmentObj
    readNumericResponse(InputStream in) throws IOException {
        // The numeric value is a fixed 9-byte BCD block. Only a first byte whose low seven bits
        // are zero is accepted; the top bit is left free.
        byte[] bcdNum = readBytes(in, "BCD number", 9);
        if ((bcdNum[0] & 0x7f) != 0) {
            logger.log(Level.FINE, "Unhandled BCD number format: " + (bcdNum[0] & 0x7f));
            throw new IOException("Unhandled BCD number format: " + (bcdNum[0] & 0x7f));
        }

        Z80AssessmentObj object = new Z80AssessmentObjNumericResponse(bcdNum);
        
        return object;
    }

    /**
     * Reads the explanatory response data from an input stream.
     * @param in The input stream after the explanatory response tag
     * has been read
     * @return A explanatory response object
     * @throws IOException if the data cannot be read
     */
    public static Z80AssessmentObj
    readExplanatoryResponse(InputStream in) throws IOException {
        Z80AssessmentObj object = new Z80AssessmentObjExplanatoryResponse();
        
        return object;
    }

    // reads an unsigned little-endian 16-bit value
    private static int
    read2Int(InputStream in) throws IOException {
        // The count read is ignored, so a short read leaves zero bytes and gives a smaller value
        // instead of an exception.
        byte[] number = new byte[2];
        in.read(number);
        // Low byte first; for example bytes 0x34 0x12 give 0x1234, which is 4660.
        return ((number[1] & 0xff) << 8) | (number[0] & 0xff);
    }

    /**
     * Reads exactly the given number of bytes, calling read until they have all arrived. A shorter
     * count at end of stream throws. A negative size throws NegativeArraySizeException before any
     * read.
     */
    private static byte[]
    readBytes(InputStream in, String description, int bytes) throws IOException {
        byte[] data = new byte[bytes];
        int count = 0;
        while (count < bytes) {
            int n = in.read(data, count, bytes - count);
            if (n < 0) {
                break;
            }
            count += n;
        }
        if (count != bytes) {
            // The description follows "Error reading" with no space in between.
            logger.log(Level.FINE, "Error reading" + description + ": read " + count + " out of " + bytes + " bytes expected");
            throw new IOException("Error reading" + description + ": read " + count + " out of " + bytes + " bytes expected");
        }
        return data;
    }

}
