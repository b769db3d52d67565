/*
 * Console check of Converter. It prints the font.properties system property, then runs two input
 * lists through round trips: test decodes escaped input and re-encodes the result, and test2
 * encodes plain text and decodes it back. Each block prints its input first, so the printed lines
 * can be compared by eye.
 */
package dorvaza.util.unicode.test;

import dorvaza.util.unicode.Converter;

public class Test {
    public static void main(String[] argv){

            String s = "font.properties: "+System.getProperty("font.properties");
            System.out.println(s);
        System.out.println("Testing!!!");

        // Char arrays make each backslash exactly one char. The cases cover valid, short, non-hex
        // and trailing escapes and runs of backslashes.
        char p[][] = {
            {'h','o','l','a'},
            {'\\','h','o','l','a'},
            {'\\','\\','h','o','l','a'},
            {'A','\\','u','2','1','e','a','2','u','a'},
            {'A','\\','u','0','0','e','a','2','u','a'},
            {'A','\\','k','0','0','e','a'},
            {'A','\\','\\','\\','k','0','0','e','a'},
            {'A','\\','u','0','0','e','z'},
            {'A','\\','u','0','0','e'},
            {'A','\\','u','0','0'},
            {'A','\\','u','0'},
            {'A','\\','u'},
            {'A','\\'},
            {'\\'},
            {'A','\\','u','2','1','2','1'},
            {'A','\\','u','5','5','e','5'},
            {'A','\\','u','t','5','e','5'},
            {'A','\\','u','5','t','e','5'},
            {'A','\\','u','5','5','t','5'},
            {'A','\\','u','5','5','e','t'},
            {'A','\\','u','5','5','e','5','t'},
            {'A','\\','u','5','5','e','5','t','o','t','o','\\','u','t','t'},
            {'A','\\','u','5','5','e','5','t','o','t','o','\\','u','t','t','\\','\\'},
            {'A','\\','u','5','5','e','5','t','o','t','o','\\','u','t','t','\\','\\','\\','\\'}
        };


        for (int i =0;i<p.length;i++){
            test(new String(p[i]));
            System.out.println();
        }


        System.out.println();
        System.out.println("Testing 2 !!!");

        // Java source escapes apply to these literals: a backslash-u sequence with four digits
        // becomes one char at compile time, while a doubled backslash leaves a literal backslash
        // for Converter to handle.
        String cadenas[] = {
            "Pedro",
            "\\uPedro",
            "êPedro",
            "\u00eaPedro",
            "\\9êPedro",
            "\\\\\\u2323",
            "hola cote va \\j \u7867",
            "hola cote va \\j \\u7867",
            "A\u55e5",
            "\\u7867\\u7867",
            "\u7867\u7867",
            "\\\\",
            "ñ"
        };

        for (String cadena : cadenas) {
            test2(cadena);
            System.out.println();
        }
    }

    public static void test(String p){
        String a0 = p;
        System.out.println("Hex Unicode Rep: "+a0);
        // Malformed escapes come back as written, so only valid four-digit escapes change.
        String r = Converter.decodeFromJavaUnicodeEsc(a0);
        System.out.println("Real Unicode: "+r);
        String a1 = Converter.encodeToJavaUnicodeEsc(r);
        System.out.println("Hex Unicode Rep: "+a1);
    }

    public static void test2(String p){
        System.out.println("Real Unicode: "+p);
        // The decoded line printed last should equal the input, since decoding undoes encoding.
        String a0 = Converter.encodeToJavaUnicodeEsc(p);
        System.out.println("Hex Unicode Rep: "+a0);
        String a1 = Converter.decodeFromJavaUnicodeEsc(a0);
        System.out.println("Real Unicode: "+a1);
    }
}
