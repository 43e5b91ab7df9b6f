// Stand-in for the map SDK's map view options: the starting camera state.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    private MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }

    MapStatus getMapStatus() {
        return mapStatus;
    }
}
