/*
 * Makes 16-byte random salts and salted SHA-256 hex digests. These are the form in which the
 * database keeps passwords and in which the activation check compares codes.
 */
package ir.elmevel.neoexam.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class CryptoUtil {

    public static byte[] generateSalt() throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return salt;
    }

    // hex SHA-256 of the salt followed by the text
    public static String hashPassword(String text, byte[] salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A null salt hashes the text alone.
            if (salt != null) {
                digest.update(salt);
            }
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, a negative byte such as -1 as "ff",
                // so the result is always 64 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
