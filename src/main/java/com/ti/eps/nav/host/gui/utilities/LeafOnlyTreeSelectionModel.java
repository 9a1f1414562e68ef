/*
 * Tree selection model that carries out an add or set request only when every path in it ends at a
 * node the given tree model reports as a leaf.
 */
package com.ti.eps.nav.host.gui.utilities;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree selection model that only allows leaf nodes to be selected.
 */
public class LeafOnlyTreeSelectionModel extends DefaultTreeSelectionModel {
    
    private final TreeModel treeModel;
    
    
    public LeafOnlyTreeSelectionModel(TreeModel treeModel) {
        super();
        this.treeModel = treeModel;
    }


    public void addSelectionPaths(TreePath[] paths) {
        if (canSelectPaths(paths)) {
            super.addSelectionPaths(paths);
        }
    }


    /**
     * A rejected request does nothing, so the current selection stays as it was.
     */
    public void setSelectionPaths(TreePath[] paths) {
        if (canSelectPaths(paths)) {
            super.setSelectionPaths(paths);
        }
    }


    /**
     * A null array returns false, so a null request changes nothing; an empty array passes and is
     * handed to the superclass.
     */
    private boolean canSelectPaths(TreePath[] paths) {
        if (paths == null) {
            return false;
        }
        
        for (int i = 0; i < paths.length; i++) {
            if (!treeModel.isLeaf(paths[i].getLastPathComponent())) {
                return false;
            }
        }

        return true;
    }
    
}
