/*
 * Builds a Swing editor panel for a goal, goal-radius and tolerance method. The top part holds an
 * operation combo, two concept text fields with a filter radio group, and two percentage
 * checkboxes. Below them sits a scrollable parameter table with goal, goal radius and tolerance
 * rows, each with two checkbox cells and a constant field. The constructor runs edfBind, which
 * gives each component a string key, and then jbInit, which lays everything out and installs a
 * listener on the two concept outputs. That listener keeps tooltips current and repaints the
 * panel, so the hand-painted table header redraws the concept titles from the outputs' text.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.tech.jeff.ui.checkbox.XCheckBox;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.radiobutton.XRadioButtonGroup;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;

import dorvaza.util.log.Log;

import com.dorvaza.scorecard.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Main panel rows: row 0 is the operation, row 1 the first concept, row 2 the filter group and
 * second concept, row 3 the percentage checkboxes and row 5 the parameter table; row 4 holds
 * nothing. Only the table has vertical weight, so it takes all spare height.
 */
public class GRVEditorPanel extends JPanel
{

    /**
     * Light gray used for the table's checkbox cells, the checkboxes inside them and the three
     * constant fields, so each cell and its content read as one block; the name cells use a darker
     * 220 gray.
     */
    private Color panelColor = new Color(230,230,230);
//--------------------------------Parte inicial-----------------------------
    XOutput outputCpt1 = new XOutput();
    /**
     * Together with outputCpt1, these outputs use the same keys as the two concept text fields.
     * Their text is read when the table header is painted and when the tooltips are built in
     * installListeners.
     */
    XOutput outputCpt2 = new XOutput();
    private XLabel lblConcept1 = new XLabel();
    private XTextField txtConcept1 = new XTextField();
    private XRadioButtonGroup rbtnFilter = new XRadioButtonGroup();
    private XTextField txtConcept2 = new XTextField();
    private XLabel lblOperation = new XLabel();
    private XComboBox cmbOperation = new XComboBox();
    private XLabel lblPercentage = new XLabel();
    private XCheckBox chkPercentage = new XCheckBox();
    private XLabel lblPercentageVar = new XLabel();
    private XCheckBox chkPercentageVar = new XCheckBox();
//--------------------------------Tabla de parametros----------------------
    private XLabel lblParams = new XLabel();
    /**
     * Shares its key with txtToleranceConstant, and its text becomes the title of the fourth
     * header column drawn in the header's paint.
     */
    XLabel lblConstant = new XLabel();
    private XLabel lblGoalName = new XLabel();
    /**
     * Each parameter row has one checkbox per concept and a text field for a constant, keyed under
     * the row's base key with .scope.concept1, .scope.concept2 and .scope.constant.
     */
    private XCheckBox chkGoalCpt1 = new XCheckBox();
    private XCheckBox chkGoalCpt2 = new XCheckBox();
    private XTextField txtGoalConstant = new XTextField();
    private XLabel lblGoalRName = new XLabel();
    private XCheckBox chkGoalRCpt1 = new XCheckBox();
    private XCheckBox chkGoalRCpt2 = new XCheckBox();
    private XTextField txtGoalRConstant = new XTextField();
    private XLabel lblToleranceName = new XLabel();
    private XCheckBox chkToleranceCpt1 = new XCheckBox();
    private XCheckBox chkToleranceCpt2 = new XCheckBox();
    private XTextField txtToleranceConstant = new XTextField();

    /**Crea una nueva instancia de Clase.
     */
    public GRVEditorPanel()
    {
        // edfBind runs before jbInit, so every component has its key before it is laid out and
        // before listeners are installed. An exception from either step is only logged at debug
        // level and never rethrown, so the constructor still returns a panel, possibly with only
        // part of its components added.
        try
        {
            edfBind();
            jbInit();
        }
        catch (Exception e)
        {
            Log.debug("Creando editor GoalRadius&Variance(GRVEditorPanel)", e);
        }
    }

