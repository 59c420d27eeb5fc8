package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.valvira.measure.utilities.PreferenceHelper;

import app.measure.model.PricingRates;

/**
 * The prices and taxes of the pricing screen: a price each, per length and per area, the units
 * of length and area (ordinals of LengthEnum and AreaEnum), the tax description and the tax rates
 * on material and installation. It is the same setting the current price screen keeps as
 * {@link PricingRates}.
 */
public class PricingData implements PriceSettings {

    private double each_price;
    private double length_price;
    private double area_price;
    private String tax_desc = "";
    private double tax_rate_material;
    private double tax_rate_installation;
    private int areaMtSqOrFtSq;
    private int lengthMtOrFt;

    public PricingData() {
    }

    public PricingData(Double eachPrice, Double lengthPrice, Double areaPrice, String taxDesc,
                       Double taxRateMaterial, Double taxRateInstallation) {
        this.each_price = eachPrice;
        this.length_price = lengthPrice;
        this.area_price = areaPrice;
        this.tax_desc = taxDesc;
        this.tax_rate_material = taxRateMaterial;
        this.tax_rate_installation = taxRateInstallation;
    }

    /** The prices and taxes stored by the price screens; null when none are stored. */
    public static PricingData load(Context context) {
        String json = StoredSettings.read(context, StoredSettings.PRICING);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return fromRates(new Gson().fromJson(json, PricingRates.class));
    }

    /**
     * Stores these prices and taxes as the current price screen does: the settings row, and the
     * prices each, per area and per length that the items' prices are worked out from.
     */
    public void save(Context context) {
        StoredSettings.write(context, StoredSettings.PRICING, new Gson().toJson(toRates()));
        PreferenceHelper.INSTANCE.putFloat("pref_key_price_per_each", (float) each_price);
        PreferenceHelper.INSTANCE.putFloat("pref_key_price_per_area", (float) area_price);
        PreferenceHelper.INSTANCE.putFloat("pref_key_price_per_perimeter", (float) length_price);
    }

    /** The same prices as the current price screen's setting. */
    public static PricingData fromRates(PricingRates rates) {
        PricingData data = new PricingData(rates.getPriceEach(), rates.getPricePerimeter(), rates.getPriceArea(),
                rates.getDescription(), rates.getRateMaterial(), rates.getRateInstallation());
        data.areaMtSqOrFtSq = rates.getAreaType();
        data.lengthMtOrFt = rates.getPerimeterType();
        return data;
    }

    /** These prices as the current price screen keeps them. */
    public PricingRates toRates() {
        return new PricingRates(each_price, area_price, length_price, areaMtSqOrFtSq, lengthMtOrFt,
                tax_desc == null ? "" : tax_desc, tax_rate_material, tax_rate_installation);
    }

    public double getEach_price() {
        return each_price;
    }

    public double getLength_price() {
        return length_price;
    }

    public double getArea_price() {
        return area_price;
    }

    public void setArea_price(double areaPrice) {
        this.area_price = areaPrice;
    }

    public String getTax_desc() {
        return tax_desc;
    }

    public double getTax_rate_material() {
        return tax_rate_material;
    }

    public double getTax_rate_installation() {
        return tax_rate_installation;
    }

    public int getAreaMtSqOrFtSq() {
        return areaMtSqOrFtSq;
    }

    public void setAreaMtSqOrFtSq(int areaMtSqOrFtSq) {
        this.areaMtSqOrFtSq = areaMtSqOrFtSq;
    }

    public int getLengthMtOrFt() {
        return lengthMtOrFt;
    }

    public void setLengthMtOrFt(int lengthMtOrFt) {
        this.lengthMtOrFt = lengthMtOrFt;
    }
}
