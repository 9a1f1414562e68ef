/*
 * Rewrites a TI-73 assessment answer file as a TI-83 Plus application variable. convertFile73To83
 * rebuilds the object list, serializes the result into a datablock, and saves it under a converted
 * name. Item responses are rebuilt one level deep, and their version, text and fill-in-the-blank
 * children have their token bytes re-encoded. convertTokens73To83 does the re-encoding in every
 * case by decoding with the TI-73 token table to ASCII and tokenizing again for the TI-83 Plus.
 * Any object of another kind is passed through unchanged, so the output keeps the input's order
 * and count.
 */
package com.ti.eps.nav.host.service.sync;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;
import com.ti.eps.calc.ti83Plus.Ti83PlusDeviceFile;
import com.ti.eps.calc.ti83Plus.Ti83PlusTokenString;
import com.ti.eps.calc.z80.assessment.Z80AssessmentFileAnswer;
import com.ti.eps.calc.z80.assessment.Z80AssessmentObj;
import com.ti.eps.calc.z80.assessment.Z80AssessmentObjFIBResponse;
import com.ti.eps.calc.z80.assessment.Z80AssessmentObjItemResponse;
import com.ti.eps.calc.z80.assessment.Z80AssessmentObjTextResponse;
import com.ti.eps.calc.z80.assessment.Z80AssessmentObjVersion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AnswerVarConverter
{
    private static final Logger logger = Logger.getLogger(AnswerVarConverter.class.getName());

    public static void convertFile73To83(Z80AssessmentFileAnswer ans,
                                         byte[] assocVarTokens,
                                         File outFile) throws IOException
    {
        // Convert file-level data
        Z80AssessmentObj[] objs = convertObjs73To83(ans.getObjs());
        // Status, current entry and top entry are copied as they are, and only the object list is
        // replaced.
        Z80AssessmentFileAnswer converted = new Z80AssessmentFileAnswer(ans.getStatus(),
                                                                        ans.getCurrentEntry(),
                                                                        ans.getTopEntry(),
                                                                        objs);
        // Transform converted to datablock
        int size = converted.getSize();
        // getSize presizes the buffer so write usually avoids regrowing it, and toByteArray
        // returns exactly what write produced.
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        converted.write(out);
        byte[] datablock = out.toByteArray();

        // Build appvar
        Ti83PlusDeviceFile devFile = new Ti83PlusDeviceFile(Ti83PlusConstants.DATA_TYPE_APPVAR);
        // The appvar name goes through the same 73-to-83 token round trip as the answer content.
        Ti83PlusTokenString name = new Ti83PlusTokenString(convertTokens73To83(assocVarTokens));
        devFile.setName(name);
        devFile.setDatablock(datablock);
        devFile.saveAs(outFile);
    }

    private static Z80AssessmentObj[] convertObjs73To83(Z80AssessmentObj[] objs) throws IOException
    {
        // The output array always has the same length as the input, with index i holding the
        // converted or original object i.
        Z80AssessmentObj[] converted = new Z80AssessmentObj[objs.length];
        for (int i = 0; i < objs.length; ++i)
        {
            Z80AssessmentObj response = null;
            logger.log(Level.FINE, "Converting " + objs[i].getTag());
            if (objs[i] instanceof Z80AssessmentObjItemResponse)
            {
                Z80AssessmentObjItemResponse itemResponse = (Z80AssessmentObjItemResponse)objs[i];
                Z80AssessmentObj[] subResponses = itemResponse.getItemResponses();
                // An item response without sub-responses keeps a null list in its rebuilt copy,
                // rather than an empty one.
                Z80AssessmentObj[] convertedSubResponses = null;
                if (subResponses != null)
                {
                    convertedSubResponses = new Z80AssessmentObj[subResponses.length];
                    for (int j = 0; j < subResponses.length; ++j)
                    {
                        Z80AssessmentObj convertedObj = null;
                        if (subResponses[j] instanceof Z80AssessmentObjVersion)
                            convertedObj = convertObjVersion73To83((Z80AssessmentObjVersion)subResponses[j]);
                        else if (subResponses[j] instanceof Z80AssessmentObjTextResponse)
                            convertedObj = convertObjTextResponse73To83((Z80AssessmentObjTextResponse)subResponses[j]);
                        else if (subResponses[j] instanceof Z80AssessmentObjFIBResponse)
                            convertedObj = convertObjFIBResponse73To83((Z80AssessmentObjFIBResponse)subResponses[j]);

                        // A sub-response with no converter, or one that produced nothing, is
                        // reused as it is, so no entry is ever left null.
                        if (convertedObj == null)
                            convertedObj = subResponses[j];
                        convertedSubResponses[j] = convertedObj;
                    }
                }
                response = new Z80AssessmentObjItemResponse(itemResponse.getSection(),
                                                            itemResponse.getItem(),
                                                            convertedSubResponses);
            }
            // Top-level objects that are not item responses are copied by reference.
            if (response == null)
                response = objs[i];
            converted[i] = response;
        }
        return converted;
    }

    private static Z80AssessmentObjVersion convertObjVersion73To83(Z80AssessmentObjVersion obj)
    {
        byte[] convertedVersion = convertTokens73To83(obj.getVersion());
        return new Z80AssessmentObjVersion(convertedVersion);
    }

    private static Z80AssessmentObjTextResponse convertObjTextResponse73To83(Z80AssessmentObjTextResponse obj)
    {
        byte[] convertedResponse = convertTokens73To83(obj.getTextResponse());
        return new Z80AssessmentObjTextResponse(convertedResponse);
    }

    private static Z80AssessmentObjFIBResponse convertObjFIBResponse73To83(Z80AssessmentObjFIBResponse obj)
    {
        // Only a text response nested inside the FIB is re-encoded, and the ID is kept so the
        // answer still maps to its blank.
        Z80AssessmentObj subObj = obj.getResponse();
        Z80AssessmentObj convertedResponse = null;
        if (subObj instanceof Z80AssessmentObjTextResponse)
            convertedResponse = convertObjTextResponse73To83((Z80AssessmentObjTextResponse)subObj);
        if (convertedResponse == null)
            convertedResponse = subObj;
        return new Z80AssessmentObjFIBResponse(obj.getID(), convertedResponse);
    }

    private static byte[] convertTokens73To83(byte[] in)
    {
        // The round trip goes through toAsciiSC, so a TI-73 token with no ASCII form cannot be
        // carried over as that same token.
        TokenString zs = TiCalc.newTokenString(DBUSDeviceCode.UNIT_73, in);
        TokenString com = TiCalc.newTokenString(DBUSDeviceCode.UNIT_83PLUS, zs.toAsciiSC());
        return com.toTokens();
    }
}
