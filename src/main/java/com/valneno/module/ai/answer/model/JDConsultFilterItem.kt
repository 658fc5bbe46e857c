/*
 * Builds a preselected region for this filter from IP location data. Only a "city_name" filter
 * responds: foreign countries become an overseas entry, while Chinese locations are matched to a
 * province option in values and then to a city among its children.
 */
package com.valneno.module.ai.answer.model

data class JDConsultFilterItem(
    val key: String? = null,
    val name: String? = null,
    val type: String? = null,
    val values: MutableList<JDConsultFilterValue>? = ArrayList()
) {
    /**
     * Returns null if the key differs, the country is null or empty, a Chinese region name is
     * missing, or no province option matches.
     */
    fun covertIpLocal(ipLocationInfo: JDIPLocalInfo): JDConsultLocationInfo? {
        //存在 省和国家字段 key==city_name
        if (this.key != "city_name") {
            return null
        }
        if (ipLocationInfo.country.isNullOrEmpty()) {
            return null
        }
        // Any country other than "中国" skips values entirely; the country name is stored as
        // provinceName, with countryName fixed to "海外".
        if (ipLocationInfo.country != "中国") {
            //海外
            return JDConsultLocationInfo().apply {
                this.params = mutableMapOf()
                this.params?.put("countryName", "海外")
                this.params?.put("provinceName", ipLocationInfo.country!!)
                this.showName = ipLocationInfo.country
                this.ipLocalInfo = ipLocationInfo
            }
        } else {
            val province = ipLocationInfo.regionName
            val cityName = ipLocationInfo.city
            if (province.isNullOrEmpty()) {
                return null
            }
            //判断表是否存在对应信息
            //根据省份找对应市
            return values?.let {
                // Substring match, first hit wins: regionName "广东" matches an option whose value
                // is "广东省".
                val matchValue = values?.firstOrNull { values ->
                    values.value?.contains(province) == true
                } ?: return null

                JDConsultLocationInfo().apply {
                    this.ipLocalInfo = ipLocationInfo
                    this.params = mutableMapOf()
                    this.params?.put("provinceName", matchValue.value ?: "")
                    var find: JDConsultFilterValue? = null
                    if (cityName.isNullOrEmpty()) {
                    } else {
                        find = matchValue.children?.firstOrNull {
                            it.value?.contains(cityName) == true
                        }
                    }
                    // Without a matching city, only provinceName is set and showName falls back to
                    // the province option's name.
                    if (find != null) {
                        this.params?.put("cityName", find.value ?: "")
                        this.showName = find.value
                    } else {
                        this.showName = matchValue.name
                    }
                }
            }

        }
    }
}
