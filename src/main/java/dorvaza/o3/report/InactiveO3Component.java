/*
 * Shows an inactive report component as a label above a grid, both taken from its model and placed
 * with a GridBagLayout. For painting and printing, the two children are removed, re-added with
 * fixed insets and removed again at the end, so they sit in the container only while it draws.
 * Before drawing, the grid is painted into the model's drawable object.
 */
package dorvaza.o3.report;

import dorvaza.util.JavaVersion;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class InactiveO3Component  extends RComponent 
{
	public InactiveO3Component(RInactiveO3ComponentModel model, RPanel parent) {
		super(model, parent);
		int leftMargin = 0;		

		setLayout(new GridBagLayout());

		GridBagUtilities.addComponent(this, model.getLabel(), 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
		                              new Insets(10, 20, 3, leftMargin), 1, 0);
		GridBagUtilities.addComponent(this, model.getGrid(), 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
		                              new Insets(0, 0, 0, leftMargin), 1, 1);
		setOpaque(false);
	}

  /**
   * Under Java version 1, the normal Swing paint draws the re-added children; otherwise the grid
   * prints itself together with the label onto g.
   */
  public void paint(Graphics g) {
  	  RInactiveO3ComponentModel model = (RInactiveO3ComponentModel) getModel();

		remove(model.getLabel());
		remove(model.getGrid());

		GridBagUtilities.addComponent(this, model.getLabel(), 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
		                              new Insets(10, 20, 3, 0), 1, 0);
		GridBagUtilities.addComponent(this, model.getGrid(), 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
		                              new Insets(0, 0, 0, 0), 1, 1);
		model.getGrid().paint(model.getDrawableObject());
  	if(JavaVersion.getJavaVersion() == 1)
     super.paint(g);
		else
			model.getGrid().print(g, model.getDrawableObject(), model.getLabel());

          remove(model.getLabel());
          remove(model.getGrid());        
  }
  
  public void toPrinter(Graphics g) {
  	this.paint(g);
  }
  
  /**
   * validate lays out the freshly added children before printChildren draws them, and the grid's
   * painting flag is set just before that.
   */
  public void print(Graphics g) {
	  RInactiveO3ComponentModel model = (RInactiveO3ComponentModel) getModel();
	  
	  remove(model.getLabel());
	  remove(model.getGrid());
	  
		GridBagUtilities.addComponent(this, model.getLabel(), 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
				                              new Insets(10, 20, 3, 0), 1, 0);
		GridBagUtilities.addComponent(this, model.getGrid(), 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
				                              new Insets(0, 0, 0, 0), 1, 1);
		  
	  validate();
		model.getGrid().paint(model.getDrawableObject());     
		
		model.getGrid().painting = true;
		super.printChildren(g);
		
		remove(model.getLabel());
		remove(model.getGrid());        
	  
	}
  
	/**
	 * Changes to selection or edit state do nothing to this component.
	 */
	protected void select() {}

	protected void unSelect(){}

	protected void editable(){}

	protected void unEditable() {}
	
}
