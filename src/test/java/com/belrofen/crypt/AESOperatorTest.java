package com.belrofen.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Message content as NormalMsgService.getEncryptContent sends it (group id, own id as sender) and
 * as IncomingMsgTask.decryptAes reads it on the other side (group id, sender id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AESOperatorTest {

    @Test
    public void receiverDecryptsWhatSenderEncrypted() {
        String text = "{\"Text\":\"你好, hello\"}";
        long groupId = 0, senderId = 10018;

        String sent = AESOperator.getInstance().encrypt(text, groupId, senderId);

        assertNotEquals(text, sent);
        assertEquals(text, AESOperator.getInstance().decrypt(sent, groupId, senderId));
        // read as another sender's message, it does not decrypt
        assertNull(AESOperator.getInstance().decrypt(sent, groupId, 10019));
    }
}
