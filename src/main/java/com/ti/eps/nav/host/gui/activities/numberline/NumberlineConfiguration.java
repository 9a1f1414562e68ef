/*
 * Holds a numberline activity's settings: the student prompt and marking options, plus a window
 * made of min, max, a step and a tics spacing. The window values are calculator MathNumber values
 * built for UNIT_73. Each setter stores its value and fires a change event, and the window setters
 * also accept strings parsed by newMathNumber. isValid runs verifyAll, which checks min and max
 * first and only then the step and tics, which depend on them; startActivity and zoom both rely on
 * it. zoomIn and zoomOut rescale the window about its centre, write the fields directly and fire a
 * single event at the end.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import static com.ti.eps.calc.TiCalc.newMathNumber;
import static com.ti.eps.calc.dbus.DBUSDeviceCode.UNIT_73;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.math.Fraction;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathEngine;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.MathPack;
import com.ti.eps.calc.z80.math.MathUtil;
import com.ti.eps.calc.z80.math.Operand;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.Configuration;

import java.io.UnsupportedEncodingException;

public class NumberlineConfiguration extends Configuration {

    public enum Type {
        DRAW_VECTORS, MARK_POINTS
    }

    /**
     * Largest character width of the prompt equation that the configuration panel's isDataValid
     * accepts.
     */
    public static final int MAX_PROMPT_WIDTH = 20;

    private int version = 1;
    private String prompt;
    private int numberOfMarks;
    private boolean resubmit;
    private boolean allowView;
    private Type type;

    private MathNumber max;
    private MathNumber min;
    private MathNumber step;
    private MathNumber tics;
    private boolean showGuide;

    /**
     * Passes a null owning configuration. The Castor unmarshaller in
     * CastorNumberlineConfigMarshaller creates instances through this constructor.
     */
    public NumberlineConfiguration() {
        this(null);
    }

    public NumberlineConfiguration(ActivityConfiguration configuration) {
        super(configuration);
    }

    @Override
    public void startActivity() {
        // Throws an unchecked exception rather than starting with a window that verifyAll rejects.
        if (!isValid())
            throw new InvalidConfigurationException("configuration not valid");
    }

    public boolean isValid() {
        return verifyAll();
    }

    @Override
    public void setToDefault() {
        setVersion(1);
        setPrompt(null);
        setNumberOfMarks(4);
        setResubmit(false);
        setAllowView(true);
        setType(Type.DRAW_VECTORS);

        // The default window runs from -5 to 5 with step and tics of 1/2. It passes verifyAll: the
        // width of 10 is positive, and the step of 1/2 is positive and not larger than 10.
        setMin(newMathNumber(UNIT_73, -5d));
        setMax(newMathNumber(UNIT_73, 5d));
        setStep(newMathNumber(UNIT_73, "1/2"));
        setTics(newMathNumber(UNIT_73, "1/2"));
        // The field starts false, so this call changes it and fires an event.
        setShowGuide(true);
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
        // Student-facing settings fire DEVICE_INFORMATION_CHANGE, while the version and window
        // setters fire the plain change event.
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public byte[] getPromptBytes()  throws UnsupportedEncodingException {
        // Requires a non-null prompt, and setToDefault sets the prompt to null.
        return prompt.getBytes("UTF-8");
    }

    public void setPromptBytes(byte[] promptBytes)  throws UnsupportedEncodingException {
        setPrompt(new String(promptBytes, "UTF-8"));
    }

    public int getNumberOfMarks() {
        return numberOfMarks;
    }

    public void setNumberOfMarks(int numberOfMarks) {
        this.numberOfMarks = numberOfMarks;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public boolean getResubmit() {
        return resubmit;
    }

    public void setResubmit(boolean resubmit) {
        this.resubmit = resubmit;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public boolean getAllowView() {
        return allowView;
    }

    public void setAllowView(boolean allowView) {
        this.allowView = allowView;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public void setType(Type type) {
        this.type = type;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public Type getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
        fireActivityConfigurationChanged();
    }

    public void setMax(MathNumber number) {
        this.max = number;
        fireActivityConfigurationChanged();
    }

    public MathNumber getMax() {
        return max;
    }

    public void setMin(MathNumber number) {
        this.min = number;
        fireActivityConfigurationChanged();
    }

    public MathNumber getMin() {
        return min;
    }

    public void setStep(MathNumber number) {
        // Decimal steps are rounded before they are stored; fractions pass through unchanged.
        this.step = roundStep(number);
        fireActivityConfigurationChanged();
    }

    public MathNumber getStep() {
        return step;
    }

    public void setTics(MathNumber number) {
        this.tics = number;
        fireActivityConfigurationChanged();
    }

    public MathNumber getTics() {
        return tics;
    }

    public void setShowGuide(boolean showGuide) {
        // Unlike the other setters, this one fires no event when the value is unchanged.
        if (showGuide == this.showGuide)
            return;
        this.showGuide = showGuide;
        fireActivityConfigurationChanged();
    }

    public boolean getShowGuide() {
        return showGuide;
    }

    public void zoomIn() {
        zoom(true);
    }

    public void zoomOut() {
        zoom(false);
    }

    public void setMinString(String number) {
        setMin(newMathNumber(UNIT_73, number));
    }

    public String getMinString() {
        // The string getters call toString on the field, so the window must be set first, for
        // example by setToDefault.
        return min.toString();
    }

    public void setMaxString(String number) {
        setMax(newMathNumber(UNIT_73, number));
    }

    public String getMaxString() {
        return max.toString();
    }

    public void setTicsString(String number) {
        setTics(newMathNumber(UNIT_73, number));
    }

    public String getTicsString() {
        return tics.toString();
    }

    public void setStepString(String number) {
        setStep(newMathNumber(UNIT_73, number));
    }

    public String getStepString() {
        return step.toString();
    }

    private MathNumber roundStep(MathNumber n) {
        // Only a decimal Z80Number is rounded, by MathUtil.round with 3, and its operand is
        // wrapped in a new Z80Number. Any fraction or other MathNumber is returned as is.
        if (!n.isFraction() && n instanceof Z80Number) {
            Operand operand = ((Z80Number)n).getOperand(); 
            // rounds the operand in place
            MathUtil.round(operand, 3);
            return new Z80Number(operand);
        }
        else
            return n;
    }
    
    /**
     * Zooming changes the width by this factor: it is halved by zoomIn and doubled by zoomOut.
     */
    private static final MathNumber ZOOM_FACTOR = newMathNumber(UNIT_73, 2d);
    private static final long MAX_DISTANCE = Integer.MAX_VALUE;
    private static final double MIN_DISTANCE = 1E-10;

    private void zoom(boolean zoomIn) {
        if (!isValid())
            return;

        // With width d = max - min, zooming in moves each end inward by d/4 and zooming out moves
        // each end outward by d/2, so the centre stays fixed. For -5 to 5, d is 10: zoomIn gives
        // -2.5 to 2.5 and zoomOut gives -10 to 10.
        MathEngine engine = mathContext.getMathEngine();
        Number distance = engine.subtract(max, min, mathContext);

        Number zoomStep = null;
        if (zoomIn)
            zoomStep = engine.divide(distance, ZOOM_FACTOR, mathContext);
        else
            zoomStep = distance;

        Number zoomedStep = engine.divide(zoomStep, newMathNumber(UNIT_73, 2d), mathContext);

        MathNumber zoomedMin = null;
        MathNumber zoomedMax = null;

        if (zoomIn) {
            zoomedMin = (MathNumber)engine.add(min, zoomedStep, mathContext);
            zoomedMax = (MathNumber)engine.subtract(max, zoomedStep, mathContext);
        }
        else {
            zoomedMin = (MathNumber)engine.subtract(min, zoomedStep, mathContext);
            zoomedMax = (MathNumber)engine.add(max, zoomedStep, mathContext);
        }

        // When the current step is a fraction or a whole number, the new ends are converted to
        // fractions. A decimal step such as 0.3 leaves them as decimals. The old step decides
        // this, before the step may change below.
        if (step.isFraction()
                || step.doubleValue() - step.intValue() == 0d) {
            zoomedMin = convertToFraction(zoomedMin);
            zoomedMax = convertToFraction(zoomedMax);
        }

        Number zoomedDistance = engine.subtract(zoomedMax, zoomedMin, mathContext);

        // A new width at or above MAX_DISTANCE, or at or below MIN_DISTANCE, returns with nothing
        // written or fired, so repeated zooming stops at these limits.
        if (zoomedDistance.doubleValue() >= MAX_DISTANCE
                || zoomedDistance.doubleValue() <= 0d
                || zoomedDistance.doubleValue() <= MIN_DISTANCE)
            return;

        this.min = zoomedMin;
        this.max = zoomedMax;

        // When the window becomes narrower than the step, the step becomes half the new width,
        // rounded as in setStep. For example, with a step of 1, zooming -0.5..0.5 into -0.25..0.25
        // makes the step 0.25.
        if (zoomedDistance.doubleValue() < step.doubleValue())
            this.step = roundStep((MathNumber)zoomedStep);

        // When the window becomes narrower than the tics, the tics become zoomedStep divided by 2,
        // which is a quarter of the new width after zooming in.
        if (zoomedDistance.doubleValue() < tics.doubleValue())
            this.tics = (MathNumber)engine.divide(zoomedStep, ZOOM_FACTOR, mathContext);

        // The fields above were set directly, without the setters, so this one event covers the
        // whole zoom.
        fireActivityConfigurationChanged();
    }

    private static MathNumber convertToFraction(MathNumber origSource) {

        Fraction.createFraction(origSource.doubleValue());

        // The fraction is built from the number's string form: MathPack.realToFrac converts the
        // operand, which is then wrapped in a new Z80Number.
        Operand inputOperand = new Operand(origSource.toString());
        MathPack.realToFrac(inputOperand);

        return new Z80Number(inputOperand);
                
    }

    @Override
    public String toString() {
        return String.format("NumberlineConfiguration: prompt=%s, numberOfMarks=%d, resubmit=%s, allowView=%s, type=%s, version=%d, window: [%s, %s, %s, %s]",
                             prompt, numberOfMarks, resubmit, allowView, type, version, min, max, step, tics);
    }
    
    /**
     * Transient, so Java serialization skips it; it supplies the MathEngine for zoom and the
     * verify methods.
     */
    private transient MathContext mathContext = TiCalc.getMathContext(UNIT_73);

    private boolean verifyAll() {
        // The short-circuit order matters: verifyStep subtracts min from max, so it runs only
        // after verifyMinMax has found both present and in order.
        return verifyMinMax(min, max)
            && verifyStep(step)
            && verifyTics(tics);
    }

    boolean verifyStep(MathNumber number) {
        if (verifyNumber(number) && verifyPositive(number)) {
            MathEngine engine = mathContext.getMathEngine();
            Number ticDistance = engine.subtract(max, min, mathContext);
            Number remainder = engine.subtract(ticDistance, number, mathContext);
            // The step may equal the width but not exceed it. For -5..5, a step of 10 passes and
            // 10.5 fails.
            return remainder.doubleValue() >= 0d;
        }
        else
            return false;
    }

    boolean verifyMinMax(MathNumber min, MathNumber max) {
        if (verifyNumber(min) && verifyNumber(max)) {
            MathEngine engine = mathContext.getMathEngine();
            Number distance = engine.subtract(max, min, mathContext);
            // Equal ends give a width of 0 and fail, so max must be strictly greater than min.
            return distance.doubleValue() > 0d;
        }
        else
            return false;
    }

    boolean verifyTics(MathNumber number) {
        return verifyNumber(number) && verifyPositive(number);
    }

    boolean verifyPositive(MathNumber number) {
        // Zero and negative numbers fail. Only the sign is checked, so tics have no upper bound.
        return number.compareTo(new Double(0d)) > 0;
    }

    boolean verifyNumber(MathNumber number) {
        // A missing value and a NaN value both fail.
        if (number == null || number.isNaN())
            return false;
        else
            return true;
    }

    public static class InvalidConfigurationException extends RuntimeException {
        public InvalidConfigurationException(String message) {
            super(message);
        }
    }
}
