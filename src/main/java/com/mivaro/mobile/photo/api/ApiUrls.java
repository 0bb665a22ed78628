/*
 * Holds the server base addresses as mutable static strings: a test set, a production set, and the
 * active aliases that the API client reads. The aliases copy the production values when the class
 * initialises, so switching to the test set means reassigning them.
 */
package com.mivaro.mobile.photo.api;

public final class ApiUrls {

    public static final Integer maxExecutions = 1;
    public static String testPanApiHttp = "http://pansit.photovault-test.example/v1/pan-api/";
    public static String testPanApiHttps = "https://pansit.photovault-test.example/v1/pan-api/";
    public static String testWebapp = "https://b2csit.photovault-test.example/webapp/wcs/stores/servlet/";
    public static String testTransport = "http://photosit.photovault-test.example/cloudalbum-transport/transport/";
    public static String panApiHttp = "http://pan.photovault.example/v1/pan-api/";
    public static String panApiHttps = "https://pan.photovault.example/v1/pan-api/";
    public static String webappHttps = "https://www.photovault.example/webapp/wcs/stores/servlet/";
    public static String panTransportHttp = "http://pan.photovault.example/cloudalbum-transport/transport/";
    
    /**
     * These active aliases are plain non-final statics, so reassigning one changes the base
     * address for every later request that reads it.
     */
    public static String panApi = panApiHttp;
    public static String panApiSecure = panApiHttps;
    public static String webapp = webappHttps;
    /**
     * Unlike the other active aliases, this one is a literal rather than a copy of a named
     * production field.
     */
    public static String registerWebapp = "https://www.store.example/webapp/wcs/stores/servlet/";
    public static String panTransport = panTransportHttp;
}
