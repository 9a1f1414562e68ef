package com.ti.eps.content.dataModel;

import java.util.Iterator;
import java.util.Vector;

/**
 * A section of an assessment: its instructions (text and image) and its items.
 */
public class CardDataModel extends MaterialDataModel {
    final Vector<ComponentDataModel> children = new Vector<ComponentDataModel>();

    public String getText() {
        return text;
    }

    public Vector<ImageLabel> getImageLabels() {
        return imageLabels;
    }

    public Iterator<ComponentDataModel> getChildIterator() {
        // Walks the live list in section order; changing the list during the walk makes the
        // iterator fail.
        return children.iterator();
    }
}
