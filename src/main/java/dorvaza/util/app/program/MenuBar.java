package dorvaza.util.app.program;

import java.util.Vector;

import javax.swing.JMenuBar;

/**
 * This class is a JMenuBar expansion that gives every added menu a
 * mnemonic letter not yet used by another menu of the bar.
 */
public class MenuBar extends JMenuBar {
    // current program frame
    protected ProgramFrame programFrame;
    /**
     * Lower-case letters already used as mnemonics by menus of this bar.
     */
    private Vector mnemonicLetters=new Vector();

    public MenuBar(ProgramFrame programFrame) {
        super();
        this.setProgramFrame(programFrame);
    }

    public ProgramFrame getProgramFrame () { return programFrame; }

    public void setProgramFrame(ProgramFrame programFrame) {
        this.programFrame = programFrame;
    }

    /**
     * Returns the chosen mnemonic, or a space when every letter of the title is already used.
     */
    public char add (Menu menu) {
        char chosenMnemonicChar=setMnemonicChar(menu);
        super.add(menu);
        return chosenMnemonicChar;
    }

    protected char setMnemonicChar(Menu menu)
    {
        String text=menu.getText();
        int i=0;
        int length=text.length();
        // Skips letters already taken, comparing in lower case, so 'F' and 'f' clash.
        while (i<length && mnemonicLetters.contains(Character.toLowerCase(text.charAt(i))+""))
        {
            i++;
        }
        if(i!=length)
        {
            menu.setMnemonic(text.charAt(i));
            mnemonicLetters.addElement(Character.toLowerCase(text.charAt(i))+"");
            return text.charAt(i);
        }
        return ' ';
    }

}
