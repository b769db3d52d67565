/*
 * Forwards Delete button clicks to UserDefFunctionPanel.deleteFunction, which removes the selected
 * row.
 */
package dorvaza.o3.browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserDefFunctionPanel_cmdDelete_actionAdapter implements java.awt.event.ActionListener {
    UserDefFunctionPanel adaptee;

    UserDefFunctionPanel_cmdDelete_actionAdapter(UserDefFunctionPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.deleteFunction(e);
    }
}
