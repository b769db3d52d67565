/*
 * Builds a Swing form for a goal-and-tolerance method: an operation combo, two concept fields with
 * a filter radio group, a percentage checkbox, and a scrollable parameter table whose goal and
 * tolerance rows each offer concept1, concept2 and constant cells. The constructor first gives
 * every widget a ref key in edfBind, then lays the widgets out in jbInit, which ends by installing
 * a listener on the two header outputs. The table header paints its own gradient, column
 * separators and titles from the fixed column widths in getParametersPanel and from the outputs'
 * current text. For that reason the listener repaints whenever either output's text changes. main
 * shows the panel alone in a frame.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.tech.jeff.ui.checkbox.XCheckBox;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.radiobutton.XRadioButtonGroup;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;
import com.dorvaza.scorecard.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class GTEditorPanel extends JPanel  {

  /**
   * Background shared by the four checkbox cell panels, their checkboxes and both constant text
   * fields in the parameter table.
   */
  private Color panelColor = new Color(230,230,230);

  /**
   * Header cells of the two concept columns, bound to the same concept1/concept2 keys as the
   * concept text fields; their text feeds the painted column titles and the tooltips.
   */
  XOutput outputCpt1 = new XOutput();
  XOutput outputCpt2 = new XOutput();

  private XLabel lblConcept1 = new XLabel();
  private XTextField txtConcept1 = new XTextField();

  private XRadioButtonGroup rbtnFilter = new XRadioButtonGroup();

  private XTextField txtConcept2 = new XTextField();

  private XLabel lblOperation = new XLabel();
  private XComboBox cmbOperation = new XComboBox();

  private XLabel lblPercentage = new XLabel();
  private XCheckBox chkPercentage = new XCheckBox();

  private XLabel lblParams = new XLabel();
  /**
   * Header cell of the constant column, sharing the tolerance-constant key with
   * txtToleranceConstant; the header's paint turns its text into a TextLayout, which rejects an
   * empty string, so this label needs non-empty text by the time the header paints.
   */
  XLabel lblConstant = new XLabel();
  private XLabel lblGoalName = new XLabel();
  private XCheckBox chkGoalCpt1 = new XCheckBox();
  private XCheckBox chkGoalCpt2 = new XCheckBox();
  private XTextField txtGoalConstant = new XTextField();

  private XLabel lblToleranceName = new XLabel();
  private XCheckBox chkToleranceCpt1 = new XCheckBox();
  private XCheckBox chkToleranceCpt2 = new XCheckBox();
  private XTextField txtToleranceConstant = new XTextField();

  /**
   * Refs are assigned before the layout is built; an exception from either step is only printed,
   * leaving the panel as far as it got.
   */
  public GTEditorPanel() {
    try {
      edfBind();

      jbInit();
     }
    catch(Exception e) {
      e.printStackTrace();
     }
  }

  /**
   * Keys for operation, percentage, goal and tolerance sit under the method prefix, e.g.
   * GOAL_CONCEPT1 is "method.goal_and_tolerance.goal.scope.concept1", while filter, concept1 and
   * concept2 are bare keys; a label and its field, each output and its concept field, and
   * lblConstant and the tolerance constant field receive the same ref.
   */
  public void edfBind() {
    String METHOD = "method.goal_and_tolerance.";

    String OPERATION = METHOD + "operation";
    String PERCENTAGE = METHOD + "percentage";
    String FILTER = "filter";
    String CONCEPT1 = "concept1";
    String CONCEPT2 = "concept2";
    String GOAL = METHOD + "goal";
    String GOAL_CONCEPT1 = METHOD + "goal.scope.concept1";
    String GOAL_CONCEPT2 = METHOD + "goal.scope.concept2";
    String GOAL_CONSTANT = METHOD + "goal.scope.constant";
    String TOLERANCE = METHOD + "tolerance";
    String TOLERANCE_CONCEPT1 = METHOD + "tolerance.scope.concept1";
    String TOLERANCE_CONCEPT2 = METHOD + "tolerance.scope.concept2";
    String TOLERANCE_CONSTANT = METHOD + "tolerance.scope.constant";

    lblOperation.setRef( OPERATION );
    cmbOperation.setRef( OPERATION );

    chkPercentage.setRef( PERCENTAGE );
    lblPercentage.setRef( PERCENTAGE );

    lblConcept1.setRef( CONCEPT1 );
    txtConcept1.setRef( CONCEPT1 );
    txtConcept2.setRef( CONCEPT2 );

    lblGoalName.setRef( GOAL );
    chkGoalCpt1.setRef( GOAL_CONCEPT1 );
    chkGoalCpt2.setRef( GOAL_CONCEPT2 );
    txtGoalConstant.setRef( GOAL_CONSTANT );

    lblToleranceName.setRef( TOLERANCE );
    chkToleranceCpt1.setRef( TOLERANCE_CONCEPT1 );
    chkToleranceCpt2.setRef( TOLERANCE_CONCEPT2 );
    txtToleranceConstant.setRef( TOLERANCE_CONSTANT );
    lblConstant.setRef( TOLERANCE_CONSTANT );

    rbtnFilter.setRef( FILTER );
    outputCpt1.setRef( CONCEPT1 );
    outputCpt2.setRef( CONCEPT2 );
  }

  /**
   * Invokes each concept field's focusLost handler, concept1 first and then concept2, whenever the
   * caller reports a selection change.
   */
  public void selectionChanged() {
    txtConcept1.focusLost();
    txtConcept2.focusLost();
  }

  //Component initialization
  private void jbInit() throws Exception  {
    // Grid rows: 0 operation, 1 concept1, 3 filter and concept2, 4 percentage, 5 parameter table;
    // row 2 holds nothing, and GridBagLayout gives an empty row no height, so rows 1 and 3 sit
    // directly together.
    this.setLayout(new GridBagLayout());

    // The same 110x21 size is set as preferred, minimum and maximum, so the layout cannot grow or
    // shrink the combo.
    Dimension labelDimension = new Dimension(110,21);
    cmbOperation.selectFirstOnCreate(true);
    cmbOperation.setPreferredSize( labelDimension );
    cmbOperation.setMinimumSize( labelDimension );
    cmbOperation.setMaximumSize( labelDimension );
    this.add(lblOperation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    this.add(cmbOperation, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 5), 0, 0));
    this.add(lblConcept1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), 0, 0));

    // A gridwidth of 0 is GridBagConstraints.REMAINDER, making the field the last cell of its row;
    // txtConcept2, the percentage panel and the parameter table use it the same way.
    this.add(txtConcept1, new GridBagConstraints(1, 1, 0, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

    rbtnFilter.setVGap(3);
    // In column 0 and anchored EAST, the radio group sits against concept2's field in column 1.
    this.add(rbtnFilter,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
    this.add(txtConcept2, new GridBagConstraints(1, 3, 0, 1, 1.0, 0.0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
    // Label and checkbox share one flow panel so they stay side by side in a single grid cell
    // spanning the row.
    JPanel percentagePanel = new JPanel(new FlowLayout());
    percentagePanel.add(lblPercentage);
    percentagePanel.add(chkPercentage);
    this.add(percentagePanel, new GridBagConstraints(0, 4, 0, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 5), 0, 0));
    // Both concept fields are fixed at 160x21 so they line up as equal columns.
    Dimension d = new Dimension(160,21);
    txtConcept1.setPreferredSize( d );
    txtConcept1.setMinimumSize( d );
    txtConcept1.setMaximumSize( d );
    txtConcept2.setPreferredSize( d );
    txtConcept2.setMinimumSize( d );
    txtConcept2.setMaximumSize( d );

      // Only this row has vertical weight and BOTH fill, so any extra height of the panel goes to
      // the parameter table; the top inset of 15 separates it from the form above.
      this.add(getParametersPanel(), new GridBagConstraints(0, 5, 0, 1, 1.0, 1.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
              new Insets(15, 5, 5, 5), 0, 0));

    // Called last, after the outputs have been placed in the header.
    installListeners();
  }

  /**
   * One listener serves both header outputs: on a "text" change of either, it refreshes both
   * tooltips as "By " plus that output's text, and repaints; other property names are ignored. The
   * repaint is what updates the visible concept titles, since the header draws them itself from
   * the outputs' text.
   */
  private void installListeners() {
    // Installa il listener che agisce con i tool tips

    PropertyChangeListener listener = new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
              if( evt.getPropertyName().equals("text")   ) {
                  outputCpt1.setToolTipText( "By " + outputCpt1.getText() );
                  outputCpt2.setToolTipText( "By " + outputCpt2.getText() );
                  repaint();
              } // if
          }
      };
    outputCpt1.addPropertyChangeListener(listener);
    outputCpt2.addPropertyChangeListener(listener);
  }

  /**
   * Stacks three strips inside panel p (the painted header h, the goal row and the tolerance row)
   * and returns p in a borderless scroll pane. Every cell is 28 pixels high, and widths come from
   * sizes, which the header's paint also reads for separators and title positions, so changing a
   * width here moves both the cells and the painted header.
   */
  private JScrollPane getParametersPanel() {
    // Column widths for name, concept1, concept2 and constant, 400 in total.
    final int sizes[] = { 120, 80, 80, 120 };


    lblGoalName.setPreferredSize( new Dimension(sizes[0], 28) );
    lblGoalName.setMinimumSize( new Dimension(sizes[0], 28) );
    lblGoalName.setMaximumSize( new Dimension(sizes[0], 28) );

    // Each checkbox is wrapped in a bordered panel fixed to its column width so the cell lines up
    // with the header column above it; the tolerance cells below are built the same way.
    JPanel goalCpt1 = new JPanel();
    goalCpt1.setBackground(panelColor);
    goalCpt1.setBorder(BorderFactory.createLineBorder(Color.gray));
    goalCpt1.add( chkGoalCpt1 );
    chkGoalCpt1.setBackground(panelColor);
    goalCpt1.setPreferredSize( new Dimension(sizes[1], 28) );
    goalCpt1.setMinimumSize( new Dimension(sizes[1], 28) );
    goalCpt1.setMaximumSize( new Dimension(sizes[1], 28) );

    JPanel goalCpt2 = new JPanel();
    goalCpt2.setBackground(panelColor);
    goalCpt2.setBorder(BorderFactory.createLineBorder(Color.gray));
    goalCpt2.add( chkGoalCpt2 );
    chkGoalCpt2.setBackground(panelColor);
    goalCpt2.setPreferredSize( new Dimension(sizes[2], 28) );
    goalCpt2.setMinimumSize( new Dimension(sizes[2], 28) );
    goalCpt2.setMaximumSize( new Dimension(sizes[2], 28) );

    txtGoalConstant.setPreferredSize( new Dimension(sizes[3], 28) );
    txtGoalConstant.setMinimumSize( new Dimension(sizes[3], 28) );
    txtGoalConstant.setMaximumSize( new Dimension(sizes[3], 28) );

    lblToleranceName.setPreferredSize( new Dimension(sizes[0], 28) );
    lblToleranceName.setMinimumSize( new Dimension(sizes[0], 28) );
    lblToleranceName.setMaximumSize( new Dimension(sizes[0], 28) );

    JPanel toleranceCpt1 = new JPanel();
    toleranceCpt1.setBackground(panelColor);
    toleranceCpt1.setBorder(BorderFactory.createLineBorder(Color.gray));
    toleranceCpt1.add( chkToleranceCpt1);
    chkToleranceCpt1.setBackground(panelColor);
    toleranceCpt1.setPreferredSize( new Dimension(sizes[1], 28) );
    toleranceCpt1.setMinimumSize( new Dimension(sizes[1], 28) );
    toleranceCpt1.setMaximumSize( new Dimension(sizes[1], 28) );

    JPanel toleranceCpt2 = new JPanel();
    toleranceCpt2.setBackground(panelColor);
    toleranceCpt2.setBorder(BorderFactory.createLineBorder(Color.gray));
    toleranceCpt2.add( chkToleranceCpt2);
    chkToleranceCpt2.setBackground(panelColor);
    toleranceCpt2.setPreferredSize( new Dimension(sizes[2], 28) );
    toleranceCpt2.setMinimumSize( new Dimension(sizes[2], 28) );
    toleranceCpt2.setMaximumSize( new Dimension(sizes[2], 28) );

    txtToleranceConstant.setPreferredSize( new Dimension(sizes[3], 28) );
    txtToleranceConstant.setMinimumSize( new Dimension(sizes[3], 28) );
    txtToleranceConstant.setMaximumSize( new Dimension(sizes[3], 28) );

    lblParams.setPreferredSize( new Dimension(sizes[0], 28) );
    lblParams.setMinimumSize( new Dimension(sizes[0], 28) );
    lblParams.setMaximumSize( new Dimension(sizes[0], 28) );

    // The outputs take the concept columns' widths so the header's layout matches the painted
    // separators.
    outputCpt1.setPreferredSize( new Dimension(sizes[1], 28) );
    outputCpt1.setMinimumSize( new Dimension(sizes[1], 28) );
    outputCpt1.setMaximumSize( new Dimension(sizes[1], 28) );

    outputCpt2.setPreferredSize( new Dimension(sizes[2], 28) );
    outputCpt2.setMinimumSize( new Dimension(sizes[2], 28) );
    outputCpt2.setMaximumSize( new Dimension(sizes[3], 28) );

    lblConstant.setPreferredSize( new Dimension(sizes[3], 28) );
    lblConstant.setMinimumSize( new Dimension(sizes[3], 28) );
    lblConstant.setMaximumSize( new Dimension(sizes[3], 28) );

    // Before its children paint, fills and outlines a 30-pixel gray strip, using its own bounds'
    // x, y and width.
    JPanel p = new JPanel( new GridBagLayout() ) {
      // Paints the dark strip behind the header row
      public void paint(Graphics g) {
        Rectangle bounds = getBounds();

        g.setColor(Color.gray);
        g.fillRect(bounds.x, bounds.y, bounds.width, 30);
        g.setColor(Color.darkGray);
        g.drawRect(bounds.x, bounds.y, bounds.width, 30);
        super.paint(g);
      }

    };

    JPanel h = new JPanel( new GridBagLayout() ) {
      // Paints the header with a gradient, column separators and centered titles
      public void paint(Graphics g) {
        // super.paint is never called, so lblParams, the outputs and lblConstant added below are
        // laid out, giving the header its size and the outputs their tooltip areas, but are not
        // drawn; all visible header content comes from this method.
        Graphics2D g2 = (Graphics2D) g;
        Rectangle bounds = getBounds();
        // getBounds is in the parent's coordinates; zeroing x and y paints from this panel's own
        // origin.
        bounds.x = 0;
        bounds.y = 0;
        // Width is capped at the preferred width so the gradient stops where the columns end even
        // when HORIZONTAL fill stretches the panel; taking one off width and height keeps the
        // outline inside the last pixel column and row.
        bounds.width = Math.min(bounds.width-1, getPreferredSize().width-1);
        bounds.height -= 1;
        g2.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
        // Vertical gradient from a brighter panel background at the top to the plain panel
        // background at the bottom.
        final Color color1 = UIManager.getColor("Panel.background").brighter();
        final Color color2 = UIManager.getColor("Panel.background");
        final Paint p = new GradientPaint(bounds.x,
                                          bounds.y,
                                          color1,
                                          bounds.x,
                                          bounds.y + bounds.height,
                                          color2);
        g2.setPaint(p);
        g2.fill(bounds);
        g2.setColor(Color.gray);
        g2.draw(bounds);

        int x = 0;
        for(int i=0; i<sizes.length-1; i++) {
          x += sizes[i];
          g2.drawLine(x, 0, x, getPreferredSize().height-1);
          g2.drawLine(x-1, 0, x-1, getPreferredSize().height-1);
        }

        Font font = UIManager.getFont("Label.font");
        g2.setFont(font);
        // The parameter title and the constant title are always built; the concept titles only
        // when there is text to show.
        TextLayout tlt =
            new TextLayout(BSCEditor.i18n.getString("editor.MethodEditor.parameterTitle"),
                           font, g2.getFontRenderContext());
        TextLayout tl = new TextLayout(lblConstant.getText(), font,
                      g2.getFontRenderContext());
        // Built only for non-null, non-empty output text, since TextLayout rejects an empty
        // string; the concept-title prefix plus the output text goes through
        // StringUtilities.cutString with the font metrics, 5 and the column width (80 here,
        // sizes[2] for concept2).
        TextLayout tlc1 = null;
        if(outputCpt1.getText()!=null && !outputCpt1.getText().equals("")) {
          tlc1 = new TextLayout(StringUtilities.cutString(BSCEditor.i18n.getString("editor.MethodEditor.conceptTitle")+outputCpt1.getText(),
                                                          g2.getFontMetrics(),
                                                          5,sizes[1]), font,
                                g2.getFontRenderContext());
        }
        TextLayout tlc2 = null;
        if(outputCpt2.getText()!=null && !outputCpt2.getText().equals("")) {
          tlc2 = new TextLayout(StringUtilities.cutString(BSCEditor.i18n.getString("editor.MethodEditor.conceptTitle")+outputCpt2.getText(),
                                                      g2.getFontMetrics(),
                                                      5,sizes[2]), font,
                            g2.getFontRenderContext());
        }
        g2.setColor(Color.black);
        double length;

        // Each title is centered in its column at baseline 18: x = column start + width/2 -
        // ceil(textWidth/2); a 50-pixel title gives 60-25=35 in column 0 and 120+40-25=135 in
        // concept1's column. sizes[i]/2 is integer division, so the Math.ceil around it changes
        // nothing.
        length = tlt.getBounds().getWidth();
        tlt.draw(g2, (int)Math.ceil(sizes[0]/2)-(int) Math.ceil(length/2), 18);

        // With no text in an output, its column title is simply left blank.
        if(tlc1!=null) {
          length = tlc1.getBounds().getWidth();
          tlc1.draw(g2, sizes[0] + (int)Math.ceil(sizes[1]/2) - (int) Math.ceil(length/2),
                    18);
        }

        if(tlc2!=null) {
          length = tlc2.getBounds().getWidth();
          tlc2.draw(g2, sizes[0]+sizes[1] + (int)Math.ceil(sizes[2]/2) - (int) Math.ceil(length/2),
                    18);
        }

        length = tl.getBounds().getWidth();
        tl.draw(g2, sizes[0] + sizes[1] + sizes[2] + (int)Math.ceil(sizes[3]/2) -
                (int) Math.ceil(length/2), 18);
      }
    };

    // These children fix the header row's cell widths; only lblConstant has horizontal weight, so
    // spare width falls after the last column.
    h.add(lblParams, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));
    h.add(outputCpt1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
    h.add(outputCpt2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
    h.add(lblConstant, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));

    // Name cells get a gray line plus 5 pixels of left padding, and are made opaque so the
    // 220-gray background actually fills them.
    lblGoalName.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(Color.gray),
        BorderFactory.createEmptyBorder(0, 5, 0, 0)));
    lblGoalName.setOpaque(true);
    lblGoalName.setBackground(new Color(220,220,220));
    txtGoalConstant.setBorder(BorderFactory.createLineBorder(Color.gray));
    txtGoalConstant.setBackground(panelColor);
    JPanel pGoal = new JPanel(new GridBagLayout());
    // pGoal and pTolerance each hold one row; their gridy of 1 or 2 leaves empty rows above, which
    // GridBagLayout sizes to zero.
    pGoal.add(lblGoalName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pGoal.add(goalCpt1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pGoal.add(goalCpt2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pGoal.add(txtGoalConstant, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST,
          GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

    lblToleranceName.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(Color.gray),
        BorderFactory.createEmptyBorder(0, 5, 0, 0)));
    lblToleranceName.setOpaque(true);
    lblToleranceName.setBackground(new Color(220,220,220));
    txtToleranceConstant.setBorder(BorderFactory.createLineBorder(Color.gray));
    txtToleranceConstant.setBackground(panelColor);
    JPanel pTolerance = new JPanel(new GridBagLayout());
    pTolerance.add(lblToleranceName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pTolerance.add(toleranceCpt1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pTolerance.add(toleranceCpt2, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pTolerance.add(txtToleranceConstant, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST,
          GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));

    // The header spans all four columns with HORIZONTAL fill, which is why its paint caps the
    // gradient at its preferred width.
    p.add(h, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 0, 0, 0), 0, 0));
    // Negative top insets pull the goal row up 1 pixel and the tolerance row up 2, so each row's
    // gray top border overlaps the edge of the strip above instead of doubling it.
    p.add(pGoal, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(-1, 0, 0, 0), 0, 0));
    p.add(pTolerance, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets( -2, 0, 0, 0), 0, 0));
    // An empty border keeps the scroll pane from adding its own frame around the table.
    JScrollPane sp = new JScrollPane(p);
    sp.setBorder(BorderFactory.createEmptyBorder());
    return sp;

  }

  /**
   * Standalone launcher that shows the panel in a packed frame.
   */
  public static void main(String[] args) {
    try {
      try {
        // If the Windows look and feel cannot be set, the exception is printed and the default
        // look and feel stays in use.
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      GTEditorPanel pw = new GTEditorPanel();
      JFrame f = new JFrame();
      f.getContentPane().add(pw);
      f.pack();
      f.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          // Closing the frame ends the whole JVM.
          System.exit(0);
        }
      });
      f.setVisible(true);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
