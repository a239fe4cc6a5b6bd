/*
 * Checks FileSizeCalculator: 1500000 bytes gives 1.5 megabytes, and values round up to two
 * decimals, so 1.234 becomes 1.24Mo and 2345.6 becomes 2.35Go, while 1000 megabytes shows as 1Go.
 */
package tv.talvinix.marodivod.v2.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static tv.talvinix.marodivod.v2.utils.FileSizeCalculator.getFileSizeAsString;
import static tv.talvinix.marodivod.v2.utils.FileSizeCalculator.getMegaFromBytes;

public class FileSizeCalculatorTest {

    @Test
    public void megaAndGigaRoundedUpToTwoDecimals() {
        assertEquals("1.5Mo", getFileSizeAsString(getMegaFromBytes(1500000)));
        assertEquals("1.24Mo", getFileSizeAsString(1.234));
        assertEquals("1Go", getFileSizeAsString(1000));
        assertEquals("2.35Go", getFileSizeAsString(2345.6));
    }
}
