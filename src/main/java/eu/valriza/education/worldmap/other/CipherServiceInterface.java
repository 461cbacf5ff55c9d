/*
 * Declares a two-way text transform where encrypt returns directly but decrypt may throw
 * GeneralSecurityException.
 */
package eu.valriza.education.worldmap.other;

import java.security.GeneralSecurityException;

public interface CipherServiceInterface
{
    String encrypt(String Text);
        
    String decrypt(String Text) throws GeneralSecurityException;
}
