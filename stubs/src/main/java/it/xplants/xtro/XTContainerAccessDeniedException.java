/*
 * Stand-in for XTro's exception for a container that the user may not see.
 */
package it.xplants.xtro;

public class XTContainerAccessDeniedException extends RuntimeException {}
