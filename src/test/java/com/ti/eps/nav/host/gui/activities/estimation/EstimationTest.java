package com.ti.eps.nav.host.gui.activities.estimation;

import static org.junit.Assert.assertEquals;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineTest;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.service.EstimationHandler;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The estimation activity: a round of shaded circles in the teacher's table, and its settings. Runs under Xvfb. */
public class EstimationTest {

    /**
     * Depth-first; the first table found is returned, null if there is none.
     */
    private static JTable findTable(Component c) {
        if (c instanceof JTable) {
            return (JTable) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTable t = findTable(child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static NavstackPacket shaded(int degrees) {
        // Two header bytes, byte 0 left zero and byte 1 the shape, then one 9-byte number.
        byte[] data = new byte[2 + 9];
        data[1] = (byte) EstimationType.SHADE_CIRCLE.getIdentifier();
        // The degrees are written at offset 2 in the UNIT_73 number format.
        TiCalc.getDeviceHandler(DBUSDeviceCode.UNIT_73).getMathConverter().deviceFromMathNumber(TiCalc.newMathNumber(DBUSDeviceCode.UNIT_73, degrees), data, 2);
        return new NavstackPacket(data);
    }

    @Test
    public void roundOfTwoEstimatesShowsTheirSpread() throws Exception {
        Student amy = NumberlineTest.installApplication();
        Student bob = new Student(new PersonName("Bob", "Ray", null), new UserInfo("bob", "pass1"));
        ActivityData data = Activities.getInstance().getActivityData();
        data.getActivityConfiguration().getEstimationConfiguration().setEstimationType(EstimationType.SHADE_CIRCLE);
        EstimationTable[] view = new EstimationTable[1];
        SwingUtilities.invokeAndWait(() -> view[0] = new EstimationTable(Activities.getInstance()));

        // the calculators' answers through the service's handler: the shape, then shaded degrees out of 360
        Method handle = EstimationHandler.class.getDeclaredMethod("processEstimation", Person.class, NavstackAddress.class, NavstackPacket.class, boolean.class);
        handle.setAccessible(true);
        // Each student answers from a different node.
        handle.invoke(new EstimationHandler(), amy, NavstackAddress.getByAddress(9), shaded(90), true);
        handle.invoke(new EstimationHandler(), bob, NavstackAddress.getByAddress(10), shaded(270), true);

        JTable table = findTable(view[0]);
        // The table is read on the event thread, where the view updates it.
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(2, table.getRowCount());
            // -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double.
            double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
            for (int row = 0; row < 2; row++) {
                double v = ((Number) table.getValueAt(row, 1)).doubleValue();
                low = Math.min(low, v);
                high = Math.max(high, v);
            }
            // 90/360 = 0.25 and 270/360 = 0.75; taking the low and high values makes row order
            // irrelevant.
            assertEquals(0.25, low, 1e-9);
            assertEquals(0.75, high, 1e-9);
        });
    }

    /**
     * The timeout turns a tick loop that never ends into a failure rather than a hang.
     */
    @Test(timeout = 10000)
    public void rulerNarrowerThanTheTickSpacingGetsOneTick() {
        // 30 pixels for 0..1 in twentieths, ticks at least 36 pixels apart: only the whole unit is left
        assertEquals(1.0, new EstimationRulerLabelingStrategy(36).updateTicksBasedOnRange(30,
                new FixedPointNumber(0.0), new FixedPointNumber(1.0), new FixedPointNumber(0, 1, 20), false).doubleValue(), 1e-9);
    }

    @Test
    public void settingsAreSavedAndLoadedBack() throws Exception {
        EstimationConfiguration config = new EstimationConfiguration();
        config.setPrompt("How much is shaded?");
        config.setEstimationType(EstimationType.SLICED_RECTANGLE);
        config.setNumColSlices(6);
        config.setNumRowSlices(3);
        config.setNumWedgeSlices(12);
        config.setResubmitAllowed(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every field is set before saving, so each assertion checks that it survived the round
        // trip.
        new CastorEstimationConfigMarshaller().serialize(config, out);
        EstimationConfiguration back = new CastorEstimationConfigMarshaller().deserialize(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("How much is shaded?", back.getPrompt());
        assertEquals(EstimationType.SLICED_RECTANGLE, back.getEstimationType());
        assertEquals(6, back.getNumColSlices());
        assertEquals(3, back.getNumRowSlices());
        assertEquals(12, back.getNumWedgeSlices());
        assertEquals(true, back.isResubmitAllowed());
    }
}
