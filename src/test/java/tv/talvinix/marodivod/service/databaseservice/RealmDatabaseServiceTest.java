/*
 * Checks the Realm store's contract. getVideos gives null while empty, and a second insert with an
 * existing uuid leaves the first row unchanged. deleteVideo returns false for an unknown uuid and
 * true for a stored one, after which the store is empty again.
 */
package tv.talvinix.marodivod.service.databaseservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RealmDatabaseServiceTest {

    @Test
    public void oneRowPerUuidUnknownDeleteFailsEmptyIsNull() {
        RealmDatabaseService db = new RealmDatabaseService(RuntimeEnvironment.getApplication());
        assertNull(db.getVideos());
        db.insertVideo("u-1", 1, "d", "Premier", "v", "p", "Drame", "u-1_a.mp4");
        // Same uuid, different title and file: the row count stays 1 and the stored title stays
        // Premier.
        db.insertVideo("u-1", 1, "d", "Second", "v", "p", "Drame", "u-1_b.mp4");
        assertEquals(1, db.getVideos().size());
        assertEquals("Premier", db.getVideos().get(0).getTitle());

        assertFalse(db.deleteVideo("u-2"));
        assertTrue(db.deleteVideo("u-1"));
        assertNull(db.getVideos());
    }
}
