package com.ti.eps.content.augmentation;

import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.eps.content.dataModel.XYAnswer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Draws what an item places on its image into the image itself, for viewers that show the image
 * alone.
 */
public class ImageAugmentation {

    private ImageAugmentation() {
    }

    /**
     * Returns a copy of the item's image with its labels written at their points and each hot
     * spot marked with its text; with showCorrect the correct hot spots are also ringed. An item
     * without an image gives null.
     */
    public static Image augmentImage(ComponentDataModel component, boolean showCorrect) {
        Image source = component.getImage();
        if (source == null)
            return null;
        // The source must be fully loaded: an unknown width or height comes back as -1, which
        // BufferedImage rejects.
        BufferedImage image = new BufferedImage(source.getWidth(null), source.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Only the copy is drawn on; the item's own image is never changed.
        g.drawImage(source, 0, 0, null);
        g.setColor(Color.BLACK);
        for (ImageLabel label : component.getQuestionImageLabels())
            g.drawString(label.getText(), label.getCoordinate().x, label.getCoordinate().y);
        for (Answer answer : component.getAnswers()) {
            if (!(answer instanceof XYAnswer))
                continue;
            XYAnswer spot = (XYAnswer) answer;
            Point p = spot.getCoordinate();
            // A 5-pixel dot centred on the point, with its text just to the right.
            g.fillOval(p.x - 2, p.y - 2, 5, 5);
            g.drawString(spot.getText(), p.x + 5, p.y + 4);
            if (showCorrect && spot.getCorrect())
                g.drawOval(p.x - 6, p.y - 6, 12, 12);
        }
        g.dispose();
        return image;
    }
}
