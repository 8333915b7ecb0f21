/*
 * Process-wide singleton for the device's secure credential storage. initialize must run before
 * the other methods, because they read the fields it sets. On API 23 and above it only fetches the
 * KeyguardManager; below that it picks a version-specific KeyStore wrapper, and key storage and
 * retrieval go through that wrapper only. All instance methods synchronize on the instance.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.crypt.android.security.KeyStore;
import com.dalmenia.betdroid_lib.crypt.android.security.KeyStoreJb43;
import com.dalmenia.common_lib.Logger;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KeySafe {

  public static final int VERSION_CODES_MARSHMALLOW = 23;
  private static KeySafe mInstance = null;
  private static final Object mLock = new Object();

  /**
   * Creation is guarded by mLock, so concurrent first calls share one instance.
   */
  public static KeySafe getInstance() {
    synchronized (mLock) {
      if (mInstance == null) {
        mInstance = new KeySafe();
      }
      return mInstance;
    }
  }

    private KeyguardManager keyguardManager;
    private KeyStore ks; //get the reference of KeyStore

  private KeySafe() {
  }

  public synchronized void initialize() {

      if(Build.VERSION.SDK_INT >= VERSION_CODES_MARSHMALLOW) {
          keyguardManager = (KeyguardManager) BetdroidApplication.instance().getSystemService(Context.KEYGUARD_SERVICE);
      } else {

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
              ks = KeyStoreJb43.getInstance();
          } else {
              ks = KeyStore.getInstance();
          }
      }

  }

    public synchronized boolean isUnlocked() {

        // From API 23 the answer is the keyguard's isKeyguardSecure result, not a storage state.
        if(Build.VERSION.SDK_INT >= VERSION_CODES_MARSHMALLOW) {
            boolean status = keyguardManager.isKeyguardSecure();
            Logger.d(KeySafe.class.getName(), "way01v KeySafe.isUnlocked " + status);
            return status;
        }

        try {
            // Any Throwable from the older store is logged and reported as locked.
            return ks.state() == KeyStore.State.UNLOCKED;
        } catch (Throwable e) {
            Logger.e(KeySafe.class.getName(), "Unable to get state of security storage", e);
        }
        return false;
    }

    public synchronized boolean putSecretKey(String alias, SecretKey key) {
        // Nothing is stored for a null key, a locked store or no store; the result is then false.
        if (isUnlocked() && key != null && ks != null) {
            return ks.put(alias, key.getEncoded());
        }

        return false;
    }

    public synchronized SecretKey getSecretKey(String alias){
        if (!isUnlocked() || ks == null) {
            return null;
        }
        byte[] secretKey = ks.get(alias);
        if (secretKey != null) {
            // Stored raw bytes are wrapped as an AES key. A locked store, a missing store or an
            // unknown alias gives null.
            SecretKey originalKey = new SecretKeySpec(secretKey, "AES");
            return originalKey;
        }

        return null;
    }

    public synchronized void unlock(Activity context) {
        if (isUnlocked()) {
            return;
        }
        try {
            // Below API 11 a different unlock action is sent; if no activity handles it, the call
            // does nothing.
            if (Build.VERSION.SDK_INT < 11) {
                context.startActivity(new Intent("android.credentials.UNLOCK"));
            } else {
                Intent intent = new Intent("com.android.credentials.UNLOCK");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) { /* SILENT*/ }
    }

}
