package com.dorvaza.graph.app.edd.actions;

import com.dorvaza.graph.view.basic.BasicGraphViewModel;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

/**
 * Starts a new graph in the current view: empties it and forgets its file, so saving asks again.
 */
public class NewAction extends ViewModelAction {

    public NewAction(Commander commander, I18N i18n) {
        super(commander, i18n);
        readDefaultValues();
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent event) {
        BasicGraphViewModel graphViewModel = eddViewModel.getGraphViewModel();
        graphViewModel.clear();
        // This is a load event, which the view model does not count as an edit.
        graphViewModel.fireChange(BasicGraphViewModel.MODEL_LOADED);
        eddViewModel.setFileLocation(null);
        // This comes last, so the new, empty graph counts as unmodified whatever events clear()
        // fired.
        eddViewModel.setChanged(false);
    }
}
