package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.Configuration;
import com.ti.eps.nav.host.gui.activities.RenderMode;

/**
 * Settings for the estimation activity: the prompt and shape sent to the devices, how many slices
 * the shape is cut into, whether students may resubmit, and how the teacher views the estimates.
 */
public class EstimationConfiguration extends Configuration {

    // No initializers: the Configuration constructor sets the defaults through setToDefault,
    // before initializers would run.
    private int version;
    private String prompt;
    private EstimationType estimationType;
    private int numColSlices;
    private int numRowSlices;
    private int numWedgeSlices;
    private boolean resubmitAllowed;
    private RenderMode renderMode;

    /**
     * For the settings file reader: with no owner, the setters fire to nobody.
     */
    public EstimationConfiguration() {
        this(null);
    }

    public EstimationConfiguration(ActivityConfiguration configuration) {
        super(configuration);
    }

    /**
     * Nothing to set up in the activity data for estimation.
     */
    @Override
    public void startActivity() {
    }

    /**
     * The settings are all chosen in the configuration panel; nothing to prepare.
     */
    public void initializeSettings(boolean wizardInvoked) {
    }

    @Override
    public void setToDefault() {
        // Every setter fires a change. When an owner was passed in, its listeners hear each
        // default during construction.
        setVersion(1);
        setPrompt("");
        setEstimationType(EstimationType.SHADE_CIRCLE);
        // Defaults of a 5 by 5 grid and 8 wedges, each within the 1 to 16 range given below.
        setNumColSlices(5);
        setNumRowSlices(5);
        setNumWedgeSlices(8);
        setResubmitAllowed(false);
        setRenderMode(RenderMode.FRACTION);
    }

    public int getVersion() {
        return version;
    }

    /**
     * Fires an unspecified change, not a device information change.
     */
    public void setVersion(int version) {
        this.version = version;
        fireActivityConfigurationChanged();
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        // Null becomes the empty string. As setToDefault also sets it, getPrompt never returns
        // null.
        this.prompt = prompt == null ? "" : prompt;
        // Marked as device information, since the prompt is sent to the devices.
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public EstimationType getEstimationType() {
        return estimationType;
    }

    public void setEstimationType(EstimationType estimationType) {
        this.estimationType = estimationType;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public int getNumColSlices() {
        return numColSlices;
    }

    public void setNumColSlices(int numColSlices) {
        // The 1 to 16 range of the min and max getters is not enforced here; callers must keep
        // within it.
        this.numColSlices = numColSlices;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public int getMinNumColSlices() {
        return 1;
    }

    public int getMaxNumColSlices() {
        return 16;
    }

    public int getNumRowSlices() {
        return numRowSlices;
    }

    public void setNumRowSlices(int numRowSlices) {
        // Not checked against the 1 to 16 range either.
        this.numRowSlices = numRowSlices;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public int getMinNumRowSlices() {
        return 1;
    }

    public int getMaxNumRowSlices() {
        return 16;
    }

    public int getNumWedgeSlices() {
        return numWedgeSlices;
    }

    public void setNumWedgeSlices(int numWedgeSlices) {
        // Not checked against the 1 to 16 range either.
        this.numWedgeSlices = numWedgeSlices;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public int getMinNumWedgeSlices() {
        return 1;
    }

    public int getMaxNumWedgeSlices() {
        return 16;
    }

    public boolean isResubmitAllowed() {
        return resubmitAllowed;
    }

    public void setResubmitAllowed(boolean resubmitAllowed) {
        this.resubmitAllowed = resubmitAllowed;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    /**
     * The view mode only changes what the teacher sees, so no device information changes.
     */
    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
        fireActivityConfigurationChanged();
    }
}
