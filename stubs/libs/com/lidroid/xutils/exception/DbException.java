// Stand-in for the database library com.lidroid.xutils (exception), written for this project.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
