/*
 * Connects a finished GET task to storage. As the task's callback it keeps the task in response
 * and, on 200, runs successAction, which must be set beforehand through setSuccessAction. As a
 * SaveListener it then copies response's stream into the save task's output and asks storage for a
 * load task. Every failure path ends with a load task carrying null user data.
 */
package com.app.http;

import com.talmetec.config.ConfigurationManager;
import com.b.a.storage.LoadListener;
import com.b.a.storage.SaveListener;
import com.b.a.storage.SaveTask;
import com.b.a.storage.Storage;
import com.b.a.storage.StorageTask;

import com.app.logging.Logger2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ResponseHandler implements HttpTaskCallback, SaveListener {

    private HttpTask response;
    private String url;
	private StorageTask successAction;
    final HttpService owner;
    private LoadListener cacheKey;
     
    ResponseHandler(HttpService owner, String url, LoadListener cacheKey) {
    	this.owner = owner;
    	this.cacheKey = cacheKey;
        this.url = url;
    }
    
    public String getUrl() {
    	return this.url;
    }
    
    public void setSuccessAction(StorageTask storageAction) {
    	successAction = storageAction;
    }
    
    /*
     * Actions for a successful Http Task.
     */
    @Override
    public void onSuccess(HttpTask httpTask) {
    	
    	response = httpTask;
    	
    	Logger2.verbose("NxHttpService",
    			"[handleSuccessfulHttpTaskCallback] Http success with status code: %d", 
    			response.getStatusCode());

    	// successAction is cast to SaveTask on every failure path, so it must be a SaveTask.
    	if(response.getStatusCode() == HttpURLConnection.HTTP_OK) {
    		successAction.run();
    	}
    	else if(response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
    		Logger2.verbose("NxHttpService",
    				"[handleSuccessfulHttpTaskCallback] Http success but with status code: %d, no content changed.", 
    				response.getStatusCode());
    		
    		// A 204 saves nothing and passes the task to ConfigurationManager instead.
    		ConfigurationManager.getInstance().onSuccess(httpTask);
    	}
    	else {
    		// Any status other than 200 or 204 counts as a failed save.
    		onFailure((SaveTask) successAction);
    	}
    }
    
    /*
     * Actions for a failed Http Task.
     */
    @Override
    public void onFailure(HttpTask httpTask) {
    	
    	response = httpTask;
    	
    	Logger2.verbose("NxHttpService","[handleFailedHttpTaskCallback] Http response with status code: %d", 
    			response.getStatusCode());
        	
    	onFailure((SaveTask) successAction);
	}
 
	@Override
	public void onSuccess(SaveTask saveTask) {
		InputStream inputStream = response.getResponseStream();
		OutputStream outputStream = saveTask.getOutputStream();
		
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
		
		// Copies in 32 KiB chunks; a null stream skips the loop and flushes an empty save.
		byte[] buffer = new byte[32 * 1024];
		
		try {
			while (inputStream != null) {
				int bytesReadCount = inputStream.read(buffer);
				
				if(bytesReadCount == -1) {
					break;
				}
				
				bufferedOutputStream.write(buffer, 0, bytesReadCount);
			}
			
			bufferedOutputStream.flush();
			
		} catch (IOException exp) {
			// An I/O error is logged and handled as a failed save.
			Logger2.error("NxHttpService", exp.getMessage());
			onFailure(saveTask);
			return;
		}
		
		// Only this path passes the task's user data on to the load task.
		Storage.getInstance().createLoadTask(url, cacheKey, response.getUserData());
	}

	@Override
	public void onFailure(SaveTask saveTask) {
		Storage.getInstance().createLoadTask(url, cacheKey, null);
	}
}
