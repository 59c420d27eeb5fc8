package com.valvira.measure.utilities

import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class EncryptionHelper() {
    // Password for the AES key derivation
    private val publicKey = "YOUR_KEY_DERIVATION_PASSWORD"
    private var secretKey: SecretKeySpec? = null
    private var iv: ByteArray
    private var cipher: Cipher? = null
    private var ivSpec: IvParameterSpec? = null

    /**
     * Generates a random IV and derives the AES encryption key from it.
     */
    init {
        iv = ByteArray(16)
        val random = SecureRandom()
        random.nextBytes(iv)
        ivSpec = IvParameterSpec(iv)
        initCipher()
    }

    /**
     * Uses the given IV and derives the AES encryption key from it.
     *
     * @param ivStr: HEX string of the IV (for the AES algorithm).
     */
    constructor(ivStr: String?) : this() {
        iv = ByteArray(16)
        iv = hexToBytes(ivStr)!!
        ivSpec = IvParameterSpec(iv)
        initCipher()
    }

    /**
     * Decrypts a hex string.
     *
     * @param text value to decrypt.
     * @return a byte array with the decrypted text.
     * @throws Exception if text is empty or there is a decryption problem.
     */
    @Throws(Exception::class)
    fun decrypt(text: String?): ByteArray {
        if (text == null || text.isEmpty()) throw Exception("Empty string")
        return try {
            cipher!!.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            cipher!!.doFinal(hexToBytes(text))
        } catch (e: Exception) {
            throw Exception("[decrypt] ${e.message}")
        }
    }

    /**
     * Encrypts a value.
     *
     * @param text data to encrypt.
     * @return a byte array with the encrypted text.
     * @throws Exception if text is empty or there is an encryption problem.
     */
    @Throws(Exception::class)
    fun encrypt(text: String?): ByteArray {
        if (text == null || text.isEmpty()) throw Exception("Empty string")
        return try {
            cipher!!.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
            cipher!!.doFinal(text.toByteArray())
        } catch (e: Exception) {
            throw Exception("[encrypt] ${e.message}")
        }
    }

    /**
     * Creates a secret key according to the publicKey and the IV.
     *
     * @return the byte array of the secret key.
     * @throws Exception if there is a key creation problem.
     */
    @Throws(Exception::class)
    private fun deriveKey(): ByteArray {
        val spec = PBEKeySpec(
            publicKey.toCharArray(),
            iv.copyOfRange(
                0,
                8
            ),  // The first 8 bytes of the IV are used as salt
            65536,
            128
        )
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        return factory.generateSecret(spec).encoded
    }

    /**
     * Gets a hexadecimal string and returns the byte array.
     *
     * @param s the hexadecimal string.
     * @return a byte array with the hex string data.
     */
    private fun hexToBytes(s: String?): ByteArray? {
        var len = 0
        if (s == null || s.length < 2) {
            return null
        } else {
            len = s.length / 2
        }
        val d = ByteArray(len)
        for (i in 0 until len) {
            d[i] = s.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return d
    }

    /**
     * Initialize secret key and cipher objects.
     */
    private fun initCipher() {
        try {
            secretKey = SecretKeySpec(deriveKey(), "AES")
            secretKey = SecretKeySpec(deriveKey(), "AES")
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gets a byte string and returns the hexadecimal string.
     *
     * @param array the byte array.
     * @return the hexadecimal string.
     */
    fun bytesToHex(array: ByteArray): String {
        val result = StringBuffer()
        for (b in array) {
            val i = b.toInt() and 0xff
            if (i < 0x10) {
                result.append("0")
            }
            result.append(Integer.toHexString(i))
        }
        return result.toString()
    }

    val iV: String
        get() = bytesToHex(iv)

    companion object {
        const val TAG = "EncryptionHelper"
    }
}
