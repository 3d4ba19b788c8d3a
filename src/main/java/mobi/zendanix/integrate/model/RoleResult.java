/*
 * Role-upload response with an int result and a msg string; it has setters only.
 */
package mobi.zendanix.integrate.model;

/**
 * 角色信息上报的返回结果
 */
public class RoleResult {
	private int result;
	private String msg;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
