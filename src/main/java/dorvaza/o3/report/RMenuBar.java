/*
 * Builds the report editor's menu bar once, from the constructor. init creates every menu and
 * fills it. The bar gets File, Edit, View, Insert, the basic Customize menu, Window, Look & Feel
 * and Help, in that order. The font, size and color menus become submenus of the text style menu,
 * and the flip, zoom and shear menus become submenus of the image menu. Items are added by string
 * key: either an action's fully qualified class name or a named key such as "font-bold". The
 * style, chart and image menus share the Customize label, and setCustomizeMenu swaps one of them
 * into the bar position recorded in custIndex to match the selected component's model type.
 */
package dorvaza.o3.report;

import dorvaza.o3.browser.AddRowColumnAction;
import dorvaza.o3.browser.Bar3DAction;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.GridAction;
import dorvaza.o3.browser.GroupedBarsAction;
import dorvaza.o3.browser.InitialViewAction;
import dorvaza.o3.browser.InvertAction;
import dorvaza.o3.browser.MonoSerie3DAction;
import dorvaza.o3.browser.MonoSerieAction;
import dorvaza.o3.browser.Pie3DAction;
import dorvaza.o3.browser.PieAction;
import dorvaza.o3.browser.PlotAction;
import dorvaza.o3.browser.RealBar3DAction;
import dorvaza.o3.browser.RealPyramid3DAction;
import dorvaza.o3.browser.RealTape3DAction;
import dorvaza.o3.browser.ScatterPlotAction;
import dorvaza.o3.browser.ShowHideDialogAction;
import dorvaza.o3.browser.ShowPercentageSeriesAction;
import dorvaza.o3.browser.ShowPercentageXAction;
import dorvaza.o3.browser.ShowSortDialogAction;
import dorvaza.o3.browser.ShowTotalSeriesAction;
import dorvaza.o3.browser.ShowTotalXAction;
import dorvaza.o3.browser.ShowValuesAction;
import dorvaza.o3.browser.ShowZerosAction;
import dorvaza.o3.browser.StackingBar3DAction;
import dorvaza.o3.browser.StackingBarsAction;
import dorvaza.o3.browser.SwapAxisAction;
import dorvaza.o3.browser.TopQueryAction;
import dorvaza.o3.browser.TwoMeasuresAction;
import dorvaza.o3.browser.ViewGridAction;
import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Menu;
import dorvaza.util.app.program.MenuBar;
import dorvaza.util.app.program.MetalLAndFAction;
import dorvaza.util.app.program.MotifLAndFAction;
import dorvaza.util.app.program.NextViewAction;
import dorvaza.util.app.program.PreviousViewAction;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.ViewGroupModel;
import dorvaza.util.app.program.WindowsLAndFAction;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Menu bar of the O3 report editor.
 * 
 */
public class RMenuBar extends MenuBar {
    protected Menu fileMenu;
    protected Menu editMenu;
    protected Menu viewMenu;
    protected Menu insertMenu;
    protected Menu styleMenu;
    protected Menu windowsMenu;
    protected Menu lookAndFeelMenu;
    protected Menu helpMenu;
    protected Menu fontMenu;
    protected Menu sizeMenu;
    protected Menu colorMenu;
    protected Menu o3CompMenu;
    protected Menu graphTypeMenu;
    protected Menu basicCustMenu;
    protected Menu currentCustMenu;
    protected Menu imageMenu;
    protected Menu imageFlipMenu;
    protected Menu imageZoomMenu;
    protected Menu imageShearMenu;
    /**
     * Stays -1 until implementCustMenu records where the basic Customize menu landed in the bar.
     * setCustomizeMenu removes and reinserts at exactly this index, so it must not be called
     * before init has run.
     */
    protected int custIndex = -1;
    /**
     * Kept with its concrete O3ReportFrame type because implementWindowsMenu needs getBook(),
     * which the ProgramFrame passed to the superclass does not offer here.
     */
    protected O3ReportFrame frame;
    

    /**
     * Static, so every menu bar instance reads its labels from the same bundle object.
     */
    protected static I18N resource = new I18N("dorvaza.o3.report.msg.reportBundle");
    
    /**
     * Built in implementWindowsMenu from the frame's book model and the Window menu, after that
     * menu's fixed items and trailing separator have been added.
     */
    protected ViewGroupModel viewGroupModel;
    
    /**
     *  Creates the menubar for the O3Report.
     *
     *  @param frame the report frame associated with this menubar.
     */
    public RMenuBar(O3ReportFrame frame) {
        super(frame);
        // Must be assigned before init(), because init reaches implementWindowsMenu, which
        // dereferences this field through frame.getBook().
        this.frame = frame;
        init();
    }
    
