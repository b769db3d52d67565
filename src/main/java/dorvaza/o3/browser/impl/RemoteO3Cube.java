package dorvaza.o3.browser.impl;

import dorvaza.o3.browser.model.AbstractO3Cube;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.O3Cube;
import dorvaza.o3.schema.Cube;

public class RemoteO3Cube extends AbstractO3Cube implements O3Cube {
    private CubeAnalisisModel analisisModel;


    public RemoteO3Cube(CubeAnalisisModel analisisModel) {
        this.analisisModel=analisisModel;
    }

    public Cube getCube() {
        // La propiedad Cube de la clase AbstractO3Cube esta de mas! no se usa y no podemos devolver un Cube
        // remoto ni siquiera local porque en si mismo es un proxy remoto!
        return null;
    }

    public CubeAnalisisModel getNewAnalisisModel() {
        return analisisModel;
    }

    public void close() {
        // Closing only detaches the shared analysis model handed to the constructor.
        analisisModel.detach();
    }

    public String getCubeHelpURL() {
        // Todavia no hay comandos de API para obtener esta informacion en el server
        return null;
    }
}
