package com.ti.eps.nav.host.gui.actions;

import com.ti.eps.nav.host.gui.screenCapture.ScreenCaptureFrame;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.awt.event.ActionEvent;

/**
 * The action to refresh the screen captures.
 * 
 */
@SuppressWarnings("serial")
public class RefreshScreenCaptureAction extends BaseAbstractAction implements
	ClassSession.Listener {

    private final ScreenCaptureFrame frame;

    /**
     * Create a new refresh action.
     * 
     * @param frame The frame that will be refreshed
     */
    public RefreshScreenCaptureAction(ScreenCaptureFrame frame) {
	super("action.refreshScreenCapture");
	this.frame = frame;

	// The listener is registered statically and never removed, so this action stays referenced for
	// the application's lifetime.
	ClassSession.addListener(this);
    }

    /**
     * Performs the action
     * 
     * @param event The event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        frame.refresh();
    }

    /**
     * Update the enabled state.
     * 
     * Enabled while a class session is open.
     */
    @Override
    public void updateEnableState() {
        ClassSession session = ClassSession.getCurrent();
        setEnabled(session != null);
    }

    /**
     * Enablement is rechecked only after open and closed; close() runs while the session still
     * exists.
     */
    @Override
    public void open(ClassPeriod period) {
        updateEnableState();
    }

    @Override
    public void close() {
    }

    @Override
    public void closed() {
        updateEnableState();
    }

    @Override
    public void removeUserSession(UserSession session) {
    }

    @Override
    public void addUserSession(UserSession session) {
    }

}