    /**
     *  Shows the menu that corresponds with the type of customization applicable to the
     *  selected component. The menu was created when this class was constructed.
     * 
     *  @param rtc component model to be customized.
     */
    protected void setCustomizeMenu(RComponentModel rtc) {
        // The basic menu is the fallback for any model that matches none of the three checks,
        // including null, since instanceof is false for null.
        Menu customMenu = basicCustMenu;
        if(rtc instanceof RTextComponentModel) {
            customMenu = styleMenu;
        } else if(rtc instanceof RO3ComponentModel) {
            customMenu = o3CompMenu;
        } else if(rtc instanceof RImageComponentModel) {
            customMenu = imageMenu;
        }
        
        // Swaps only when the choice differs from what is already shown, so repeated selections of
        // the same kind leave the bar untouched. Removing and adding at the same index keeps the
        // Customize slot between Insert and Window.
        if(customMenu != currentCustMenu) {
            remove(custIndex);
            add(customMenu, custIndex);
            currentCustMenu = customMenu;
            // The bar's children changed after it may already be on screen, so layout and painting
            // are requested again.
            revalidate();
            repaint();
        }
    }

    /**
     *  Populates the menu bar.
     */
    private void init() {
        ProgramFrame pf = getProgramFrame();
        // This local AWT Frame shadows the frame field inside init. It is used only as the key for
        // the ComponentCache registrations below.
        Frame frame = AppUtilities.getFrame(pf);
        
        fileMenu = new Menu(pf, resource.getString("file"));
        implementFileMenu();
        
        editMenu = new Menu(pf, resource.getString("edit"));
        implementEditMenu();
        
        viewMenu = new Menu(pf, resource.getString("view"));
        implementViewMenu();
        
        insertMenu = new Menu(pf, resource.getString("insert"));
        implementInsertMenu();
        
        // Font, size and color menus must exist before implementStyleMenu runs, because that
        // method nests these fields. Built any later, they would be null when added.
        fontMenu = new Menu(pf, resource.getString("font"));
        implementFontMenu();
        
        sizeMenu = new Menu(pf, resource.getString("size"));
        implementSizeMenu();
        
        colorMenu = new Menu(pf, resource.getString("color"));
        implementColorMenu();
        
        // One label is shared by all four interchangeable menus, so swapping them never changes
        // the visible title in the bar.
        String custMenuText = resource.getString("customize");
        basicCustMenu = new Menu(pf, custMenuText);
        // Only the four interchangeable Customize menus are registered with ComponentCache against
        // the frame; the other menus are not.
        ComponentCache.getInstance().add(basicCustMenu, frame);
        // The basic menu receives no items and is shown disabled whenever the selection offers
        // nothing to customize.
        basicCustMenu.setEnabled(false);
        implementCustMenu();
        
        styleMenu = new Menu(pf, custMenuText);
        ComponentCache.getInstance().add(styleMenu, frame);
        implementStyleMenu();
        
        o3CompMenu = new Menu(pf, custMenuText);
        ComponentCache.getInstance().add(o3CompMenu, frame);
        implementO3CompMenu();
        
        // The flip, zoom and shear submenus are created before imageMenu for the same reason as
        // the font menus: implementImageMenu nests these fields.
        String flipMenuText = resource.getString("imageFlip");
        imageFlipMenu = new Menu(pf, flipMenuText);
        implementImageFlipMenu();
        
        String zoomMenuText = resource.getString("imageZoom");
        imageZoomMenu = new Menu(pf, zoomMenuText);
        implementImageZoomMenu();
        
        String shearMenuText = resource.getString("imageShear");
        imageShearMenu = new Menu(pf, shearMenuText);
        implementImageShearMenu();
        
        imageMenu = new Menu(pf, custMenuText);
        ComponentCache.getInstance().add(imageMenu, frame);
        implementImageMenu();
        
        windowsMenu = new Menu(pf, resource.getString("window"));
        implementWindowsMenu();
        
        lookAndFeelMenu = new Menu(pf, resource.getString("look&Feel"));
        implementLookMenu();
        
        helpMenu = new Menu(pf, resource.getString("help"));
        implementHelpMenu();
    }

    /**
     * Adding the basic menu here, right after the Insert menu is added, fixes the Customize slot's
     * position. The index recorded here is the one every later swap reuses.
     */
    private void implementCustMenu() {
        if(basicCustMenu != null) {
            add(basicCustMenu);
        }
        currentCustMenu = basicCustMenu;
        custIndex = getComponentIndex(basicCustMenu);
    }

