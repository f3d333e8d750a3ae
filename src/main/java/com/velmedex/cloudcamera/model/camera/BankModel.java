/*
 * Read-only holder for checkout, return and cancel URLs, filled by Gson from JSON keys matching
 * the field names.
 */
package com.velmedex.cloudcamera.model.camera;

public class BankModel {

    private String checkoutUrl;

    private String returnUrl;

    private String cancelUrl;

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }
}
