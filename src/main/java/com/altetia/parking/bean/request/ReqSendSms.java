package com.altetia.parking.bean.request;

import com.altetia.parking.utils.HttpConstants;

public class ReqSendSms extends ReqBase {

	public String mobile;
	/**
	 * type defaults to 1, TYPE_Register, unless the caller sets another value.
	 */
	public int type=HttpConstants.TYPE_Register;

}
