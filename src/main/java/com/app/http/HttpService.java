package com.app.http;

import com.b.a.queue.DispatchQueue;
import com.b.a.queue.QueueType;
import com.b.a.storage.LoadListener;
import com.b.a.storage.Storage;

import java.util.Map;

public class HttpService {

	private static HttpService instance = null;
    private DispatchQueue queue;
    
    /**
     * Lazily created singleton; synchronized so concurrent first calls still create only one
     * instance.
     */
    public static synchronized HttpService getInstance() {
        if(instance == null) {
            instance = new HttpService();
        }
        return instance;
    }
    
    private HttpService() {
        
    	// Created as a SERIAL queue and left unsuspended, so tasks run as soon as they are added.
    	queue = DispatchQueue.create("io.Zentra.HttpService.Queue", QueueType.SERIAL);
    	queue.setSuspended(false);
    }

    /**
     * Makes an HTTP POST request and returns the instance of the created task object.
     * The httpTaskCallback will execute once the response
     * comes back from the server.
     *
     * @param httpTaskCallback the asynchronous completion callback
     * @param urlOfRequest the URL that the request will be posted to
     * @param payload the body of the request
     *
     * @return the task object, or null if no callback was given.
     */
    public HttpTask post(String urlOfRequest, String payload, HttpTaskCallback httpTaskCallback, Object userData) {
        
    	HttpTask httpTask = null;
    	
        // Without a callback nothing is queued and null is returned.
        if(httpTaskCallback != null) {
          
            httpTask = new HttpTask(HttpMethod.POST,
            		urlOfRequest,
            		null,
                    payload,
                    httpTaskCallback,
                    userData);
        
            queue.add(httpTask);
        }
        
        return httpTask;
    }
      
    
    /**
     * Makes an HTTP GET request and returns the instance of the created task object.
     * The response is handled by a ResponseHandler that is registered with the storage.
     *
     * @param httpUrl the URL that you're making the HTTP GET
     * @param params the query parameters of the request
     * 
     * @return the task object, or null if no listener was given.
     */
    public HttpTask get(String httpUrl, Map<String, String> params, LoadListener cacheKey, String url, Object userData) {
        
    	HttpTask httpTask = null;
    	
        // httpUrl is what gets fetched, while url goes to the handler and is later passed to
        // Storage.createLoadTask.
        if(cacheKey != null) {
          
        	ResponseHandler responseHandler = new ResponseHandler(this, url, cacheKey);
        	
        	httpTask = new HttpTask(HttpMethod.GET,
        			httpUrl,
            		params,
                    null,
                    responseHandler,
                    userData);
        	
			// The handler is registered with storage before the task is queued.
			Storage.getInstance().save(responseHandler);
        	
            queue.add(httpTask);
        }
        
        return httpTask;
    }
}
