/*
 * Request with old and new password fields plus inherited ids.
 */
package com.altetia.parking.bean.request;

public class ReqChangePwd extends ReqBase {

	public String oldpwd;
	public String pwd;
	public String pwd2;
}
