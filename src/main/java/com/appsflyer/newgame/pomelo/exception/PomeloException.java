/*
 * A checked exception that carries only a message and no cause.
 */
package com.appsflyer.newgame.pomelo.exception;

public class PomeloException extends Exception {

    public PomeloException(String message) {
        super(message);
    }
}
