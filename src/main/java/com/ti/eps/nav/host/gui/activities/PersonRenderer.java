package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Teacher;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a person's display name: the teacher label for the teacher, a hidden
 * label when student attribution is off, otherwise the nickname.
 * 
 */
public class PersonRenderer extends DefaultTableCellRenderer {
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
     */
    @Override
    public void setValue(Object value) {
        // Value must be a Person; a non-Teacher null would fail at getNickName.
        Person person = (Person) value;
        String displayName = null;
        
        if (person instanceof Teacher) {
            displayName = MessageUtils.lookupMessage("teacher");
        } else {
            // Students are shown as the hidden label whenever student attribution is turned off;
            // the teacher is always named.
            if (!Activities.getInstance()
                .getActivityData().getStudentAttribution()) {
                displayName = MessageUtils.lookupMessage("Hidden");
            } else {
                displayName = person.getNickName();
            }
        }
        super.setValue(displayName);
    }
}
