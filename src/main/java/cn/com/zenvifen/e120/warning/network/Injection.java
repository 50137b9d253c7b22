/*
 * Supplies the shared ConfigRepository, with the API URL from the e120.api.url system property and
 * the application context rather than the caller's.
 */
package cn.com.zenvifen.e120.warning.network;

import android.content.Context;

import cn.com.zenvifen.e120.warning.repository.ConfigRepository;

public class Injection {

    public static ConfigRepository provideConfigRepository(Context context) {

        return ConfigRepository.getInstance(context.getApplicationContext(), System.getProperty("e120.api.url", "https://backend.example"));
    }
}
