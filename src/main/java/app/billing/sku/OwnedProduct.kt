/*
 * Groups a Play Billing ProductDetails with the app's SkuInfo, the purchased and verified flags
 * and an expiry date. After the no-argument constructor, all three lateinit fields must be
 * assigned before they are read, or they throw.
 */
package app.billing.sku

import java.util.Date

import com.android.billingclient.api.ProductDetails

class OwnedProduct {

    constructor(productDetails: ProductDetails,
                isPurchased:Boolean,
                isVerified: Boolean,
                expiryDate: Date,
                SKUDetailsFromWeb: SkuInfo) {
        this.productDetails = productDetails
        this.isPurchased = isPurchased
        this.isVerified = isVerified
        this.expiryDate = expiryDate
        this.skuDetailsFromWeb = SKUDetailsFromWeb
    }

    constructor()

    lateinit var productDetails: ProductDetails
    lateinit var skuDetailsFromWeb: SkuInfo
    var isPurchased = false
    var isVerified = false
    lateinit var expiryDate: Date

}
