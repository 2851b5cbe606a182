/*
 * Stands in for the Baidu map SDK (no registry serves it): the data of the own-location layer.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
