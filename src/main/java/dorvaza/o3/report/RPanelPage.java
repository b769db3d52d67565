/*
 * Shows an RPanel as a white page the size of the mapped page, set inside a gray null-layout
 * aroundPanel at the scroll-pane margins, so gray shows around it. paint overlays the margins in
 * light gray; print hides them and the border. Drag starts are corrected by how far the scroll
 * pane has scrolled. setModel sizes the page before the superclass builds the views.
 */
package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class RPanelPage extends RPanel {
    /**
     * Read only in startDragged, for the viewport's scroll offset.
     */
    private JScrollPane scrollPane = null;
    /**
     * Returned by getAroundPanel as the component to show; init adds the page to it.
     */
    private JPanel aroundPanel = new JPanel();
    private boolean drawBorder = true;
    
    public RPanelPage(JScrollPane scrollPane) {
        super();
        this.scrollPane = scrollPane;
    }
    
    /**
     * panelModel is set and the page sized before super.setModel, since setSize reads the model's
     * scroll-pane margins.
     */
    public void setModel(RPanelModel model) {
        Mapping map = model.getMap();
        this.panelModel = model;
        init(map);
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 4, 4, Color.black));
        validate();
        super.setModel(model);
    }
    
    private void init(Mapping map) {
        setBackground(Color.white);
        aroundPanel.setBackground(Color.gray);
        aroundPanel.setLayout(null);
        aroundPanel.add(this);

        setSize(map);
    }
    
    private void setSize(Mapping m) {
        // Page 612 by 792 with margins 60 and 40 sits at (60, 40) inside a 732 by 872 aroundPanel;
        // equal minimum, maximum and preferred sizes keep that size fixed.
        this.setBounds(panelModel.getHMarginScrollPane(), panelModel.getVMarginScrollPane(),
                m.getWidth(), m.getHeight());
        aroundPanel.setMinimumSize(new Dimension(m.getWidth()+ 2 * panelModel.getHMarginScrollPane(),
                m.getHeight() + 2 * panelModel.getVMarginScrollPane()));
        aroundPanel.setMaximumSize(new Dimension(m.getWidth()+ 2 * panelModel.getHMarginScrollPane(),
                m.getHeight() + 2 * panelModel.getVMarginScrollPane()));
        aroundPanel.setPreferredSize(new Dimension(m.getWidth() + 2 * panelModel.getHMarginScrollPane(),
                m.getHeight() + 2 * panelModel.getVMarginScrollPane()));
    }
    
    public void reDimension(ReDimensionEvent e) {
        // Called last by reDimensionAllComponents, after the model has rescaled the scroll-pane
        // margins used here.
        setSize(e.getMap());
    }
    
    public JPanel getAroundPanel() {
        return aroundPanel;
    }
    
    protected void startDragged(DraggingRectangle drr) {
        //restar al drr lo corrido en el scrollPanel
        Rectangle viewRect = scrollPane.getViewport().getViewRect();
        // Scrolled down by 200, the vector is (0, -200); this is applied before the superclass
        // adds the panel's location.
        drr.setVectorTranslate(- viewRect.x, - viewRect.y);//vectorTranslate hace una traslación vectorial
        super.startDragged(drr);
    }
    
    public void paint(Graphics g) {
        Mapping m = panelModel.getMap();
        // Painting the superclass first puts the margin bands over any child views that reach into
        // the margins.
        super.paint(g);
        if (drawBorder) {
            g.setColor(Color.lightGray);
            int rm = panelModel.getRightMargin();
            int lm = panelModel.getLeftMargin();
            int tm = panelModel.getTopMargin();
            int bm = panelModel.getBottomMargin();
            g.fillRect(0, 0, lm, getHeight());
            g.fillRect(m.getWidth() - rm, 0, rm, getHeight());
            g.fillRect(0, 0, getWidth(), tm);
            g.fillRect(0, m.getHeight() - bm, getWidth(), m.getHeight() - bm);
        }
    }
    
    public void print(Graphics g) {
        // Flag and border are cleared only while super.print runs, then restored, so the margins
        // and border stay out of printed output.
        drawBorder = false;
        Border o3border = getBorder();
        setBorder(null);
        super.print(g);
        setBorder(o3border);
        drawBorder = true;
    }
    
    public int getLeftMargin() {
        return panelModel.getLeftMargin();
    }
    
    public int getWidthPage() {
        return getRPanelModel().getMap().getWidth();
    }
    
    int getWidthSpace() {
        // Page width less left and right margins: 612 - 72 - 72 = 468.
        return getRPanelModel().getMap().getWidth()
        - getLeftMargin() - getRightMargin();
    }
    
    int getHeightSpace() {
        return getRPanelModel().getMap().getHeight()
        - getTopMargin() - getBottomMargin();
    }
    
    public int getHeightPage() {
        return getRPanelModel().getMap().getHeight();
    }
    
    public int getRightMargin() {
        return panelModel.getRightMargin();
    }
    
    public int getTopMargin() {
        return panelModel.getTopMargin();
    }
    
    public int getBottomMargin() {
        return panelModel.getBottomMargin();
    }
}