    /**
     * Gives every component a string key with setRef. Components that show the same value share
     * one key: the operation label and combo, each percentage checkbox and its label, the first
     * concept label, field and output, the second concept field and output, and lblConstant with
     * the tolerance constant field.
     */
    public void edfBind()
    {
        String operation = "method.goal_radius_and_tolerance.operation";
        String goalRadiusPercentage = "method.goal_radius_and_tolerance.percentageRadius";
        String tolerancePercentage = "method.goal_radius_and_tolerance.percentage";
        // filter, concept1 and concept2 are short keys without the method prefix used by all the
        // others.
        String filter = "filter";
        String concept1 = "concept1";
        String concept2 = "concept2";

        // Row keys are built from a base; for example, goal + ".scope.concept1" gives
        // method.goal_radius_and_tolerance.goal.scope.concept1.
        String goal = "method.goal_radius_and_tolerance.goal";
        String goal1Scope = goal + ".scope.concept1";
        String goal2Scope = goal + ".scope.concept2";
        String goalConstantScope = goal + ".scope.constant";

        String goalRadius = "method.goal_radius_and_tolerance.goalRadius";
        String goalR1Scope = goalRadius + ".scope.concept1";
        String goalR2Scope = goalRadius + ".scope.concept2";
        String goalRConstantScope = goalRadius + ".scope.constant";

        String variance = "method.goal_radius_and_tolerance.variance";
        String variance1Scope = variance + ".scope.concept1";
        String variance2Scope = variance + ".scope.concept2";
        String varianceConstantScope = variance + ".scope.constant";


        lblOperation.setRef(operation);
        cmbOperation.setRef(operation);

        chkPercentage.setRef(goalRadiusPercentage);
        lblPercentage.setRef(goalRadiusPercentage);
        chkPercentageVar.setRef(tolerancePercentage);
        lblPercentageVar.setRef(tolerancePercentage);

        lblConcept1.setRef(concept1);
        txtConcept1.setRef(concept1);
        txtConcept2.setRef(concept2);
        lblGoalName.setRef(goal);
        chkGoalCpt1.setRef(goal1Scope);
        chkGoalCpt2.setRef(goal2Scope);
        txtGoalConstant.setRef(goalConstantScope);

        lblGoalRName.setRef(goalRadius);
        chkGoalRCpt1.setRef(goalR1Scope);
        chkGoalRCpt2.setRef(goalR2Scope);
        txtGoalRConstant.setRef(goalRConstantScope);

        lblToleranceName.setRef(variance);
        chkToleranceCpt1.setRef(variance1Scope);
        chkToleranceCpt2.setRef(variance2Scope);
        txtToleranceConstant.setRef(varianceConstantScope);
        // lblConstant reuses the tolerance row's constant key instead of a key of its own, yet its
        // text heads the whole constant column.
        lblConstant.setRef(varianceConstantScope);

        rbtnFilter.setRef(filter);
        // The outputs get the same keys as txtConcept1 and txtConcept2; installListeners reacts
        // whenever their text changes.
        outputCpt1.setRef(concept1);
        outputCpt2.setRef(concept2);
    }

