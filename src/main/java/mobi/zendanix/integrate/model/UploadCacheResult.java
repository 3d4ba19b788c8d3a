/*
 * Holds the code and message of a cache upload result; both start as null and are filled only
 * through the two setters.
 */
package mobi.zendanix.integrate.model;

/**
 * 缓存上传的返回结果
 */
public class UploadCacheResult {
	private String code;
	private String message;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
