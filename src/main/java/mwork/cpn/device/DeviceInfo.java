/*
 * Mutable record of device, display, locale and advertising details, filled in by DeviceInfoTask
 * and handed to a DeviceInfoListener.
 */
package mwork.cpn.device;

public class DeviceInfo {
    public String type = "";
    public String deviceId;
    public int sdkVersion = 1;

    public String os;
    public String model;
    public String manufacturer;
    public String serial;
    public String brand;
    public String osVersion;
    public int width;
    public int height;
    public int density;
    public String countryCode;
    public String languageCode;
    public String adId;
}
