/*
 * Holds the app-start report response as three strings, code, message and data. Lombok generates
 * the getters and setters, and toString prints all three.
 */
package mobi.zendanix.integrate.app.result;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StartAppResult {

	private String code;

	private String message;

	private String data;

	@Override
	public String toString() {
		return "StartAppResult{code='" + code + "', message='" + message + "', data='" + data + "'}";
	}
}
