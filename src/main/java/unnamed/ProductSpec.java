package unnamed;

import java.io.Serializable;

/**
 * A product's performance ratings as stored with the item's options: U-factor, solar heat gain
 * coefficient, visible transmittance and condensation resistance.
 */
public class ProductSpec implements Serializable {
    private String uFactor;
    private String shgc;
    private String vt;
    private String condensationResistance;

    public String getUFactor() {
        return uFactor;
    }

    public void setUFactor(String uFactor) {
        this.uFactor = uFactor;
    }

    public String getShgc() {
        return shgc;
    }

    public void setShgc(String shgc) {
        this.shgc = shgc;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getCondensationResistance() {
        return condensationResistance;
    }

    public void setCondensationResistance(String condensationResistance) {
        this.condensationResistance = condensationResistance;
    }
}
