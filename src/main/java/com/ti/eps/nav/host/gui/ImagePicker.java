/*
 * Lets the user choose a picture from disk, see it as a thumbnail and clear it again. The browse
 * button opens a file chooser and passes the image it reads to setImage, and the remove button
 * calls setImage with null. setImage is the single place that stores the image, refreshes the
 * thumbnail label and enables or disables the remove button. The stored image keeps the size it
 * was given; only the icon shown is made from a scaled copy bounded by imageSize.
 */
package com.ti.eps.nav.host.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.awt.imageFilters.BoundedSizeFilter;
import com.ti.eps.awt.imageFilters.FilterUtilities;
import com.ti.eps.awt.imageIO.ImageReaderWriter;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** 
 * A simple panel which allows the user to select a picture.
 *  
 */
public class ImagePicker extends JPanel
{

  /**
   * The image last passed to setImage, unscaled, or null when none is set; getImage returns it.
   */
  Image image = null;
    
  /**
   * Bounds for the thumbnail; setImage reads them on every call, and the label uses this same
   * object as its maximum size.
   */
  Dimension imageSize = new Dimension (64, 64); //default image size

  JLabel imageComponent = null;
  JButton browseButton = null;
  JButton removeButton = null;

  ActionListener browseActionListener = new BrowseActionListener();
  ActionListener removeActionListener = new RemoveActionListener();

  public ImagePicker(String browseButtonText, String removeButtonText)
  {
    super();

    this.setBorder(BorderFactory.createTitledBorder(MessageUtils
        .lookupMessage("imagePicker.pictureGroup.title")));


    //Construct the individual components of this panel
    FormLayout layout = new FormLayout( //create a form layout with five columns 
                                        // and five rows
            "5dlu, pref, 2dlu, pref, 5dlu:grow(.5)", //columns
            "5dlu:grow(.5), pref, 2dlu, bottom:pref:grow, 5dlu"); //rows

    // Extra width goes to the last margin column, while extra height is shared between the top
    // margin row and the button row, whose bottom alignment keeps the buttons at its lower edge.
    this.setLayout(layout); // install the layout on the panel

    // Grouping columns 2 and 4 gives both buttons the same width, the wider of their two preferred
    // widths.
    int[][] cgs = new int[][] { { 2, 4 }}; //group the browse button and the
                                           // "remove" button columns together
    layout.setColumnGroups(cgs); 
    CellConstraints cc = new CellConstraints(); //a helper class to assist in
                                                // positioning components

    //Set up the browse button
    this.browseButton = new JButton(browseButtonText);

    this.imageComponent = new JLabel();
    this.imageComponent.setMaximumSize(this.imageSize);
    // The thumbnail spans columns 2 to 4, covering both buttons and the gap between them, and is
    // centred in that area both ways.
    this.add(this.imageComponent, cc.xywh(2, 2, 3, 1, CellConstraints.CENTER, CellConstraints.CENTER));
    
    this.browseButton = new JButton(browseButtonText);
    this.browseButton.addActionListener(this.browseActionListener);
    this.add(this.browseButton, cc.xywh(2, 4, 1, 1));

    //Set up the "Remove" button
    this.removeButton = new JButton(removeButtonText);
    this.removeButton.addActionListener(this.removeActionListener);
    this.add(this.removeButton, cc.xywh(4, 4, 1, 1));
  }

  public JButton getBrowseButton()
  {
    return this.browseButton;
  }

  public JButton getRemoveButton()
  {
    return this.removeButton;
  }

  public Image getImage()
  {
    return this.image;
  }
    
  public void setImage (Image image)
  {
    this.image = image;
    BufferedImage scaledImage = null;
    
    if (this.image != null) {
      
      //Scale image
      BoundedSizeFilter scaler =
        new BoundedSizeFilter((int)this.imageSize.getWidth(), (int)this.imageSize.getHeight());
      
      // The filter is given the imageSize bounds, 64 by 64 unless changed, and its destination
      // image becomes the icon, while the field keeps the image as passed in.
      scaledImage = 
        FilterUtilities.applyFilter(this.getImage(), scaler).getDestinationImage();
      
      this.imageComponent.setIcon (new ImageIcon(scaledImage));
    } else {
      this.imageComponent.setIcon (null);
    }
    
    // Clearing the text leaves the label showing only the icon, or nothing at all once the image
    // is null.
    this.imageComponent.setText("");

    this.updateRemoveButton();
  }
  
  private Window getWindow ()
  {
    return SwingUtilities.getWindowAncestor(this);
  }

  /**
   * Enables the remove button only while an image is set.
   */
  private void updateRemoveButton ()
  {
    // Remove is enabled only while an image is set, so after a removal it cannot be clicked again
    // until a new image is chosen.
    if (this.getImage() == null) {
      this.getRemoveButton().setEnabled(false);
    } else {
      this.getRemoveButton().setEnabled(true);      
    }
  }

  private class BrowseActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      JFileChooser fileDialog = new JFileChooser();
      // The chooser is parented on the window holding this panel; when the panel is in no window
      // the ancestor is null and the chooser has no parent.
      int result = fileDialog.showOpenDialog(ImagePicker.this.getWindow());
        
      // Cancelling or closing the chooser skips everything below and leaves the current image
      // unchanged.
      if(result == JFileChooser.APPROVE_OPTION)
      {
        // A failed read, whether an IOException or any other exception, shows the same localized
        // warning and never reaches setImage, so the earlier image stays in place.
        try {
          ImagePicker.this.setImage(
              ImageReaderWriter.read(fileDialog.getSelectedFile()));
        } catch (IOException exception) {
          JOptionPane.showMessageDialog(
            ImagePicker.this.getWindow(),
            MessageUtils.lookupMessage("imagePicker.imageLoadFailureDialog.text"),
            MessageUtils.lookupMessage("imagePicker.imageLoadFailureDialog.title"),
            JOptionPane.WARNING_MESSAGE);
        } catch (Exception exception) {
          JOptionPane.showMessageDialog(
            ImagePicker.this.getWindow(),
            MessageUtils.lookupMessage("imagePicker.imageLoadFailureDialog.text"),
            MessageUtils.lookupMessage("imagePicker.imageLoadFailureDialog.title"),
            JOptionPane.WARNING_MESSAGE);
        }
      }
    }
  }
    
  private class RemoveActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      // Passing null clears the icon and, through updateRemoveButton, disables this button.
      ImagePicker.this.setImage(null);
    }
  }
}
