/*
 * Stands in for the Baidu map SDK (no registry serves it): a layer a MapView holds.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
