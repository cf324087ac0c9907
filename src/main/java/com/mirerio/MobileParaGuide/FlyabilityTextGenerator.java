/*
 * Builds a localized flying-conditions description for a site from two maps of integer-coded
 * weather values. Eight private helpers each return a string-resource fragment or an empty string,
 * and the non-empty fragments are joined in a fixed order. A separate method turns a flyability
 * colour name into stroke and fill colours for region shapes. Every key a helper reads must be
 * present in its map, since unboxing a missing entry's null throws NullPointerException.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

public final class FlyabilityTextGenerator {
  /**
   * Coarse levels compared with baseConditions entries, namely wind in textWind and range in
   * textRelease.
   */
  static final long NONE = 0L;
  static final long LOW = 1L;
  static final long MED = 2L;
  static final long HIGH = 3L;
  static final long MAX = 4L;
  /**
   * Names tested in getCurrentRegionFlyabilityColor; YELLOW is never tested there and reaches its
   * last branch.
   */
  static final String GREY = "grey";
  static final String RED = "red";
  static final String BLUE = "blue";
  static final String GREEN = "green";
  static final String YELLOW = "yellow";

  public static String generateDescription(Context context, HashMap<String, Long> baseConditions, HashMap<String, Long> currentConditions, String currentFlyability, Long groundLevel) {
    String rel = textRelease(context, baseConditions, currentConditions);
    String clo = textClouds(context, currentConditions);
    String the = textThermals(context, baseConditions, currentConditions);
    String inv = textInversion(context, currentConditions, groundLevel);
    String cbs = textCloudbase(context, baseConditions);
    String lab = textLability(context, baseConditions, currentConditions);
    String win = textWind(context, baseConditions, currentConditions);
    String gus = textGustyThermals(context, currentConditions);

    String out = "";
    if (!the.equals("")) {
      out += !rel.equals("") ? " " + rel + " " + the : " " + AppUtils.ucfirst(the);
      out += !inv.equals("") ? " " + inv : "";
      out += ".";
    }
    out = !clo.equals("") ? out + " " + clo : out;
    out = !cbs.equals("") ? out + " " + cbs : out;
    out = !lab.equals("") ? out + " " + lab : out;
    out = !win.equals("") ? out + " " + win : out;
    out = !gus.equals("") ? out + " " + gus : out;
    return out.trim();
  }

  /**
   * Stroke and fill share one RGB value per case, with the fill at lower alpha (0x30 under 0x50,
   * or 0x40 under 0x60 for green). Any unmatched name, null included, gets the last style and
   * keeps that name.
   */
  public static ShapeStyle getCurrentRegionFlyabilityColor(String currentFlyability) {
    ShapeStyle regionStyle = new ShapeStyle();
    if (Objects.equals(currentFlyability, GREY)) {
      regionStyle.setName(currentFlyability);
      regionStyle.setStroke(0x50111111);
      regionStyle.setFill(0x30111111);
    } else if (Objects.equals(currentFlyability, RED)) {
      regionStyle.setName(currentFlyability);
      regionStyle.setStroke(0x50FF0000);
      regionStyle.setFill(0x30FF0000);
    } else if (Objects.equals(currentFlyability, BLUE)) {
      regionStyle.setName(currentFlyability);
      regionStyle.setStroke(0x50258FFF);
      regionStyle.setFill(0x30258FFF);
    } else if (Objects.equals(currentFlyability, GREEN)) {
      regionStyle.setName(currentFlyability);
      regionStyle.setStroke(0x6000A86B);
      regionStyle.setFill(0x4000A86B);
    } else {
      regionStyle.setName(currentFlyability);
      regionStyle.setStroke(0x50FFBE0A);
      regionStyle.setFill(0x30FFBE0A);
    }
    return regionStyle;
  }

  private static String textCloudbase(Context context, HashMap<String, Long> baseConditions) {
    if (baseConditions.get("cloudbase") <= 1) {
      return context.getString(R.string.flyable_cond_cloudbase_low);
    }
    return "";
  }

  private static String textClouds(Context context, HashMap<String, Long> currentConditions) {
    // lowClouds of 120 or more gives clouds_0, 50 to 119 gives clouds_1, and below 10 together
    // with cloudCover above 90 gives clouds_2. For example, lowClouds 5 with cloudCover 95 picks
    // clouds_2, while 10 to 49 gives nothing.
    if (currentConditions.get("lowClouds") >= 50 && currentConditions.get("lowClouds") < 120 ) {
      return context.getString(R.string.flyable_cond_clouds_1);
    } else if (currentConditions.get("lowClouds") >= 120) {
      return context.getString(R.string.flyable_cond_clouds_0);
    } else if (currentConditions.get("lowClouds") < 10 && currentConditions.get("cloudCover") > 90 ) {
      return context.getString(R.string.flyable_cond_clouds_2);
    }
    return "";
  }

  private static String textGustyThermals(Context context, HashMap<String, Long> currentConditions) {
    // Needs releaseTemp of 35 or more and climbRate of 10 or more; at releaseTemp 35 textWind also
    // stops giving its low-wind text.
    if (currentConditions.get("releaseTemp") >= 35 && currentConditions.get("climbRate") >= 10) {
      return context.getString(R.string.flyable_cond_gusty_thermals);
    }
    return "";
  }

  private static String textInversion(Context context, HashMap<String, Long> currentConditions, Long groundLevel) {
    // The cast applies to the difference before dividing, so the division is integer division. For
    // example, inversion 2000 over ground level 900 gives 1100 / 124 = 8, just enough for the last
    // test; groundLevel must be non-null.
    int inv = (int) (currentConditions.get("inversion") - groundLevel) / 124;
    // The inversion must be positive, below 5000 and below the current cloudbase, with any climb
    // at all; the raw inversion value is then the format argument.
    if(currentConditions.get("inversion") > 0
        && currentConditions.get("inversion") < 5000
        && currentConditions.get("inversion") < currentConditions.get("cloudbase")
        && currentConditions.get("climbRate") > 0
        && inv >= 8) {
      return String.format(context.getString(R.string.flyable_cond_inversion), currentConditions.get("inversion"));
    }
    return "";
  }

  private static String textLability(Context context, HashMap<String, Long> baseConditions, HashMap<String, Long> currentConditions) {
    // A gradient at or below -90 gives lability_0, and above -60 gives lability_2. Only the band
    // from -89 to -60 can give lability_3, and only when base cape is at least 3 and base clouds
    // at most 2.
    if(currentConditions.get("gradient") <= -90) {
      return context.getString(R.string.flyable_cond_lability_0);
    } else if(currentConditions.get("gradient") > -60) {
      return context.getString(R.string.flyable_cond_lability_2);
    } else if(baseConditions.get("cape") >= 3 && baseConditions.get("clouds") <= 2) {
      return context.getString(R.string.flyable_cond_lability_3);
    }
    return "";
  }

  private static String textRelease(Context context, HashMap<String, Long> baseConditions, HashMap<String, Long> currentConditions) {
    String out = "";
    // The flags overlap, so the first matching branch below wins, and every branch also needs
    // climbRate above 0. For example, begin 12 with end 20 gives relLong, begin 9 with end 17 and
    // range MED gives relEarly, and begin 12 with end 17 and range LOW gives relShort. A begin of
    // 0 can only match relLast.
    boolean relLast = currentConditions.get("thermalsBegin") <= 10 && currentConditions.get("thermalsEnd") >= 19;
    boolean relLong = currentConditions.get("thermalsBegin") > 10 && currentConditions.get("thermalsEnd") >= 19;
    boolean relShort = baseConditions.get("range") == LOW && currentConditions.get("thermalsBegin") > 10 && currentConditions.get("thermalsBegin") < 14;
    boolean relEarly = currentConditions.get("thermalsBegin") > 0 && currentConditions.get("thermalsBegin") <= 10 && baseConditions.get("range") > LOW;
    boolean relLate = currentConditions.get("thermalsBegin") >= 14 && baseConditions.get("range") > LOW;
    boolean relEarlyShort = currentConditions.get("thermalsBegin") > 0 && currentConditions.get("thermalsBegin") <= 10 && baseConditions.get("range") == LOW;
    boolean relLateShort = currentConditions.get("thermalsBegin") >= 14 && baseConditions.get("range") == LOW;

    if(relLast && currentConditions.get("climbRate") > 0) {
      out = context.getString(R.string.flyable_cond_release_last_long);
    } else if(relLong && currentConditions.get("climbRate") > 0) {
      out = context.getString(R.string.flyable_cond_release_long);
    } else if(relShort && currentConditions.get("climbRate") > 0) {
      out = context.getString(R.string.flyable_cond_release_short);
    } else if(relEarly && currentConditions.get("climbRate") > 0) {
      out = context.getString(R.string.flyable_cond_release_early);
    } else if(relEarlyShort && currentConditions.get("climbRate") > 0) {
      out = context.getString(R.string.flyable_cond_release_earlyshort);
    } else if(relLate && currentConditions.get("climbRate") > 0) {
      out = context.getString(R.string.flyable_cond_release_late);
    } else if(relLateShort && currentConditions.get("climbRate") > 0) {
      out = context.getString(R.string.flyable_cond_release_lateshort);
    }
    return out;
  }

  private static String textThermals(Context context, HashMap<String, Long> baseConditions, HashMap<String, Long> currentConditions) {
    String out = "";
    // Any low cloud, cloud cover of 50 or more, or a weather code above 1 picks the
    // normal-thermals wording as the base; otherwise the blue-thermals wording is used.
    if(currentConditions.get("lowClouds") != 0 || currentConditions.get("cloudCover") >= 50 || currentConditions.get("weather") > 1) {
      out = context.getString(R.string.flyable_cond_norm_thermals);
    } else {
      out = context.getString(R.string.flyable_cond_blue_thermals);
    }
    // The high-thermals prefix goes before the base wording, and the combined text becomes the
    // format argument of the strength template chosen below.
    if(baseConditions.get("cloudbase") >= 3 && currentConditions.get("inversion") >= currentConditions.get("cloudbase") && currentConditions.get("climbRate") >= 25) {
      out = String.format("%s %s", context.getString(R.string.flyable_cond_thermals_high), out);
    }
    // Bands run from the highest climbRate down. At 15 and above, a gradient above -80 selects the
    // plain wording; from 10 to 14 the limit is -60; from 1 to 9 there is a single wording. For
    // example, climbRate 22 with gradient -85 picks good_0_turbulent.
    if(currentConditions.get("climbRate") >= 30) {
      if(currentConditions.get("gradient") > -80) {
        out = String.format(context.getString(R.string.flyable_cond_thermals_strong), out);
      } else {
        out = String.format(context.getString(R.string.flyable_cond_thermals_strong_turbulent), out);
      }
    } else if(currentConditions.get("climbRate") >= 25) {
      if(currentConditions.get("gradient") > -80) {
        out = String.format(context.getString(R.string.flyable_cond_thermals_good_1), out);
      } else {
        out = String.format(context.getString(R.string.flyable_cond_thermals_good_1_turbulent), out);
      }
    } else if(currentConditions.get("climbRate") >= 20) {
      if(currentConditions.get("gradient") > -80) {
        out = String.format(context.getString(R.string.flyable_cond_thermals_good_0), out);
      } else {
        out = String.format(context.getString(R.string.flyable_cond_thermals_good_0_turbulent), out);
      }
    } else if(currentConditions.get("climbRate") >= 15) {
      if(currentConditions.get("gradient") > -80) {
        out = String.format(context.getString(R.string.flyable_cond_thermals_moderate_1), out);
      } else {
        out = String.format(context.getString(R.string.flyable_cond_thermals_moderate_1_turbulent), out);
      }
    } else if(currentConditions.get("climbRate") >= 10) {
      if(currentConditions.get("gradient") > -60) {
        out = String.format(context.getString(R.string.flyable_cond_thermals_moderate_1_tough), out);
      } else {
        out = String.format(context.getString(R.string.flyable_cond_thermals_moderate_0), out);
      }
    } else if(currentConditions.get("climbRate") > 0) {
      out = String.format(context.getString(R.string.flyable_cond_thermals_weak), out);
    } else {
      // With no climb the whole text is replaced, so the base wording and the high prefix are
      // dropped.
      out = context.getString(R.string.flyable_cond_thermals_none);
    }
    return out;
  }

  private static String textWind(Context context, HashMap<String, Long> baseConditions, HashMap<String, Long> currentConditions) {
    String out = "";
    // Wind MED, wind LOW with releaseTemp below 35, and wind NONE each give a remark; HIGH, MAX,
    // or LOW at releaseTemp 35 or more give nothing.
    if(baseConditions.get("wind") == MED) {
      out = context.getString(R.string.flyable_cond_wind_med);
    } else if(baseConditions.get("wind") == LOW && currentConditions.get("releaseTemp") < 35) {
      out = context.getString(R.string.flyable_cond_wind_low);
    } else if(baseConditions.get("wind") == NONE) {
      out = context.getString(R.string.flyable_cond_wind_none);
    }
    return out;
  }
}
