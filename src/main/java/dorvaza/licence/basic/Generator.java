/*
 * Builds and reads licence keys. generateLicence copies the name and Restrictions from an
 * Information into fields that getLicenseKey then uses. getLicenseKey packs the module, client
 * limit and expiry into 13 info bytes and appends a sign computed from the restrictions and
 * licensee name. getRandomKeyArray masks these bytes with a SpecialRandom stream seeded from 3
 * random bytes and scatters those seed bytes into the array. The 24 resulting bytes become three
 * 8-byte text parts joined by dashes. Reading reverses this: decodeKeyBytes rejoins and unmasks,
 * getLicenseRestrictions reads the fields back, and isValid compares the stored sign with one
 * recomputed for the given client.
 */
package dorvaza.licence.basic;

import dorvaza.licence.BasicLicence;
import dorvaza.licence.BasicLicenceGenerator;
import dorvaza.licence.BasicLicenceInformation;
import dorvaza.util.convert.ByteArrayConverter;
import dorvaza.util.convert.ConvertException;
import dorvaza.util.convert.LongConverter;
import dorvaza.util.security.SpecialRandom;

import java.util.Random;

public class Generator implements BasicLicenceGenerator, IGenerator {
  protected static final boolean isDemo = false;
  /** Tope de clientes: este valor tiene tope de 255. El tipo esta puesto en int del java para
  * evitar el cambio de signo en la implementacion.
  */
  public static final int MAX_CLIENTS_TOP = 255;

  /** 2 bytes. Este tipo esta puesto en int del java para
    * evitar el cambio de signo en la implementacion.
  */
  public static final int EXPIRES_TOP = 65535;

  /** Esta implementado en 2 bytes. Este tipo esta puesto en int del java para
    * evitar el cambio de signo en la implementacion.
  */
  public static final int MODULE_TOP = 65535;

  /**
   * Shared by getLicenseKey, fillInfo, checkRestrictions and getLicense, so it must be set,
   * through the setter or generateLicence, before a key is built.
   */
  protected Restrictions restrictions;
  protected String licensedTo;

  public void setLicenseRestrictions(Restrictions restrictions) {
    this.restrictions = restrictions;
  }

  public void setLicensedTo(String licensedTo) {
    this.licensedTo = licensedTo;
  }

  public BasicLicence generateLicence(BasicLicenceInformation licenceInformation) {
    // Any other BasicLicenceInformation fails this cast before the try, so the exception reaches
    // the caller instead of becoming null.
    Information arg = (Information)licenceInformation;
    setLicensedTo(arg.getLicensedTo());
    setLicenseRestrictions(arg.getRestrictions());
    // Any failure while building the key turns into a null licence.
    try {
        return getLicense();
    }
    catch (Exception e) {
        return null;
    }
  }

  public String getLicenseKey() throws Exception {
     long pCaducidad = restrictions.getExpiresOn();
     long pMaxCons = restrictions.getMaxClients();
     long pModule = restrictions.getModule();

    checkRestrictions();

    byte[] infoBin = new byte[13];
    // Module low byte goes to byte 0 and high byte to byte 1. For example, module 0x1234 stores
    // 0x34 then 0x12. Subtracting 256 above 127 gives the same bit pattern as a plain byte cast:
    // 200 becomes -56.
    long buf = pModule & 0x00ff;  // 1 byte
    short buf2 = (short) buf;
    if (buf2 > 127) {
      buf2 = (short) (buf2 - 256);
    }
    infoBin[0] = (byte) (buf2);
    buf = ( (pModule >> 8) & 0x00ff); // 2 byte
    buf2 = (short) buf;
    if (buf2 > 127) {
      buf2 = (short) (buf2 - 256);
    }
    infoBin[1] = (byte) (buf2);
    // Bytes 2 and 3 are fixed values, and bytes 7 to 12 stay zero unless an override of fillInfo
    // sets them.
    infoBin[2] = 0x0000000000000000; // 3 byte
    infoBin[3] = 0x0000000000000001; // 4 byte
    // Only the low byte is kept, and it is read back as a signed byte. So 100 round-trips, but 200
    // comes back as -56.
    infoBin[4] = (byte) pMaxCons; // 5 byte
    fillInfo(infoBin);

    long uSign = getSign(restrictions, licensedTo);
    byte[] signBin = ByteArrayConverter.longToByteArray(uSign);

    byte[] result = new byte[infoBin.length + signBin.length];
    System.arraycopy(infoBin, 0, result, 0, infoBin.length);
    System.arraycopy(signBin, 0, result, infoBin.length, signBin.length);

    result = getRandomKeyArray(result);

    // The key is split into bytes 0-7, 8-15 and 16-23. Only the middle part passes through
    // shrinkArray, which decodeKeyBytes undoes with expandArray. Both are empty here, so an
    // override of one needs a matching override of the other.
    int offset = 0;
    byte[] part = new byte[8];
    System.arraycopy(result, offset, part, 0, part.length);
    String getPart1 = ByteArrayConverter.byteArrayToString(part);
    offset += part.length;

    System.arraycopy(result, offset, part, 0, part.length);
    shrinkArray(part);
    String getPart2 = ByteArrayConverter.byteArrayToString(part);
    offset += part.length;

    System.arraycopy(result, offset, part, 0, part.length);
    String getPart3 = ByteArrayConverter.byteArrayToString(part);

    return getPart1 + "-" + getPart2 + "-" + getPart3;
  }

