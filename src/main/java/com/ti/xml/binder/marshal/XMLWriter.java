package com.ti.xml.binder.marshal;

/**
 * Target of the player components' XML form (Component.convert268Kformat). No component writes
 * that form, so the writer carries nothing yet.
 */
public class XMLWriter {
}
