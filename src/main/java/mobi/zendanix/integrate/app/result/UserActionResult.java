/*
 * Holds a user-action report response: code, message and data strings, with Lombok accessors.
 */
package mobi.zendanix.integrate.app.result;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserActionResult {

	private String code;

	private String message;

	private String data;
}
