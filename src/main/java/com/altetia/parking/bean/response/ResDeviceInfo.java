/*
 * Device information reply adding a ptoken string.
 */
package com.altetia.parking.bean.response;

/**
 * 设备信息
 */
public class ResDeviceInfo extends ResBase {

	public String ptoken ;

}