    /**
     * Separators split the items into three groups: document open/save/close, printing, and exit.
     */
    private void implementFileMenu() {
        if(fileMenu != null) {
            fileMenu.add(NewO3ReportAction.class.getName());
            fileMenu.add(OpenAction.class.getName());
            fileMenu.add(SaveAction.class.getName());
            fileMenu.add(SaveAsAction.class.getName());
            fileMenu.add(SaveAllAction.class.getName());
            fileMenu.add(CloseAction.class.getName());
            fileMenu.addSeparator();
            fileMenu.add(PrintAction.class.getName());
            fileMenu.add(PrintToPDFAction.class.getName());
            fileMenu.addSeparator();
            fileMenu.add(ExitAction.class.getName());
            add(fileMenu);
        }
    }

    private void implementEditMenu() {
        if(editMenu != null) {
            // The clipboard entries use plain string keys, while every other Edit entry uses an
            // action class name.
            editMenu.add("cut-to-clipboard");
            editMenu.add("copy-to-clipboard");
            editMenu.add("paste-from-clipboard");
            editMenu.add(DeleteAction.class.getName());
            editMenu.addSeparator();
            editMenu.add(SetHeaderAction.class.getName());
            editMenu.add(SetFooterAction.class.getName());
            editMenu.add(SetBackCompAction.class.getName());
            editMenu.addSeparator();
            // Placed after its own separator, apart from the header, footer and back-component
            // setters above it.
            editMenu.add(SetExpandibleAction.class.getName());
            add(editMenu);
        }
    }

    private void implementViewMenu() {
        if(viewMenu != null) {
            // Zoom, preview and page-back actions, added to the bar as the View menu.
            viewMenu.add(ZoomInAction.class.getName());
            viewMenu.add(ZoomOutAction.class.getName());
            viewMenu.add(PreviewAction.class.getName());
            viewMenu.add(ViewPageBackAction.class.getName());
            add(viewMenu);
        }
    }

    private void implementInsertMenu() {
        if(insertMenu != null) {
            // Page insertion is separated from the three component insertions (text, image and O3
            // component).
            insertMenu.add(AddPageAction.class.getName());
            insertMenu.addSeparator();
            insertMenu.add(AddRTextComponentAction.class.getName());
            insertMenu.add(AddImageAction.class.getName());
            insertMenu.add(AddO3CompAction.class.getName());
            add(insertMenu);
        }
    }

    /**
     * Never added to the bar itself; these font families are reachable only through the style
     * menu, which nests this menu.
     */
    private void implementFontMenu() {
        if(fontMenu != null) {
            fontMenu.add("font-family-Monospaced");
            fontMenu.add("font-family-Serif");
            fontMenu.add("font-family-SansSerif");
        }
    }

    private void implementSizeMenu() {
        if(sizeMenu != null) {
            // Nine fixed point sizes from 8 to 48, each selected by a key that carries its size.
            // Like fontMenu, this menu appears only inside the style menu.
            sizeMenu.add("font-size-8");
            sizeMenu.add("font-size-10");
            sizeMenu.add("font-size-12");
            sizeMenu.add("font-size-14");
            sizeMenu.add("font-size-16");
            sizeMenu.add("font-size-18");
            sizeMenu.add("font-size-24");
            sizeMenu.add("font-size-36");
            sizeMenu.add("font-size-48");
        }
    }
    
    /**
     * Each color key is paired with a swatch icon drawn in the matching AWT color, such as
     * Color.orange for "font-orange".
     */
    private void implementColorMenu() {
        if(colorMenu != null) {
            colorMenu.add("font-black", getImageIcon(Color.black));
            colorMenu.add("font-blue", getImageIcon(Color.blue));
            colorMenu.add("font-cyan", getImageIcon(Color.cyan));
            colorMenu.add("font-dark-gray", getImageIcon(Color.darkGray));
            colorMenu.add("font-gray", getImageIcon(Color.gray));
            colorMenu.add("font-green", getImageIcon(Color.green));
            colorMenu.add("font-light-gray", getImageIcon(Color.lightGray));
            colorMenu.add("font-magenta", getImageIcon(Color.magenta));
            colorMenu.add("font-orange", getImageIcon(Color.orange));
            colorMenu.add("font-pink", getImageIcon(Color.pink));
            colorMenu.add("font-red", getImageIcon(Color.red));
            colorMenu.add("font-yellow", getImageIcon(Color.yellow));
        }
    }
    
