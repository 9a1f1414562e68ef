/*
 * Shows a capture of the teacher's screen in a fixed-size dialog over the main frame, located
 * through the teacher's user session in the current class session. Failures are signalled only by
 * beeps. One beep means no session is running, two mean the roster has no teacher, and three mean
 * the teacher has no user session in the current session.
 */
package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.gui.screenCapture.CapturedScreen;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class TeacherScreenCaptureAction extends AbstractAction
{
    
    public TeacherScreenCaptureAction()
    {
        super("Teacher Screen Capture");
    }
    
    /**
     * @see {@link javax.swing.Action#actionPerformed(ActionEvent)}
     */
    public void actionPerformed(ActionEvent e)
    {
        ClassSession classSession = ClassSession.getCurrent();
        if (classSession == null)
        {
            beep();
            return;
        }
        // The dialog is built before the teacher checks, so an early return below leaves it
        // unshown.
        JDialog dialog = new JDialog(Application.getInstance().getGui().getAppFrame(),
                "Teacher's Screen");
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.getContentPane().setLayout(new BorderLayout());
        Teacher teacher = Application.getInstance().getHostModelManager().getRoster().getTeacher();        
        if (teacher == null)
        {
            beep();
            beep();
            return;
        }
        UserSession userSession = classSession.findUserSession(teacher.getUserInfo());
        if (userSession == null)
        {
            beep();
            beep();
            beep();
            return;
        }
        // CapturedScreen receives the teacher session's address and the same content pane it is
        // then added to.
        CapturedScreen capturedScreen = new CapturedScreen(userSession
                .getAddress(), dialog.getContentPane());
        dialog.getContentPane().add(capturedScreen);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.show();
    }
    
    /**
     * Each beep is followed by a 200 ms pause on the calling thread, so repeated beeps are heard
     * separately; an interrupted sleep is ignored.
     */
    private static void beep()
    {
        Toolkit.getDefaultToolkit().beep();
        try
        {
            Thread.currentThread().sleep(200);
        }
        catch (Exception x)
        {
        }
    }
    
}
