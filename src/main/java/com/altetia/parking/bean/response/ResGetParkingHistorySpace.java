/*
 * Reply holding a list of ParkData entries.
 */
package com.altetia.parking.bean.response;

import com.altetia.parking.bean.ParkData;

import java.util.ArrayList;

/**
 * 停车场历史车位信息
 */
public class ResGetParkingHistorySpace extends ResBase {

	public ArrayList<ParkData> data;
}
