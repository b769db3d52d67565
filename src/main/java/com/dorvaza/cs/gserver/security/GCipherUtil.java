package com.dorvaza.cs.gserver.security;

import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Command-line tool that creates or replaces the encrypted password stored in a k-file. With no
 * arguments it uses the default path, with one it takes the k-file path, and with two or more it
 * takes the instance name and then the k-file path.
 */
public class GCipherUtil {
   public static void main(String[] args){
      Log.addLogListener(new StreamLog());
      Log.setVerboseLevel(6);
      // set the logging level
      String home=ContextUtils.getHomePath();
      String instName=null, ksPath="";
      int i = 0;
      switch(args.length){
         case 0:
            // default path from <HOME>
            if (home==null) {
               System.out.println("The property 'dorvaza.home' is not set.");
               return;
            }
            System.out.println("Using default k-File(<HOME>/config/sec)");
            ksPath = GCipher.DEFAULT_SEC_PATH;
         break;
         case 1:
            // first argument as the k-file to read
            ksPath = args[0];
         break;
         default:
            // first argument is gserver instance,
            // second argument is the k-file to read
            instName = args[0];
            ksPath = args[1];
      }
      GCipher cg = instName==null ? GCipher.getInstance() : GCipher.getInstance(instName);
      // A null result is taken to mean no k-file exists yet. In that case an empty answer is not
      // allowed, and a password must be entered.
      byte[] secData = GCipher.readSecFile(ksPath);
      String msg;
      if(null==secData){
         i=0;
         msg = "Enter the new password: ";
      }
      else{
         i=1;
         msg = "Enter the new password(or press ENTER to use the previous one): ";
      }
      BufferedReader buff_reader = new BufferedReader (new InputStreamReader (System.in));
      System.out.print(msg);
      String nps = "";
      try{
         nps = buff_reader.readLine();
         // Check the given password (must be != null and != "")
         if(i==0){
            // End of input (readLine returns null) exits without writing; otherwise the loop only
            // ends when a non-empty line is read.
            while(nps==null || nps.equals("")){
               if(nps==null){
                  System.out.println("The password was not created");
                  return;
               }
               System.out.print(">Null password. " + msg);
               nps = buff_reader.readLine();
            }
         }
         else{
            // With an existing k-file, an empty line or end of input leaves the file as it was and
            // exits without writing.
            if(nps==null || nps.equals("")){
               System.out.println("The password was not changed");
               return;
            }
         }
         // Write the new password in the new k-File.
         GCipher.writeSecFile(cg.enc(nps),ksPath);

         if(i==0)
            System.out.println("The password has been successfully created");
         else
            System.out.println("The password has been successfully changed");
         return;
      }catch(IOException ioe){
         // A read or write failure is only logged at debug level, so the user sees no error
         // message.
         Log.debug(ioe);
         return;
      }
   }
}
