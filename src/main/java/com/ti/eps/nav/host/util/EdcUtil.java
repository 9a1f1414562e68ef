/*
 * Reads a document data model from a file and derives app variable names from it.
 * getDocumentDataModel returns null on any failure and logs the file path. getAppVarName takes the
 * name from the document's first child. getUseFileAppVarName turns a name into an uppercase
 * "U"-prefixed name.
 */
package com.ti.eps.nav.host.util;

import com.ti.eps.content.dataModel.DataModelFactory;
import com.ti.eps.content.dataModel.DocumentDataModel;
import com.ti.eps.content.dataModel.EDCCompatabilityException;
import com.ti.eps.content.dataModel.qti.QTIParsingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Utility class dealing with common and convenience operations for EDCs
 * and EDRs.
 */
public class EdcUtil {
	private static final Logger LOG = Logger.getLogger("EdcUtil");

	private EdcUtil(){}
	
	public static DocumentDataModel getDocumentDataModel(File file){
        DocumentDataModel doc = null;
        try {
            // A missing file throws here and reaches the outer catch, so the result is null.
            InputStream in = new FileInputStream(file);
            try {
                doc = DataModelFactory.unmarshallDocumentData(in);
                // The stream is closed below, whether or not the parse succeeds.
            } catch (IOException e) {
                LOG.severe("IOException while parsing:" + file.getAbsolutePath());
            } catch (QTIParsingException e) {
            	LOG.severe("QTIParsingException while parsing:" + file.getAbsolutePath());
            } catch (EDCCompatabilityException e) {
            	LOG.severe("EDCCompatabilityException while parsing:" + file.getAbsolutePath());
            } finally {
                in.close();
            }
        } catch (Exception e) { //General catch-all exception
            LOG.severe("Exception while parsing:" + file.getAbsolutePath());
        }
        return doc;
	}
	
	public static String getAppVarName(DocumentDataModel document){
		if(document == null){
			throw new IllegalArgumentException("The document data model is invalid(null)");
		}
		// The document must have at least one child, or getChild(0) fails.
		return document.getChild(0).getAppVarName();
	}
	
	public static String getUseFileAppVarName(String varName){
		if(varName == null || varName.length() == 0){
			throw new IllegalArgumentException("The app var name is invalid");
		}
		// The name is truncated to 7 characters, so the result has at most 8. For example,
		// "abcdefghij" gives "UABCDEFG" and "x" gives "UX".
		String filename = (varName.length() > 7) ? varName.substring(0, 7) : varName;
		return ("U" + filename.toUpperCase());
	}
}
