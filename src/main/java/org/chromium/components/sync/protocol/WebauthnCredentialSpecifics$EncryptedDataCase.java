/*
 * Pairs three cases with the numbers 9, 12 and 0 and converts between them; it implements no
 * protobuf interface and has no value map or verifier.
 */
package org.chromium.components.sync.protocol;

public enum WebauthnCredentialSpecifics$EncryptedDataCase
{
    PRIVATE_KEY(9), 
    ENCRYPTED(12), 
    ENCRYPTEDDATA_NOT_SET(0);
    
    private final int value;
    
    @Deprecated
    public static WebauthnCredentialSpecifics$EncryptedDataCase valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Checks 0 first, then 9, then 12; e.g. n = 9 fails n != 9 and returns PRIVATE_KEY, while 5
     * passes both inner tests and returns null.
     */
    public static WebauthnCredentialSpecifics$EncryptedDataCase forNumber(final int n) {
        if (n == 0) {
            return WebauthnCredentialSpecifics$EncryptedDataCase.ENCRYPTEDDATA_NOT_SET;
        }
        if (n != 9) {
            if (n != 12) {
                return null;
            }
            return WebauthnCredentialSpecifics$EncryptedDataCase.ENCRYPTED;
        }
        else {
            return WebauthnCredentialSpecifics$EncryptedDataCase.PRIVATE_KEY;
        }
    }
    
    public int getNumber() {
        return this.value;
    }
    
    private WebauthnCredentialSpecifics$EncryptedDataCase(final int value) {
        this.value = value;
    }
}
