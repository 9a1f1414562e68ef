/*
 * Runtime exception whose getLocalizedMessage returns a separately supplied text instead of the
 * plain message.
 */
package com.ti.eps.nav.host.util;

public class LocalizableRuntimeException extends RuntimeException {
    String localizedMessage = "";
    public LocalizableRuntimeException(String message, String localizedMessage){
        super(message);
        this.localizedMessage = localizedMessage;
    }
    
    public String getLocalizedMessage(){
        return localizedMessage;
    }
    
    /**
     * Always true for this class.
     */
    public boolean isExternalized(){
        return true;
    }
}
