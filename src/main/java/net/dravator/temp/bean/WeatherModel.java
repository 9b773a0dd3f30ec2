/*
 * Read-only weather pair, a description and a temperature, both kept as strings, so no unit or
 * number parsing happens here.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class WeatherModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String weather;
    private String temp;

    public String getWeather() {
        return weather;
    }

    public String getTemp() {
        return temp;
    }
}
