/*
 * Parses a JSON string with Gson at construction into an app version and a list of public key
 * hashes; the setters can later replace either value.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class NevedaLocatorApiConfig {

    private String version;
    private ArrayList<String> publicKeyHashes;

    public NevedaLocatorApiConfig(String jsonString) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject();
        // If the appVersion key is missing, get returns null and the constructor throws here.
        version = jsonObject.get("appVersion").getAsString();
        JsonArray jsonArray = jsonObject.getAsJsonArray("androidPublicKeyHash");
        Gson gson = new Gson();
        // Gson fills a raw ArrayList, so nothing checks that the elements are Strings as the field
        // type declares.
        publicKeyHashes = gson.fromJson(jsonArray, ArrayList.class);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<String> getPublicKeyHashes() {
        return publicKeyHashes;
    }

    public void setPublicKeyHashes(ArrayList<String> publicKeyHashes) {
        this.publicKeyHashes = publicKeyHashes;
    }
}
