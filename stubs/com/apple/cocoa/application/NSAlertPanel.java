package com.apple.cocoa.application;

/**
 * Stand-in for the Cocoa-Java host, which can't be had here. Where the host asks the person at the
 * screen, runCriticalAlert answers DefaultReturn (the Ok button), or once the answer given
 * beforehand to setAnswer.
 */
public class NSAlertPanel extends NSPanel
{
	public static final int DefaultReturn = 1;
	public static final int AlternateReturn = 0;

	public static synchronized void setAnswer (int respuesta)
	{
		NSAlertPanel.respuesta = respuesta;
	}

	public static synchronized int runCriticalAlert (String titulo, String mensaje, String boton, String alternativo, String otro)
	{
		int res = respuesta;
		respuesta = DefaultReturn;
		return res;
	}

	static int respuesta = DefaultReturn;
}
