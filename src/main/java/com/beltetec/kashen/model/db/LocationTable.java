package com.beltetec.kashen.model.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * A stored location fix (LocationEntity's row).
 */
@Table(name = LocationTable.TAB_NAME, execAfterTableCreated = "CREATE INDEX " + LocationTable.INDEX_NAME + " ON "
        + LocationTable.TAB_NAME + "(" + LocationTable.LOCTIMEMS + ")")
public class LocationTable implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String INDEX_NAME = "index_locationv0120151024";
    public static final String TAB_NAME = "locationv0120151024";

    public static final String _ID = "_id";
    public static final String CITYCODE = "cityCode";
    public static final String BAIDUCITYCODE = "baiduCityCode";
    public static final String CITYNAME = "cityName";
    public static final String DISTRICTID = "districtId";
    public static final String CITYDISTRICT = "cityDistrict";
    public static final String ADDRSTR = "addrStr";
    public static final String PROVINCEID = "provinceId";
    public static final String PROVINCE = "province";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String RADIUS = "radius";
    public static final String SPEED = "speed";
    public static final String LOCTIME = "locTime";
    public static final String LOCTIMEMS = "locTimeMS";

    @Id
    @Unique
    @Column(column = _ID)
    private int _Id;

    @Column(column = CITYCODE)
    private String cityCode;

    @Column(column = BAIDUCITYCODE)
    private String baiduCityCode;

    @Column(column = CITYNAME)
    private String cityName;

    @Column(column = DISTRICTID)
    private String districtId;

    @Column(column = CITYDISTRICT)
    private String cityDistrict;

    @Column(column = ADDRSTR)
    private String addrStr;

    @Column(column = PROVINCEID)
    private String provinceId;

    @Column(column = PROVINCE)
    private String province;

    @Column(column = LAT)
    @NotNull
    private double lat;

    @Column(column = LNG)
    @NotNull
    private double lng;

    @Column(column = RADIUS)
    private float radius;

    @Column(column = SPEED)
    private float speed;

    @Column(column = LOCTIME)
    private String locTime;

    @Column(column = LOCTIMEMS)
    @NotNull
    private long locTimeMS;

    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getBaiduCityCode() {
        return baiduCityCode;
    }

    public void setBaiduCityCode(String baiduCityCode) {
        this.baiduCityCode = baiduCityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCityDistrict() {
        return cityDistrict;
    }

    public void setCityDistrict(String cityDistrict) {
        this.cityDistrict = cityDistrict;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getLocTime() {
        return locTime;
    }

    public void setLocTime(String locTime) {
        this.locTime = locTime;
    }

    public long getLocTimeMS() {
        return locTimeMS;
    }

    public void setLocTimeMS(long locTimeMS) {
        this.locTimeMS = locTimeMS;
    }
}