    /**
     * Returns an ImageIcon that holds no image and instead paints a raised 12 by 12 square at
     * fixed offset 4,4. For example, it spans pixels 4 to 15 on each axis, whatever x and y are
     * passed in. The parameter is final so the anonymous class can capture it.
     */
    private ImageIcon getImageIcon(final Color color) {
        return new ImageIcon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(color);
                g.fill3DRect(4, 4, 12, 12, true);
            }
        };
    }
    
    private void implementO3CompMenu() {
        if(o3CompMenu != null) {
            // The graph type submenu groups a grid view, the flat chart types, the 3D types, a
            // third-level "real 3D" menu, and the two-measures type, with separators between the
            // groups.
            Menu baseGraphTypeMenu = new Menu(getProgramFrame(),
                                                resource.getString("graphType"));
            // Puts the label to the right of the menu's icon, matching the other icon-bearing
            // submenus built below.
            baseGraphTypeMenu.setHorizontalTextPosition(AbstractButton.RIGHT);
            baseGraphTypeMenu.add(ViewGridAction.class.getName());
            baseGraphTypeMenu.addSeparator();
            baseGraphTypeMenu.add(GroupedBarsAction.class.getName());
            baseGraphTypeMenu.add(StackingBarsAction.class.getName());
            baseGraphTypeMenu.add(MonoSerieAction.class.getName());
            baseGraphTypeMenu.add(PieAction.class.getName());
            baseGraphTypeMenu.add(PlotAction.class.getName());
            baseGraphTypeMenu.add(ScatterPlotAction.class.getName());
            baseGraphTypeMenu.addSeparator();
            baseGraphTypeMenu.add(Bar3DAction.class.getName());
            baseGraphTypeMenu.add(StackingBar3DAction.class.getName());
            baseGraphTypeMenu.add(MonoSerie3DAction.class.getName());
            baseGraphTypeMenu.add(Pie3DAction.class.getName());
            baseGraphTypeMenu.addSeparator();
            Menu realMenu = new Menu(getProgramFrame(), resource.getString("real3D"));
            realMenu.setHorizontalTextPosition(AbstractButton.RIGHT);
            // The icon is loaded as a resource relative to BrowserProgramInstance, so the image
            // path resolves against that class's package, not this one.
            realMenu.setIcon(GUIUtilities.getImageIcon(BrowserProgramInstance.class, 
                    "images/base3D.gif"));
            realMenu.add(RealBar3DAction.class.getName());
            realMenu.add(RealPyramid3DAction.class.getName());
            realMenu.add(RealTape3DAction.class.getName());
            baseGraphTypeMenu.add(realMenu);
            baseGraphTypeMenu.addSeparator();
            baseGraphTypeMenu.add(TwoMeasuresAction.class.getName());
            baseGraphTypeMenu.addSeparator();
            // The chart menu reuses the browser package's actions by class name, so the same chart
            // commands appear here as Customize entries.
            o3CompMenu.add(baseGraphTypeMenu);
            o3CompMenu.addSeparator();
            o3CompMenu.add(InvertAction.class.getName());
            o3CompMenu.add(GridAction.class.getName());
            o3CompMenu.addSeparator();
            o3CompMenu.add(InitialViewAction.class.getName());
            o3CompMenu.add(TopQueryAction.class.getName());
            o3CompMenu.addSeparator();
            o3CompMenu.add(ShowValuesAction.class.getName());
            o3CompMenu.add(ShowZerosAction.class.getName());
            o3CompMenu.addSeparator();
            o3CompMenu.add(ShowSortDialogAction.class.getName());
            o3CompMenu.add(ShowHideDialogAction.class.getName());
            o3CompMenu.add(AddRowColumnAction.class.getName());
            o3CompMenu.addSeparator();
            // The totals and percentages submenus each offer an X-axis variant and a series
            // variant, with their own icons.
            Menu totalMenu = new Menu(getProgramFrame(),
                                       resource.getString("displayTotals"));
            totalMenu.setHorizontalTextPosition(AbstractButton.RIGHT);
            totalMenu.setIcon(GUIUtilities.getImageIcon(BrowserProgramInstance.class, 
                    "images/TOTAL.gif"));
            totalMenu.add(ShowTotalXAction.class.getName());
            totalMenu.add(ShowTotalSeriesAction.class.getName());
            o3CompMenu.add(totalMenu);
            Menu totalPercMenu = new Menu(getProgramFrame(),
                                           resource.getString("displayPercentages"));
            totalPercMenu.setHorizontalTextPosition(AbstractButton.RIGHT);
            totalPercMenu.setIcon(GUIUtilities.getImageIcon(BrowserProgramInstance.class, 
                    "images/PERCENT.gif"));
            totalPercMenu.add(ShowPercentageXAction.class.getName());
            totalPercMenu.add(ShowPercentageSeriesAction.class.getName());
            o3CompMenu.add(totalPercMenu);
            // Axis swapping is the last entry, added directly with no separator before it.
            o3CompMenu.add(SwapAxisAction.class.getName());
        }
    }

    /**
     * Text style flags come first, then the three nested menus, then four justification keys.
     * fontMenu, sizeMenu and colorMenu must already be filled when this runs.
     */
    private void implementStyleMenu() {
        if(styleMenu != null) {
            styleMenu.add("font-bold");
            styleMenu.add("font-italic");
            styleMenu.add("font-underline");
            styleMenu.addSeparator();
            // The same Menu instances built earlier are nested here, so this menu is the only
            // place they appear.
            styleMenu.add(fontMenu);
            styleMenu.add(sizeMenu);
            styleMenu.add(colorMenu);
            styleMenu.addSeparator();
            styleMenu.add("left-justify");
            styleMenu.add("center-justify");
            styleMenu.add("right-justify");
            styleMenu.add("align-justified");
        }
    }

    /**
     * Next and previous view come first, then the three layout actions, each group closed by a
     * separator.
     */
    private void implementWindowsMenu() {
        if(windowsMenu != null) {
            windowsMenu.add(NextViewAction.class.getName());
            windowsMenu.add(PreviousViewAction.class.getName());
            windowsMenu.addSeparator();
            windowsMenu.add(CascadeLayoutAction.class.getName());
            windowsMenu.add(TitleHorizontalLayoutAction.class.getName());
            windowsMenu.add(TitleVerticalLayoutAction.class.getName());
            windowsMenu.addSeparator();
            // Receives the book model together with the menu. Construction fails if the frame has
            // no book yet, since getBook() is dereferenced directly.
            viewGroupModel = new ViewGroupModel(frame.getBook().
                                                getBookModel(), windowsMenu);
            add(windowsMenu);
        }
    }

    private void implementLookMenu() {
        if(lookAndFeelMenu != null) {
            // Metal, Motif and Windows look-and-feel switches, in that order.
            lookAndFeelMenu.add(MetalLAndFAction.class.getName());
            lookAndFeelMenu.add(MotifLAndFAction.class.getName());
            lookAndFeelMenu.add(WindowsLAndFAction.class.getName());
            add(lookAndFeelMenu);
        }
    }

    private void implementHelpMenu() {
        if(helpMenu != null) {
            // Help contents and the about entry, added as the last menu in the bar.
            helpMenu.add(HelpAction.class.getName());
            helpMenu.add(AboutHelpAction.class.getName());
            add(helpMenu);
        }
    }
    
    /**
     * Six orientation keys, reachable only through the image Customize menu.
     */
    private void implementImageFlipMenu() {
        if(imageFlipMenu != null) {
            imageFlipMenu.add("left-to-right-flip");
            imageFlipMenu.add("top-to-bottom-flip");
            imageFlipMenu.add("diagonal-reflection-flip");
            imageFlipMenu.add("clockwise-flip");
            imageFlipMenu.add("counterclockwise-flip");
            imageFlipMenu.add("180-degrees-flip");
        }
    }
    
    private void implementImageZoomMenu() {
        if(imageZoomMenu != null) {
            // Six fixed zoom steps, three below and three above full size, keyed by percentage.
            imageZoomMenu.add("25%-zoom-image");
            imageZoomMenu.add("50%-zoom-image");
            imageZoomMenu.add("75%-zoom-image");
            imageZoomMenu.add("125%-zoom-image");
            imageZoomMenu.add("150%-zoom-image");
            imageZoomMenu.add("200%-zoom-image");
        }
    }
    
    private void implementImageShearMenu() {
        if(imageShearMenu != null) {
            // Three shear angles in each direction, from 15 to 45.
            imageShearMenu.add("shear-image-15-left");
            imageShearMenu.add("shear-image-30-left");
            imageShearMenu.add("shear-image-45-left");
            imageShearMenu.add("shear-image-15-right");
            imageShearMenu.add("shear-image-30-right");
            imageShearMenu.add("shear-image-45-right");
        }
    }
    
    /**
     * Mixes direct image keys with the three prebuilt submenus; the flip, zoom and shear fields
     * must be set before this runs or null would be added.
     */
    private void implementImageMenu() {
        if(imageMenu != null) {
            imageMenu.add("normal-image");
            imageMenu.add("invert-image");
            imageMenu.add(imageFlipMenu);
            imageMenu.add(imageZoomMenu);
            imageMenu.add(imageShearMenu);
            imageMenu.add("gamma-image");
            imageMenu.add("tile-image");
            imageMenu.add("margin-image");
        }
    }
}
