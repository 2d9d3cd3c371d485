/*
 * Defines an unchecked exception that carries an ErrorCode and up to two text arguments.
 * getDescription passes those arguments to ErrorCode.describe to produce a localized message.
 */
package com.belrivio.badger.common;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GameException extends RuntimeException {
    private ErrorCode errorCode;
    private String firstArg;
    private String secondArg;
    
    /**
     * Reads the integer field LogicalException from a JSON object body. Malformed JSON, or a
     * missing or unconvertible field, returns an exception wrapping the JSONException with no
     * code. A number no constant holds gives a null code.
     */
    public static GameException fromResponse(String responseBody) {
        JSONTokener jsonReader = new JSONTokener(responseBody);
        int errorCodeInt;
        try {
            JSONObject response = (JSONObject) jsonReader.nextValue();
            errorCodeInt = response.getInt("LogicalException");
        } catch (JSONException e) {
            return new GameException(e);
        }
        ErrorCode errorCode = ErrorCode.fromCode(errorCodeInt);
        return new GameException(errorCode);
    }
    
    public GameException() {
        super();
    }
    
    public GameException(ErrorCode errorCode) {
        super();
        this.errorCode = errorCode;
    }
    
    public GameException(String firstArg, ErrorCode errorCode) {
        this(errorCode);
        this.firstArg = firstArg;
    }
    
    public GameException(String firstArg, String secondArg, ErrorCode errorCode) {
        this(errorCode);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
    
    public GameException(Throwable throwable) {
        super(throwable);
    }
    
    public ErrorCode getErrorCode() {
        return errorCode;
    }
    
    /**
     * This requires a non-null errorCode. Exceptions built with the no-argument or Throwable
     * constructors have none.
     */
    public String getDescription() {
        return errorCode.describe(firstArg, secondArg);
    }
    
    /**
     * When no message was set, this falls back to the constant's name, such as SERVER_DB_SYNC. A
     * wrapped Throwable already supplies its toString as the message, so that value is returned
     * instead.
     */
    @Override
    public String getMessage() {
        String defaultMessage = super.getMessage();
        return (defaultMessage == null && getErrorCode() != null) ? getErrorCode().toString() : defaultMessage;
    }
}
