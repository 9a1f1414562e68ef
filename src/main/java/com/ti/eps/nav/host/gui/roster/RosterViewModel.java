/*
 * Keeps an ordered list of views, each a component with a title and icon, plus the index of the
 * active one, and tells registered listeners when a view is added or the active index changes.
 * Every setActiveView overload resolves its argument to an index and ends in the int form, which
 * fires only when the index really changes. The first added view becomes active on its own, so
 * listeners get viewAdded before the first activeViewChanged.
 */
package com.ti.eps.nav.host.gui.roster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

public class RosterViewModel
{

    public static interface Listener
    {
        void viewAdded(View view, RosterViewModel model);
        void activeViewChanged(int previousIndex, int newIndex, RosterViewModel model);
    }

    public static class View
    {
        private final JComponent component;
        private final String title;
        private final Icon icon;

        public View(JComponent component, String title, Icon icon)
        {
            this.component = component;
            this.title = title;
            this.icon = icon;
        }

        public JComponent getComponent()
        {
            return component;
        }   //  getComponent

        public String getTitle()
        {
            return title;
        }   //  getTitle

        public Icon getIcon()
        {
            return icon;
        }   //  getIcon
        
    }   //  View

    private ArrayList listeners = new ArrayList();
    private ArrayList views = new ArrayList();
    /**
     * Starts at -1 for no active view, so the first activeViewChanged reports -1 as the previous
     * index.
     */
    private int activeView = -1;

    /**
     * Duplicates are allowed. Listeners hear of the view before it can become active, so they can
     * build an entry for index 0 before activeViewChanged refers to it.
     */
    public int addView(View view)
    {
        views.add(view);
        fireViewAdded(view);
        if (views.size() == 1) {
            setActiveView(0);
        }
        // View keeps the identity equals from Object, so if one instance is added twice this
        // returns the earlier index.
        return views.indexOf(view);
    }   //  addView

    public int addView(JComponent component, String title, Icon icon)
    {
        View view = new View(component, title, icon);
        return addView(view);
    }   //  addView

    public List getViews()
    {
        return Collections.unmodifiableList(views);
    }   //  getViews

    public void setActiveView(JComponent component)
    {
        setActiveView(findView(component));
    }   //  setActiveView

    public void setActiveView(View view)
    {
        // An unknown view gives -1: with no active view this does nothing, otherwise views.get(-1)
        // throws IndexOutOfBoundsException.
        setActiveView(views.indexOf(view));
    }   //  setActiveView

    public void setActiveView(int viewIndex)
    {
        // Reselecting the current index is a no-op and fires no event.
        if (viewIndex != activeView) {
            //  fails fast on an index outside the list of views
            views.get(viewIndex);
            int oldIndex = activeView;
            activeView = viewIndex;
            fireActiveViewChanged(oldIndex, activeView);
        }
    }   //  setActiveView

    public void addListener(Listener l)
    {
        listeners.add(l);
    }   //  addListener

    public void removeListener(Listener l)
    {
        listeners.remove(l);
    }   //  removeListener

    private int findView(JComponent component)
    {
        for (int i = 0; i < views.size(); i++) {
            View v = (View) views.get(i);
            // Matches by equals and returns the first hit; if no view matches, it throws
            // IllegalArgumentException rather than returning -1.
            if (v.getComponent().equals(component)) {
                return i;
            }
        }

        throw new IllegalArgumentException("no view found for given component");
    }   //  findView

    private void fireActiveViewChanged(int oldIndex, int newIndex)
    {
        // Listeners are called in the order they registered.
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            Listener l = (Listener) iter.next();
            l.activeViewChanged(oldIndex, newIndex, this);
        }
    }   //  fireActiveViewChanged

    private void fireViewAdded(View view)
    {
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            Listener l = (Listener) iter.next();
            l.viewAdded(view, this);
        }
    }   //  fireViewAdded

}   //  RosterViewModel
