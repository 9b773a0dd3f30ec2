/*
 * Mutable holder for one location result: latitude and longitude as doubles, plus province, city
 * and address text. Unlike most beans here it is not Serializable, so it cannot go through Java
 * serialization.
 */
package net.dravator.temp.bean;

/**
 * 定位结果
 */
public class ClientPosition {
    /**
     * An unset coordinate reads as 0.0, which looks the same as a real zero value.
     */
    private double clientLatitude;
    private double clientLongitude;
    private String province;
    private String city;
    private String address;

    public double getClientLatitude() {
        return clientLatitude;
    }

    public void setClientLatitude(double clientLatitude) {
        this.clientLatitude = clientLatitude;
    }

    public double getClientLongitude() {
        return clientLongitude;
    }

    public void setClientLongitude(double clientLongitude) {
        this.clientLongitude = clientLongitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * City has a setter but no getter, so it can be stored but not read back through this class.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
