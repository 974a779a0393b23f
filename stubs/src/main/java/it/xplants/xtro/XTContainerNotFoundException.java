/*
 * Stand-in for XTro's exception for a container that does not exist.
 */
package it.xplants.xtro;

public class XTContainerNotFoundException extends RuntimeException {}
