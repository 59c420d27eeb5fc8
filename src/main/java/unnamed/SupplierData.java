package unnamed;

import android.content.Context;

import com.valvira.measure.utilities.PreferenceHelper;

import app.model2.ContactAddress;
import json.JsonConverter;

/**
 * The supplier's details on the supplier screen: name, address, phones, email and a logo (a
 * picture kept as a string by ImageUtils.bitmapToString, "" when none). Without the logo it is the
 * same setting the current supplier screen keeps as {@link ContactAddress}.
 */
public class SupplierData {

    private String name = "";
    private String address1 = "";
    private String address2 = "";
    private String city = "";
    private String state = "";
    private String zip = "";
    private String country = "";
    private String phone = "";
    private String otherPhone = "";
    private String email = "";
    private String logo = "";

    public SupplierData() {
    }

    public SupplierData(String name, String address1, String address2, String city, String state, String zip,
                        String country, String phone, String otherPhone, String email, String logo) {
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.phone = phone;
        this.otherPhone = otherPhone;
        this.email = email;
        this.logo = logo;
    }

    /** Where the supplier's logo is kept beside the current supplier setting. */
    static final String KEY_LOGO = "pref_key_supplier_logo";

    /** The supplier stored by the supplier screens; null when none is stored. */
    public static SupplierData load(Context context) {
        String json = StoredSettings.read(context, StoredSettings.SUPPLIER);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return fromAddress(new JsonConverter().fromJson(ContactAddress.class, json),
                PreferenceHelper.INSTANCE.getString(KEY_LOGO, ""));
    }

    /** Stores this supplier as the current supplier screen does, and its logo beside it. */
    public void save(Context context) {
        StoredSettings.write(context, StoredSettings.SUPPLIER, new JsonConverter().toJson(toAddress()));
        PreferenceHelper.INSTANCE.putString(KEY_LOGO, getLogo());
    }

    /** The current supplier setting's address, with this logo. */
    public static SupplierData fromAddress(ContactAddress address, String logo) {
        return new SupplierData(address.getName(), address.getAddress1(), address.getAddress2(), address.getCity(),
                address.getState(), address.getZip(), address.getCountry(), address.getPhoneNo(),
                address.getOtherPhoneNo(), address.getEmail(), logo == null ? "" : logo);
    }

    /** This supplier's address as the current supplier screen keeps it. */
    public ContactAddress toAddress() {
        return new ContactAddress(name, address1, address2, city, state, zip, country, phone, otherPhone, email);
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }
}
