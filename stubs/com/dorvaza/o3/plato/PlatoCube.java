// Stand-in: the Plato cube engine is not part of this suite and no registry serves it.
package com.dorvaza.o3.plato;

import dorvaza.o3.schema.Cube;

/**
 * A cube of the Plato engine.
 */
public interface PlatoCube extends Cube {
}
