/*
 * A Serializable contact record holding a name, two address lines, city, state, zip, country, two
 * phone numbers and an email; every field is a non-null String whose Gson JSON key matches its
 * property name.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ContactAddress(

    @SerializedName("name")
    var name:String,
    @SerializedName("address1")
    var address1:String,
    @SerializedName("address2")
    var address2:String,
    @SerializedName("city")
    var city:String,
    @SerializedName("state")
    var state:String,
    @SerializedName("zip")
    var zip:String,
    @SerializedName("country")
    var country:String,
    @SerializedName("phoneNo")
    var phoneNo:String,
    @SerializedName("otherPhoneNo")
    var otherPhoneNo:String,
    @SerializedName("email")
    var email:String
):Serializable
