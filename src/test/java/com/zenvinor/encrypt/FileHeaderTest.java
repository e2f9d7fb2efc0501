package com.zenvinor.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileHeaderTest {
    private static final int BLOCK = FileHeader.FILE_BLOCK_SIZE;
    private final Context context = RuntimeEnvironment.getApplication();

    private void signIn(int groupid, int userid, int rankLevel, int shareflag) {
        context.getSharedPreferences("userInfo", 0).edit().putInt("groupid", groupid).putInt("userid", userid)
                .putInt("rank_level", rankLevel).putInt("shareflag", shareflag).commit();
    }

    /** Builds an encrypted file of two blocks as the owner (group 77, user 5) writes it. */
    private byte[] ownFile() {
        signIn(77, 5, 0, 0);
        byte[] buf = new byte[2 * BLOCK + 0x2400 + 0x1000 + 0x3000];
        Arrays.fill(buf, BLOCK, 2 * BLOCK, (byte) 'A');     // logical block 0 lives last
        Arrays.fill(buf, 0, 100, (byte) 'B');               // logical block 1 lives first
        FileHeader header = new FileHeader();
        assertTrue(header.EncryptFile(1, new byte[16], 16, buf, BLOCK + 100, context));
        return Arrays.copyOf(buf, header.DataFileSize);
    }

    private boolean access(byte[] file, int bEncrypt) {
        return new FileHeader().EncryptFile(bEncrypt, null, 0, file, file.length, context);
    }

    @Test
    public void builtFileParsesBackWithItsSizesAndBlocksInOrder() {
        byte[] file = ownFile();
        assertEquals(0, file.length % FileHeader.DS_LFS_LOGRECORD_ALIGNMENT);
        assertEquals("rtFsEncR", new String(file, file.length - FileHeader.FILE_CHECK_POINT_SIZE, 8));

        FileHeader header = new FileHeader();
        assertTrue(header.EncryptFile(0, null, 0, file, file.length, context));
        assertEquals(BLOCK + 100, header.DataSizeMingWen);
        assertEquals(2 * BLOCK, header.DataSizeMiWen);
        assertEquals(2, header.DataExtNum);
        byte[] plain = new byte[2 * BLOCK];
        header.GetDataMiWen(plain);
        assertEquals('A', plain[0]);
        assertEquals('B', plain[BLOCK]);
        assertEquals(0, plain[BLOCK + 100]);
    }

    @Test
    public void accessRulesDecideByGroupOwnerRankAndShareflag() {
        byte[] file = ownFile();

        signIn(66, 5, 5, 1);                    // another group: even an admin is refused
        assertFalse(access(file, 2));
        signIn(77, 9, 5, 0);                    // admin of the group
        assertTrue(access(file, 0));
        signIn(77, 9, 0, 1);                    // another user with shareflag may read, not decrypt
        assertTrue(access(file, 2));
        assertFalse(access(file, 0));
        signIn(77, 9, 0, 0);                    // without shareflag not even read
        assertFalse(access(file, 2));
        signIn(77, 5, 0, 0);                    // the owner may decrypt
        assertTrue(access(file, 0));
    }

    @Test
    public void aFileTooLongForOneExtentRecordKeepsItsBlocksInOrder() {
        signIn(77, 5, 0, 0);
        int blocks = 3550;                       // extent table past 0x3f000: written in continuation records
        byte[] buf = new byte[blocks * BLOCK + 0x2400 + 2 * 0x3f400 + 0x5000];
        for (int i = 0; i < blocks; i++) {
            buf[(blocks - 1 - i) * BLOCK] = (byte) i;
        }
        FileHeader header = new FileHeader();
        header.EncryptFile(1, new byte[16], 16, buf, blocks * BLOCK, context);

        FileHeader parsed = new FileHeader();
        assertTrue(parsed.EncryptFile(0, null, 0, buf, header.DataFileSize, context));
        assertEquals(blocks * BLOCK, parsed.DataSizeMingWen);
        byte[] plain = new byte[blocks * BLOCK];
        parsed.GetDataMiWen(plain);
        for (int i = 0; i < blocks; i++) {
            assertEquals((byte) i, plain[i * BLOCK]);
        }
    }
}
