package com.belvidor.solarsystem3dpro;

public final class R {
	public static final class array {
		public static final int auto_change_names=0x7f050000;
		public static final int auto_change_values=0x7f050001;
		public static final int framerate_names=0x7f050002;
		public static final int framerate_values=0x7f050003;
		public static final int number_asteroids_names=0x7f050004;
		public static final int number_asteroids_values=0x7f050005;
		public static final int planet_names=0x7f050006;
		public static final int planet_values=0x7f050007;
		public static final int solar_eruptions_names=0x7f050008;
		public static final int solar_eruptions_values=0x7f050009;
		public static final int flight_speed_names=0x7f05000a;
		public static final int flight_speed_values=0x7f05000b;
		public static final int star_background_names=0x7f05000c;
		public static final int star_background_values=0x7f05000d;
		public static final int Objects=0x7f05000e;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int glare1_256x256=0x7f020000;
		public static final int image_comet_3_256x256=0x7f020001;
		public static final int image_solar_flare_2_256x256=0x7f020002;
		public static final int image_solar_flare_3_256x256=0x7f020003;
		public static final int image_solar_flare_4_256x256=0x7f020004;
		public static final int image_solar_flare_5_256x256=0x7f020005;
		public static final int image_solar_flare_6_256x256=0x7f020006;
		public static final int map_callisto_512x256=0x7f020007;
		public static final int map_charon_256x128=0x7f020008;
		public static final int map_deimos_512x256=0x7f020009;
		public static final int map_earth_512x256=0x7f02000a;
		public static final int map_earth_clouds_512x256=0x7f02000b;
		public static final int map_earth_night_512x256=0x7f02000c;
		public static final int map_easteregg1=0x7f02000d;
		public static final int map_enceladus_512x256=0x7f02000e;
		public static final int map_eso_milkyway_2048x1024=0x7f02000f;
		public static final int map_europa_512x256=0x7f020010;
		public static final int map_ganymede_512x256=0x7f020011;
		public static final int map_iapetus_512x256=0x7f020012;
		public static final int map_io_512x256=0x7f020013;
		public static final int map_jupiter_512x256=0x7f020014;
		public static final int map_mars_512x256=0x7f020015;
		public static final int map_mercury_512x256=0x7f020016;
		public static final int map_mimas_512x256=0x7f020017;
		public static final int map_moon_512x256=0x7f020018;
		public static final int map_neptune_512x256=0x7f020019;
		public static final int map_phobos_512x256=0x7f02001a;
		public static final int map_pluto_512x256=0x7f02001b;
		public static final int map_pumpkin_face2_512x256=0x7f02001c;
		public static final int map_saturn_512x256=0x7f02001d;
		public static final int map_saturnrings_transp_shadow_512x256=0x7f02001e;
		public static final int map_sun2_512x256=0x7f02001f;
		public static final int map_titan_512x256=0x7f020020;
		public static final int map_triton_512x256=0x7f020021;
		public static final int map_umbriel_512x256=0x7f020022;
		public static final int map_uranus_512x256=0x7f020023;
		public static final int map_uranusrings_transp_512x256=0x7f020024;
		public static final int map_venus_512x256=0x7f020025;
		public static final int solarsystem3d_smallicon=0x7f020026;
	}
	public static final class layout {
		public static final int main=0x7f030000;
	}
	public static final class string {
		public static final int Asteroids=0x7f06002d;
		public static final int AutoChangeDisabled=0x7f060036;
		public static final int AutoChangeEnabled=0x7f060037;
		public static final int GoingTo=0x7f060039;
		public static final int Information=0x7f060003;
		public static final int Jupiter=0x7f06002e;
		public static final int Mars=0x7f06002c;
		public static final int Mercury=0x7f06002a;
		public static final int Neptune=0x7f060031;
		public static final int OrientationSensorDisabled=0x7f060035;
		public static final int OrientationSensorEnabled=0x7f060034;
		public static final int Pluto=0x7f060032;
		public static final int RandomChangeEnabled=0x7f060038;
		public static final int Saturn=0x7f06002f;
		public static final int SelectPlanet=0x7f060033;
		public static final int Sun=0x7f060029;
		public static final int Uranus=0x7f060030;
		public static final int Venus=0x7f06002b;
		public static final int about_summary=0x7f060020;
		public static final int about_title=0x7f06001f;
		public static final int app_name=0x7f060000;
		public static final int description=0x7f060002;
		public static final int planet_options_title=0x7f060028;
		public static final int preference_autochange_summary=0x7f06000d;
		public static final int preference_autochange_title=0x7f06000c;
		public static final int preference_autoflight_shift_summary_off=0x7f06001c;
		public static final int preference_autoflight_shift_summary_on=0x7f06001b;
		public static final int preference_autoflight_shift_title=0x7f06001a;
		public static final int preference_autoflight_speed_summary=0x7f060019;
		public static final int preference_autoflight_speed_title=0x7f060018;
		public static final int preference_autoflight_summary=0x7f060017;
		public static final int preference_autoflight_title=0x7f060016;
		public static final int preference_dither_summary=0x7f060024;
		public static final int preference_dither_title=0x7f060023;
		public static final int preference_doubletap_summary=0x7f060011;
		public static final int preference_doubletap_title=0x7f060010;
		public static final int preference_framerate_summary=0x7f060026;
		public static final int preference_framerate_title=0x7f060025;
		public static final int preference_number_asteroids_summary=0x7f060013;
		public static final int preference_number_asteroids_title=0x7f060012;
		public static final int preference_orientation_sensors_summary=0x7f060015;
		public static final int preference_orientation_sensors_title=0x7f060014;
		public static final int preference_performance_summary=0x7f060022;
		public static final int preference_performance_title=0x7f060021;
		public static final int preference_planet_summary=0x7f060005;
		public static final int preference_planet_title=0x7f060004;
		public static final int preference_pulsating_summary=0x7f06000b;
		public static final int preference_pulsating_title=0x7f06000a;
		public static final int preference_redgiant_summary=0x7f060009;
		public static final int preference_redgiant_title=0x7f060008;
		public static final int preference_showpumpkin_summary=0x7f06001e;
		public static final int preference_showpumpkin_title=0x7f06001d;
		public static final int preference_showstars_summary=0x7f060007;
		public static final int preference_showstars_title=0x7f060006;
		public static final int preference_solar_eruptions_summary=0x7f06003b;
		public static final int preference_solar_eruptions_title=0x7f06003a;
		public static final int preference_touch_summary=0x7f06000f;
		public static final int preference_touch_title=0x7f06000e;
		public static final int settings_title=0x7f060001;
		public static final int sun_options_title=0x7f060027;
	}
	public static final class xml {
		public static final int glwallpapertest=0x7f040000;
		public static final int settings=0x7f040001;
	}
}