  /**
   * Expiry low byte goes to byte 5 and the next byte to byte 6. For example, expiry 300 stores 44
   * and 1.
   */
  protected void fillInfo(byte[] infoBin) {

    long buf = restrictions.getExpiresOn();
    short buf2 = (short) buf;
    if (buf2 > 127) {
      buf2 = (short) (buf2 - 256);
    }
    infoBin[5] = (byte) (buf2); // 6 byte
    buf = (buf >> 8);
    buf2 = (short) buf;
    if (buf2 > 127) {
      buf2 = (short) (buf2 - 256);
    }
    infoBin[6] = (byte) (buf2); // 7 byte
  }

  /**
   * True only when expiry is 0 to 65535, clients 0 to 255 and module 0 to 65535, the widths these
   * values get in the info bytes.
   */
  protected boolean checkRestrictions() {
    int pCaducidad = restrictions.getExpiresOn();
    int pMaxCons = restrictions.getMaxClients();
    int pModule = restrictions.getModule();
    return ( ( (pCaducidad <= EXPIRES_TOP) && (pCaducidad >= 0)) &&
            ( (pMaxCons <= MAX_CLIENTS_TOP) && (pMaxCons >= 0)) &&
            ( (pModule <= MODULE_TOP) && (pModule >= 0)));
  }

  protected void shrinkArray(byte[] bytes) {
  }

  protected void expandArray(byte[] bytes) {
  }

  /**
   * Uses the licensedTo and restrictions already set on this generator.
   */
  public BasicLicence getLicense() throws Exception {
    BasicLicenseImpl result = new BasicLicenseImpl(licensedTo, getLicenseKey());
    if ( (result.key == null) || (result.key.length() == 0)) {
        throw new Exception("Restrictions parameter overflow");
    }
    return result;
  }

  /** Obtiene nombre del usuario ligado a la licencia.
    * @return Nombre del usuario.
  */
  public String getLicensedTo() {
      return licensedTo;
  }

  public Restrictions getLicenseRestrictions(String key) {
    Restrictions result = new Restrictions();
    byte[] infoBin = null;
    long uSign = 0;
    // A key without a dash is rejected. With one dash it is treated as an old key and its first
    // part goes to getOldLicenseRestrictions, which returns null here. With two dashes the new
    // layout is decoded.
    int pos = key.indexOf("-");
    if (pos == -1) {
        return null;
    }

    try {
        String salt = key.substring(0, pos);
        uSign = LongConverter.stringToLong(salt);
        if (key.indexOf('-', pos+1) == -1) { // old key
            return getOldLicenseRestrictions(uSign);
        }
        infoBin = getInfo(key);
    } catch (ConvertException e) {
        return null;
    }

    //Obtiene la informacion del modulo (1).
    short buf = (short) infoBin[1];
    if (buf < 0) {
      buf += 256;
    }
    int result2 = buf << 8;
    buf = (short) infoBin[0];
    if (buf < 0) {
      buf += 256;
    }
    result2 |= buf;
    result.setModule(result2);

    //Obtiene la información de Connections (2).
    result.setMaxClients(infoBin[4]);

    return completeLicenseRestrictions(result, infoBin);
  }

