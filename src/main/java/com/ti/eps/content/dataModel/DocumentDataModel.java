package com.ti.eps.content.dataModel;

import java.util.Iterator;
import java.util.Vector;

/**
 * An assessment document (.edc): the assessments it holds, in document order.
 */
public class DocumentDataModel {
    /**
     * Filled within the package in document order, so getChild(0) is the first assessment; an
     * index past the end throws.
     */
    final Vector<StackDataModel> children = new Vector<StackDataModel>();

    public Iterator<StackDataModel> getChildIterator() {
        return children.iterator();
    }

    public StackDataModel getChild(int index) {
        return children.get(index);
    }
}
