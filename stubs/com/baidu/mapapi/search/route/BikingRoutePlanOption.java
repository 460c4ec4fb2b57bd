// Stand-in for the Baidu route search SDK's BikingRoutePlanOption: start, end and riding type of a search.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;
    int mRidingType;

    public BikingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public BikingRoutePlanOption ridingType(int ridingType) {
        mRidingType = ridingType;
        return this;
    }
}
