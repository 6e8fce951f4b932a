/*
 * Sends HTTP requests through one shared client and returns the response bodies as text.
 * fetchWeather fills a URL template with a location's coordinates and records the server's Date
 * header in lastServerDate. It also caches the body per template and reuses it briefly while the
 * location stays near the cached one. postParams sends form-encoded POSTs, and both paths turn the
 * response stream into a string with readStream.
 */
package com.midezo.checker;

import android.location.Location;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class WeatherApi {
   /**
    * Holds the raw text of the last Date header seen by fetchWeather; it stays empty until a
    * response carries one.
    */
   public static String lastServerDate = "";
   static DefaultHttpClient httpClient;
   /**
    * Keyed by the unfilled URL template, so one entry serves a template whatever location fills
    * it.
    */
   private static Map<String, CacheEntry> responseCache = new ConcurrentHashMap<String, CacheEntry>();

   /**
    * Each line read gets a trailing newline, so the result ends with one even if the input did
    * not. An IOException during reading closes the stream and returns the text read so far; any
    * other throwable closes the stream and is rethrown.
    */
   public static String readStream(InputStream inputStream) throws IOException {
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder stringBuilder = new StringBuilder();
      while (true) {
         try {
            String line = bufferedReader.readLine();
            if (line == null) {
               break;
            }
            stringBuilder.append(line + "\n");
         } catch (IOException ex) {
            try {
               inputStream.close();
            } catch (IOException ignored) {
            }
            return stringBuilder.toString();
         } catch (Throwable ex) {
            try {
               inputStream.close();
            } catch (IOException ignored) {
            }
            throw ex;
         }
      }
      inputStream.close();
      return stringBuilder.toString();
   }

   public static String postParams(HashMap<String, String> params, String url) {
      List<NameValuePair> pairs = new ArrayList<>();

      for(Map.Entry<String, String> entry : params.entrySet()){
         pairs.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue()));
      }

      Log.d("POST PARAMS:", pairs.toString());

      try {
         HttpPost httpPost = new HttpPost(url);
         httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
         // Any failure while building, sending or reading the request is printed and turns into a
         // null return.
         return readStream(getHttpClient().execute(httpPost).getEntity().getContent());
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Built on first use and then reused; it allows at most 100 connections in total, a 15-second
    * connect timeout, and plain and TLS schemes on ports 80 and 443.
    */
   public static DefaultHttpClient getHttpClient() {
      if (httpClient == null) {
         BasicHttpParams httpParams = new BasicHttpParams();
         ConnManagerParams.setMaxTotalConnections(httpParams, 100);
         HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
         HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
         SchemeRegistry schemeRegistry = new SchemeRegistry();
         schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
         schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
         httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schemeRegistry), httpParams);
      }
      return httpClient;
   }

   public static String fetchWeather(String urlTemplate, Location location) throws IOException {
      CacheEntry cacheEntry = responseCache.get(urlTemplate);
      // The cached body is returned only when an entry exists, it is under 5000 ms old, and the
      // new location is closer to the cached one than the new fix's accuracy radius. For example,
      // with accuracy 20 m, a 12 m move 3 s later reuses the body, while a 25 m move or a 6 s gap
      // fetches again.
      if (!(cacheEntry == null || cacheEntry.timestamp + 5000L <= new Date().getTime() || location.distanceTo(cacheEntry.location) >= location.getAccuracy())) {
         return cacheEntry.body;
      }
      // XX and YY in the template are replaced by the latitude and longitude in Java's default
      // double-to-string form.
      CloseableHttpResponse response = getHttpClient().execute(new HttpGet(urlTemplate.replace("XX", "" + location.getLatitude()).replace("YY", "" + location.getLongitude())));
      Header[] allHeaders = response.getAllHeaders();
      for (int i = 0; i < allHeaders.length; ++i) {
         // Header names are compared case-insensitively, and the first Date header found wins.
         if (allHeaders[i].getName().toLowerCase().equals("date")) {
            lastServerDate = allHeaders[i].getValue();
            break;
         }
      }
      String body = readStream(response.getEntity().getContent());
      cacheEntry = new CacheEntry();
      cacheEntry.location = location;
      cacheEntry.timestamp = System.currentTimeMillis();
      cacheEntry.body = body;
      // The new entry replaces any older one for this template and records the location used for
      // this request.
      responseCache.put(urlTemplate, cacheEntry);
      return body;
   }

   private static class CacheEntry {
      String body;
      Location location;
      long timestamp;
   }
}
