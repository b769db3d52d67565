/*
 * Registers the generic client's exit and three look-and-feel actions in the inherited action
 * table and links them and a view-change handler to the book model. createProgramActions must run
 * before installListeners, because installListeners only walks actions already in the table. The
 * added book listener keeps the model's current program instance, the frame title and the frame's
 * initialization in step with whichever view is active.
 */
package com.dorvaza.app.gclient;

import com.dorvaza.app.gclient.actions.GExitAction;

import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.MetalLAndFAction;
import dorvaza.util.app.program.MotifLAndFAction;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.WindowsLAndFAction;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Commander para la gestión de las acciones del cliente genérico.
 *
 */
public class GCommander extends Commander {

    /**
     * Creación del commander para el programa modelo especificado.
     *
     * @param programModel Programación del modelo.
     */
    public GCommander(GProgramModel programModel) {
        super(programModel);
    }

    /**
     * Creación de las acciones.
     */
    public void createProgramActions() {
        // Actions are keyed by their class name; GMenuBar finds the exit action and fills the
        // look-and-feel menu through these same keys, so changing a key breaks those lookups.
        addProgramAction(GExitAction.class.getName(), new GExitAction(this));

        addProgramAction(MetalLAndFAction.class.getName(), new MetalLAndFAction(this, false));

        addProgramAction(MotifLAndFAction.class.getName(), new MotifLAndFAction(this, false));

        addProgramAction(WindowsLAndFAction.class.getName(), new WindowsLAndFAction(this, false));
    } // createProgramActions()

    /**
     * Proporciona las acciones.
     *
     * @return Acciones registradas.
     */
    public Hashtable getProgramActions() {
        // Returns the commander's own table, so anything a caller adds or removes changes the
        // registered actions.
        return programActions;
    } // getProgramActions()

    /**
     * Registra como listeners del modelo del libro las acciones que lo requieren
     * y actualiza el título y la instancia activa al cambiar de vista.
     */
    public void installListeners() {
        ProgramAction action;
        for (Enumeration e = programActions.elements(); e.hasMoreElements();) {
            action = (ProgramAction) e.nextElement();
            // An action implementing both BookListener and ChangeListener is registered twice,
            // once for each kind of notification.
            if (action instanceof BookListener) {
                getProgramModel().getBookModel().addBookListener((BookListener) action);
            }
            if (action instanceof ChangeListener) {
                getProgramModel().getBookModel().addViewsChangeListener((ChangeListener) action);
            }
        }
        getProgramModel().getBookModel().addBookListener(new BookListener() {

            public void newCurrentView(BookEvent bookEvent) {
                GViewModel previusViewModel = (GViewModel) bookEvent.getPreviusViewModel();
                final GViewModel currentViewModel = (GViewModel) bookEvent.getCurrentViewModel();
                GProgramModel model = (GProgramModel) getProgramModel();
                final GProgramFrame programFrame = model.getProgramFrame();
                // A null current view means no view is active: the title falls back to
                // defaultTitle and the model returns to its default program instance.
                if (currentViewModel != null) {
                    model.setCurrentProgramInstance(currentViewModel.getProgramInstanceName());
                    // The title that names the view is set later on the Swing event thread, after
                    // the current instance has already been switched.
                    SwingUtilities.invokeLater(new Runnable() {

                        private final GProgramFrame frame;
                        private final GViewModel viewModel;

                        {
                            frame = programFrame;
                            viewModel = currentViewModel;
                        }

                        public void run() {
                            frame.setTitle(GProgramModel.rbundle.getString("title", viewModel.getViewName()));
                        }

                    }
                    );
                }
                else {
                    programFrame.setTitle(GProgramModel.rbundle.getString("defaultTitle"));
                    model.setCurrentProgramInstance(model.getDefaultProgramInstance());
                }
                // Compared by reference, so the frame is re-initialized only when the view object
                // really changes, including a change to or from no view.
                if (previusViewModel != currentViewModel) {
                    programFrame.initialize();
                }
            }
        }
        );
    } // installListeners()

}
