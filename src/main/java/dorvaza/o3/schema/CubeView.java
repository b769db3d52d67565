/*
 * A named view tied to a cube query and a cube SName.
 */
package dorvaza.o3.schema;

public interface CubeView {
    CubeQuery getCubeQuery();
    String getName();
    SName getCubeSName();
}
