/*
 * Converts between hex strings and AES cipher bytes: encryptHex turns text into upper-case hex
 * ciphertext and decryptHex reverses it, both parsing the key with fromHex and running the JCE
 * cipher. Every failure in either direction is swallowed and yields an empty string.
 */
package eu.valriza.education.worldmap.tools;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {

    public static String getSecretKeyHex(){
        return "AES_KEY_HEX_PLACEHOLDER";
    }

    /**
     * Returns "" when the key or content hex is malformed, the key is not 16, 24 or 32 bytes, or
     * the padding does not check out; the decrypted bytes become text in the platform default
     * charset, matching encryptHex.
     */
    public static String decryptHex(final String keyHex, final String contentHex){
        String plainText = "";
        try {
            byte[] content = fromHex(contentHex);
            byte[] data = decryptAes(fromHex(keyHex), content);
            plainText = new String(data);
        }
        catch (Exception ex){
        }
        return  plainText;
    }

    /**
     * getBytes uses the platform default charset, so decryptHex gives back the same text only
     * under the same charset; null text or a bad key gives "".
     */
    public static String encryptHex(final String keyHex, final String contentText){
        String cipherText = "";
        try {
            byte[] content = contentText.getBytes();
            byte[] data = encryptAes(fromHex(keyHex), content);
            cipherText = toHex(data);
        }
        catch (Exception ex){
        }
        return cipherText;
    }

    /**
     * Each byte becomes two upper-case digits, e.g. {0x0A, (byte)0xFF} gives "0AFF"; a null array
     * gives "".
     */
    public static String toHex(byte[] buf){
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
          appendHexByte(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        String HEX = "0123456789ABCDEF";
        // Masking after the shift keeps negative bytes in 0..15: for (byte)0xFF, b >> 4 is -1 and
        // -1 & 0x0f is 15, so 'F'.
        buf.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Reads two digits per byte and drops a trailing odd digit, so "0A1" gives {0x0A};
     * valueOf("FF", 16) is 255 and byteValue wraps it to -1; a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] fromHex(String hex) {
        byte[] binary = new byte[hex.length() / 2];
        for (int i = 0; i < binary.length; i++) {
            binary[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return binary;
    }

    private static byte[] decryptAes(final byte[] keyBytes, byte[] content) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
        // A bare "AES" leaves mode and padding to the provider default, so data from encryptAes
        // decrypts only under a provider with the same default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(content);
    }

    private static byte[] encryptAes(final byte[] keyBytes, byte[] content) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(content);
    }

}
