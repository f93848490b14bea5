package com.almeza.jxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable per-province entry of the city list: the province id and name and its cities.
 */
public class CityData implements Serializable {
	private static final long serialVersionUID = -3127581064259478730L;
	private String province_id;
	private String province_name;
	private List<CitiesEntity> cities;

	public String getProvince_id() {
		return province_id;
	}
	public String getProvince_name() {
		return province_name;
	}
	public List<CitiesEntity> getCities() {
		return cities;
	}
}
