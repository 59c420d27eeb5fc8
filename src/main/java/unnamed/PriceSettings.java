package unnamed;

/**
 * The pricing settings an item's installation price is worked out from: a price each, per area
 * and per length, with the area unit (AreaEnum ordinal) and length unit (LengthEnum ordinal).
 */
public interface PriceSettings {
    double getEach_price();

    double getArea_price();

    double getLength_price();

    int getAreaMtSqOrFtSq();

    int getLengthMtOrFt();
}
