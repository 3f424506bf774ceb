/*
 * Checks the parameter store behind para: typed values written must read back, a per-name observer
 * hears only its own name, missing or non-numeric ints throw or give the default, preset names
 * hold factory values, and encrypt and decrypt round-trip.
 */
package com.hikvision.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.provider.Settings;

import com.hikvision.DeviceTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HikParameterInterfaceTest extends DeviceTest {

    /**
     * Observes only this name's URI, descendants excluded, adding the name to got on each change;
     * with a null handler onChange runs on the notifying thread.
     */
    private ContentObserver observer(List<String> got, String name) {
        ContentObserver o = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                got.add(name);
            }
        };
        app.getContentResolver().registerContentObserver(HikParameterInterface.getUriFor(name), false, o);
        return o;
    }

    @Test
    public void writtenValuesAreReadBackAndTheirObserversNotified() {
        List<String> got = new ArrayList<>();
        observer(got, "osd_enable");
        observer(got, "osd1");
        assertTrue(para.putStrPara("osd_enable", "1"));
        assertEquals("1", para.getStrPara("osd_enable"));
        // Only osd_enable was written, so the osd1 observer stays silent.
        assertEquals(List.of("osd_enable"), got);

        assertTrue(para.putIntPara("password_try_count", 3));
        assertEquals(3, para.getIntPara("password_try_count", 0));
        // 1L << 40 is 1099511627776, past int range, so a store that kept only 32 bits would fail
        // here.
        assertTrue(para.putLongPara("lock_end_time", 1L << 40));
        assertEquals(1L << 40, para.getLongPara("lock_end_time", 0L));
        assertEquals("def", para.getStrPara("no_such_name", "def"));
    }

    @Test
    public void aMissingOrNonNumericIntIsRefused() {
        // With no default a missing name throws; with default 7, the 7 comes back.
        assertThrows(Settings.SettingNotFoundException.class, () -> para.getIntPara("pictureAutoUpload"));
        assertEquals(7, para.getIntPara("pictureAutoUpload", 7));
        para.putStrPara("pictureAutoUpload", "yes");
        // After "yes" is stored, the plain getter throws NumberFormatException while both
        // defaulted getters fall back to their defaults.
        assertThrows(NumberFormatException.class, () -> para.getIntPara("pictureAutoUpload"));
        assertEquals(7, para.getIntPara("pictureAutoUpload", 7));
        assertEquals(9L, para.getLongPara("pictureAutoUpload", 9L));
    }

    @Test
    public void aFreshStoreHoldsTheFactoryValues() {
        assertEquals("0", para.getStrPara("record_work_id"));
        assertEquals("0", para.getStrPara("storage_location"));
        assertEquals("15", para.getStrPara("Frame_2_1"));
        assertEquals("5", para.getStrPara("recordFixedTime_1_0"));
    }

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        String text = "<Message>user list, pässword 1</Message>";
        String secret = para.encrypt(text);
        assertNotEquals(text, secret);
        assertEquals("the same text gives the same cipher text", secret, para.encrypt(text));
        assertEquals(text, para.decrypt(secret));
        // decrypt gives null, not an exception, for text that is not cipher text and for null.
        assertNull(para.decrypt("not a cipher text"));
        assertNull(para.decrypt(null));
    }
}
