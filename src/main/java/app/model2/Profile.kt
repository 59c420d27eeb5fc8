/*
 * Holds a profile's id, details text, selected flag and integer image value.
 */
package app.model2

class Profile (var profileId:Int, var profileDetails:String, var profileSelect:Boolean, var profileImage:Int)
