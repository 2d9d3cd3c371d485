/*
 * Defines a general unchecked exception, which can also wrap a checked exception as its cause.
 */
package com.belrivio.badger.common;

public class UncheckedException extends RuntimeException {
    public UncheckedException() {
        super();
    }
    
    public UncheckedException(String message) {
        super(message);
    }
    
    public UncheckedException(Throwable throwable) {
        super(throwable);
    }
    
    /**
     * A RuntimeException is returned unchanged, so it is never wrapped twice. Any other exception,
     * such as an IOException, becomes the cause of a new UncheckedException.
     */
    public static RuntimeException asRuntimeException(Exception error) {
        return (error instanceof RuntimeException) ?
                (RuntimeException) error :
                new UncheckedException(error);
    }
}