  protected Restrictions getOldLicenseRestrictions(long key) {
      return null;
  }

  /**
   * Expiry comes from byte 6 as the high byte and byte 5 as the low byte, so stored 44 and 1 give
   * 300. Subclasses can override this to read more fields.
   */
  protected Restrictions completeLicenseRestrictions(Restrictions result, byte[] infoBin) {
    //Obtiene la informacion de expiración (3).
    short buf = (short)infoBin[6];
    if (buf < 0) {
      buf += 256;
    }
    int result2 = buf << 8;
    buf = (short)infoBin[5];
    if (buf < 0) {
      buf += 256;
    }
    result2 |= buf;
    result.setExpiresOn(result2);
    return result;
  }

  /**
   * The sign is recomputed from the restrictions decoded from the key and the given client. The
   * key is accepted only if that value equals the sign stored in it, so a different client name or
   * changed expiry or module gives a mismatch.
   */
  public boolean isValid(String licenseKey, String client) {
    Restrictions license = getLicenseRestrictions(licenseKey);
    long sign1 = getSignFromKey(licenseKey);
    long sign2 = getSign(license, client);
    return  sign1 == sign2;
  }

  private static long pickValueOrRandom(Random random, long value, int type) {
    long result;
    int bits = (type == 8) ? 8 : 16;
    int topValue = (bits == 8) ? 255 : 65535;
    int topRandomValue = (topValue >> 1) + 1;
    if (value > 0) {
      result = value;
    }
    else {
      result = Math.abs(random.nextLong()) & topValue | topRandomValue;
    }
    return result;
  }

  /**
   * The input must hold at least 18 bytes. After masking, the three seed bytes are inserted at
   * output positions 2, 5 and 20: bytes 0-1, seed, bytes 2-3, seed, bytes 4-17, seed, then the
   * rest. unshuffleKeyArray reads the seeds back from those exact positions.
   */
  protected byte[] getRandomKeyArray(byte[] key) {
    SpecialRandom keyRandom = new SpecialRandom();
    byte temp[] = new byte[3];
    keyRandom.nextBytes(temp);

    SpecialRandom keyRandom2 = new SpecialRandom(temp);

    byte[] result = new byte[key.length];
    byte[] result2;
    byte[] randomArray;

    System.arraycopy(key, 0, result, 0, key.length);
    // Ten masks are drawn in turn from one seeded stream and XORed in. Decoding needs the same
    // seed, mask count and order to regenerate and cancel them.
    for (int i=0; i<10; i++) {
      randomArray = new byte[result.length];
      keyRandom2.nextBytes(randomArray);
      for (int j=0; j<result.length; j++) {
        result[j] = (byte)(result[j] ^ randomArray[j]);
      }
    }

    result2 = new byte[result.length + 3];
    System.arraycopy(result, 0, result2, 0, 2);
    System.arraycopy(temp, 0, result2, 2, 1);
    System.arraycopy(result, 2, result2, 2 + 1, 2);
    System.arraycopy(temp, 1, result2, 2 + 1 + 2, 1);
    System.arraycopy(result, 4, result2, 2 + 1 + 2 + 1, 14);
    System.arraycopy(temp, 2, result2, 2 + 1 + 2 + 1 + 14, 1);
    System.arraycopy(result, 18, result2, 2 + 1 + 2 + 1 + 14 + 1, result.length - 18);

    return result2;
  }

