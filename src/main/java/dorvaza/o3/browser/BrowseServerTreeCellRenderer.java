/*
 * Draws each BrowseServerTreeNode as a label, with an icon chosen by node type and text from the
 * node's toString. getTreeCellRendererComponent reconfigures this single label and records the
 * selected and focus flags. paint uses those flags to fill the background and draw the focus
 * border before the label paints its icon and text. Colours and the focus-border option are read
 * from UIManager tree keys at construction, and each can be replaced through its setter.
 */
package dorvaza.o3.browser;

import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class BrowseServerTreeCellRenderer
    extends JLabel
    implements TreeCellRenderer {
  private Icon cubeItemIcon;
  private Icon viewItemIcon;
  private Icon rootIcon;
  /**
   * Set by getTreeCellRendererComponent for the cell being drawn and read by paint right after.
   */
  private boolean selected;
  private boolean hasFocus;

  private Color textSelectionColor;
  private Color textNonSelectionColor;
  private Color backgroundSelectionColor;
  private Color backgroundNonSelectionColor;
  private Color borderSelectionColor;

  private boolean drawsFocusBorderAroundIcon;

  public BrowseServerTreeCellRenderer() {
    super();
    cubeItemIcon = GUIUtilities.getImageIcon(BrowseServerTreeCellRenderer.class,
                                             "images/cubeItemIcon.gif");
    viewItemIcon = GUIUtilities.getImageIcon(BrowseServerTreeCellRenderer.class,
                                             "images/viewItemIcon.gif");
    rootIcon = GUIUtilities.getImageIcon(BrowseServerTreeCellRenderer.class,
                                             "images/rootIcon.gif");
    setHorizontalAlignment(SwingConstants.LEFT);
    // The look-and-feel colours are read once here; a later change of look and feel does not reach
    // this renderer unless the setters are called.
    textSelectionColor = UIManager.getColor("Tree.selectionForeground");
    textNonSelectionColor = UIManager.getColor("Tree.textForeground");
    backgroundSelectionColor = UIManager.getColor("Tree.selectionBackground");
    backgroundNonSelectionColor = UIManager.getColor("Tree.textBackground");
    borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
    Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
    // An absent key counts as false.
    drawsFocusBorderAroundIcon =
        (value != null && ( (Boolean) value).booleanValue());
  }

  public BrowseServerTreeCellRenderer(Icon rootIcon,
                                      Icon cubeItemIcon,
                                      Icon viewItemIcon) {
    // Runs the default constructor first so the colours are set, then replaces its icons with the
    // given ones.
    this();
    this.rootIcon = rootIcon;
    this.cubeItemIcon = cubeItemIcon;
    this.viewItemIcon = viewItemIcon;
  }

  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
    // value is cast without a check, so the tree model must hold only BrowseServerTreeNode
    // objects.
    BrowseServerTreeNode tn = (BrowseServerTreeNode) value;
    String node_text = tn.toString();
    this.hasFocus = hasFocus;
    this.selected = selected;
    setText(node_text);
    setEnabled(tree.isEnabled());
    switch (tn.getType()) {
      case BrowseServerTreeNode.TYPE_CUBE:
        setIcon(cubeItemIcon);
        break;

      case BrowseServerTreeNode.TYPE_VIEW:
        setIcon(viewItemIcon);
        break;

      case BrowseServerTreeNode.TYPE_ROOT:
        setIcon(rootIcon);
        break;
    }

    if (selected) {
      setForeground(textSelectionColor);
    }
    else {
      setForeground(textNonSelectionColor);
    }

    // The same label is returned for every cell and is reconfigured on each call.
    return this;
  }

  public Icon getCubeItemIcon() {
    return cubeItemIcon;
  }

  public Icon getViewItemIcon() {
    return viewItemIcon;
  }

  public Icon getRootIcon() {
    return rootIcon;
  }

  public Color getTextSelectionColor() {
    return textSelectionColor;
  }

  public Color getTextNonSelectionColor() {
    return textNonSelectionColor;
  }

  public Color getBackgroundSelectionColor() {
    return backgroundSelectionColor;
  }

  public Color getBackgroundNonSelectionColor() {
    return backgroundNonSelectionColor;
  }

  public Color getBorderSelectionColor() {
    return borderSelectionColor;
  }

  public boolean isDrawsFocusBorderAroundIcon() {
    return drawsFocusBorderAroundIcon;
  }

  public void paint(Graphics g) {
    Color bColor;

    if (selected) {
      bColor = backgroundSelectionColor;
    }
    else {
      bColor = backgroundNonSelectionColor;
      // Only the non-selected case falls back to the component's own background when the UIManager
      // colour is missing.
      if (bColor == null) {
        bColor = getBackground();
      }
    }

    // -1 marks that no icon offset has been computed yet, because no background was filled.
    int imageOffset = -1;
    if (bColor != null) {
      imageOffset = getIconAreaWidth();

      g.setColor(bColor);
      // The fill starts after the icon area, so the icon keeps the tree's background: with a 16
      // pixel icon and a text gap of 4, the fill starts at x = 19.
      g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset, getHeight());
    }

    if (hasFocus) {
      // The border starts at x = 0 when it should surround the icon, otherwise at the right edge
      // of the icon area.
      if (drawsFocusBorderAroundIcon) {
        imageOffset = 0;
      }
      else if (imageOffset == -1) {
        imageOffset = getIconAreaWidth();
      }

      g.setColor(borderSelectionColor);
      g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset, getHeight() - 1);
    }

    // Painted last, so the icon and text appear over the filled background and the border.
    super.paint(g);
  }

  public void setCubeItemIcon(Icon cubeItemIcon) {
    this.cubeItemIcon = cubeItemIcon;
  }

  public void setViewItemIcon(Icon viewItemIcon) {
    this.viewItemIcon = viewItemIcon;
  }

  public void setRootIcon(Icon rootIcon) {
    this.rootIcon = rootIcon;
  }

  public void setTextSelectionColor(Color textSelectionColor) {
    this.textSelectionColor = textSelectionColor;
  }

  public void setTextNonSelectionColor(Color textNonSelectionColor) {
    this.textNonSelectionColor = textNonSelectionColor;
  }

  public void setBackgroundSelectionColor(Color backgroundSelectionColor) {
    this.backgroundSelectionColor = backgroundSelectionColor;
  }

  public void setBackgroundNonSelectionColor(Color backgroundNonSelectionColor) {
    this.backgroundNonSelectionColor = backgroundNonSelectionColor;
  }

  public void setBorderSelectionColor(Color borderSelectionColor) {
    this.borderSelectionColor = borderSelectionColor;
  }

  public void setDrawsFocusBorderAroundIcon(boolean drawsFocusBorderAroundIcon) {
    this.drawsFocusBorderAroundIcon = drawsFocusBorderAroundIcon;
  }

  private int getIconAreaWidth() {
    Icon icon = getIcon();
    if (icon != null && getText() != null) {
      // Icon width plus the text gap less one, never adding a negative gap: width 16 with gap 0
      // gives 16. With no icon or no text, the area is 0.
      return icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
    }
    return 0;
  }
}
