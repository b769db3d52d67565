/*
 * Plain AWT Container subclass that adds no members of its own.
 */
package dorvaza.o3.browser;

import java.awt.Container;

public class LightPanel extends Container {
    
 
}
