package com.dalmenia.betdroid_lib.crypt;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The RSA engine for API 23 and up, where the key store takes KeyGenParameterSpec and the key's
 * purposes and padding must be declared when it is generated.
 */
@TargetApi(Build.VERSION_CODES.M)
public class CryptRSA_API23 extends CryptRSA {

    @Override
    protected AlgorithmParameterSpec keyPairSpec(Context context, String alias) {
        return new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(KEY_SIZE)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build();
    }
}
