/*
 * Holds the "Building" settings in one BuildingParams group, which is loaded from and saved to
 * FILE storage. loadBuildingParamsFrom fills that group from ServerCubeParams and stores the
 * password encrypted with GCipher and then Base64-encoded. BuildingParams.getPassword later undoes
 * this through decodeBase64. The buildingParams field is set only by init, while
 * loadBuildingParamsFrom reads the group straight from groups.
 */
package dorvaza.olap.builder;

import com.dorvaza.cs.gserver.security.GCipher;

import dorvaza.config.BasicConfig;
import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;
import dorvaza.olap.mdserver.O3ServerConstants;
import dorvaza.olap.mdserver.ServerCubeParams;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;

public class BuildingConfig extends BasicConfig {

    protected BuildingParams buildingParams;

    public static final String DEFAULT_HOST = "localhost";
    public static final String DEFAULT_SERVER = "O3Server";
    public static final String DEFAULT_MODEL = "c:\\o3\\files\\Demo.def";
    public static final String DEFAULT_USER = "admin";
    public static final String DEFAULT_PWD = "admin";

    public BuildingConfig() {
        super("Building");
        addGroup(new BuildingParams());
    }

    public String getPrefix() {
        return null;
    }

    public void init(Object context) {
        super.init(context);

        Storage st = StorageFactory.getStorage("FILE", context);
        if (st != null)
            loadFrom(st);

        // Element 0 is the BuildingParams added by the constructor, read after loadFrom has filled
        // it; until init runs, this field is null.
        buildingParams = (BuildingParams) groups.elementAt(0);
    }

    public void save(Object context) {
        Storage st = StorageFactory.getStorage("FILE", context);
        // Nothing is written when StorageFactory has no FILE storage for this context.
        if (st != null) {
            st.reset();
            saveTo(st);
            st.save();
        }
    }

    public BuildingParams loadBuildingParamsFrom(ServerCubeParams scp) {
        BuildingParams b = (BuildingParams) groups.elementAt(0);
        b.setValue("serverHost", scp.getBuildParamHostName());
        b.setValue("serverName", O3ServerConstants.O3SERVER);
        b.setValue("cubeName", scp.getCubeName());
        b.setValue("model", scp.getBuildParamModelPath());
        b.setValue("user", scp.getBuildParamLogin());
        // Passing true flags the value as encoded, so getPassword will Base64-decode and decrypt
        // it.
        BuildingParams.setStoredPassword(b, encryptPassword(scp.getBuildParamPass()), true);
        return b;
    }

    // Encrypts the password and encodes the result in Base64
    private static String encryptPassword(String password ) {
       // The Base64 bytes are turned into a String with the platform default charset.
       byte[] ba = Base64.encodeBase64(GCipher.getInstance().enc(password));
       return   new String(ba);


        }


      public static String decodeBase64(String password ) throws DecoderException {
          byte[] passwordBase64;
          // A string with any byte outside the Base64 alphabet is rejected with DecoderException
          // before decryption is attempted; a null password fails earlier on getBytes.
          if (Base64.isArrayByteBase64(password.getBytes())) {
              passwordBase64 = Base64.decodeBase64(password.getBytes());
          } else {
              throw new DecoderException("Can't decode. The String parameter is not a Base64 encoding String.");
          }

          return  GCipher.getInstance().dec(passwordBase64);

      }

    /**
     * Inner class, so each instance needs an enclosing BuildingConfig. The field names handled in
     * setValue and getValue must match the nine names in createSchema.
     */
    public class BuildingParams extends BasicGroup {

        protected String serverHost;
        protected String serverName;
        protected String cubeName;
        protected String profCubeName;
        protected String model;
        protected String targetURL;
        protected String user;

        /**
         * Holds the password either as given or in its encrypted Base64 form, and passwordEncoded
         * says which.
         */
        private String storedPassword;
        private boolean passwordEncoded;


        /**
         * Only host and server get defaults here; the other fields stay null until they are loaded
         * or set.
         */
        public BuildingParams() {
            super("Building");
            passwordEncoded = false;
            serverHost = DEFAULT_HOST;
            serverName = DEFAULT_SERVER;
        }

        /**
         * "password" stores the value as plain text and "userPass" stores it as already encoded;
         * unknown field names are silently ignored.
         */
        public void setValue(String field, Object value) {
            if (field.equals("serverHost"))
                serverHost = (String) value;
            else if (field.equals("serverName"))
                serverName = (String) value;
            else if (field.equals("cubeName"))
                cubeName = (String) value;
            else if (field.equals("profCubeName"))
                profCubeName = (String) value;
            else if (field.equals("model"))
                model = (String) value;
            else if (field.equals("user"))
                user = (String) value;
            else if (field.equals("password"))
                storePassword((String) value, false);
            else if (field.equals("userPass"))
                    storePassword((String) value, true);
            else if (field.equals("targetURL"))
                targetURL = (String) value;
        }

        /**
         * "password" always reads back as null, "userPass" returns storedPassword in whatever form
         * it was stored, and unknown names give null.
         */
        public Object getValue(String field) {
            if (field.equals("serverHost"))
                return serverHost;
            else if (field.equals("serverName"))
                return serverName;
            else if (field.equals("cubeName"))
                return cubeName;
            else if (field.equals("profCubeName"))
                return profCubeName;
            else if (field.equals("model"))
                return model;
            else if (field.equals("user"))
                return user;
            else if (field.equals("password"))
                return null;
            else if (field.equals("userPass"))
		return storedPassword ;
            else if (field.equals("targetURL"))
                return targetURL;

            return null;
        }


        /**
         * Decodes only when the encoded flag is set; a flagged value that is not valid Base64
         * makes this throw DecoderException.
         */
        public String getPassword() throws DecoderException {
            if (passwordEncoded) {
                return decodeBase64(storedPassword);
                }
            else {
                return storedPassword;
            }
        }

        private void storePassword(String password, boolean encoded) {
            // The flag only ever turns on, so once an encoded password has been stored, a later
            // plain value stored through "password" is also treated as encoded by getPassword.
            passwordEncoded = passwordEncoded || encoded;
            storedPassword = password;
        }


        /**
         * Defaults come from the DEFAULT_ constants for host, server, model and user; the cube
         * names, both password fields and targetURL default to null.
         */
        public GroupSchema createSchema(String groupName) {
            GroupSchema sch = new GroupSchema(groupName);

            sch.addFieldSchema(new FieldSchema("serverHost", DEFAULT_HOST, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("serverName", DEFAULT_SERVER, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("cubeName", null, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("profCubeName", null, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("model", DEFAULT_MODEL, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("user", DEFAULT_USER, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("password", null, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("userPass", null, false, FieldSchema.TYPE_STRING));
            sch.addFieldSchema(new FieldSchema("targetURL", null, false, FieldSchema.TYPE_STRING));

            return sch;
        }

        /**
         * Lets loadBuildingParamsFrom store a password together with its encoded flag.
         */
        static void setStoredPassword(BuildingParams bp, String password,boolean passwordEncripted) {
            bp.storePassword(password, passwordEncripted);
        }


    }
}
