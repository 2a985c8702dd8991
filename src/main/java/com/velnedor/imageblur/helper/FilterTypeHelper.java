/*
 * Maps a MagicFilterType to the Android resource ids used when the filter is shown: a color id, a
 * thumbnail drawable id and a name string id. Each of the three static methods starts from a
 * fallback id and overwrites it in a switch. A type with no case in a switch keeps that method's
 * fallback. The methods share no state and can be called in any order. Because they switch on an
 * enum, passing null throws a NullPointerException before any id is chosen.
 */
package com.velnedor.imageblur.helper;

import com.velnedor.imageblur.R;
import com.seu.magicfilter.filter.helper.MagicFilterType;

public class FilterTypeHelper {

	/**
	 * Returns a color resource id for the given filter, grouping many filters under one shared
	 * color; for example HUDSON and SIERRA both give filter_color_brown_dark.
	 */
	public static int FilterType2Color(MagicFilterType type) {
		int color = R.color.filter_color_grey_light;
		switch (type) {
		// The default label sits first, but Java matches it only when no case below fits. It
		// assigns the same id as the initial value, so types without a case, such as CRAYON and
		// SKETCH, come out grey light.
		default:
			color = R.color.filter_color_grey_light;
			break;
		case HUDSON:
		case HEFE:
		case BROOKLYN:
		case XPROII:
		case VALENCIA:
		case INKWELL:
		case KEVIN:
		case EARLYBIRD:
		case RISE:
		case LOMO:
		case FREUD:
		case AMARO:
		case BRANNAN:
		case NASHVILLE:
		case N1977:
		case TOASTER2:
		case WALDEN:
		case SUTRO:
		case PIXAR:
		case SIERRA:
			// Every case above falls through to this single assignment, so adding a filter to this
			// group needs only one more case label.
			color = R.color.filter_color_brown_dark;
			break;
		case FAIRYTALE:
			color = R.color.filter_color_blue;
			break;
		case WHITECAT:
		case BLACKCAT:
		case SUNRISE:
		case SUNSET:
			// WHITECAT, BLACKCAT, SUNRISE and SUNSET share the light brown color.
			color = R.color.filter_color_brown_light;
			break;
		case ROMANCE:
		case WARM:
		case SAKURA:
			color = R.color.filter_color_pink;
			break;
		case SWEETS:
			color = R.color.filter_color_red_dark;
			break;
		case COOL:
			color = R.color.filter_color_blue_dark;
			break;
		case CALM:
		case LATTE:
		case TENDER:
			color = R.color.filter_color_brown;
			break;
		case EMERALD:
		case EVERGREEN:
			color = R.color.filter_color_blue_dark_dark;
			break;
		case SKINWHITEN:
		case HEALTHY:
			color = R.color.filter_color_red;
			break;
		case NOSTALGIA:
		case ANTIQUE:
			color = R.color.filter_color_green_dark;
			break;
		}
		return color;
	}

	/**
	 * Returns a thumbnail drawable id, one per listed filter, so two filters never share an image
	 * here.
	 */
	public static int FilterType2Thumb(MagicFilterType type) {
		// Any type without a case below keeps this thumbnail, because the switch has no default
		// branch.
		int thumb = R.drawable.filter_thumb_original;
		switch (type) {
		case AMARO:
			thumb = R.drawable.filter_thumb_amoro;
			break;
		case ANTIQUE:
			thumb = R.drawable.filter_thumb_antique;
			break;
		case BRANNAN:
			thumb = R.drawable.filter_thumb_brannan;
			break;
		case BROOKLYN:
			thumb = R.drawable.filter_thumb_brooklyn;
			break;
		case CALM:
			thumb = R.drawable.filter_thumb_calm;
			break;
		case COOL:
			thumb = R.drawable.filter_thumb_cool;
			break;
		case CRAYON:
			thumb = R.drawable.filter_thumb_crayon;
			break;
		case EARLYBIRD:
			thumb = R.drawable.filter_thumb_earlybird;
			break;
		case EMERALD:
			thumb = R.drawable.filter_thumb_emerald;
			break;
		case EVERGREEN:
			thumb = R.drawable.filter_thumb_evergreen;
			break;
		case FAIRYTALE:
			thumb = R.drawable.filter_thumb_fairytale;
			break;
		case FREUD:
			thumb = R.drawable.filter_thumb_freud;
			break;
		case HEALTHY:
			thumb = R.drawable.filter_thumb_healthy;
			break;
		case HEFE:
			thumb = R.drawable.filter_thumb_hefe;
			break;
		case HUDSON:
			thumb = R.drawable.filter_thumb_hudson;
			break;
		case INKWELL:
			thumb = R.drawable.filter_thumb_inkwell;
			break;
		case KEVIN:
			thumb = R.drawable.filter_thumb_kevin;
			break;
		case LATTE:
			thumb = R.drawable.filter_thumb_latte;
			break;
		case LOMO:
			thumb = R.drawable.filter_thumb_lomo;
			break;
		case N1977:
			thumb = R.drawable.filter_thumb_1977;
			break;
		case NASHVILLE:
			thumb = R.drawable.filter_thumb_nashville;
			break;
		case NOSTALGIA:
			thumb = R.drawable.filter_thumb_nostalgia;
			break;
		case PIXAR:
			thumb = R.drawable.filter_thumb_piaxr;
			break;
		case RISE:
			thumb = R.drawable.filter_thumb_rise;
			break;
		case ROMANCE:
			thumb = R.drawable.filter_thumb_romance;
			break;
		case SAKURA:
			thumb = R.drawable.filter_thumb_sakura;
			break;
		case SIERRA:
			thumb = R.drawable.filter_thumb_sierra;
			break;
		case SKINWHITEN:
			// The drawable name differs from the enum constant here, so SKINWHITEN maps to
			// filter_thumb_beauty.
			thumb = R.drawable.filter_thumb_beauty;
			break;
		case SUNRISE:
			thumb = R.drawable.filter_thumb_sunrise;
			break;
		case SUNSET:
			thumb = R.drawable.filter_thumb_sunset;
			break;
		case SUTRO:
			thumb = R.drawable.filter_thumb_sutro;
			break;
		case SWEETS:
			thumb = R.drawable.filter_thumb_sweets;
			break;
		case TENDER:
			thumb = R.drawable.filter_thumb_tender;
			break;
		case TOASTER2:
			thumb = R.drawable.filter_thumb_toastero;
			break;
		case VALENCIA:
			thumb = R.drawable.filter_thumb_valencia;
			break;
		case WALDEN:
			thumb = R.drawable.filter_thumb_walden;
			break;
		case WARM:
			thumb = R.drawable.filter_thumb_warm;
			break;
		case WHITECAT:
			thumb = R.drawable.filter_thumb_whitecat;
			break;
		case BLACKCAT:
			thumb = R.drawable.filter_thumb_blackcat;
			break;
		// SKETCH and CRAYON have thumbnails here but no case in FilterType2Color, so they get a
		// distinct image with the fallback color.
		case SKETCH:
			thumb = R.drawable.filter_thumb_sketch;
			break;
		case XPROII:
			thumb = R.drawable.filter_thumb_xpro;
			break;
		}
		return thumb;
	}