  /**
   * Takes the seed bytes from positions 2, 5 and 20, removes them, and XORs the same ten masks
   * again. Because XOR cancels itself, this restores the bytes from before masking.
   */
  private static byte[] unshuffleKeyArray(byte[] key) {
    byte temp[] = new byte[3];
    temp[0] = key[2];
    temp[1] = key[5];
    temp[2] = key[20];

    SpecialRandom keyRandom = new SpecialRandom(temp);

    byte[] result2 = new byte[key.length - 3];
    System.arraycopy(key, 0, result2, 0, 2);
    System.arraycopy(key, 3, result2, 2, 2);
    System.arraycopy(key, 6, result2, 4, 14);
    System.arraycopy(key, 21, result2, 18, key.length - 3 - 18);

    byte[] randomArray;

    for (int i=0; i<10; i++) {
      randomArray = new byte[result2.length];
      keyRandom.nextBytes(randomArray);
      for (int j=0; j<result2.length; j++) {
        result2[j] = (byte)(result2[j] ^ randomArray[j]);
      }
    }
    return result2;
  }

  /**
   * More than 16 decoded bytes means the new layout, whose first 13 bytes are info. Otherwise only
   * the first 8 bytes are copied and bytes 8 to 12 stay zero.
   */
  protected byte[] getInfo(String key) {
    byte[] result2 = decodeKeyBytes(key);
    byte[] result = new byte[13];
    if (result2.length > 16) {
      System.arraycopy(result2, 0, result, 0, result.length);
    }
    else {
      System.arraycopy(result2, 0, result, 0, 8);
    }
    return result;
  }

  /**
   * Sign = expiry×3 + module×11 + the client's string code + 17. For example, expiry 300 and
   * module 2 give 939 plus the client code.
   */
  protected long getSign(Restrictions license, String client) {
    return license.getExpiresOn() * 3 + license.getModule() * 11 +
         SpecialRandom.getStringCode(client) + 17L;
  }

  /**
   * The sign starts after the 13 info bytes in the new layout, or after 8 bytes in the old one.
   */
  private long getSignFromKey(String key) {
    byte[] result = decodeKeyBytes(key);
    byte[] signBin = new byte[8];
    if (result.length > 16) {
      System.arraycopy(result, 13, signBin, 0, signBin.length);
    }
    else {
      System.arraycopy(result, 8, signBin, 0, signBin.length);
    }
    long uSign = ByteArrayConverter.byteArrayToLong(signBin);
    return uSign;
  }

  /**
   * With one dash, the two parts are just concatenated, without expanding or unmasking. With two
   * dashes, the middle part is expanded, all three are joined, and the result is unmasked. A
   * missing dash or a failed conversion yields null.
   */
  private byte[] decodeKeyBytes(String key) {
    byte[] infoBin = null, aux = null, signBin = null;

    int pos1 = key.indexOf("-");
    int pos2 = key.indexOf('-', pos1+1);
    try {
        String infoStr = null, auxStr = null, signStr = null;
        if (pos1 == -1 || pos2 == -1) {
            //old keys case
            if (pos1 == -1) {
                return null;
            }
            infoStr = key.substring(0, pos1);
            signStr = key.substring(pos1 +1);
            infoBin = ByteArrayConverter.stringToByteArray(infoStr);
            signBin = ByteArrayConverter.stringToByteArray(signStr);
            byte[] result = new byte[infoBin.length +signBin.length];
            int offset = 0;
            System.arraycopy(infoBin, 0, result, offset, infoBin.length);
            offset += infoBin.length;
            System.arraycopy(signBin, 0, result, offset, signBin.length);
            return result;
        }
        infoStr = key.substring(0, pos1);
        auxStr = key.substring(pos1 + 1, pos2);
        signStr = key.substring(pos2 + 1);
        infoBin = ByteArrayConverter.stringToByteArray(infoStr);
        aux = ByteArrayConverter.stringToByteArray(auxStr);
        expandArray(aux);
        signBin = ByteArrayConverter.stringToByteArray(signStr);
        byte[] result = new byte[infoBin.length +aux.length +signBin.length];

        int offset = 0;
        System.arraycopy(infoBin, 0, result, offset, infoBin.length);
        offset += infoBin.length;
        System.arraycopy(aux, 0, result, offset, aux.length);
        offset += aux.length;
        System.arraycopy(signBin, 0, result, offset, signBin.length);

        result = unshuffleKeyArray(result);
        return result;
    } catch (ConvertException e) {
        e.printStackTrace();
        return null;
    }
  }

} // Fin de Generator.
