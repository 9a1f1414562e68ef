/*
 * Type returned by TIApplication.getNetwork; it declares no methods.
 */
package com.ti.education.sdk;

public interface TINetwork 
{
}
