// Stand-in for the Baidu route search SDK's BikingRouteResult: an empty result (the stand-in finds no routes).
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
