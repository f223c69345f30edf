/*
 * Login request with mobile and password plus inherited ids.
 */
package com.altetia.parking.bean.request;

public class ReqLogin extends ReqBase {

	public String mobile;
	
	public String pwd;
	
}
