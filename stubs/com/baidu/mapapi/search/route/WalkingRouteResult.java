// Stand-in for the Baidu route search SDK's WalkingRouteResult: an empty result (the stand-in finds no routes).
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
}
