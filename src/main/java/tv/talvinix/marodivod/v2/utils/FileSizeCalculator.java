/*
 * Converts byte counts to megabytes and gigabytes using powers of 1000, not 1024, and formats a
 * size as short text.
 */
package tv.talvinix.marodivod.v2.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FileSizeCalculator {

    public static double getMegaFromBytes(long sizeInByte){
        return sizeInByte / 1000000.0;
    }

    public static String getFileSizeAsString(double sizeInMega){
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.CEILING);
        // Rounds up to two decimals, so 1234.5 megabytes becomes 1.2345 gigabytes and shows as
        // 1.24Go; values under 1000 stay in Mo.
        return sizeInMega < 1000 ? df.format(sizeInMega)+"Mo" : df.format(getGigaFromMega(sizeInMega))+"Go";
    }

    public static double getGigaFromMega(double sizeInMega){
        return sizeInMega / 1000;
    }

}
