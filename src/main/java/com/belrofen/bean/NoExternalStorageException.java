/*
 * A checked exception, so callers must catch or declare it; its four constructors pass the message
 * and cause straight to Exception.
 */
package com.belrofen.bean;

public class NoExternalStorageException extends Exception {
    public NoExternalStorageException() {
        super();
    }

    public NoExternalStorageException(String message) {
        super(message);
    }

    public NoExternalStorageException(Throwable cause) {
        super(cause);
    }

    public NoExternalStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
