/*
 * Holds what a hit test reports for one plotted point: the source tuple, its shape information,
 * its user-space coordinates, its position in the component and a selected flag. MouseHandler gets
 * arrays of these from the grapher's hit tests and reads only the source tuple when it builds
 * selections. Every field is set in the constructor; afterwards only the two user-space
 * coordinates can be changed.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.UserTuple;

import java.awt.geom.Point2D;

final class PointInformation
{
    private UserTuple srcTuple;
    private GrapherShapes.ShapeInformation shapeInformation;
    /**
     * Coordinates in the graph's own units as MathNumber values, not pixels.
     */
    private MathNumber userSpaceX;
    private MathNumber userSpaceY;
    /**
     * Pixel position within the grapher component, taken from the constructor's componentPosition
     * argument.
     */
    private Point2D screenPosition;
    private boolean selected;

    PointInformation( UserTuple dataTuple, GrapherShapes.ShapeInformation shapeInformation,
            MathNumber userSpaceX, MathNumber userSpaceY, Point2D componentPosition,
            boolean selected )
    {
        setSrcTuple( dataTuple );
        setShapeInformation( shapeInformation );
        setUserSpaceX( userSpaceX );
        setUserSpaceY( userSpaceY );
        setScreenPosition( componentPosition );
        setSelected( selected );
    }

    private void setShapeInformation( GrapherShapes.ShapeInformation shapeInformation )
    {
        this.shapeInformation = shapeInformation;
    }

    GrapherShapes.ShapeInformation getShapeInformation()
    {
        return shapeInformation;
    }

    private void setSrcTuple( UserTuple srcTuple )
    {
        this.srcTuple = srcTuple;
    }

    UserTuple getSrcTuple()
    {
        return srcTuple;
    }

    MathNumber getUserSpaceX()
    {
        return userSpaceX;
    }

    void setUserSpaceX( MathNumber userSpaceX )
    {
        this.userSpaceX = userSpaceX;
    }

    MathNumber getUserSpaceY()
    {
        return userSpaceY;
    }

    void setUserSpaceY( MathNumber userSpaceY )
    {
        this.userSpaceY = userSpaceY;
    }

    private void setScreenPosition( Point2D componentPosition )
    {
        this.screenPosition = componentPosition;
    }

    Point2D getScreenPosition()
    {
        return screenPosition;
    }

    private void setSelected( boolean selected )
    {
        this.selected = selected;
    }

    boolean isSelected()
    {
        return selected;
    }

}
