package com.pollfish.encryption;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import android.util.Base64;

/**
 * Password Based Encryption with MD5 and DES.
 * 
 */
public class PbeStringCipher {

	private  byte[] salt = {
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
	};
	
	// Password for the Cipher
	private final String password = "PBE_PASSWORD_PLACEHOLDER";
	// Iteration count
	private final int iterationCount = 2;
	
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public PbeStringCipher() throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {

		// Generate a PasswordBasedEncryption Key with password
		KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt,
				iterationCount);
		// Generate a new SecretKey from the generated Key
		SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES")
				.generateSecret(keySpec);
		encryptCipher = Cipher.getInstance(key.getAlgorithm());
		decryptCipher = Cipher.getInstance(key.getAlgorithm());

		// Parameter setup
		AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt,
				iterationCount);
		encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
	}

	/**
	 * Returns the decrypted string.
	 * 
	 * @param string the string to decrypt
	 * @return the decrypted string
	 * @throws BadPaddingException if string was not encrypted by this class
	 * @throws IllegalBlockSizeException if the cipher is a block cipher, no 
	 * padding has been requested (only in encryption mode), and the total
     * input length of the data processed by this cipher is not a multiple of
     * block size; or if this encryption algorithm is unable to
     * process the input data provided.
	 */
	public String decrypt(String string)
			throws BadPaddingException, IllegalBlockSizeException {
		return new String(decryptCipher.doFinal(Base64.decode(string,
				0)));
	}
}
