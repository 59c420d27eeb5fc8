package app.model2

import h8.b_2
import java.io.Serializable

/**
 * Serializable, so every field must be serializable too; all are non-null Strings.
 */
class ContactAddress(

    @b_2("name")
    var name:String,
    @b_2("address1")
    var address1:String,
    @b_2("address2")
    var address2:String,
    @b_2("city")
    var city:String,
    @b_2("state")
    var state:String,
    @b_2("zip")
    var zip:String,
    @b_2("country")
    var country:String,
    @b_2("phoneNo")
    var phoneNo:String,
    @b_2("otherPhoneNo")
    var otherPhoneNo:String,
    @b_2("email")
    var email:String
):Serializable
