/*
 * Decodes an estimation answer packet from a student device into an EstimationUserData and hands
 * it to the activity data store. processEstimation reads the type identifier at byte 1 and matches
 * it against EstimationType. It then parses the fields that follow for that type. It returns early
 * for a null person, an unmatched identifier or a packet too short for its type. Numbers are read
 * with the converter of the currently selected class period's device, and sliced shapes carry a
 * 35-byte selection mask that SelectionBitSet unpacks.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationType;
import com.ti.eps.nav.host.gui.activities.estimation.EstimationUserData;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.roster.Person;

import java.util.BitSet;

public class EstimationHandler
{


    void processEstimation(Person person, NavstackAddress navstackAddress, NavstackPacket packet, boolean b)
    {
        MathConverter mathConverter = TiCalc.getDeviceHandler(SelectionManager.getAppSelectionManager().getSelectedClassPeriod().getDeviceCode()).getMathConverter();

        Activities activities = Application.getInstance().getGui().getActivities();

        byte[] data = packet.getData();
        // Clamping to the backing array keeps the later length checks from trusting a reported
        // length larger than the bytes actually present.
        int length = Math.min(packet.getLength(), data.length);



        if(null == person )
        {
            return;
        }

        if (length < 2)
        {
            return;
        }


        // second byte identifies the estimation type
        byte estimationCode = data[1];
        EstimationType estType = null;
        // Linear search over the enum: the first constant whose identifier equals the byte wins,
        // and no match leaves estType null so the packet is ignored.
        for (EstimationType estimationType : EstimationType.values())
        {
            if (estimationType.getIdentifier() == estimationCode)
            {
                estType = estimationType;
                break;
            }
        }

        if (null == estType)
            return;

        EstimationUserData estimationUserData = null;

        switch (estType)
        {
            case SHADE_CIRCLE:
            {
                // shaded degrees (out of 360), encoded as a device math number starting at index 2
                if (length < 3)
                {
                    return;
                }
                // The whole circle is fixed at 360, so a device value of 90 records a quarter of
                // the circle as shaded.
                estimationUserData = new EstimationUserData(person, estType, new EstimationUserData.ShadedWedgesSelectionInfo(360, mathConverter.mathNumberFromDevice(data, 2).intValue()));
                break;
            }
            case SHADE_RECTANGLE:
            case SHADE_SQUARE:
            case SHADE_TRIANGLE:
            case SHADE_HEXAGON:
            case SHADE_PENTAGON:
            {
                // These shapes need only two bytes after the type: byte 2 is the slot and byte 3
                // the vote, both kept as raw signed bytes; note the constructor takes the vote
                // before the slot.
                if (length < 4)
                {
                    return;
                }
                byte slot = data[2] ;
                byte vote = data[3] ;

                estimationUserData = new EstimationUserData(person, estType, new EstimationUserData.ShadedHeightSelectionInfo(vote,slot));
                break;
            }
            case SLICED_RECTANGLE:
            {
                // The layout is type, slot, vote and then a 35-byte selection mask, so at least 39
                // bytes are needed, and the mask yields 280 selectable positions.
                if (length < 4 + 35)
                {
                    return;
                }
                byte slot = data[2] ;
                byte vote = data[3] ;

                SelectionBitSet selectionBitSet = new SelectionBitSet(data, 4, 35);

                estimationUserData = new EstimationUserData(person, estType, new EstimationUserData.SlicedRowColumnSelectionInfo(vote, slot, selectionBitSet));

                break;
            }
            case SLICED_CIRCLE:
            {
                // Circles carry no vote byte, so the mask starts one byte earlier at index 3 and
                // the minimum length is 38 bytes.
                if (length < 3 + 35)
                {
                    return;
                }
                byte slot = data[2] ;

                SelectionBitSet selectionBitSet = new SelectionBitSet(data, 3, 35);

                estimationUserData = new EstimationUserData(person, estType, new EstimationUserData.SlicedWedgesSelectionInfo(slot, selectionBitSet));

                break;
            }
            default:
                break;

        }

        activities.getActivityData().addOrUpdateEstimate(estimationUserData);

    }

    /**
     * Unpacks a byte range so that bit 8*i+k is set when bit (7-k) of byte i is set; for example,
     * byte 0xA0 at i = 1 sets bits 8 and 10. The caller must keep offSet + lengthInBytes within
     * the array.
     */
    private class SelectionBitSet extends BitSet
    {
        // bits are read most significant first within each byte
        private SelectionBitSet(byte[] data, int offSet, int lengthInBytes)
        {
            super(lengthInBytes * 8);
            for (int i = 0; i < lengthInBytes; i++)
            {
                byte b = data[offSet + i];
                if((b & 0x80) != 0)
                        this.set(8 * i + 0);
                if((b & 0x40) != 0)
                        this.set(8 * i + 1);
                if((b & 0x20) != 0)
                        this.set(8 * i + 2);
                if((b & 0x10) != 0)
                        this.set(8 * i + 3);
                if((b & 0x08) != 0)
                        this.set(8 * i + 4);
                if((b & 0x04) != 0)
                        this.set(8 * i + 5);
                if((b & 0x02) != 0)
                        this.set(8 * i + 6);
                if((b & 0x01) != 0)
                        this.set(8 * i + 7);
            }

        }
    }
}
