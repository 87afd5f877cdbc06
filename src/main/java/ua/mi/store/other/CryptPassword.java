/*
 * Hashes text with Commons Codec's Crypt using one fixed salt, so equal inputs always give equal
 * hashes.
 */
package ua.mi.store.other;

import org.apache.commons.codec.digest.Crypt;

public class CryptPassword {

    public static String crypt(String text){

        String salt="password";

        String generatedSecuredPasswordHash = Crypt.crypt( text, salt );

        return generatedSecuredPasswordHash;

    }
}
