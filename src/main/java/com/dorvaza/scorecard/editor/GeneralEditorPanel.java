/*
 * Builds a one-column form for naming and describing an item: a name label and field, a
 * description label over a scrollable text area, and an id field at the bottom. The constructor
 * lays the widgets out first and then, in edfBind, gives each its ref key, with the name label and
 * field sharing "label". setTaskContext only stores the given context in the task field.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.text.XTextArea;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class GeneralEditorPanel extends JPanel implements JeffBean {

  private XTextField txtName = new XTextField();
  private XTextField txtId = new XTextField();
  private XLabel lblName = new XLabel();
  private XLabel lblDescription = new XLabel();
  private XTextArea txtDescription = new XTextArea();

  private TaskContext task = null;

  public GeneralEditorPanel() {

      try {
          jbInit();
          edfBind();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
  /**
   * Rows 0 to 4 stack name label, name field, description label, description area and id field;
   * only the name field stretches sideways.
   */
  void jbInit() throws Exception {

    this.setLayout( new GridBagLayout() );

    this.setBorder( new EmptyBorder(5,5,5,5) );
    txtDescription.setBorder( BorderFactory.createEmptyBorder() );
    this.add( lblName, new GridBagConstraints( 0,0,1,1,0.0,0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5,0,5,0), 0,0 ) );
    this.add( txtName, new GridBagConstraints( 0,1,1,1,1.0,0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,5,0), 0,0 ) );
    this.add( lblDescription, new GridBagConstraints( 0,2,1,1,0.0,0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(10,0,5,0), 0,0 ) );
    // Only this cell has vertical weight and BOTH fill, so the description area takes all extra
    // height and width while the other rows keep their preferred height.
    this.add( new JScrollPane(txtDescription), new GridBagConstraints( 0,3,1,1,1.0,1.0,
		    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		    new Insets(0,0,0,0), 0,0 ) );
    // With no weight or fill, the id field keeps its preferred size at the bottom left.
    this.add( txtId, new GridBagConstraints( 0,4,1,1,0.0,0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(10,0,5,0), 0,0 ) );

  }
  public void edfBind() {
    String LABEL = "label";
    String DESCRIPTION = "description";
    String ID = "id";


    lblName.setRef(LABEL);
    txtName.setRef(LABEL);

    lblDescription.setRef(DESCRIPTION);
    txtDescription.setRef(DESCRIPTION);
    txtId.setRef(ID);
  }

  /**
   * Replaces any earlier context; null is stored as given.
   */
  public void setTaskContext( TaskContext task ) { 
    this.task = task;
  }
}
