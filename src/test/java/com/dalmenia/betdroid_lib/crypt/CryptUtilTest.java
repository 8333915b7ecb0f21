package com.dalmenia.betdroid_lib.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.util.Tuple;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The credential encryption that AutoLoginHelper (CryptUtil) and the credential migration
 * (BwinPtCryptUtil) rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptUtilTest {

    @After
    public void removeKeyStore() {
        FakeAndroidKeyStore.uninstall();
    }

    @Test
    public void packedCredentialsSplitBackIntoUserAndPassword() {
        String packed = CryptUtil.packStrings("jo/e@mail.test", "pä/ss?>");
        assertEquals("only the delimiter is a '/'", packed.indexOf('/'), packed.lastIndexOf('/'));
        Tuple.AB<String, String> back = CryptUtil.unpackStrings(packed);
        assertEquals("jo/e@mail.test", back.a);
        assertEquals("pä/ss?>", back.b);
        // the migration reads the same form
        assertEquals("pä/ss?>", BwinPtCryptUtil.unpackStrings(BwinPtCryptUtil.packStrings("jo", "pä/ss?>")).b);

        assertNull(CryptUtil.packStrings("jo", null));
        assertNull(CryptUtil.unpackStrings("no-delimiter"));
        assertNull(CryptUtil.unpackStrings("/cGFzcw"));
        assertNull(CryptUtil.unpackStrings("x/cGFzcw"));
    }

    @Test
    public void withoutTheDeviceKeyStoreNothingIsEncrypted() {
        CryptUtil.initialize();
        CryptUtil.generateKeyIfNeed();
        assertFalse(CryptUtil.hasKey());
        assertNull(CryptUtil.encrypt("joe/secret"));
        assertNull(CryptUtil.decrypt("c2VjcmV0"));
        assertNull(CryptUtil.decrypt(null));

        BwinPtCryptUtil.initialize();
        assertEquals("decrypt_exception", BwinPtCryptUtil.decrypt("c2VjcmV0"));

        // The AES engine (devices below API 18) keeps its key behind KeySafe, which stays locked
        // without a secure lock screen: no key is stored and nothing is encrypted.
        KeySafe.getInstance().initialize();
        assertFalse(KeySafe.getInstance().isUnlocked());
        CryptAES aes = new CryptAES();
        aes.generateKey(BetdroidApplication.instance(), "key_encrypt");
        assertFalse(aes.hasKey("key_encrypt"));
        assertNull(aes.encrypt("key_encrypt", "joe/secret"));
    }

    @Test
    public void rsaEnginesRoundTripWithTheirOwnKeyOnly() {
        FakeAndroidKeyStore.install();
        CryptUtil.initialize();
        BwinPtCryptUtil.initialize();
        CryptUtil.generateKeyIfNeed();
        BwinPtCryptUtil.generateKeyIfNeed();
        assertTrue(CryptUtil.hasKey());
        assertTrue(BwinPtCryptUtil.hasKey());

        String secret = "joe@mail.test/pässwörd";
        String encrypted = BwinPtCryptUtil.encrypt(secret);
        assertNotNull(encrypted);
        assertFalse(encrypted.contains("joe"));
        assertEquals(secret, BwinPtCryptUtil.decrypt(encrypted));
        assertEquals(secret, CryptUtil.decrypt(CryptUtil.encrypt(secret)));

        // a key made once is kept, so what it encrypted stays readable
        CryptUtil.generateKeyIfNeed();
        String mine = CryptUtil.encrypt(secret);
        CryptUtil.generateKeyIfNeed();
        assertEquals(secret, CryptUtil.decrypt(mine));

        // text encrypted under the other alias does not decrypt
        assertNull(CryptUtil.decrypt(encrypted));
        assertEquals("decrypt_exception", BwinPtCryptUtil.decrypt(mine));
    }
}
