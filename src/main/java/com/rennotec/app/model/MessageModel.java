/*
 * Holds one message string read from a response; it has no setter.
 */
package com.rennotec.app.model;

public class MessageModel {

    private String message;

    public String getMessage() {
        return message;
    }

}