	/**
	 * Returns the string resource id for the filter's display name, with the same case list as
	 * FilterType2Thumb.
	 */
	public static int FilterType2Name(MagicFilterType type) {
		// Types without a case below keep this fallback name.
		int name = R.string.filter_none;
		switch (type) {
		case AMARO:
			name = R.string.filter_amaro;
			break;
		case ANTIQUE:
			name = R.string.filter_antique;
			break;
		case BRANNAN:
			name = R.string.filter_brannan;
			break;
		case BROOKLYN:
			name = R.string.filter_brooklyn;
			break;
		case CALM:
			name = R.string.filter_calm;
			break;
		case COOL:
			name = R.string.filter_cool;
			break;
		case CRAYON:
			name = R.string.filter_crayon;
			break;
		case EARLYBIRD:
			name = R.string.filter_Earlybird;
			break;
		case EMERALD:
			name = R.string.filter_emerald;
			break;
		case EVERGREEN:
			name = R.string.filter_evergreen;
			break;
		case FAIRYTALE:
			name = R.string.filter_fairytale;
			break;
		case FREUD:
			name = R.string.filter_freud;
			break;
		case HEALTHY:
			name = R.string.filter_healthy;
			break;
		case HEFE:
			name = R.string.filter_hefe;
			break;
		case HUDSON:
			name = R.string.filter_hudson;
			break;
		case INKWELL:
			name = R.string.filter_inkwell;
			break;
		case KEVIN:
			name = R.string.filter_kevin;
			break;
		case LATTE:
			name = R.string.filter_latte;
			break;
		case LOMO:
			name = R.string.filter_lomo;
			break;
		case N1977:
			name = R.string.filter_n1977;
			break;
		case NASHVILLE:
			name = R.string.filter_nashville;
			break;
		case NOSTALGIA:
			name = R.string.filter_nostalgia;
			break;
		case PIXAR:
			name = R.string.filter_pixar;
			break;
		case RISE:
			name = R.string.filter_rise;
			break;
		case ROMANCE:
			name = R.string.filter_romance;
			break;
		case SAKURA:
			name = R.string.filter_sakura;
			break;
		case SIERRA:
			name = R.string.filter_sierra;
			break;
		case SKINWHITEN:
			name = R.string.filter_skinwhiten;
			break;
		case SUNRISE:
			name = R.string.filter_sunrise;
			break;
		case SUNSET:
			name = R.string.filter_sunset;
			break;
		case SUTRO:
			name = R.string.filter_sutro;
			break;
		case SWEETS:
			name = R.string.filter_sweets;
			break;
		case TENDER:
			name = R.string.filter_tender;
			break;
		case TOASTER2:
			// The string id's name differs from the enum constant, so TOASTER2 resolves to
			// filter_toastero.
			name = R.string.filter_toastero;
			break;
		case VALENCIA:
			name = R.string.filter_valencia;
			break;
		case WALDEN:
			name = R.string.filter_walden;
			break;
		case WARM:
			name = R.string.filter_warm;
			break;
		case WHITECAT:
			name = R.string.filter_whitecat;
			break;
		case BLACKCAT:
			name = R.string.filter_blackcat;
			break;
		case SKETCH:
			name = R.string.filter_sketch;
			break;
		case XPROII:
			name = R.string.filter_xproii;
			break;
		}
		// The result is a resource id, not text; callers still resolve it through Resources or a
		// setText overload that takes an id.
		return name;
	}
}
