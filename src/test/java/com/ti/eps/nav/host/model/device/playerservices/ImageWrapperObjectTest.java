package com.ti.eps.nav.host.model.device.playerservices;

import static org.junit.Assert.assertEquals;

import com.ti.eps.calc.dbus.DBUSDeviceCode;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Item images brought to each calculator model's picture size, with their label points. */
public class ImageWrapperObjectTest {

    /**
     * Filter type 0 only shrinks images larger than the picture; type 1 also enlarges smaller ones
     * to fill it.
     */
    private static ImageWrapperObject filtered(int w, int h, int filterType, DBUSDeviceCode device) {
        ImageWrapperObject wrapper = new ImageWrapperObject(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB),
                filterType);
        wrapper.setImageData(device);
        return wrapper;
    }

    private static List<Integer> size(ImageWrapperObject wrapper) {
        BufferedImage image = wrapper.getImageData().getDestinationImage();
        return Arrays.asList(image.getWidth(), image.getHeight());
    }

    @Test
    public void imagesShrinkToThePictureOrFillItOnRequest() {
        ImageWrapperObject big = filtered(192, 126, 0, DBUSDeviceCode.UNIT_83PLUS);
        ImageWrapperObject small = filtered(48, 21, 0, DBUSDeviceCode.UNIT_83PLUS);
        ImageWrapperObject filled = filtered(48, 21, 1, DBUSDeviceCode.UNIT_83PLUS);
        // Each wrapper keeps its own result after the next image is filtered.
        assertEquals(Arrays.asList(96, 63), size(big));
        assertEquals(new Point(50, 25), big.transformPoint(new Point(100, 50)));
        // 48x21 already fits, so both its size and its points stay the same.
        assertEquals(Arrays.asList(48, 21), size(small));
        assertEquals(new Point(10, 10), small.transformPoint(new Point(10, 10)));
        // Filling doubles 48x21 to 96x42, and (10, 10) to (20, 20).
        assertEquals(Arrays.asList(96, 42), size(filled));
        assertEquals(new Point(20, 20), filled.transformPoint(new Point(10, 10)));

        // Each of these models halves the given sizes.
        assertEquals(Arrays.asList(160, 100), size(filtered(320, 200, 0, DBUSDeviceCode.UNIT_89)));
        assertEquals(Arrays.asList(240, 120), size(filtered(480, 240, 0, DBUSDeviceCode.UNIT_92PLUS)));
        assertEquals(Arrays.asList(96, 48), size(filtered(192, 96, 0, DBUSDeviceCode.UNIT_73)));
    }
}
