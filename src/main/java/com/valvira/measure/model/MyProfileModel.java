/*
 * Holds a profile as twenty nullable strings, filled by one of three constructors that each set a
 * different subset, then read or changed through plain getters and setters. For saving across
 * rotation, writeToParcel writes all twenty fields and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Those two lists must therefore change together
 * whenever a field is added, removed or moved.
 */
package com.valvira.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's profile as the old profile and sign-up screens edit it: name, company, address, phone
 * numbers, e-mail addresses, business types and products (each a "; "-joined list of ids), the logo,
 * and the flags the screens set as text ("true"/"false"). It is kept across rotation as a Parcelable.
 */
public class MyProfileModel implements Parcelable {

    /**
     * Every field is a String and stays null until a constructor, setter or the parcel fills it;
     * nothing here checks, trims or converts a value.
     */
    private String firstName;
    private String lastName;
    private String companyName;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String phone;
    private String otherPhone;
    private String email;
    private String quotationEmail;
    private String businessType;
    private String products;
    private String logoUrl;
    /**
     * The password goes wherever the profile goes: the two-argument and boolean constructors set
     * it, and the parcel carries it like any other field.
     */
    private String password;
    /**
     * placeholderProfile and profileFilled are filled only through their setters or the parcel,
     * never by a constructor.
     */
    private String placeholderProfile;
    private String profileFilled;
    /**
     * appVersion is filled only by the boolean constructor when asked to, by its setter, or by the
     * parcel.
     */
    private String appVersion;

    /** A new account: its e-mail address and password. */
    public MyProfileModel(String email, String password) {
        // Only these two fields are set; the other eighteen stay null until something sets them.
        this.email = email;
        this.password = password;
    }

    /**
     * Sets the sixteen contact, business and logo fields; password, placeholderProfile,
     * profileFilled and appVersion stay null, so a profile built here and parcelled comes back
     * with those four still null.
     */
    public MyProfileModel(String firstName, String lastName, String companyName, String addressLine1, String addressLine2, String city, String state, String zip, String country, String phone, String otherPhone, String email, String quotationEmail, String businessType, String products, String logoUrl) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.companyName = companyName;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.phone = phone;
        this.otherPhone = otherPhone;
        this.email = email;
        this.quotationEmail = quotationEmail;
        this.businessType = businessType;
        this.products = products;
        this.logoUrl = logoUrl;
    }

    /**
     * Reads the twenty strings in exactly the order writeToParcel writes them, because a Parcel
     * keeps no field names. If writeToParcel dropped addressLine2, this constructor would read
     * city's value into addressLine2, and every later field would shift by one.
     */
    protected MyProfileModel(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        companyName = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        country = in.readString();
        phone = in.readString();
        otherPhone = in.readString();
        email = in.readString();
        quotationEmail = in.readString();
        businessType = in.readString();
        products = in.readString();
        logoUrl = in.readString();
        password = in.readString();
        placeholderProfile = in.readString();
        profileFilled = in.readString();
        appVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null, so an unset field comes
        // through rotation unchanged.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(companyName);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(country);
        dest.writeString(phone);
        dest.writeString(otherPhone);
        dest.writeString(email);
        dest.writeString(quotationEmail);
        dest.writeString(businessType);
        dest.writeString(products);
        dest.writeString(logoUrl);
        dest.writeString(password);
        dest.writeString(placeholderProfile);
        dest.writeString(profileFilled);
        dest.writeString(appVersion);
    }

    @Override
    public int describeContents() {
        // Zero, because the profile holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android finds this creator by its public static name CREATOR when it restores the saved
     * profile, so the name must stay as it is.
     */
    public static final Creator<MyProfileModel> CREATOR = new Creator<MyProfileModel>() {
        @Override
        public MyProfileModel createFromParcel(Parcel in) {
            return new MyProfileModel(in);
        }

        @Override
        public MyProfileModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new MyProfileModel[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuotationEmail() {
        return quotationEmail;
    }

    public void setQuotationEmail(String quotationEmail) {
        this.quotationEmail = quotationEmail;
    }

    /**
     * Returned exactly as stored, as the joined list of ids; nothing here splits or checks it.
     */
    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlaceholderProfile() {
        return placeholderProfile;
    }

    public void setPlaceholderProfile(String placeholderProfile) {
        this.placeholderProfile = placeholderProfile;
    }

    public String getProfileFilled() {
        return profileFilled;
    }

    public void setProfileFilled(String profileFilled) {
        this.profileFilled = profileFilled;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The stored sign-in as the project list syncs it after an app update: the saved e-mail and
     * encrypted password, and (withAppVersion) the running app's version.
     */
    public MyProfileModel(boolean withAppVersion) {
        // Copies the e-mail as AppPreferences holds it now, so the model is a snapshot and does
        // not see later changes to the preferences.
        this.email = unnamed.AppPreferences.getEmail();
        // Stores the value under the PREF_KEY_ENCRYPTED_PASSWORD preference exactly as read,
        // without decoding it.
        this.password = unnamed.AppPreferences.getString("PREF_KEY_ENCRYPTED_PASSWORD");
        // With false, appVersion stays null, as do all fields except e-mail and password.
        if (withAppVersion) {
            this.appVersion = com.valvira.measure.WMMApplication.getAppVersion();
        }
    }
}
