/*
 * Builds Retrofit service proxies over an OkHttp client whose base URL and public-key hashes come
 * from SingleInitConfig. A static flag picks the URL source: the two-argument createService sets
 * it, and the one-argument form reuses the value last set, which is false before any set.
 * getRetrofitClinet reads the URL and the hash list and hands both to getOkHttpClinet. That method
 * pins every hash to the URL's host when pinning is enabled in config, and the client is then
 * wrapped with a Gson converter.
 */
package com.dalmenia.betdroid_lib.nativeNetwork;

import android.util.Pair;

import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.common_lib.Logger;

import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApisService
{
    /**
     * Shared by all callers; it keeps its last value after createService returns, so later
     * one-argument calls inherit it.
     */
    private static boolean isLocatorApiCall;

    public static <S> S createService(Class<S> serviceClass,boolean isLocatorApiCall)
    {
        ApisService.isLocatorApiCall=isLocatorApiCall;
        return getRetrofitClinet().create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass)
    {
        return getRetrofitClinet().create(serviceClass);
    }

    /**
     * Builds a single-pin pinner for one domain and hash; getOkHttpClinet assembles its own pinner
     * rather than calling this.
     */
    public static CertificatePinner getCertificatePiner(String domain,String hash){
        CertificatePinner certificatePinner=new CertificatePinner.Builder().add(domain, hash).build();
        return certificatePinner;
    }

    public static Retrofit getRetrofitClinet()
    {
        try
        {
            Pair<String, ArrayList<String>> urlHashPair=getUrlAndPublicHashKeysPair();
            return new Retrofit.Builder()
                    .baseUrl(urlHashPair.first)
                    .client(getOkHttpClinet(urlHashPair))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        // Returned only when the configured base URL cannot be parsed into a URL.
        return null;
    }

    private static Pair<String,ArrayList<String>> getUrlAndPublicHashKeysPair(){

        if(isLocatorApiCall){
            // The slash is appended because Retrofit rejects a base URL whose path does not end in
            // one. A true flag selects the launch API URL, and false selects the locator
            // response's mobile service URL.
            String baseUrl=SingleInitConfig.getInstance().getFinalStadiumStateConfig().getLaunchApiUrl() + "/";
            ArrayList<String> publicHashKeyArrayList=SingleInitConfig.getInstance().getFinalStadiumStateConfig().getAndroidPublicKeyHash();
            return new Pair<>(baseUrl,publicHashKeyArrayList);

        }else{
            String baseUrl= SingleInitConfig.instance().getLocatorApiResponse().getMobileServiceUrl() + "/";
            ArrayList<String> publicHashKeyArrayList=SingleInitConfig.getInstance().getFinalStadiumStateConfig().getAndroidPublicKeyHash();
           return new Pair<>(baseUrl,publicHashKeyArrayList);
        }

    }

    public static OkHttpClient getOkHttpClinet(Pair<String,ArrayList<String>> urlHashPair) throws MalformedURLException
    {
        CertificatePinner.Builder pinnerBuilder =new CertificatePinner.Builder();
        URL serviceUrl=new URL(urlHashPair.first);
        String hostName=serviceUrl.getHost();
        // A null or empty hash list adds no pins, so the built pinner has nothing to check.
        if(urlHashPair.second!=null&&urlHashPair.second.size()>0) {
            for (String publicHash : urlHashPair.second) {
                pinnerBuilder.add(hostName,publicHash);
                Logger.d("pinning",urlHashPair.first + "  "+hostName+ " "+publicHash);
            }
        }
        // A new CookieManager is made for each client, so cookies are not carried between clients
        // built by separate calls.
        CookieManager cookieManager = new CookieManager();

        OkHttpClient.Builder clinetBuilder= new OkHttpClient.Builder()
                .readTimeout(80, TimeUnit.SECONDS)
                .connectTimeout(80, TimeUnit.SECONDS);

        clinetBuilder.cookieJar(new JavaNetCookieJar(cookieManager));

        // The collected pins apply only when public pinning is enabled; otherwise they are just
        // logged.
        if(SingleInitConfig.getInstance().getFinalStadiumStateConfig().getEnablePublicPinning()) {
            clinetBuilder.certificatePinner(pinnerBuilder.build());
        }
        return clinetBuilder.build();
    }



}