    /**
     * Builds the main GridBag layout from top to bottom and installs the listeners last; it relies
     * on edfBind having run first, as the constructor ensures.
     */
    void jbInit() throws Exception
    {
        this.setLayout(new GridBagLayout());
        //----------------------------Paneles--------------------------------

        final Dimension preferredSize = new Dimension(110, 21);
        // Preferred, minimum and maximum size are all set to 110x21, so the layout keeps the combo
        // at exactly that size.
        cmbOperation.selectFirstOnCreate(true);
        cmbOperation.setPreferredSize(preferredSize);
        cmbOperation.setMinimumSize(preferredSize);
        cmbOperation.setMaximumSize(preferredSize);
        //----------------------------Operacion------------------------------
        this.add(lblOperation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(5, 5, 5, 5), 0, 0));
        // weightx 1.0 here sends all spare width to column 1, so column 0 stays as wide as its
        // widest label; anchor WEST with fill NONE keeps the combo at the left of its cell.
        this.add(cmbOperation, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(5, 0, 5, 5), 0, 0));

        // Both concept fields are pinned to 160x21 the same way as the combo.
        final Dimension preferredSizeText = new Dimension(160, 21);
        txtConcept1.setPreferredSize(preferredSizeText);
        txtConcept1.setMinimumSize(preferredSizeText);
        txtConcept1.setMaximumSize(preferredSizeText);

        txtConcept2.setPreferredSize(preferredSizeText);
        txtConcept2.setMinimumSize(preferredSizeText);
        txtConcept2.setMaximumSize(preferredSizeText);

        rbtnFilter.setVGap(3);

        this.add(lblConcept1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(5, 5, 5, 5), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field ends its row.
        this.add(txtConcept1, new GridBagConstraints(1, 1, 0, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(5, 0, 5, 5), 0, 0));
        // The filter group shares row 2 with the second concept field and is anchored EAST, so it
        // sits right against the field; the zero top insets keep both close under the first
        // concept row.
        this.add(rbtnFilter, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.EAST, GridBagConstraints.NONE,
                                new Insets(0, 0, 5, 5), 0, 0));
        this.add(txtConcept2, new GridBagConstraints(1, 2, 0, 1, 1.0, 0.0,
                                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                                new Insets(0, 0, 5, 5), 0, 0));


        //--------------------Opciones de porcentaje-----------------------
        JPanel grafics = new JPanel(new GridBagLayout());
        // A nested panel gives each checkbox and label pair its own two columns, separate from the
        // main panel's; its row numbers 3 and 4 matter only relative to each other.
        grafics.add(chkPercentage, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(3, 5, 0, 5), 0, 0));
        grafics.add(lblPercentage, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(3, 5, 0, 5), 0, 0));
        grafics.add(chkPercentageVar, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(3, 5, 0, 5), 0, 0));
        grafics.add(lblPercentageVar, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(3, 5, 0, 5), 0, 0));

        // The nested panel spans to the end of row 3 in the main panel.
        this.add(grafics, new GridBagConstraints(0, 3, 0, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(0, 5, 0, 5), 0, 0));
        // Row 5 has weight 1.0 in both directions and fill BOTH, so the scrollable table takes all
        // remaining space.
        this.add(getParametersPanel(), new GridBagConstraints(0, 5, 0, 1, 1.0, 1.0,
                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                   new Insets(10, 5, 5, 5), 0, 0));
        installListeners();
    }

    /**
     * Calls focusLost() on both concept text fields directly, with no focus event, so whatever
     * they do on losing focus runs on demand from outside this panel.
     */
    public void selectionChanged()
    {
        txtConcept1.focusLost();
        txtConcept2.focusLost();
    }

    private void installListeners()
    {
        // One listener serves both outputs. On a "text" change in either output, it rebuilds both
        // tooltips (text Sales gives "By Sales") and repaints the whole panel, which reruns the
        // header's paint so the concept titles follow the new text. Other property changes are
        // ignored.
        PropertyChangeListener pcl = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals("text"))
                {
                    outputCpt1.setToolTipText("By " + outputCpt1.getText());
                    outputCpt2.setToolTipText("By " + outputCpt2.getText());
                    GRVEditorPanel.this.repaint();
                }
            }
        };

        outputCpt1.addPropertyChangeListener(pcl);
        outputCpt2.addPropertyChangeListener(pcl);

    }

    /**
     * Builds the four-column table: a hand-painted header, then goal, goal radius and tolerance
     * rows, each with a name label, two checkbox cells and a constant field, inside a scroll pane
     * with no border. Every cell is fixed to its column width and a height of 28 by giving it the
     * same preferred, minimum and maximum size.
     */
    private JScrollPane getParametersPanel()
    {
        // Column widths in pixels: name 120, concept 1 80, concept 2 80, constant 120, for a total
        // of 400. The header's paint reads this same array for its divider lines and text
        // centering, so a change here moves cells and header together.
        final int[] widths =
        {
            120, 80, 80, 120
        };
        // preferredSize is reassigned before each group, and each component takes the Dimension
        // current at the time of its call.
        Dimension preferredSize = new Dimension(widths[0], 28);

        lblGoalName.setPreferredSize(preferredSize);
        lblGoalName.setMinimumSize(preferredSize);
        lblGoalName.setMaximumSize(preferredSize);
        // Each checkbox sits in its own bordered JPanel, so the cell rather than the checkbox
        // carries the column width and the gray line; the checkbox also gets panelColor to blend
        // with the cell.
        JPanel goal1panel = new JPanel();
        goal1panel.setBackground(this.panelColor);
        goal1panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        goal1panel.add(chkGoalCpt1);
        chkGoalCpt1.setBackground(this.panelColor);
        preferredSize = new Dimension(widths[1], 28);
        goal1panel.setPreferredSize(preferredSize);
        goal1panel.setMinimumSize(preferredSize);
        goal1panel.setMaximumSize(preferredSize);
        JPanel goal2panel = new JPanel();
        goal2panel.setBackground(this.panelColor);
        goal2panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        goal2panel.add(chkGoalCpt2);
        chkGoalCpt2.setBackground(this.panelColor);
        preferredSize = new Dimension(widths[2], 28);
        goal2panel.setPreferredSize(preferredSize);
        goal2panel.setMinimumSize(preferredSize);
        goal2panel.setMaximumSize(preferredSize);

        preferredSize = new Dimension(widths[3], 28);
        txtGoalConstant.setPreferredSize(preferredSize);
        txtGoalConstant.setMinimumSize(preferredSize);
        txtGoalConstant.setMaximumSize(preferredSize);
        JPanel goalR1panel = new JPanel();
        goalR1panel.setBackground(this.panelColor);
        goalR1panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        goalR1panel.add(chkGoalRCpt1);
        chkGoalRCpt1.setBackground(this.panelColor);

        preferredSize = new Dimension(widths[0], 28);
        lblGoalRName.setPreferredSize(preferredSize);
        lblGoalRName.setMinimumSize(preferredSize);
        lblGoalRName.setMaximumSize(preferredSize);

        preferredSize = new Dimension(widths[1], 28);
        goalR1panel.setPreferredSize(preferredSize);
        goalR1panel.setMinimumSize(preferredSize);
        goalR1panel.setMaximumSize(preferredSize);
        JPanel goalR2panel = new JPanel();
        goalR2panel.setBackground(this.panelColor);
        goalR2panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        goalR2panel.add(chkGoalRCpt2);
        chkGoalRCpt2.setBackground(this.panelColor);

        preferredSize = new Dimension(widths[2], 28);
        goalR2panel.setPreferredSize(preferredSize);
        goalR2panel.setMinimumSize(preferredSize);
        goalR2panel.setMaximumSize(preferredSize);

        preferredSize = new Dimension(widths[3], 28);
        txtGoalRConstant.setPreferredSize(preferredSize);
        txtGoalRConstant.setMinimumSize(preferredSize);
        txtGoalRConstant.setMaximumSize(preferredSize);

        preferredSize = new Dimension(widths[0], 28);
        lblToleranceName.setPreferredSize(preferredSize);
        lblToleranceName.setMinimumSize(preferredSize);
        lblToleranceName.setMaximumSize(preferredSize);
        JPanel varianceC1panel = new JPanel();
        varianceC1panel.setBackground(this.panelColor);
        varianceC1panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        varianceC1panel.add(chkToleranceCpt1);
        chkToleranceCpt1.setBackground(this.panelColor);

        preferredSize = new Dimension(widths[1], 28);
        varianceC1panel.setPreferredSize(preferredSize);
        varianceC1panel.setMinimumSize(preferredSize);
        varianceC1panel.setMaximumSize(preferredSize);
        JPanel varianceC2panel = new JPanel();
        varianceC2panel.setBackground(this.panelColor);
        varianceC2panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        varianceC2panel.add(chkToleranceCpt2);
        chkToleranceCpt2.setBackground(this.panelColor);

        preferredSize = new Dimension(widths[2], 28);
        varianceC2panel.setPreferredSize(preferredSize);
        varianceC2panel.setMinimumSize(preferredSize);
        varianceC2panel.setMaximumSize(preferredSize);

        preferredSize = new Dimension(widths[3], 28);
        txtToleranceConstant.setPreferredSize(preferredSize);
        txtToleranceConstant.setMinimumSize(preferredSize);
        txtToleranceConstant.setMaximumSize(preferredSize);

        // The header components get the same column widths, so the header's preferred size is
        // 120+80+80+120 = 400 by 28, which its paint relies on.
        preferredSize = new Dimension(widths[0], 28);
        lblParams.setPreferredSize(preferredSize);
        lblParams.setMinimumSize(preferredSize);
        lblParams.setMaximumSize(preferredSize);
        preferredSize = new Dimension(widths[1], 28);
        outputCpt1.setPreferredSize(preferredSize);
        outputCpt1.setMinimumSize(preferredSize);
        outputCpt1.setMaximumSize(preferredSize);
        preferredSize = new Dimension(widths[2], 28);
        outputCpt2.setPreferredSize(preferredSize);
        outputCpt2.setMinimumSize(preferredSize);
        outputCpt2.setMaximumSize(preferredSize);

        preferredSize = new Dimension(widths[3], 28);
        lblConstant.setPreferredSize(preferredSize);
        lblConstant.setMinimumSize(preferredSize);
        lblConstant.setMaximumSize(preferredSize);

        // Fills a gray band 30 pixels high with a dark-gray outline at the rectangle from
        // getBounds(), then calls super.paint so the header and rows are drawn on top of it.
        JPanel paramsPanel = new JPanel(new GridBagLayout())
        {
            public void paint(Graphics g)
            {
                Rectangle bounds = getBounds();
                g.setColor(Color.gray);
                g.fillRect(bounds.x, bounds.y, bounds.width, 30);

                g.setColor(Color.darkGray);
                g.drawRect(bounds.x, bounds.y, bounds.width, 30);

                super.paint(g);
            }
        };
        paramsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The header's paint never calls super.paint, so its four child components are not
        // painted. They only give the panel its 400x28 preferred size and supply texts, while
        // paint draws everything itself.
        JPanel title = new JPanel(new GridBagLayout())
        {
            public void paint(Graphics g)
            {
                Graphics2D g2d = (Graphics2D)g;
                Rectangle bounds = getBounds();
                bounds.x = 0; bounds.y = 0;
                // The header is stretched by its HORIZONTAL fill, so the painted width is capped
                // at the preferred width minus one, which is 399, to stay aligned with the
                // 400-pixel table. Width and height each lose one pixel so that draw(bounds) stays
                // inside the panel.
                bounds.width = Math.min(bounds.width - 1, getPreferredSize().width - 1);
                bounds.height = bounds.height - 1;

                g2d.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
                // Vertical gradient from a brighter Panel.background at the top to plain
                // Panel.background at the bottom, followed by a gray outline.
                Color college = UIManager.getColor("Panel.background").brighter();
                Color noTan = UIManager.getColor("Panel.background");
                g2d.setPaint(new GradientPaint(bounds.x, bounds.y, college,
                                               bounds.x, bounds.y + bounds.height, noTan));
                g2d.fill(bounds);
                g2d.setColor(Color.gray);
                g2d.draw(bounds);

                // Dividers follow only the first three columns: totalW runs 120, 200, 280, and
                // each divider is two pixels wide, at totalW and totalW - 1. The last column's
                // right edge is the outline.
                int totalW = 0;
                for (int i = 0; i < widths.length - 1; ++i)
                {
                    totalW += widths[i];

                    g2d.drawLine(totalW, 0, totalW, getPreferredSize().height - 1);
                    g2d.drawLine(totalW - 1, 0, totalW - 1, getPreferredSize().height - 1);
                }

                //Label del parametro
                Font font = UIManager.getFont("Label.font");
                g2d.setFont(font);
                // The first header column shows the string looked up under
                // editor.MethodEditor.parameterTitle, not the text of lblParams.
                TextLayout tlyBS = new TextLayout(
                    BSCEditor.i18n.getString("editor.MethodEditor.parameterTitle"), font, g2d.getFontRenderContext());

                // title is reused for both concept headers, and each value is used right away.
                String title = null;
                TextLayout tlyC1TIT = null;

                //Label constante
                TextLayout tlyCON = new TextLayout(lblConstant.getText(), font, g2d.getFontRenderContext());
                TextLayout tlyC2TIT = null;

                //concepto 1
                if((outputCpt1.getText() != null) && (!outputCpt1.getText().equals("")))
                {
                    String conceptoResumido = null;

                    // The header text is the conceptTitle string followed by the output's text. It
                    // is built only when that text is non-null and non-empty; otherwise tlyC1TIT
                    // stays null and the column header is left blank.
                    title = BSCEditor.i18n.getString("editor.MethodEditor.conceptTitle") + outputCpt1.getText();

                    FontMetrics fm = g2d.getFontMetrics();
                    // The title, the font metrics, 5 and the 80-pixel column width are passed to
                    // StringUtilities.cutString, and only its result is laid out.
                    conceptoResumido = StringUtilities.cutString(title, fm, 5, widths[1]);
                    tlyC1TIT = new TextLayout(conceptoResumido, font, g2d.getFontRenderContext());
                }

                //concepto 2
                if((outputCpt2.getText() != null) && (!outputCpt2.getText().equals("")))
                {
                    String conceptoResumido = null;

                    // Same as column 1, but it reads outputCpt2 and passes widths[2].
                    title = BSCEditor.i18n.getString("editor.MethodEditor.conceptTitle") + outputCpt2.getText();

                    FontMetrics fm = g2d.getFontMetrics();
                    conceptoResumido = StringUtilities.cutString(title, fm, 5, widths[2]);
                    tlyC2TIT = new TextLayout(conceptoResumido, font, g2d.getFontRenderContext());
                }

                // All texts share baseline y = 18 and are centered in their column at x = column
                // start + width/2 - ceil(textWidth/2).
                g2d.setColor(Color.black);

                double midTitle = tlyBS.getBounds().getWidth();
                // Example: a title 51 pixels wide gives 60 - 26 = 34 in the 120-pixel first
                // column.
                tlyBS.draw(g2d, widths[0] / 2 - (int)Math.ceil(midTitle/2), 18);

                if(tlyC1TIT != null)
                {
                    midTitle = tlyC1TIT.getBounds().getWidth();
                    // Column 2 starts at 120, so a 40-pixel title lands at 120 + 40 - 20 = 140.
                    tlyC1TIT.draw(g2d, widths[0] + widths[1]/2 - (int)Math.ceil(midTitle/2), 18);
                }

                if(tlyC2TIT != null)
                {
                    midTitle = tlyC2TIT.getBounds().getWidth();
                    // Column 3 starts at 120 + 80 = 200, so its center is 240.
                    tlyC2TIT.draw(g2d, widths[0] + widths[1] + widths[2]/2 - (int)Math.ceil(midTitle/2), 18);
                }

                midTitle = tlyCON.getBounds().getWidth();
                // The constant title is always drawn, centered on 280 + 60 = 340.
                tlyCON.draw(g2d, widths[0] + widths[1] + widths[2] + widths[3]/2 - (int)Math.ceil(midTitle/2), 18);
            }
        };

        // The children's sizes match widths, so the header columns line up with the table's.
        // outputCpt2 and lblConstant carry weightx 1.0 and take any extra width when the header is
        // stretched, but paint uses the fixed widths, not the children's positions.
        title.add(lblParams, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
        title.add(outputCpt1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
        title.add(outputCpt2, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));

        title.add(lblConstant, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));

        // The header spans all four table columns and fills horizontally.
        paramsPanel.add(title, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0,
                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));

        // Name cells get a gray line border with 5 pixels of left padding for the text, and are
        // opaque so their 220 gray background shows.
        lblGoalName.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.gray), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        lblGoalName.setOpaque(true);
        lblGoalName.setBackground(new Color(220, 220, 220));

        txtGoalConstant.setBorder(BorderFactory.createLineBorder(Color.gray));
        txtGoalConstant.setBackground(this.panelColor);

        // Negative top insets pull each row up over the row above, so the gray borders of
        // neighboring rows overlap. Row 1 uses -1, so its cell is 27 high and its 28-pixel
        // components start one pixel above the cell; rows 2 and 3 use -2 and -3.
        paramsPanel.add(lblGoalName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-1, 0, 0, 0), 0, 0));
        paramsPanel.add(goal1panel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-1, 0, 0, 0), 0, 0));
        paramsPanel.add(goal2panel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-1, 0, 0, 0), 0, 0));
        paramsPanel.add(txtGoalConstant, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-1, 0, 0, 0), 0, 0));

        lblGoalRName.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.gray), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        lblGoalRName.setOpaque(true);
        lblGoalRName.setBackground(new Color(220, 220, 220));

        txtGoalRConstant.setBorder(BorderFactory.createLineBorder(Color.gray));
        txtGoalRConstant.setBackground(this.panelColor);

        paramsPanel.add(lblGoalRName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-2, 0, 0, 0), 0, 0));
        paramsPanel.add(goalR1panel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-2, 0, 0, 0), 0, 0));
        paramsPanel.add(goalR2panel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-2, 0, 0, 0), 0, 0));
        paramsPanel.add(txtGoalRConstant, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-2, 0, 0, 0), 0, 0));

        lblToleranceName.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.gray), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        lblToleranceName.setOpaque(true);
        lblToleranceName.setBackground(new Color(220, 220, 220));

        txtToleranceConstant.setBorder(BorderFactory.createLineBorder(Color.gray));
        txtToleranceConstant.setBackground(this.panelColor);

        paramsPanel.add(lblToleranceName, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-3, 0, 0, 0), 0, 0));
        paramsPanel.add(varianceC1panel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-3, 0, 0, 0), 0, 0));
        paramsPanel.add(varianceC2panel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-3, 0, 0, 0), 0, 0));
        paramsPanel.add(txtToleranceConstant, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(-3, 0, 0, 0), 0, 0));
        // A 5-pixel strut in a fifth row ends that row with weightx 1.0. Spare width goes to
        // column 3, where the WEST-anchored fixed-size cells stay in place, so the table keeps its
        // widths.
        paramsPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(3, 4, 0, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));

        // The empty border removes the scroll pane's own frame; by default, scroll bars appear
        // only when the view is smaller than the table.
        JScrollPane jscrollpnl = new JScrollPane(paramsPanel);
        jscrollpnl.setBorder(BorderFactory.createEmptyBorder());
        return jscrollpnl;
    }

    /**
     * Standalone preview: shows the panel in a packed frame and ends the JVM when the window is
     * closed.
     */
    public static void main(String[] args)
    {
        try
        {
            try
            {
                // If this look and feel cannot be set, the stack trace is printed and the default
                // look and feel stays in use.
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch (Exception e) //Any exception will be caught here.
            {
                e.printStackTrace();
            }

            // The constructor catches and logs its own failures, so the frame still opens even if
            // building the panel failed.
            GRVEditorPanel mep = new GRVEditorPanel();
            JFrame jf = new JFrame();
            jf.getContentPane().add(mep);
            jf.pack();
            jf.addWindowListener(
                new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        }
      );
            jf.setVisible(true);
        }
        catch (Exception e)
        {
            // Any other failure while building the frame is only printed.
            e.printStackTrace();
        }
    }
}
