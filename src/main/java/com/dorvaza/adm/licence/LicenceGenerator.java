package com.dorvaza.adm.licence;

import dorvaza.licence.BasicLicence;
import dorvaza.licence.BasicLicenceInformation;
import dorvaza.licence.basic.Generator;
import dorvaza.licence.basic.Restrictions;
import dorvaza.util.convert.ByteArrayConverter;
import dorvaza.util.convert.ConvertException;
import dorvaza.util.convert.LongConverter;
import dorvaza.util.security.SpecialRandom;

/**
 * Generates O3 licence keys and decodes the restrictions stored in them.
 *
 */
public class LicenceGenerator extends Generator {

    /**
     * Each limit keeps a value within its field of the key. The 120 also stays below 128, so the
     * signed byte read back by getLicenseRestrictions keeps its value.
     */
    public static final int MAX_TUPLES_INDEX = 15;
    public static final int MAX_CLIENTS = 255;
    public static final int MAX_LICENCES_COUNT = 120;

    /**
     * @param info
     * @return BasicLicence
    */
    public BasicLicence generateLicence(BasicLicenceInformation info) {
        // Returns null instead of throwing when the restrictions are out of range.
        LicenceInformation licenceInfo = (LicenceInformation)info;
        setLicensedTo(licenceInfo.getLicensedTo());
        setLicenseRestrictions(licenceInfo.getRestrictions());
        try {
            return getLicense();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates a secure key
     *
     * @return the key
    */
    public String getLicenseKey() throws Exception {
        // get the cast restrictions
        LicenceRestrictions rest = (LicenceRestrictions)restrictions;

        // first step: get the restrictions
        long expDate = rest.getExpiresOn(); // length: 16 bits
        long maxTuples = rest.getTuplesLevel(); // length: 4 bits
        long maxClients = rest.getMaxClients(); // length: 8 bits
        long maxAge = rest.getMaxAge(); // length: 8 bits
        long moduleValue = rest.getModule(); // length: 16 bits
        int licensesCount = rest.getLicencesCount();
        int certifiedOnly = rest.isCertifiedOnly() ? 1 : 0;

        // check for overflows
        if ((expDate > 0xFFFF) || (expDate < 0) ||
            (maxTuples > MAX_TUPLES_INDEX) || (maxTuples < 0) ||
            (maxClients > MAX_CLIENTS) || (maxClients < 0) ||
            (maxAge > 0xFF) || (maxAge < 0) ||
            (moduleValue > 0xFFFF) || (moduleValue < 0) ||
            (licensesCount > MAX_LICENCES_COUNT) || (licensesCount < 0)) {
            // Out-of-range values would be cut down by the byte casts below and would decode as
            // different restrictions.
            throw new Exception("Invalid Restrictions");
        }

        // second step : building the tuple
        //  | 0 -- 1 | = module
        //  | 2 -- 3 | = expiration date (in days)
        //  | 4 | = maximum clients
        //  | 5 | = max age
        //  | 6 | = maximum tuples level
        //  | 7 | = empty
        //  | 8 | = licences count
        //  | 9 | = certified cubes only
        //  | 10 -- 12 | = empty
        byte[] tuple = new byte[13];

        // module code first - 2 bytes
        short lowMod = (short)(moduleValue & 0xFF);
        // Subtracting 256 gives the same bit pattern as the byte cast. For module 0x12C8, the low
        // byte 200 becomes -56 and the high byte is 0x12.
        if (lowMod > Byte.MAX_VALUE) {
            lowMod -= 256;
        }
        tuple[0] = (byte)lowMod;
        short highMod = (short)((moduleValue >> 8) & 0xFF);
        if (highMod > Byte.MAX_VALUE) {
            highMod -= 256;
        }
        tuple[1] = (byte)highMod;

        // then the expiration date - 2 bytes
        short lowExpDate = (short)(expDate & 0xFF);
        if (lowExpDate > Byte.MAX_VALUE) {
            lowExpDate -= 256;
        }
        tuple[2] = (byte)lowExpDate;
        short highExpDate = (short)((expDate >> 8) & 0xFF);
        if (highExpDate > Byte.MAX_VALUE) {
            highExpDate -= 256;
        }
        tuple[3] = (byte)highExpDate;

        // max clients - 1 byte
        tuple[4] = (byte)maxClients;

        // max age - 1 byte
        tuple[5] = (byte)maxAge;

        // max tuples level - 1 byte, followed by an empty byte
        tuple[6] = (byte)maxTuples;
        tuple[7] = 0;

        // licences count and certified flag, then the empty bytes
        tuple[8] = (byte)licensesCount;
        tuple[9] = (byte)certifiedOnly;
        tuple[10] = 0;
        tuple[11] = 0;
        tuple[12] = 0;

        // third step : the signature
        //   (sign the restrictions together with the licensee)
        byte[] signLong = ByteArrayConverter.longToByteArray(
                licensesCount * 11 + certifiedOnly * 7 + maxTuples * 41L + maxAge * 31L +
                expDate * 5L + moduleValue * 3L + SpecialRandom.getStringCode(licensedTo) + 34L);

        // fourth step : combine these two arrays
        byte[] buffer = new byte[tuple.length + signLong.length];
        // Layout is the 13 tuple bytes followed by the signature bytes.
        System.arraycopy(tuple, 0, buffer, 0, tuple.length);
        System.arraycopy(signLong, 0, buffer, tuple.length, signLong.length);

        // fifth step : complete encryption
        byte[] result = getRandomKeyArray(buffer);

        // transform the binary key to a readable string
        byte[] buf8 = new byte[8];
        // result must hold at least 24 bytes, because the key is three 8-byte blocks joined by
        // '-'.
        System.arraycopy(result, 0, buf8, 0, 8);

        String key1 = ByteArrayConverter.byteArrayToString(buf8);
        System.arraycopy(result, 8, buf8, 0, 8);
        // Only bytes 0, 2 and 3 of the middle block are kept, moved to positions 5, 6 and 4. Bytes
        // 1 and 4 to 7 of that block are left out of the key.
        shrinkArray(buf8);
        String key2 = ByteArrayConverter.byteArrayToString(buf8);
        System.arraycopy(result, 16, buf8, 0, 8);
        String key3 = ByteArrayConverter.byteArrayToString(buf8);

        return new StringBuffer().append(key1).append("-").append(key2).
               append("-").append(key3).toString();
    }

    /**
     * @return the license based on the given generator
    */
    public BasicLicence getLicense() throws Exception {
        GeneratedLicence lic = new GeneratedLicence(licensedTo, getLicenseKey());
        if (lic.key == "") {
            throw new Exception("Restrictions parameter overflow");
        }
        return lic;
    }

    /**
     * Gets the restrictions of the key.
     *
     * @param key the key
     * @return the restrictions
    */
    public Restrictions getLicenseRestrictions(String key) {
        LicenceRestrictions rest = new LicenceRestrictions();
        Object calendar = null;

        // check the string
        int firstMinus = key.indexOf("-");
        // Any malformed key gives null rather than an exception.
        if (firstMinus == -1) {
            return null;
        }
        int secondMinus = -1;
        byte[] buffer;
        try {
            // The first segment is parsed only to check that it converts; its value is not used.
            LongConverter.stringToLong(key.substring(0, firstMinus));
            secondMinus = key.indexOf('-', firstMinus+1);
            if (secondMinus == -1) {
                return null;
            }

            // transform the key in a byte array
            buffer = getInfo(key);
        } catch (ConvertException e) {
            return null;
        }

        // get the restrictions from the buffer
        short tmpShort = buffer[1];
        if (tmpShort < 0) {
            tmpShort += 256;
        }
        int highMod = tmpShort << 8;
        tmpShort = buffer[0];
        if (tmpShort < 0) {
            tmpShort += 256;
        }
        int module = highMod | tmpShort;

        // expiration date
        tmpShort = buffer[3];
        if (tmpShort < 0) {
            tmpShort += 256;
        }
        int highExp = tmpShort << 8;
        tmpShort = buffer[2];
        if (tmpShort < 0) {
            tmpShort += 256;
        }
        int expirationDate = highExp | tmpShort;

        byte maxClients = buffer[4];
        byte maxAge = buffer[5];
        byte maxTuples = buffer[6];
        byte licensesCount = buffer[8];
        byte certifiedOnly = buffer[9];

        // set up the restrictions and return the object
        rest.setModule(module);
        rest.setExpiresOn(expirationDate);
        // Clients and age use all 8 bits, so they are masked to 0..255. Tuples level and licences
        // count are read as signed bytes, which is correct only while their limits stay below 128.
        rest.setMaxClients(maxClients & 0xFF);
        rest.setMaxAge(maxAge & 0xFF);
        rest.setTuplesLevel(maxTuples);
        rest.setLicencesCount(licensesCount);
        rest.setCertifiedOnly(certifiedOnly == 1);

        return rest;
    }

    /**
     * Gets the sign using the restrictions and the user.
     *
     * @param res the restrictions
     * @param user the licensed to user
     * @return the sign
    */
    protected long getSign(Restrictions res, String user) {
        LicenceRestrictions rest = (LicenceRestrictions)res;
        // This is the same sum as the signature in getLicenseKey, so the two formulas must change
        // together. Example: count 2, certified, level 3, age 0, expiry 100 and module 10 give 22
        // + 7 + 123 + 0 + 500 + 30 + 34 = 716, plus the licensee's string code.
        return rest.getLicencesCount() * 11 +
            (rest.isCertifiedOnly() ? 1 : 0) * 7 +
            rest.getTuplesLevel() * 41 +
            rest.getMaxAge() * 31 +
            rest.getExpiresOn() * 5 +
            rest.getModule() * 3 +
            SpecialRandom.getStringCode(user) +
            34L;
    }

    /**
     * Moves bytes 0, 2 and 3 to positions 5, 6 and 4 and clears the first four bytes.
     * @param buf byte[]
     */
    protected void shrinkArray(byte[] buf) {
        buf[6] = buf[2];
        buf[5] = buf[0];
        buf[4] = buf[3];
        for (int i = 0; i < 4; i++) {
            buf[i] = 0;
        }
    }

    /**
     * Undoes the shrinkArray() operation
     * @param buf byte[]
     */
    protected void expandArray(byte[] buf) {
        // Bytes 1 and 4 to 6 are neither restored nor cleared.
        buf[2] = buf[6];
        buf[0] = buf[5];
        buf[3] = buf[4];
    }
}
