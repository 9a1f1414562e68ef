/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

class ToolTipHandler
{
}
