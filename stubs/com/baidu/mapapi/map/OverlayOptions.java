// Stand-in for the Baidu map SDK's OverlayOptions: the common supertype of things added to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
