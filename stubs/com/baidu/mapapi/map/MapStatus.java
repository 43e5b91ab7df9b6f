// Stand-in for the map SDK's camera state: centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    static final float DEFAULT_ZOOM = 12.0f;

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Only the target can be set on this builder, and the zoom stays at DEFAULT_ZOOM. The SDK's
     * builder can also set zoom, rotation and overlook.
     */
    public static class Builder {

        private LatLng target;
        private float zoom = DEFAULT_ZOOM;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
