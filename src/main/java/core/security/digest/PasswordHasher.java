package core.security.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest of a password, so that two passwords are compared by their hashes.
 */
public class PasswordHasher {
    public static byte[] hash(byte[] input) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(input);
    }
}
