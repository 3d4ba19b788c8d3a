/*
 * Contract for encrypting and decrypting strings under a caller-supplied key; either call may
 * throw.
 */
package mobi.zendanix.integrate.crypto;

/**
 * 加解密接口
 */
public interface CryptoCodec {

	String encrypt(String key, String content) throws Exception;

	String decrypt(String key, String content) throws Exception;
}
