/*
 * Decrypts a Base64 RSA message and inserts the DNS hosts it carries into a caller's list.
 * updateDomainHosts first sets the shared static cipher, then builds the private key with
 * getPrivate, decrypts with decrypt and parses the plaintext. decrypt depends on that cipher
 * already being set. A failure is logged, not thrown.
 */
package com.dalmenia.betdroid_lib;

import android.util.Base64;

import com.dalmenia.betdroid_lib.initialize.loadtask.AWSResponseInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.AWSResponseParser;
import com.dalmenia.betdroid_lib.util.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class RSADecrypt {

	private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";
	// Base64-encoded PKCS#8 RSA private key
	private final static String PK = "YOUR_BASE64_PKCS8_PRIVATE_KEY";
	 
	private static Cipher cipher;
	
	public static void updateDomainHosts(String message, List<String> domainHosts){
		
		  try {
			
			cipher = Cipher.getInstance(ALGORITHM);		
			String decrypted = decrypt(message, getPrivate(PK));
			AWSResponseInfo aWSResponseInfo = new AWSResponseParser().getAWSResponse(decrypted);
			for (int i = 0; i <aWSResponseInfo.getDnsHost().size(); i++){
				// Inserting at index i places the hosts, in their order, ahead of existing
				// entries, so [c] with hosts a, b becomes [a, b, c].
				domainHosts.add(i,aWSResponseInfo.getDnsHost().get(i)); 
			}
		   } catch (Exception e) {
			   
			   Logger.e(Logger.Type.Exception, e.getMessage());
		   }
	}

	

	private static PrivateKey getPrivate(String filename) throws Exception {
		 
		byte[] keyBytes = Base64.decode(filename, Base64.DEFAULT);
		  
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePrivate(spec);
	}

	
	private static String decrypt(String text, PrivateKey key) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
	   byte[] dectyptedText = null;	  
	    cipher.init(Cipher.DECRYPT_MODE, key);
	    dectyptedText = Base64.decode(text, Base64.DEFAULT);     
	    // doFinal handles a single RSA block, so with a 2048-bit key the decoded input must be 256
	    // bytes and yields at most 245 plaintext bytes.
	    dectyptedText = cipher.doFinal(dectyptedText);
	    return new String(dectyptedText) ;
	   }   
	
}
