package com.app.http;

/**
 * This interface will contain the callback methods that will execute once the Http Task object 
 * from the HTTP Service is done with the request. There is a method provided to specify what 
 * to do once the request finished successfully and another to specify what to do if the request fails. 
 * 
 */
public interface HttpTaskCallback {
    
    /**
     * The actions for the event that successfully finished the corresponding HTTP request
     * @param httpTask The Http Task instance that has details about the request that succeeded. 
     * This includes the response from the server.
     */
    public void onSuccess(HttpTask httpTask);
    
    /**
     * The actions for the event that failed the corresponding HTTP request
     * @param httpTask The Http Task instance that has details about the request that failed. 
     * This includes the response from the server.
     */
    public void onFailure(HttpTask httpTask);
}
