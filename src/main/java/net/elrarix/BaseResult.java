/*
 * Base result holding a verified flag, false by default, and an error code initialised empty.
 */
package net.elrarix;

public class BaseResult {

    public boolean verified = false;

    public String errorCode;

    public BaseResult(){
        errorCode = "";
    }
}
