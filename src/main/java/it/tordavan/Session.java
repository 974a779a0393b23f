/*
 * Session class named by the application, adding nothing to XTSession.
 */
package it.tordavan;

import it.xplants.xtro.appserver.XTSession;

public class Session extends XTSession {}
