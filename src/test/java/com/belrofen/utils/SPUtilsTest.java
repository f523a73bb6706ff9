package com.belrofen.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SPUtilsTest.TestApp.class)
public class SPUtilsTest {

    /**
     * The app's Application base, which hands SPUtils its context.
     */
    public static class TestApp extends ApplicationBase {
        @Override
        protected void setAppSign() {
        }
    }

    /**
     * SystemConfigure reads the pending change notices, removes one and stores the set again
     * (setUserChangeNotified); a user with none stored starts from an empty set.
     */
    @Test
    public void changedStringSetIsStoredAgain() {
        String key = "Key_User_Change_" + 7;
        assertTrue(SPUtils.getStringSet(key).isEmpty());
        SPUtils.putStringSet(key, new HashSet<>(java.util.Arrays.asList("1", "2")));

        Set<String> notified = SPUtils.getStringSet(key);
        notified.remove("1");
        SPUtils.putStringSet(key, notified);

        assertEquals(Collections.singleton("2"), SPUtils.getStringSet(key));
    }

    /**
     * The UDP relay reads the header ints (voipId, serial, userId) in network order, and the
     * sender id inside the payload is read back with byteArr2ReverseInt.
     */
    @Test
    public void voipPacketIntsKeepTheirByteOrder() {
        assertArrayEquals(new byte[]{1, 2, 3, 4}, DataUtil.int2ByteArr(0x01020304));
        assertArrayEquals(new byte[]{1, 2}, DataUtil.intToShortByteArr(0x0102));
        assertEquals(123456789, DataUtil.byteArr2ReverseInt(DataUtil.int2ByteReverseArr(123456789)));
    }
}
