package com.ti.eps.scripting.util;

import com.ti.eps.scripting.ScreenObject;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import javax.swing.SwingUtilities;

public class UIAutomation {

    /**
     * Stays null when the Robot cannot be created, and the drag methods then throw a
     * NullPointerException.
     */
    static Robot robot;
    static {
        try {
            robot = new Robot();
        } catch (AWTException e) {}
    }

    /** Start a "Drag" operation, the component to be dragged must be on top.
        This method returns immediately with the mouse button still down.  You
        must call the "drop" operation afterwards */
    public static void beginDrag(ScreenObject sourceScreenObj,int xRel,int yRel) {
        Component comp = sourceScreenObj.getComponent();
        // Brings the window to the front so the robot's press lands on this component and not on
        // one covering it.
        SwingUtilities.windowForComponent(comp).show();
        Point startPnt = new Point(xRel, yRel);
        // xRel and yRel are relative to the component; converted in place to screen coordinates
        // for the robot.
        SwingUtilities.convertPointToScreen(startPnt, comp);
        robot.mouseMove(startPnt.x, startPnt.y);
        robot.mousePress(InputEvent.BUTTON1_MASK);
    }

    public static void drop(ScreenObject sourceScreenObj,int xRel,int yRel) {
        // Must follow beginDrag, which left button 1 held; this moves to the target point and
        // releases it.
        Component comp = sourceScreenObj.getComponent();
        SwingUtilities.windowForComponent(comp).show();
        Point startPnt = new Point(xRel, yRel);
        SwingUtilities.convertPointToScreen(startPnt, comp);
        robot.mouseMove(startPnt.x, startPnt.y);
        robot.mouseRelease(InputEvent.BUTTON1_MASK);
    }

}
