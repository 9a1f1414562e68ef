/*
 * Table cell editor that edits a cell as right-aligned text and, on commit, turns the text into an
 * instance of the column's class through that class's String constructor. Starting an edit picks
 * the constructor and shows fractions in their Unicode form. Stopping the edit builds the value,
 * and getCellEditorValue then returns that value instead of the text.
 */
package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.calc.fixedPoint.math.FixedPointNumber;
import com.ti.eps.calc.math.MathNumber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class NumberEditor extends DefaultCellEditor {

  Class[] argTypes = new Class[] {String.class};
  java.lang.reflect.Constructor constructor;
  Object value;

  public NumberEditor() {
    super(new FractionTextField());
    editorComponent.setFont(new Font("TI Uni", editorComponent.getFont().getStyle(),
            editorComponent.getFont().getSize()));
    ((JTextField)editorComponent).setHorizontalAlignment(JTextField.RIGHT);
  }

  /**
   * Keeps the editor's own font family and takes only the style and size from the given font.
   */
  public void setFont(Font font) {
    editorComponent.setFont(editorComponent.getFont().deriveFont(font.getStyle(), font.getSize()));
  }
  
  /**
   * If parsing fails or gives a NaN MathNumber, the field gets a red border and false is returned
   * so the editor stays open. A value that prints as "-0" is replaced by zero.
   */
  public boolean stopCellEditing() {
    String text = (String) super.getCellEditorValue();
    try {
      value = constructor.newInstance(new Object[] {text});
      if(value instanceof MathNumber) {
        if(((MathNumber)value).isNaN()) throw new IllegalArgumentException();
        if("-0".equals(value.toString())) value = new FixedPointNumber(0.0);
      }
    } catch (Exception e) {
      ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
      return false;
    }
    return super.stopCellEditing();
  }

  public Component getTableCellEditorComponent(
                    JTable table, Object value, boolean isSelected, int row, int column)
  {
    // Cleared so that a result from an earlier edit is not returned before this edit commits.
    this.value = null;
    //Set up the editor with the value.
    editorComponent.setBorder(new LineBorder(Color.black));
    try {
      // Object columns are edited as plain strings. A column class with no public String
      // constructor makes this method return null.
      Class type = table.getColumnClass(column);
      if (type == Object.class) {
        type = String.class;
      } 
      constructor = type.getConstructor(argTypes);
      
    } catch (Exception e) {
      return null;
    }
    
    String stringValue = (value==null)?"":value.toString();
    if(value instanceof MathNumber && ((MathNumber)value).isFraction()) {
      stringValue = ((MathNumber)value).toUniFractionString();
    }
    return super.getTableCellEditorComponent(table, stringValue,
                                             isSelected, row, column);
  }

  public Object getCellEditorValue() {
    return value;
  }



}
