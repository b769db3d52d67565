/*
 * GraphTypeAction built with value 0, which then loads its default values and sets its state on.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class ViewGridAction extends GraphTypeAction {
    public ViewGridAction( Commander cmd ) {
        super( cmd, 0 );
        readDefaultValues();
        setOfState( true );
    }


}
