/*
 * Read-only, transparent text pane that explains the current element-filter choice in a ViewPanel.
 * It listens to the panel's property events and keeps six flags in two groups: all, top or bottom
 * for which elements, and accumulate, elements or percent for how they are counted. After each
 * event it picks one of seven localized messages from those flags and restyles the pane with it.
 * The static accessors let the anonymous listener read and write the instance's private flags.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

class HelpTextArea extends JTextPane
{

    /**
     * Each event sets its own flag to the new value and the related flags to the opposite. The
     * pane shows no text until the first event arrives, because text is set only in
     * applyDescription.
     */
    private boolean allSelected;
    private boolean topSelected;
    private boolean bottomSelected;
    private boolean elementsSelected;
    private boolean percentSelected;
    private boolean acumulateSelected;
    protected static I18N resources;
    public static final String ALL_ELEMENTS_MSG;
    public static final String TOP_ELEMENTS_MSG;
    public static final String TOP_PERCENTS_MSG;
    public static final String TOP_ACUMULATE_MSG;
    public static final String BOTTOM_ELEMENTS_MSG;
    public static final String BOTTOM_PERCENTS_MSG;
    public static final String BOTTOM_ACUMULATE_MSG;
    private static Style descriptionStyle;

    public HelpTextArea(ViewPanel viewPanel)
    {
        allSelected = false;
        topSelected = false;
        bottomSelected = false;
        elementsSelected = false;
        percentSelected = false;
        acumulateSelected = false;
        setOpaque(false);
        setEditable(false);
        setRequestFocusEnabled(false);
        // Every event rebuilds the text, including events whose name matches none of the branches;
        // those leave the flags unchanged.
        viewPanel.addPropertyChangeListener2(new PropertyChangeListener() {
            private final HelpTextArea owner;

            {
                owner = HelpTextArea.this;
            }

            public void propertyChange(PropertyChangeEvent propertychangeevent)
            {
                try
                {
                    // "allSelected" changes only the all flag. "firstSelected" true gives
                    // top=true, bottom=false, all=false. "firstSelected" false gives top=false,
                    // bottom=true, all=true, so the next step shows ALL_ELEMENTS_MSG.
                    if(propertychangeevent.getPropertyName().equals("allSelected"))
                        HelpTextArea.setAllSelected(owner, ((Boolean)propertychangeevent.getNewValue()).booleanValue());
                    else
                    if(propertychangeevent.getPropertyName().equals("firstSelected"))
                    {
                        HelpTextArea.setTopSelected(owner, ((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setBottomSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setAllSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                    } else
                    if(propertychangeevent.getPropertyName().equals("bottomSelected"))
                    {
                        HelpTextArea.setTopSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setBottomSelected(owner, ((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setAllSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                    } else
                    if(propertychangeevent.getPropertyName().equals("acumulateSelected"))
                    {
                        HelpTextArea.setAcumulateSelected(owner, ((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setElementsSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setPercentSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                    } else
                    if(propertychangeevent.getPropertyName().equals("elementsSelected"))
                    {
                        HelpTextArea.setAcumulateSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setElementsSelected(owner, ((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setPercentSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                    } else
                    if(propertychangeevent.getPropertyName().equals("percentSelected"))
                    {
                        HelpTextArea.setAcumulateSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setElementsSelected(owner, !((Boolean)propertychangeevent.getNewValue()).booleanValue());
                        HelpTextArea.setPercentSelected(owner, ((Boolean)propertychangeevent.getNewValue()).booleanValue());
                    }
                    // The all flag wins over everything else. Otherwise top picks among the TOP
                    // messages, and any other case falls through to the BOTTOM messages. In each
                    // group accumulate is checked first, then elements, and percent is the
                    // default; for example, top with elements true and accumulate false gives
                    // TOP_ELEMENTS_MSG.
                    StringBuffer stringbuffer = new StringBuffer();
                    if(HelpTextArea.isAllSelected(owner))
                        stringbuffer.append(ALL_ELEMENTS_MSG);
                    else
                    if(HelpTextArea.isTopSelected(owner))
                    {
                        if(HelpTextArea.isAcumulateSelected(owner))
                            stringbuffer.append(TOP_ACUMULATE_MSG);
                        else
                        if(HelpTextArea.isElementsSelected(owner))
                            stringbuffer.append(TOP_ELEMENTS_MSG);
                        else
                            stringbuffer.append(TOP_PERCENTS_MSG);
                    } else
                    if(HelpTextArea.isAcumulateSelected(owner))
                        stringbuffer.append(BOTTOM_ACUMULATE_MSG);
                    else
                    if(HelpTextArea.isElementsSelected(owner))
                        stringbuffer.append(BOTTOM_ELEMENTS_MSG);
                    else
                        stringbuffer.append(BOTTOM_PERCENTS_MSG);
                    HelpTextArea.setDescription(owner, stringbuffer.toString());
                    owner.repaint();
                }
                catch(Exception exception)
                {
                    // A new value that is not a Boolean, or any other failure, is only printed and
                    // leaves the previous text shown.
                    System.out.println((new StringBuffer("Exception: ")).append(exception.getMessage()).toString());
                }
            }
        });
    }

    /**
     * Rebuilds the static descriptionStyle on every call, based on the current logical style, as
     * 11pt black SansSerif. The style is applied after setText so that it reaches the new text at
     * offset 0.
     */
    private void applyDescription(String s)
    {
        descriptionStyle = addStyle("descriptionStyle", getLogicalStyle());
        StyleConstants.setFontSize(descriptionStyle, 11);
        StyleConstants.setFontFamily(descriptionStyle, "SansSerif");
        StyleConstants.setForeground(descriptionStyle, Color.black);
        setText(s);
        getStyledDocument().setLogicalStyle(0, descriptionStyle);
    }

    /**
     * Each setter stores the flag and returns the same value it was given.
     */
    static boolean setAllSelected(HelpTextArea area, boolean flag) {
    	area.allSelected = flag;
    	return flag;
    }

    static boolean setTopSelected(HelpTextArea area, boolean flag) {
    	area.topSelected = flag;
    	return flag;
    }

    static boolean setBottomSelected(HelpTextArea area, boolean flag) {
    	area.bottomSelected = flag;
    	return flag;
    }

    static boolean setAcumulateSelected(HelpTextArea area, boolean flag) {
    	area.acumulateSelected = flag;
    	return flag;
    }

    static boolean setElementsSelected(HelpTextArea area, boolean flag) {
    	area.elementsSelected = flag;
    	return flag;
    }

    static boolean setPercentSelected(HelpTextArea area, boolean flag) {
    	area.percentSelected = flag;
    	return flag;
    }

    static boolean isAllSelected(HelpTextArea area) {
    	return area.allSelected;
    }

    static boolean isTopSelected(HelpTextArea area) {
    	return area.topSelected;
    }

    static boolean isAcumulateSelected(HelpTextArea area) {
    	return area.acumulateSelected;
    }

    static boolean isElementsSelected(HelpTextArea area) {
    	return area.elementsSelected;
    }

    static void setDescription(HelpTextArea area, String s) {
    	area.applyDescription(s);
    }

    /**
     * The seven messages are loaded once from the dialogs' resource bundle, when the class is
     * first initialized.
     */
    static 
    {
        resources = DialogsConstants.resources;
        ALL_ELEMENTS_MSG = resources.getString("allMessage");
        TOP_ELEMENTS_MSG = resources.getString("topElementsMessage");
        TOP_PERCENTS_MSG = resources.getString("topPercentsMessage");
        TOP_ACUMULATE_MSG = resources.getString("topAcumulateMessage");
        BOTTOM_ELEMENTS_MSG = resources.getString("bottomElementsMessage");
        BOTTOM_PERCENTS_MSG = resources.getString("bottomPercentsMessage");
        BOTTOM_ACUMULATE_MSG = resources.getString("bottomAcumulateMessage");
    }
}
