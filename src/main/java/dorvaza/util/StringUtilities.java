package dorvaza.util;

public class StringUtilities
{
    /**
     *  Metodo estatico que se encarga de devolver la cantidad
     *  de ocurrencias de un caracter en una cadena dada.
     */
    static public int ocurrencesOfChar(String string, char ch)
    {
        // Counts matches from the end of the string; the order does not change the result.
        char a[]= string.toCharArray();
        int count= string.length();
        int index= 0;
        for (int i= count - 1; i >= 0; i--)
            if (a[i] == ch)
                index++;
        return index;
    }

    /**
     * Uses the default width of 45 and a single space as the separator.
     */
    static public String getStringWithFormat(String string)
    {
        return getStringWithFormat(string, lineWidth, separator);
    }

    /**
     *  Este metodo se utiliza para obtener la cadena con el formato definido
     *  en donde cada lineWidth caracteres se compaginan si en dicha linea existen
     *  caracteres separator
     */
    static public String getStringWithFormat(String str, int lineWidth, String separator)
    {
        if (str == null)
            return null;

        // Variable que contendra los caracteres entregados con formato
        String s= new String();

        // Variable con el resto de la cadena por procesar
        String attString= str.toString();

        // Obtenemos la cadena con el formato especificado
        while (lineWidth < attString.length())
        {
            // Agregamos a la cadena resultante los caracteres referentes al lineWidth actual
            s+= attString.substring(0, lineWidth);
            // Obtenemos los caracteres que faltan para obtener la informacion
            attString= attString.substring(lineWidth);
            // Obtenemos la posicion donde se encuentra el separator
            int i= attString.indexOf(separator);
            // Buscamos el separador en la cadena
            if (i >= 0)
            {
                // Agregamos la cadena hasta el primer separador
                s= s + attString.substring(0, i);
                // Seteamos el control de salto de linea
                if (Constants.LINE_SEPARATOR.length() == 2)
                    s= s + Constants.LINE_SEPARATOR.substring(1);
                else
                    s= s + Constants.LINE_SEPARATOR;
                // Obtenemos los datos del separador en adelante
                attString= attString.substring(i + 1);
            }
            else
                break;
        }
        // Agregamos el ultimo lineWidth de caracteres
        s= s + attString.substring(0, attString.length());
        return s;
    }

    private static int lineWidth= 45;
    private static String separator= " ";

}
