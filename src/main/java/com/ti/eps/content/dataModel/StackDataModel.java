package com.ti.eps.content.dataModel;

import java.util.Iterator;
import java.util.Vector;

/**
 * One assessment: its header values and its sections. type is 0 for a self assessment and 1 for
 * an exam; autoDelete 0 keeps the file on the calculator, 1 and 2 delete it with or without notice.
 */
public class StackDataModel {
    /**
     * String headers start empty, not null, so values the document omits read as empty strings.
     */
    String appVarName = "";
    String title = "";
    String guid = "";
    String version = "";
    int revision;
    String author = "";
    String date = "";
    String copyrightOwner = "";
    String copyrightYear = "";
    /**
     * type and autoDelete default to 0: an unset assessment is a self assessment that stays on the
     * calculator.
     */
    int type;
    boolean echo;
    int autoDelete;
    final Vector<CardDataModel> children = new Vector<CardDataModel>();

    public String getAppVarName() {
        return appVarName;
    }

    public String getTitle() {
        return title;
    }

    public String getGUID() {
        return guid;
    }

    public String getVersion() {
        return version;
    }

    public int getRevision() {
        return revision;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getCopyrightOwner() {
        return copyrightOwner;
    }

    public String getCopyrightYear() {
        return copyrightYear;
    }

    public int getType() {
        return type;
    }

    public boolean getEchoState() {
        return echo;
    }

    public int getAutoDelete() {
        return autoDelete;
    }

    public Iterator<CardDataModel> getChildIterator() {
        return children.iterator();
    }
}
