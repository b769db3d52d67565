/*
 * Meta level whose service container holds a CubeBuilderService named CubeBuilder, which
 * getCubeBuilder looks up by name.
 */
package dorvaza.olap.designer;

import dorvaza.olap.meta.MetaLevel;

/**
 * Hardcoded meta data.
 * 
 */

public class DesignerMetaLevel extends MetaLevel
{

	//Constructor:
    public DesignerMetaLevel()
    {
        serviceContainer.addElement(new CubeBuilderService("CubeBuilder"));
    }

    public CubeBuilder getCubeBuilder()
    {
        return (CubeBuilder)getMetaSupplier("CubeBuilder", null);
    }

}
