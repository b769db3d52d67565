package com.dorvaza.scorecard.viewer;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.components.tree.EditFormPanel;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.scorecard.BSConstants;
import com.dorvaza.scorecard.BSProgramInstance;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;
import com.dorvaza.scorecard.print.model.BSPrintManager;
import com.dorvaza.scorecard.print.model.BSPrintModel;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.TreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Scorecard viewer: an EDF tree with an editor panel to its right and a button to open the strategy map.</p>
 */
public class BSCViewer extends EditFormPanel
{

    private static final String MAP_STATES_KEY_NAME = "mapStates";


    /**
     * Creates the tree and sets its ID
     */
    protected void createTree()
    {
        // The tree ID is set right after the tree is built so the bindings can refer to it by
        // name.
        super.createTree();
        treeComponent.setID("EDFTree");
    }

    /**
     * This creates the main panel with the EDF tree inside the it and the editor panel to the right
     */
    protected Component createMainPanel()
    {
        // The view opens at the viewer program's initial view size, whatever the size of its form,
        // so the editor panel shows beside the tree.
        setPreferredSize(((BSProgramInstance) ((GProgramFrame) taskContext.getContextProperty("_gProgramFrame"))
                .getGProgramModel().getProgramInstance(BSViewerProgramInstance.INSTANCE_NAME)).getInitialViewSize());
        mainPanel.setLayout(new BorderLayout());
        JPanel targetTreePanel = new JPanel(new BorderLayout());


        targetTreePanel.add(treeComponent, BorderLayout.CENTER);
        targetTreePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        split.add(targetTreePanel, JSplitPane.LEFT);
        split.add(editorPanel, JSplitPane.RIGHT);

        // A proportional divider location resolves against the split's current size; before layout
        // that can come out small, so it is raised to at least 140 pixels.
        split.setDividerLocation(0.3);
        if (split.getDividerLocation() < 140)
        {
            split.setDividerLocation(140);
        }
        mainPanel.add(split, BorderLayout.CENTER);

        JPanel buttonBarPanel = new JPanel(new GridBagLayout());
        // criando botões

        String mapStrategyLabel = i18n.getString("bsViewer.mapStrategyButtonLabel");

        openMapStrategyButton = new XButton();
        openMapStrategyButton.setText(mapStrategyLabel);
        openMapStrategyButton.setToolTipText(mapStrategyLabel);

        openMapStrategyButton.setMargin(new Insets(1, 1, 1, 1));
        openMapStrategyButton.setFocusPainted(false);
        openMapStrategyButton.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(2, 5, 2, 5)));


        buttonBarPanel.add(openMapStrategyButton,
                new GridBagConstraints(2, // Column
                2, // Row
                1, // Numer columns occupied
                1, // Number of rows occupied
                1.0, // Weight column (0.0 - 1.0)
                0.0, // Weight row (0.0 - 1.0)
                GridBagConstraints.EAST, // Text position
                GridBagConstraints.HORIZONTAL, // Fill space demaining
                new Insets(5, 5, 5, 5), // Interval
                0, 0));

        targetTreePanel.add(buttonBarPanel, BorderLayout.SOUTH);

        // Binding needs openMapStrategyButton, so it runs only after the button has been created
        // above.
        edfBind();
        return mainPanel;
    }

    /**
     * Abre a tela de preview, mas antes verifica se eh necessario
     * criar o PrintManager
     */
    public void printPreview()
    {
        checkPrintManager();
        printManager.printPreview();
    }


    /**
     * Abre a tela de impressao, mas antes verifica se eh necessario
     * criar o PrintManager
     */
    public void print()
    {
        checkPrintManager();

        try
        {
            printManager.printToPrinter();
        } catch (Exception erro)
        {
            Log.debug(erro.getMessage());
        }
    }

    /**
     * Abre a tela de configuraca0 de pagina, mas antes verifica se eh necessario
     * criar o PrintManager
     */
    public void pageConfig()
    {
        checkPrintManager();
        printManager.getDocumentOptions().setVisible(true);
    }

    public void exportToPDF()
    {
        checkPrintManager();
        printManager.generatePDF();
    }

    /**
     * Computes the path-to-state map once per task and caches it in the task context; later calls
     * return the cached map even if the instance document has changed.
     */
    public static HashMap ensureMapStates(TaskContext taskContext)
    {

        HashMap mapStates = (HashMap) taskContext.getContextProperty(MAP_STATES_KEY_NAME);

        if (mapStates == null)
        {
            mapStates = calcMapStates(taskContext.getDefaultForm().getInstanceDocument());
            taskContext.installContextProperty(MAP_STATES_KEY_NAME, mapStates);
        }

        return mapStates;
    }


    /**
     * Only the first scorecard element is used; with none, item(0) is null and the label lookup
     * throws NullPointerException.
     */
    private static HashMap calcMapStates(Document document)
    {

        HashMap bsStates = new HashMap();
        NodeList scoreCardTags = document.getElementsByTagName("scorecard");
        Node scoreCard = scoreCardTags.item(0);
        // Keys are label paths joined by "/", for example a group "G" holding indicator "I" under
        // scorecard "S" gives "S/G/I". Equal labels under one parent overwrite each other.
        storeMapState(scoreCard, new StringBuffer().append(getLabelAttr(scoreCard)).append(DEFAULT_PATH_SEPARATOR).toString(), bsStates);

        return bsStates;
    }

    private static void storeMapState(Node parentNode, String parentPath, HashMap bsStates)
    {
        NodeList childNodes = parentNode.getChildNodes();
        int count = childNodes == null ? 0 : childNodes.getLength();

        for (int i = 0; i < count; i++)
        {
            Node child = childNodes.item(i);

            if (isIndicatorElement(child))
            {
                // Indicators are leaves; groups are recorded and then walked with their own path
                // as the prefix.
                addState(child, new StringBuffer().append(parentPath).append(getLabelAttr(child)).toString(), bsStates);
            } else if (isGroupElement(child))
            {
                addState(child, new StringBuffer().append(parentPath).append(getLabelAttr(child)).toString(), bsStates);

                storeMapState(child, new StringBuffer().append(parentPath).append(getLabelAttr(child)).append(DEFAULT_PATH_SEPARATOR).toString(), bsStates);
            }
        }
    }

    private static void addState(Node stateNode, String path, HashMap bsStates)
    {
        String state = getStateAttr(stateNode);

        // A missing or empty state attribute counts as red; other non-numeric text makes new Integer
        // throw NumberFormatException.
        if (state == null || state.equals(""))
        {
            state = BSConstants.RED_INDICATOR_STATE_STR;
        }

        bsStates.put(path, new Integer(state));
    }

    private static boolean isIndicatorElement(Node node)
    {
        return isElement(node, "indicator");
    }

    private static boolean isGroupElement(Node node)
    {
        return isElement(node, "group");
    }

    private static boolean isElement(Node node, String elementName)
    {

        return node.getNodeType() == Node.ELEMENT_NODE &&
                node.getNodeName() != null && node.getNodeName().equals(elementName);
    }


    private static String getLabelAttr(Node node)
    {
        return getAtribute(node, "label");
    }

    private static String getStateAttr(Node node)
    {
        return getAtribute(node, "state");
    }


    /**
     * Non-element nodes yield null, which the path building turns into the text "null".
     */
    private static String getAtribute(Node node, String attributeName)
    {
        if (node.getNodeType() == Node.ELEMENT_NODE)
        {
            return ((Element) node).getAttribute(attributeName);
        } else
        {
            return null;
        }
    }

    /**
     * Cria o gerenciador de impressao quando o mesmo ainda nao esta construido
     */
    private void checkPrintManager()
    {
        createPrintManager();
    }

    /**
     * Built lazily and only once; the listener below keeps the print model on the tree's current
     * model when the tree's model is replaced.
     */
    private void createPrintManager()
    {
        if (printManager == null)
        {
            printModel = new BSPrintModel();

            //Set Task no BSPrint
            printModel.setTask(taskContext);
            String instanceName = (String) taskContext.getContextProperty("initial.instance");
            BSIStoreResolver istoreResolver = IStoreUtilities.ensureIStoreResolver(taskContext.getSessionContext());
            OpenMapMessageData openMapInfo = new OpenMapMessageData(istoreResolver, instanceName);

            printModel.setBsStates(ensureMapStates(taskContext));

            printModel.setOpenMapInfo(openMapInfo);

            printModel.getMainComponentModel().setTreeModel(tree.getModel());
            tree.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    // Only the "model" property matters; any other tree property change is
                    // ignored.
                    if (event.getPropertyName().equals("model"))
                    {
                        TreeModel newTreeModel = (TreeModel) event.getNewValue();
                        printModel.getMainComponentModel().setTreeModel(newTreeModel);
                    }
                }
            });
            GProgramFrame gProgramFrame = (GProgramFrame) taskContext.getContextProperty("_gProgramFrame");
            printManager = new BSPrintManager(gProgramFrame, printModel);
        }
    }

    private void edfBind()
    {
        openMapStrategyButton.setID("openStrategyMap");
        openMapStrategyButton.setRef("/scorecard.mapper.buttons.viewerOpenMap");
    }


    /**
     *Declaraco da variavel que referencia do internacionalizador
     */
    public static final I18N i18n = new I18N("com.dorvaza.scorecard.msg.scorecard");

    /**
     * The default separtor of paths
     */
    public static final String DEFAULT_PATH_SEPARATOR = "/";

    /**
     * Atributos privados relacionados com o gerenciador da impressao
     */
    private BSPrintManager printManager;
    private BSPrintModel printModel;

    private XButton openMapStrategyButton;

    public BSCViewer()
    {
        super();
        // Turns off the popup menu for this viewer.
        popupEnabled = false;
    }

}
