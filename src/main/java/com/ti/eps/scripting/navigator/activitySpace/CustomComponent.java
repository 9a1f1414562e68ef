package com.ti.eps.scripting.navigator.activitySpace;

import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;

import java.awt.Graphics2D;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scripting component exposing custom components for the host application.
 */
public class CustomComponent
{
    /** Layer designation for a custom component. */
    public static final int LAYER_BACK = 0;

    /** Layer designation for a custom component. */
    public static final int LAYER_BACKGROUND_IMAGE = 100;

    /** Layer designation for a custom component. */
    public static final int LAYER_GRID = 200;

    /** Layer designation for a custom component. */
    public static final int LAYER_EQUATIONS = 300;

    /** Layer designation for a custom component. */
    public static final int LAYER_POINTS = 400;

    /** Layer designation for a custom component. */
    public static final int LAYER_FRONT = 500;

    private static final Logger log = Logger.getLogger(CustomComponent.class
            .getName());

    /** @hide */
    private com.ti.eps.nav.host.gui.activities.CustomComponent customComponent;

    /**
     * A default-constructed component forwards native paint calls to paintSelf on this object.
     */
    public CustomComponent()
    {
        customComponent = new ForwardCustomComponent();
    }

    /** @hide */
    CustomComponent(
            com.ti.eps.nav.host.gui.activities.CustomComponent customComponent)
    {
        this.customComponent = customComponent;
    }

    /** User implementation method. */
    public void paintSelf(Graphics2D g, Transform transform,
            WindowSettings windowSettings)
    {
    }

    /**
     * Layer values order painting; the LAYER_ constants run from 0 (back) to 500 (front) in steps
     * of 100.
     */
    public int getLayer()
    {
        return customComponent.getLayer();
    }

    public void setLayer(int layer)
    {
        customComponent.setLayer(layer);
    }

    /** @hide */
    public com.ti.eps.nav.host.gui.activities.CustomComponent getNative()
    {
        return customComponent;
    }

    /** @hide */
    private final class ForwardCustomComponent extends
            com.ti.eps.nav.host.gui.activities.CustomComponent
    {
        /**
         * One Transform is reused for every paint, its grapher transformations replaced on each
         * call.
         */
        private Transform transform;
        private ActivitySpace activitySpace;

        public ForwardCustomComponent()
        {
            transform = new Transform();
            activitySpace = new ActivitySpace();
        }

        @Override
        public void paintComponent(Graphics2D g,
                GrapherTransformations transformations)
        {
            try
            {
                // Transformations must be set before paintSelf runs, or the Transform would use
                // the previous paint's values or none.
                transform.setGrapherTransformations(transformations);
                paintSelf(g, transform, activitySpace.getDocument()
                        .getWindowSettings());
            }
            catch (Exception ex)
            {
                log.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            }
        }
    }

}
