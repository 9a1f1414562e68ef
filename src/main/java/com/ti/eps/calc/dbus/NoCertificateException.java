package com.ti.eps.calc.dbus;

import java.io.IOException;

/**
 * This exception is thrown if a certificate is required for a device OS upgrade
 * and there is no certificate available.
 */
public class NoCertificateException extends IOException {
}
