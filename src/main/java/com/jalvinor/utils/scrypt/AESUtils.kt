// Request encryption shared with the server (stubs/server decrypts the same way):
//   AES/ECB/PKCS5Padding, key = UTF-8 bytes of the key string (GlobalConfig.DES_KEY, 16 bytes → AES-128),
//   plaintext = UTF-8 bytes of the JSON params, output = standard Base64 (RFC 4648 alphabet with '+' '/', '=' padding),
//   no line breaks (android.util.Base64.NO_WRAP ≡ java.util.Base64.getEncoder()).
package com.jalvinor.utils.scrypt

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * The key's UTF-8 byte length must be 16, 24 or 32, or init throws; non-ASCII characters count
     * more than one byte.
     */
    fun encrypt(content: String, key: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        val bytes = cipher.doFinal(content.toByteArray(Charsets.UTF_8))
        // NO_WRAP is required: the server expects a single line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
