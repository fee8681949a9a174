/*
 * Provides AES string encryption through a lazily created shared instance, plus MD5 hex hashing
 * and timestamp formatting helpers. The constructor derives a 256-bit key from the static seed, so
 * SEED_16_CHARACTER must be assigned before the first getInstance call. After that, encrypt and
 * decrypt share one Cipher and re-initialise it on each call while holding the instance lock.
 */
package com.fendara.sdk.util;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {
	/**
	 * The seed is read only when the instance is first built, so changing it later leaves the key
	 * of an existing instance unchanged.
	 */
	public static String SEED_16_CHARACTER;

    private static SimpleCrypto instance;
	
	private final Cipher cipher;

	private final SecretKeySpec keySpec; 

	private AlgorithmParameterSpec ivSpec;
	
	public SimpleCrypto() throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(SEED_16_CHARACTER.getBytes("UTF-8"));
        byte[] key = new byte[32];
        // A SHA-256 digest is exactly 32 bytes, so the whole hash becomes an AES-256 key.
        System.arraycopy(digest.digest(), 0, key, 0, key.length);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.keySpec = new SecretKeySpec(key, "AES");
        this.ivSpec = getIV();
    }
	
	public static String getCurrentTime() {
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	public static String getCurrentTime(String format) {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
		return formatter.format(date);
	}
	
	public static SimpleCrypto getInstance() throws Exception {
		synchronized (SimpleCrypto.class) {
			if(instance == null){
				instance = new SimpleCrypto();
			}
		}
		return instance;
	}
	
	/**
     * 将时间戳转换为时间
     */
    @SuppressLint("SimpleDateFormat")
	public static String getStringTime(String s) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The input is taken as seconds since the epoch and scaled to milliseconds, e.g. "60"
		// becomes 60000 ms; a non-numeric string throws NumberFormatException.
		return sdf.format(Long.valueOf(s)*1000);
    }
    
    /**
     * 将时间戳转换为时间英文
     */
    @SuppressLint("SimpleDateFormat")
	public static String getStringTimeEn(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm", Locale.ENGLISH);
		return sdf.format(Long.valueOf(s)*1000);
    }

	public static String toMd5(String text) {
		MessageDigest msgDigest = null;

		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

		msgDigest.update(text.getBytes());
		byte[] bytes = msgDigest.digest();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns the signed byte into 0..255, and values up to 15 give a single hex
			// digit that is padded with a leading zero, so each byte yields two digits and the
			// 16-byte digest gives 32 characters.
			int temp = bytes[i]&0xff;
			String bstring = Integer.toHexString(temp);
			if(temp<=0xf){
				bstring = "0"+bstring;
			}
			stringBuffer.append(bstring);
		}
		return stringBuffer.toString();
	}

	/** 解密 */
	public synchronized String decrypt(String encrypted) throws Exception {
	    // Re-initialising on each call resets the cipher, so each call starts from the same IV.
	    this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec,this.ivSpec);
		byte[] enc = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT);
		byte[] result = this.cipher.doFinal(enc);
		return new String(result,"UTF-8"); // 明文
	}

	/** 加密 */
	public synchronized String encrypt(String clear) throws Exception {
        this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec,this.ivSpec);
        byte[] dataBytes = clear.getBytes("UTF-8");	
		byte[] result = this.cipher.doFinal(dataBytes);
		// NO_WRAP keeps the Base64 output on one line, and DEFAULT decoding in decrypt reads it
		// back.
		return new String(android.util.Base64.encode(result, android.util.Base64.NO_WRAP),"UTF-8");
    }

	public AlgorithmParameterSpec getIV() {
		byte[] iv = new byte[16];
        return new IvParameterSpec(iv);
	}
}
