/*
 * Holds one weather reading as a mutable bean, with one private field per value and a plain getter
 * and setter for each. The constructor gives every field a non-null start: 0, 0.0, false, an empty
 * string or an empty list. Setters store whatever they receive, so null can be set on the boxed
 * and String fields. Getters return the stored objects themselves.
 */
package com.mirerio.MobileParaGuide;

import java.util.ArrayList;

public final class WeatherSnapshot
{

    private int clouds;
    private String conditions;
    private String datetime;
    private int dew;
    /**
     * Entries are typed as Object, so callers must cast them when reading.
     */
    private ArrayList<Object> hourlyList;
    private int mainHumidity;
    private int mainSeaPressure;
    private int mainTemp;
    private String pod;
    private Double precp;
    private int precpProbability;
    private String precpType;
    /**
     * Unlike most of the numeric fields, these are boxed types. After a null is set, a getter
     * returns null, and unboxing that into a primitive throws NullPointerException.
     */
    private Boolean severeRisk;
    private Double snow;
    private int solar;
    /**
     * The boxed Long fields, sunrise, sunset and timestamp, can be set to null, unlike the int
     * fields.
     */
    private Long sunrise;
    private Long sunset;
    private Long timestamp;
    private int uvIndex;
    private int visibility;
    private int windDeg;
    private int windGust;
    private int windSpeed;

    public WeatherSnapshot()
    {
        // These fields are Long, so they need the literal 0L. An int 0 cannot be boxed to Long,
        // and the assignment would not compile.
        timestamp = 0L;
        sunrise = 0L;
        sunset = 0L;
        datetime = "";
        mainTemp = 0;
        dew = 0;
        mainSeaPressure = 0;
        mainHumidity = 0;
        clouds = 0;
        // false is autoboxed to Boolean.FALSE.
        severeRisk = false;
        windSpeed = 0;
        windGust = 0;
        windDeg = 0;
        visibility = 0;
        // snow and precp are Double fields, so they need 0.0 for the same reason the Long fields
        // need 0L.
        snow = 0.0;
        precp = 0.0;
        precpProbability = 0;
        precpType = "";
        pod = "";
        conditions = "";
        uvIndex = 0;
        solar = 0;
        // Starts with an empty list, so getHourlyList on a new snapshot is never null.
        hourlyList = new ArrayList<>();
    }

    public int getClouds()
    {
        return clouds;
    }

    public String getConditions()
    {
        return conditions;
    }

    public String getDatetime()
    {
        return datetime;
    }

    public int getDew()
    {
        return dew;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this snapshot.
     */
    public ArrayList<Object> getHourlyList()
    {
        return hourlyList;
    }

    public int getMainHumidity()
    {
        return mainHumidity;
    }

    public int getMainSeaPressure()
    {
        return mainSeaPressure;
    }

    public int getMainTemp()
    {
        return mainTemp;
    }

    public String getPod()
    {
        return pod;
    }

    /**
     * Returns null if setPrecp(null) was called, so check before unboxing.
     */
    public Double getPrecp()
    {
        return precp;
    }

    public int getPrecpProbability()
    {
        return precpProbability;
    }

    public String getPrecpType()
    {
        return precpType;
    }

    /**
     * Returns null if setSevereRisk(null) was called, so check before use in a condition.
     */
    public Boolean getSevereRisk()
    {
        return severeRisk;
    }

    public Double getSnow()
    {
        return snow;
    }

    public int getSolar()
    {
        return solar;
    }

    public Long getSunrise()
    {
        return sunrise;
    }

    public Long getSunset()
    {
        return sunset;
    }

    public Long getTimestamp()
    {
        return timestamp;
    }

    public int getUvIndex()
    {
        return uvIndex;
    }

    public int getVisibility()
    {
        return visibility;
    }

    public int getWindDeg()
    {
        return windDeg;
    }

    public int getWindGust()
    {
        return windGust;
    }

    public int getWindSpeed()
    {
        return windSpeed;
    }

    public void setClouds(int clouds)
    {
        this.clouds = clouds;
    }

    public void setConditions(String conditions)
    {
        this.conditions = conditions;
    }

    public void setDatetime(String datetime)
    {
        this.datetime = datetime;
    }

    public void setDew(int dew)
    {
        this.dew = dew;
    }

    /**
     * Stores the caller's list as it is. Later changes by the caller show up here, and null is
     * accepted, which makes getHourlyList return null.
     */
    public void setHourlyList(ArrayList<Object> hourlyList)
    {
        this.hourlyList = hourlyList;
    }

    public void setMainHumidity(int mainHumidity)
    {
        this.mainHumidity = mainHumidity;
    }

    public void setMainSeaPressure(int mainSeaPressure)
    {
        this.mainSeaPressure = mainSeaPressure;
    }

    public void setMainTemp(int mainTemp)
    {
        this.mainTemp = mainTemp;
    }

    public void setPod(String pod)
    {
        this.pod = pod;
    }

    /**
     * Accepts null, which then comes back from getPrecp.
     */
    public void setPrecp(Double precp)
    {
        this.precp = precp;
    }

    public void setPrecpProbability(int precpProbability)
    {
        this.precpProbability = precpProbability;
    }

    public void setPrecpType(String precpType)
    {
        this.precpType = precpType;
    }

    public void setSevereRisk(Boolean severeRisk)
    {
        this.severeRisk = severeRisk;
    }

    public void setSnow(Double snow)
    {
        this.snow = snow;
    }

    public void setSolar(int solar)
    {
        this.solar = solar;
    }

    /**
     * Accepts null. Sunset and timestamp behave the same way.
     */
    public void setSunrise(Long sunrise)
    {
        this.sunrise = sunrise;
    }

    public void setSunset(Long sunset)
    {
        this.sunset = sunset;
    }

    public void setTimestamp(Long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setUvIndex(int uvIndex)
    {
        this.uvIndex = uvIndex;
    }

    public void setVisibility(int visibility)
    {
        this.visibility = visibility;
    }

    public void setWindDeg(int windDeg)
    {
        this.windDeg = windDeg;
    }

    public void setWindGust(int windGust)
    {
        this.windGust = windGust;
    }

    public void setWindSpeed(int windSpeed)
    {
        this.windSpeed = windSpeed;
    }
}
