/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: what is added to the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
