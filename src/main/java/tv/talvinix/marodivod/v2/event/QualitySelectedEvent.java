/*
 * Carries a chosen quality type as an int. Const defines 1 for low and 2 for high.
 */
package tv.talvinix.marodivod.v2.event;

/**
 * Informations sur la qualité sélectionnée
 */
public class QualitySelectedEvent {

    private int qualityType;

    public int getQualityType() {
        return qualityType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }
}
