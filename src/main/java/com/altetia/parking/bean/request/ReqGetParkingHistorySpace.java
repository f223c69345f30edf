/*
 * Request naming one parking uid for its history.
 */
package com.altetia.parking.bean.request;

public class ReqGetParkingHistorySpace extends ReqBase {

	public String parkinguid;

}
