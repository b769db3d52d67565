package com.dorvaza.graph.app.edd.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.graph.app.edd.EddViewModel;

import dorvaza.util.I18N;
import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ViewModel;

/**
 * Action on the graph of the current view; enabled while the current view shows a graph.
 */
public abstract class ViewModelAction extends GProgramAction implements BookListener {
    /** The current view's model, or null when it shows no graph. */
    protected EddViewModel eddViewModel;

    public ViewModelAction(Commander commander, I18N i18n) {
        super(commander, i18n);
        // Each action listens for view switches itself, from the moment it is made.
        commander.getProgramModel().getBookModel().addBookListener(this);
        // The action stays disabled until a view showing a graph becomes current.
        setEnabled(false);
    }

    public void newCurrentView(BookEvent event) {
        ViewModel viewModel = event.getCurrentViewModel();
        // Any other kind of view drops the previous view's model.
        eddViewModel = (viewModel instanceof EddViewModel) ? (EddViewModel) viewModel : null;
        setEnabled(eddViewModel != null);
    }
}
