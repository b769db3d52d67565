/*
 * Closes the book's current view and then revalidates the book so its layout reflects the removal;
 * the book is fixed when the action is built.
 */
package dorvaza.util.app.program;

import java.awt.event.ActionEvent;

public class RemoveViewAction extends ProgramAction{
    protected PropertyFact currentFact;
    protected Book book;

    public RemoveViewAction(Commander commander, Book book) {
        super(commander);
        this.book = book;
        putValue(LONG_DESCRIPTION, "RemoveViewAction");
    }

    public void actionPerformed(ActionEvent evt) {
        BookModel model = book.getBookModel();
        ViewModel viewModel = model.getCurrentViewModel();
        viewModel.close();
        book.validate();
    }

    public Fact getFact() {
        return currentFact;
    }
}
