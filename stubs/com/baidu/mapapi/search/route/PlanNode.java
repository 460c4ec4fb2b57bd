// Stand-in for the Baidu route search SDK's PlanNode: a route end given by city and place name.
package com.baidu.mapapi.search.route;

public class PlanNode {
    private final String mCity;
    private final String mName;

    private PlanNode(String city, String name) {
        mCity = city;
        mName = name;
    }

    public static PlanNode withCityNameAndPlaceName(String city, String name) {
        return new PlanNode(city, name);
    }
}
