/*
 * Sends bytes written to this OutputStream into an AWT TextArea as text. The no-argument
 * constructor also opens a frame holding a 20 by 80 area; close hides and disposes that frame,
 * including when its window is closed.
 */
package dorvaza.util;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;

public class TextAreaOS extends OutputStream
{
   protected Frame frame;
   protected TextArea area;
   protected byte[] array;

   public TextAreaOS(TextArea area) {this.area=area; array=new byte[1];}

   public TextAreaOS() {
    this(new TextArea(20,80));
    frame=new Frame("Execution Log");
    frame.addWindowListener(new WindowAdapter() {
                      private final TextAreaOS owner=TextAreaOS.this;
                      public void windowClosing(WindowEvent e) {owner.close();}});
    frame.add(area);
    frame.pack();
    frame.show();
   }

   public void write(byte[] array) {
    area.append(new String(array));
   }

   public void write(byte[] array,int off,int len) {
    area.append(new String(array,off,len));
   }

   public void write(int b) {
    // Reuses the one-byte array, so each call decodes a single byte in the platform default
    // charset.
    array[0]=(byte)b;
    area.append(new String(array));
   }

   public void close()
    {
     // Only the no-argument constructor sets frame, so close does nothing for a supplied area.
     if (frame!=null)
       {
        frame.setVisible(false);
        frame.dispose();
       }
    }
}
