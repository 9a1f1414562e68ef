package com.ti.eps.content.dataModel;

import java.awt.Image;
import java.util.Vector;

/**
 * What sections and items share: a title, text, and an image with its filter choice and labels.
 */
abstract class MaterialDataModel {
    /**
     * Title and text start empty rather than null; image stays null until one is set.
     */
    String title = "";
    String text = "";
    Image image;
    int imageFilter;
    Vector<ImageLabel> imageLabels = new Vector<ImageLabel>();

    public String getTitle() {
        return title;
    }

    public Image getImage() {
        return image;
    }

    public int getImageFilter() {
        return imageFilter;
    }
}
