/*
 * Describes a product read from JSON: its id, integer type, subscription period and a minimum
 * supported version string. The properties can be set only from inside the module.
 */
package app.billing.sku

import org.json.JSONException
import org.json.JSONObject

class SkuInfo {
    lateinit var skuID: String
        internal set
    var type = 0
        internal set
    lateinit var subscriptionPeriod: String
        internal set

    lateinit var supportedFromWMMVersion: String
        internal set

    internal val Key_product = "productId"
    internal val Key_type = "productType"
    internal val Key_value = "subscriptionPeriod"
    internal val Key_supportedFrom = "supportedFromVersion"

    constructor()

    constructor(skuID: String, type: Int, subscriptionPeriod: String, supportedFromWMMVersion: String) {
        this.skuID = skuID
        this.type = type
        this.subscriptionPeriod = subscriptionPeriod
        this.supportedFromWMMVersion = supportedFromWMMVersion
    }

    /**
     * If a key is missing, the lateinit fields after it stay uninitialized and throw when read,
     * and type stays 0. For example, if "productType" is absent, then subscriptionPeriod and
     * supportedFromWMMVersion are never set.
     */
    constructor(Product: JSONObject) {
        try {
            skuID = Product.getString(Key_product)
            type = Product.getInt(Key_type)
            subscriptionPeriod = Product.getString(Key_value)
            supportedFromWMMVersion = Product.getString(Key_supportedFrom)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
