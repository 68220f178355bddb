package com.google.android.gms.maps;

public final class R {
	private R() {}

	public final static class attr {
		private attr() {}
		public static final int ambientEnabled = 2130968626;
		public static final int backgroundColor = 2130968650;
		public static final int cameraBearing = 2130968734;
		public static final int cameraMaxZoomPreference = 2130968735;
		public static final int cameraMinZoomPreference = 2130968736;
		public static final int cameraTargetLat = 2130968737;
		public static final int cameraTargetLng = 2130968738;
		public static final int cameraTilt = 2130968739;
		public static final int cameraZoom = 2130968740;
		public static final int latLngBoundsNorthEastLatitude = 2130969246;
		public static final int latLngBoundsNorthEastLongitude = 2130969247;
		public static final int latLngBoundsSouthWestLatitude = 2130969248;
		public static final int latLngBoundsSouthWestLongitude = 2130969249;
		public static final int liteMode = 2130969345;
		public static final int mapId = 2130969350;
		public static final int mapType = 2130969351;
		public static final int uiCompass = 2130969873;
		public static final int uiMapToolbar = 2130969874;
		public static final int uiRotateGestures = 2130969875;
		public static final int uiScrollGestures = 2130969876;
		public static final int uiScrollGesturesDuringRotateOrZoom = 2130969877;
		public static final int uiTiltGestures = 2130969878;
		public static final int uiZoomControls = 2130969879;
		public static final int uiZoomGestures = 2130969880;
		public static final int useViewLifecycle = 2130969890;
		public static final int zOrderOnTop = 2130969926;
	}

	public final static class id {
		private id() {}
		public static final int hybrid = 2131362944;
		public static final int none = 2131363401;
		public static final int normal = 2131363402;
		public static final int satellite = 2131363787;
		public static final int terrain = 2131364147;
	}

	public final static class styleable {
		private styleable() {}
		public static final int[] MapAttrs = {
				2130968626, 2130968650, 2130968734, 2130968735,
				2130968736, 2130968737, 2130968738, 2130968739,
				2130968740, 2130969246, 2130969247, 2130969248,
				2130969249, 2130969345, 2130969350, 2130969351,
				2130969873, 2130969874, 2130969875, 2130969876,
				2130969877, 2130969878, 2130969879, 2130969880,
				2130969890, 2130969926
		};
		public static final int MapAttrs_ambientEnabled = 0;
		public static final int MapAttrs_backgroundColor = 1;
		public static final int MapAttrs_cameraBearing = 2;
		public static final int MapAttrs_cameraMaxZoomPreference = 3;
		public static final int MapAttrs_cameraMinZoomPreference = 4;
		public static final int MapAttrs_cameraTargetLat = 5;
		public static final int MapAttrs_cameraTargetLng = 6;
		public static final int MapAttrs_cameraTilt = 7;
		public static final int MapAttrs_cameraZoom = 8;
		public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
		public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
		public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
		public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
		public static final int MapAttrs_liteMode = 13;
		public static final int MapAttrs_mapId = 14;
		public static final int MapAttrs_mapType = 15;
		public static final int MapAttrs_uiCompass = 16;
		public static final int MapAttrs_uiMapToolbar = 17;
		public static final int MapAttrs_uiRotateGestures = 18;
		public static final int MapAttrs_uiScrollGestures = 19;
		public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
		public static final int MapAttrs_uiTiltGestures = 21;
		public static final int MapAttrs_uiZoomControls = 22;
		public static final int MapAttrs_uiZoomGestures = 23;
		public static final int MapAttrs_useViewLifecycle = 24;
		public static final int MapAttrs_zOrderOnTop = 25;
	}
}
