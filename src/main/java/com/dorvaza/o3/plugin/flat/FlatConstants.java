package com.dorvaza.o3.plugin.flat;

import com.dorvaza.o3.plugin.basic.BasicConstants;

/**
 * Constantes usadas por todas las implementaciones de mapas planos. Este
 * contiene las constantes comunes usadas por todas las implementaciones
 * de mapas planos. Almacena operaciones de arrastre sobre la imagen,
 * standard operation ids y modos de habilitacion de las acciones. Todas
 * estas definiciones internas son usadas por las clases en este package.
 * Cada vez que quiera agregar una constante interna, esta clase es el
 * lugar correcto para colocarla.
 *
 */
public interface FlatConstants extends BasicConstants
{

   /* Image drag operations */

   /** The double click operation. */
   int DBL_CLICK_OP = 0;
   
   /** The circle selection operation. */
   int CIRCLE_OP = 1;
   
   /** The rectangle selection operation. */
   int RECTANGLE_OP = 2;
   
   /** The panning operation. */
   int PANNING_OP = 3;

   /* Standard operation ids */

   /** The error response. */
   int ERROR_RESPONSE = 0;
   
   /** The ok response. */
   int OK_RESPONSE = 1;
   
   /** The drill to response. */
   int DRILL_TO_RESPONSE = 2;
   
   /** The drill up response. */
   int DRILL_UP_RESPONSE = 3;
   
   /** The drill top response. */
   int DRILL_TOP_RESPONSE = 4;
   
   /** The select items response. */
   int SELECT_ITEMS_RESPONSE = 5;

   /* Enabling modes for actions */

   /** Always enabled. */
   int ENABLED_ALWAYS = 0;
   
   /** Enabled on the x axis. */
   int ENABLED_ON_X = 1;
   
   /** Enabled on the y axis. */
   int ENABLED_ON_Y = 2;
   
   /** Enabled on both axes. */
   int ENABLED_ON_BOTH = 3;
   
   /** Enabled on no axis. */
   int ENABLED_ON_NONE = 4;

}
