package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.screenCapture.ScreenCaptureFrame;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;

import java.awt.event.ActionEvent;

/**
 * Opens the screen capture window for the selected people, or for all students of the class
 * when nobody is selected.
 */
@SuppressWarnings("serial")
public class ScreenCaptureAction extends BaseAbstractAction {

    public ScreenCaptureAction() {
        super("action.screenCapture");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClassSession session = ClassSession.getCurrent();
        // Without a class session there is nothing to capture, and the action returns silently.
        if (session == null) {
            return;
        }
        Person[] people = Application.getInstance().getAppSelectionManager().getSelectedPersons();
        if (people == null || people.length == 0) {
            // Falls back to the students of the session's period, not the period selected in the
            // roster. The array is really a Student[].
            people = (Person[]) session.getPeriod().getStudents().toArray(new Student[0]);
        }
        ScreenCaptureFrame frame = new ScreenCaptureFrame(people);
        frame.setLocationRelativeTo(getParentFromSource(e));
        frame.setVisible(true);
    }
}
