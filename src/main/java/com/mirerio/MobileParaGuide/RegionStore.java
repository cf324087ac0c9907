/*
 * Holds per-region data in fourteen public maps of string keys to untyped values. getColor,
 * getRating and getValues share one switch from site id to region map and read the "color",
 * "rating" or "values" entry from it, so the three switches must stay in step. Nothing here adds
 * entries, so each lookup returns null until other code fills the maps.
 */
package com.mirerio.MobileParaGuide;

import java.util.HashMap;

public final class RegionStore {
  public final HashMap<String, Object> bavarian_alps = new HashMap<>();
  public final HashMap<String, Object> allgaeu_alps = new HashMap<>();
  public final HashMap<String, Object> swiss_north = new HashMap<>();
  public final HashMap<String, Object> savoyard_alps = new HashMap<>();
  public final HashMap<String, Object> provence = new HashMap<>();
  public final HashMap<String, Object> south_alps = new HashMap<>();
  public final HashMap<String, Object> dolomites = new HashMap<>();
  public final HashMap<String, Object> slovenia = new HashMap<>();
  public final HashMap<String, Object> umbria = new HashMap<>();
  public final HashMap<String, Object> vosges = new HashMap<>();
  public final HashMap<String, Object> catalonia = new HashMap<>();
  public final HashMap<String, Object> andalusia = new HashMap<>();
  public final HashMap<String, Object> tatrafatra = new HashMap<>();
  public final HashMap<String, Object> bayerwald = new HashMap<>();

  /**
   * Matching is case-sensitive: "tolmin" reads slovenia, but "Tolmin", "koessen" and any other
   * unknown id read bavarian_alps. A null id throws NullPointerException from the switch, and a
   * stored colour that is not a String throws ClassCastException.
   */
  public String getColor(String id) {
    switch (id) {
      case "oberstdorf":
        return (String) allgaeu_alps.get("color");
      case "fiesch":
        return (String) swiss_north.get("color");
      case "annecy":
        return (String) savoyard_alps.get("color");
      case "standre":
        return (String) provence.get("color");
      case "castellucio":
        return (String) umbria.get("color");
      case "bassano":
        return (String) south_alps.get("color");
      case "bruneck":
        return (String) dolomites.get("color");
      case "tolmin":
        return (String) slovenia.get("color");
      case "algodonales":
        return (String) andalusia.get("color");
      case "letreh":
        return (String) vosges.get("color");
      case "organya":
        return (String) catalonia.get("color");
      case "brezno":
        return (String) tatrafatra.get("color");
      case "bodenmais":
        return (String) bayerwald.get("color");
      case "koessen":
      default:
        return (String) bavarian_alps.get("color");
    }
  }

  /**
   * The cast is unchecked, so a stored map with other key or value types passes here and fails
   * only when an entry is read as a Long.
   */
  public HashMap<String, Long> getRating(String id) {
    switch (id) {
      case "oberstdorf":
        return (HashMap<String, Long>) allgaeu_alps.get("rating");
      case "fiesch":
        return (HashMap<String, Long>) swiss_north.get("rating");
      case "annecy":
        return (HashMap<String, Long>) savoyard_alps.get("rating");
      case "standre":
        return (HashMap<String, Long>) provence.get("rating");
      case "castellucio":
        return (HashMap<String, Long>) umbria.get("rating");
      case "bassano":
        return (HashMap<String, Long>) south_alps.get("rating");
      case "bruneck":
        return (HashMap<String, Long>) dolomites.get("rating");
      case "tolmin":
        return (HashMap<String, Long>) slovenia.get("rating");
      case "algodonales":
        return (HashMap<String, Long>) andalusia.get("rating");
      case "letreh":
        return (HashMap<String, Long>) vosges.get("rating");
      case "organya":
        return (HashMap<String, Long>) catalonia.get("rating");
      case "brezno":
        return (HashMap<String, Long>) tatrafatra.get("rating");
      case "bodenmais":
        return (HashMap<String, Long>) bayerwald.get("rating");
      case "koessen":
      default:
        return (HashMap<String, Long>) bavarian_alps.get("rating");
    }
  }

  /**
   * Uses the same id-to-region mapping and fallback as getColor, and reads the "values" entry with
   * the same unchecked cast as getRating.
   */
  public HashMap<String, Long> getValues(String id) {
    switch (id) {
      case "oberstdorf":
        return (HashMap<String, Long>) allgaeu_alps.get("values");
      case "fiesch":
        return (HashMap<String, Long>) swiss_north.get("values");
      case "annecy":
        return (HashMap<String, Long>) savoyard_alps.get("values");
      case "standre":
        return (HashMap<String, Long>) provence.get("values");
      case "castellucio":
        return (HashMap<String, Long>) umbria.get("values");
      case "bassano":
        return (HashMap<String, Long>) south_alps.get("values");
      case "bruneck":
        return (HashMap<String, Long>) dolomites.get("values");
      case "tolmin":
        return (HashMap<String, Long>) slovenia.get("values");
      case "algodonales":
        return (HashMap<String, Long>) andalusia.get("values");
      case "letreh":
        return (HashMap<String, Long>) vosges.get("values");
      case "organya":
        return (HashMap<String, Long>) catalonia.get("values");
      case "brezno":
        return (HashMap<String, Long>) tatrafatra.get("values");
      case "bodenmais":
        return (HashMap<String, Long>) bayerwald.get("values");
      case "koessen":
      default:
        return (HashMap<String, Long>) bavarian_alps.get("values");
    }
  }
}
