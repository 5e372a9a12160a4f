package com.miridor.net;

/**
 * Each request ends in one of these, called on the thread that ran ApiRequest.start.
 */
public interface ApiListener {
	/**
	 * The ApiRequest executed successfully and the data is valid.
	 * 
	 * @param data
	 */
	public void onSuccess(Object data);

	/**
	 * The ApiRequest is failed, errorData contains some useful information.
	 * 
	 * @param errorCode
	 * @param errorType
	 * @param errorMessage
	 */
	public void onError(int errorCode, String errorType, String errorMessage);

	/**
	 * The ApiRequest is not failed nor success. If it recieved a response from server but
	 * the response is not in expeted format.
	 */
	public void onEmpty();
}
